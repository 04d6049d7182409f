/*
 * Fetches the rental terms in the language stored under "dil" in "uyeler" and lists one row per
 * car. onCreate prepares the empty list, the adapter and the back button, then calls sartlar.
 * sartlar sends a GET, and its reply fills the shared list and refreshes the adapter.
 */
package com.syviza.app.UI;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syviza.app.Core.RecyclerViewAdapterAraclar2;
import com.syviza.app.Core.aracyapisi;
import com.syviza.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rental terms: each car with its conditions, the driver's minimum age and the deposit.
 */
public class kiralamasartlari extends AppCompatActivity {
    /**
     * Only the reply handler fills this list, and the adapter holds the same object.
     */
    private List<aracyapisi> lstArac;
    RecyclerViewAdapterAraclar2 myadapter;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiralamasartlari);
        pref = getSharedPreferences("uyeler", MODE_PRIVATE);
        lstArac = new ArrayList<>();
        myadapter = new RecyclerViewAdapterAraclar2(this, lstArac);
        RecyclerView recyclerView = findViewById(R.id.recyclerviewid);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myadapter);
        findViewById(R.id.geri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sartlar();
    }

    private void sartlar() {
        // The language code is appended to the path, so "en" asks .../kiralama-sartlari/en.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.rentalapp.example/api/kiralama-sartlari/" + pref.getString("dil", ""),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // If the reply has no "araclar", the code throws before anything is
                            // added and the list stays empty.
                            JSONArray araclistesi = new JSONObject(response).getJSONArray("araclar");
                            for (int i = 0; i < araclistesi.length(); i++) {
                                JSONObject arac = araclistesi.getJSONObject(i);
                                aracyapisi aracyapisi1 = new aracyapisi();
                                // This mapping differs from araclar's use of the same class. "adi"
                                // goes to kilometre, "yakit" to aciklama, "yas" to id and
                                // "depozito" to fiyat, and whatever reads these rows must use this
                                // layout.
                                aracyapisi1.setkilometre(arac.getString("adi"));
                                aracyapisi1.setrenk(arac.getString("bagaj"));
                                aracyapisi1.setsasino(arac.getString("vites"));
                                aracyapisi1.setmarka_adi(arac.getString("kisi"));
                                aracyapisi1.setaciklama(arac.getString("yakit"));
                                aracyapisi1.setid(arac.getString("yas"));
                                aracyapisi1.setfiyat(arac.getString("depozito"));
                                aracyapisi1.setresim1(arac.getString("resim"));
                                // A car missing any of these keys stops the loop, and the cars
                                // before it stay.
                                lstArac.add(aracyapisi1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs after a parse failure too, so a partial list is shown.
                        myadapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error, a lost connection included, shows the server message, and the
                // request is not retried.
                Toast.makeText(kiralamasartlari.this, getString(R.string.servererr), Toast.LENGTH_LONG).show();
            }
        });
        // A new request queue is built on each call.
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
