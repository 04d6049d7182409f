/*
 * Shows a list of entries loaded as JSON from a fixed web address. onCreate sets up the
 * RecyclerView and starts one GET through jsoncall. The response's "araclistesi" array is turned
 * into aracyapisi objects, which are then bound with RecyclerViewAdapterAraclar. A back button
 * opens the main screen.
 */
package com.syviza.app.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.syviza.app.Core.RecyclerViewAdapterAraclar;
import com.syviza.app.Core.aracyapisi;
import com.syviza.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogActivity extends AppCompatActivity {
    private List<aracyapisi> lstArac;
    private RequestQueue requestQueue;
    private final String JSON_URL_araclistesi="https://www.vehicles.example/blog/";
    private RecyclerView recyclerView;
    RelativeLayout geri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        geri=findViewById(R.id.geri);
        // Starts a new main-screen activity without finishing this one.
        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BlogActivity.this,AnaEkranViewPager.class));
            }
        });
        lstArac=new ArrayList<>();
        recyclerView=findViewById(R.id.recyclerviewid);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The second argument is passed through, but jsoncall never reads it.
        jsoncall(JSON_URL_araclistesi,"yok");

    }
    public void jsoncall(String url,String islem){
        JsonObjectRequest jsonObjectRequest2=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Clearing first means a repeated call replaces the list instead of appending to
                // it.
                lstArac.clear();

                try {
                    JSONArray araclistesi=response.getJSONArray("araclistesi");

                    for (int i=0;i<araclistesi.length();i++){
                        JSONObject araclistesi1=araclistesi.getJSONObject(i);
                        aracyapisi aracyapisi1=new aracyapisi();
                        aracyapisi1.setmarka_adi(araclistesi1.getString("marka_adi"));
                        aracyapisi1.setid(araclistesi1.getString("id"));
                        // The "vitestipi" field is stored through setsasino, and fiyat is always
                        // set to "1".
                        aracyapisi1.setsasino(araclistesi1.getString("vitestipi").toString());
                        aracyapisi1.setaciklama(araclistesi1.getString("aciklama"));
                        aracyapisi1.setresim1(araclistesi1.getString("resim0"));
                        aracyapisi1.setkilometre(araclistesi1.getString("km"));
                        aracyapisi1.setmodel_adi(araclistesi1.getString("model_adi"));
                        aracyapisi1.setyil(araclistesi1.getString("yil"));
                        aracyapisi1.setfiyat("1");

                        lstArac.add(aracyapisi1);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setuprecyclerview(lstArac);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // errors are ignored
            }
        });
        requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest2);
    }

    private void setuprecyclerview(List<aracyapisi> lstArac) {
        RecyclerViewAdapterAraclar myadapter=new RecyclerViewAdapterAraclar(BlogActivity.this,lstArac);
        // Replaces the two-column grid set in onCreate, so the results appear as a single column.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myadapter);
    }
}
