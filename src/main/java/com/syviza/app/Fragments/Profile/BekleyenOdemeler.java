/*
 * Fetches the signed-in customer's data from the bekleyen-odemeler endpoint and shows it in three
 * stacked lists, one per JSON array (rezervasyonlar, donusbakiyeleri, uzatmalar). onCreateView
 * builds each list, pairs it with its own adapter and RecyclerView, then checks the "giris" flag
 * in the "uyeler" preferences. If that flag is 1 it calls subeler; otherwise it shows the girislay
 * panel and sends nothing. subeler queues a GET request with a bearer token, and the response
 * handler fills the three lists. The request queue is created on first use and stopped in
 * onDestroy.
 */
package com.syviza.app.Fragments.Profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syviza.app.Core.RecyclerViewAdapterOdemeler;
import com.syviza.app.Core.subeyapisi;
import com.syviza.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BekleyenOdemeler extends Fragment{
    /**
     * Shown top to bottom in the layout: rezervasyonlar rows, then donusbakiyeleri, then
     * uzatmalar.
     */
    private RecyclerView recyclerView,recyclerView2,recyclerView3;
    /**
     * Each list goes to its own adapter when the view is built, and only the response handler adds
     * to it.
     */
    private List<subeyapisi> lstRez;
    private List<subeyapisi> lstDonus;
    private List<subeyapisi> lstUzatma;
    RecyclerViewAdapterOdemeler myadapter;
    RecyclerViewAdapterOdemeler myadapterdonus;
    RecyclerViewAdapterOdemeler myadapteruzatma;
    RelativeLayout girislay;
    LinearLayout odemelay;
    TextView ekstra,uzatma,girisyapmanizgerek;
    private RequestQueue requestQueue;
    /**
     * The GET response must be a JSON object holding the three arrays that onResponse reads by
     * key.
     */
    String url="https://api.vehicles.example/api/musteri/bekleyen-odemeler/";
    String[] ekucretstr;
    /**
     * Holds the "uyeler" preferences, which supply the "giris" flag and the token sent in the
     * Authorization header.
     */
    SharedPreferences pref;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate=inflater.inflate(R.layout.fragment_odemeler,container,false);
        lstRez=new ArrayList<>();
        lstDonus=new ArrayList<>();
        lstUzatma=new ArrayList<>();
        recyclerView=inflate.findViewById(R.id.suanbuaracrez);
        recyclerView2=inflate.findViewById(R.id.ekstralar);
        recyclerView3=inflate.findViewById(R.id.uzatmalar);
        girislay=inflate.findViewById(R.id.girislay);
        odemelay=inflate.findViewById(R.id.odemelay);
        ekstra = inflate.findViewById(R.id.ekstra);
        uzatma= inflate.findViewById(R.id.uzatma);
        girisyapmanizgerek= inflate.findViewById(R.id.girisyapmanizgerek);

        // Pairing is fixed: myadapter with lstRez in recyclerView, myadapterdonus with lstDonus in
        // recyclerView2, and myadapteruzatma with lstUzatma in recyclerView3.
        myadapter=new RecyclerViewAdapterOdemeler(getContext(),lstRez);
        myadapterdonus=new RecyclerViewAdapterOdemeler(getContext(),lstDonus);
        myadapteruzatma=new RecyclerViewAdapterOdemeler(getContext(),lstUzatma);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(myadapter);
        recyclerView2.setAdapter(myadapterdonus);
        recyclerView3.setAdapter(myadapteruzatma);
        pref=getActivity().getSharedPreferences("uyeler", Context.MODE_PRIVATE);
        // A missing "giris" key reads as 0, so that user gets the girislay panel and no request.
        if(pref.getInt("giris",0)==1) {
            odemelay.setVisibility(View.VISIBLE);
            girislay.setVisibility(View.GONE);
            // The request runs asynchronously, so the response can swap these two panels again
            // after the view has been returned.
            subeler();
            girisyapmanizgerek.setText(R.string.oncegiris);
        }else{
            girislay.setVisibility(View.VISIBLE);
            odemelay.setVisibility(View.GONE);
        }

        return inflate;
    }
    private void subeler() {
        StringRequest stringRequest=new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A parse failure or a missing key throws JSONException and stops handling at
                    // that point, but rows already added stay. For example, if "uzatmalar" is
                    // absent, the first two lists still show their rows.
                    final JSONObject jsonObject = new JSONObject(response);
                    Log.e("Hata",response);
                    JSONArray rezervasyonlar = jsonObject.getJSONArray("rezervasyonlar");
                    // Only rezervasyonlar decides the panels: with zero entries, girislay is shown
                    // and odemelay hidden even if the other arrays have items. The message text
                    // becomes oncerezer in both branches.
                    if(rezervasyonlar.length()>0){
                        odemelay.setVisibility(View.VISIBLE);
                        girislay.setVisibility(View.GONE);
                        girisyapmanizgerek.setText(R.string.oncerezer);
                    }else{
                        girislay.setVisibility(View.VISIBLE);
                        odemelay.setVisibility(View.GONE);
                        girisyapmanizgerek.setText(R.string.oncerezer);
                    }
                    // The loop runs from 0 to length-1, so an empty array adds nothing. Each row
                    // maps rezid to aciklama, tutar to kilometre, kur to marka_adi and id to
                    // vitestipi.
                    for (int i = 0; i <= rezervasyonlar.length()-1;i++) {
                        subeyapisi subeyapisi = new subeyapisi();
                        JSONObject js = rezervasyonlar.getJSONObject(i);
                        subeyapisi.setaciklama(js.getString("rezid"));
                        subeyapisi.setkilometre(js.getString("tutar"));
                        subeyapisi.setmarka_adi(js.getString("kur"));
                        subeyapisi.setvitestipi(js.getString("id"));
                        // The yil value marks which array a row came from: " " here, "d" for
                        // donusbakiyeleri and "t" for uzatmalar.
                        subeyapisi.setyil(" ");
                        lstRez.add(subeyapisi);
                        myadapter.notifyDataSetChanged();
                    }
                    JSONArray ekucret = jsonObject.getJSONArray("donusbakiyeleri");
                    for (int i = 0; i <= ekucret.length()-1;i++) {
                        // The ekstra heading is made visible only when the array has at least one
                        // entry; otherwise it keeps its state from the layout.
                        ekstra.setVisibility(View.VISIBLE);
                        subeyapisi subeyapisi = new subeyapisi();
                        JSONObject js = ekucret.getJSONObject(i);
                        subeyapisi.setaciklama(js.getString("rezid"));
                        subeyapisi.setkilometre(js.getString("tutar"));
                        subeyapisi.setmarka_adi(js.getString("kur"));
                        subeyapisi.setvitestipi(js.getString("id"));
                        subeyapisi.setyil("d");
                        lstDonus.add(subeyapisi);
                        myadapterdonus.notifyDataSetChanged();
                    }
                    JSONArray uzatmalar = jsonObject.getJSONArray("uzatmalar");
                    Log.e("asd",""+uzatmalar.length());
                    for (int i = 0; i <= uzatmalar.length()-1;i++) {
                        // Same rule as ekstra: uzatma is shown only when uzatmalar has at least
                        // one entry.
                        uzatma.setVisibility(View.VISIBLE);
                        subeyapisi subeyapisi = new subeyapisi();
                        JSONObject js = uzatmalar.getJSONObject(i);
                        subeyapisi.setaciklama(js.getString("rezid"));
                        subeyapisi.setkilometre(js.getString("tutar"));
                        subeyapisi.setmarka_adi(js.getString("kur"));
                        subeyapisi.setvitestipi(js.getString("id"));
                        subeyapisi.setyil("t");
                        lstUzatma.add(subeyapisi);
                        myadapteruzatma.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are shown as the raw VolleyError text, while the page
                // is still attached.
                if (getContext() != null)
                Toast.makeText(getContext(),error.toString(),Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<String, String>();
                headers.put("Authorization","Bearer "+pref.getString("token",""));
                headers.put("content-type","application/json");
                return headers;
            }
        };

        // One queue serves every view this page creates; onDestroy stops it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        // Volley delivers onResponse and onErrorResponse on the main thread, so the view updates
        // in those handlers run there.
        requestQueue.add(stringRequest);
    }

    /** Stops the queue's threads once the page is gone for good. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue stops its worker threads. The request queue field still refers to
            // the stopped queue afterwards.
            requestQueue.stop();
        }
    }

}
