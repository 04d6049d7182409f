/*
 * Loads the places from the general-information endpoint, in the language stored under "dil" in
 * "uyeler", and lists them. onCreateView builds the empty list and adapter, then subeler sends a
 * GET. The reply adds to that same list and refreshes the adapter.
 */
package com.syviza.app.Fragments.Main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syviza.app.Core.RecyclerViewAdapterSubeler;
import com.syviza.app.Core.subeyapisi;
import com.syviza.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The branches, from the places of the general information; a tap opens directions in maps.
 */
public class AboutPage extends Fragment {
    private List<subeyapisi> lstSube;
    RecyclerViewAdapterSubeler myadapter;
    SharedPreferences pref;
    /**
     * The language code is appended to this url, so "tr" asks .../genel-bilgiler/tr.
     */
    String url = "http://api.rental.example/api/genel-bilgiler/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        pref = getActivity().getSharedPreferences("uyeler", Context.MODE_PRIVATE);
        lstSube = new ArrayList<>();
        // The adapter holds the same list object that subeler fills later, so adding to lstSube
        // and then notifying is enough to update the screen.
        myadapter = new RecyclerViewAdapterSubeler(getContext(), lstSube);
        RecyclerView subeler = view.findViewById(R.id.subeler);
        subeler.setLayoutManager(new LinearLayoutManager(getContext()));
        subeler.setAdapter(myadapter);
        subeler();
        return view;
    }

    private void subeler() {
        StringRequest request = new StringRequest(Request.Method.GET, url + pref.getString("dil", ""), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // If the reply has no "duraklar", or a place lacks any key read below, the
                    // code jumps to the catch. Places parsed before the failing one stay in the
                    // list.
                    JSONArray duraklar = new JSONObject(response).getJSONArray("duraklar");
                    for (int i = 0; i < duraklar.length(); i++) {
                        JSONObject durak = duraklar.getJSONObject(i);
                        subeyapisi sube = new subeyapisi();
                        // Keys map as follows: "durakid" to id, "durakadi" to sasino, "adres" to
                        // aciklama, "enlem" to kilometre, "boylam" to marka_adi and "resim" to
                        // resim1.
                        sube.setid(durak.getString("durakid"));
                        sube.setsasino(durak.getString("durakadi"));
                        sube.setaciklama(durak.getString("adres"));
                        sube.setkilometre(durak.getString("enlem"));
                        sube.setmarka_adi(durak.getString("boylam"));
                        sube.setresim1(durak.getString("resim"));
                        lstSube.add(sube);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs whether parsing succeeded or not, so a partial list is still shown.
                myadapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, so the list stays empty and the user gets no message.
                error.printStackTrace();
            }
        });
        // A new request queue is built on each call.
        Volley.newRequestQueue(getContext()).add(request);
    }
}
