/*
 * Sends the stored search as POST form fields, lists the returned cars and saves the reply's
 * extras and drop fee into "uyeler". onCreate records which screen opened it, sets up an empty
 * list and adapter, and calls araclariGetir. The reply handler fills lstArac, writes the extras,
 * refreshes the list and shows aracyok when no car was added. Back opens the main pager when the
 * caller was "HomePage"; otherwise it acts normally.
 */
package com.syviza.app.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syviza.app.Core.RecyclerViewAdapterAraclar;
import com.syviza.app.Core.aracyapisi;
import com.syviza.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cars on offer for the search stored in "uyeler" (places, dates, currency, language). The
 * extras and the drop fee of the reply are kept there too, in the forms AracDetayi parses.
 */
public class araclar extends AppCompatActivity {
    private List<aracyapisi> lstArac;
    private RecyclerView recyclerView;
    RecyclerViewAdapterAraclar myadapter;
    TextView aracyok;
    RelativeLayout geri;
    SharedPreferences pref;
    /**
     * The opening screen's name, from the "sayfa" extra. It is null when the extra is missing, and
     * then back acts normally.
     */
    String sayfa;
    /**
     * The search goes as form fields built by arama, not in the url.
     */
    String url = "https://api.rentalapp.example/api/araclar/ara";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_araclar);
        pref = getSharedPreferences("uyeler", MODE_PRIVATE);
        // The caller's page is kept, so AracDetayi's back button can come here again with it.
        sayfa = getIntent().getStringExtra("sayfa");
        pref.edit().putString("sayfa", sayfa).apply();
        aracyok = findViewById(R.id.aracyok);
        geri = findViewById(R.id.geri);
        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter holds this same list, so the reply handler adds to it and then notifies.
        lstArac = new ArrayList<>();
        myadapter = new RecyclerViewAdapterAraclar(this, lstArac);
        recyclerView = findViewById(R.id.recyclerviewid);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myadapter);
        araclariGetir();
    }

    private void araclariGetir() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray araclistesi = jsonObject.getJSONArray("araclar");
                    for (int i = 0; i < araclistesi.length(); i++) {
                        JSONObject arac = araclistesi.getJSONObject(i);
                        aracyapisi aracyapisi1 = new aracyapisi();
                        // Keys map as follows: "id" to aciklama, "adi" to kilometre, "bagaj" to
                        // renk, "vites" to sasino, "kisi" to marka_adi, "gun" to yil, "gunluk" to
                        // sayfa, "toplam" to fiyat and "yakit" to model_adi.
                        aracyapisi1.setaciklama(arac.getString("id"));
                        aracyapisi1.setkilometre(arac.getString("adi"));
                        aracyapisi1.setrenk(arac.getString("bagaj"));
                        aracyapisi1.setsasino(arac.getString("vites"));
                        aracyapisi1.setmarka_adi(arac.getString("kisi"));
                        aracyapisi1.setyil(arac.getString("gun"));
                        // Each car overwrites "gunfarki", so the last car's "gun" value is the one
                        // kept.
                        pref.edit().putString("gunfarki", arac.getString("gun")).apply();
                        aracyapisi1.setsayfa(arac.getString("gunluk"));
                        aracyapisi1.setfiyat(arac.getString("toplam"));
                        aracyapisi1.setresim1(arac.getString("resim"));
                        aracyapisi1.setmodel_adi(arac.getString("yakit"));
                        lstArac.add(aracyapisi1);
                    }
                    // The extras go in four lists of the same order: names, ids, prices by
                    // currency and the mandatory flags.
                    JSONArray ekstralar = jsonObject.getJSONArray("ekstralar");
                    JSONArray adlar = new JSONArray();
                    // The ids go in a List, whose toString gives [3, 7] without quotes. The other
                    // three are JSONArrays and give JSON such as ["a","b"], so a reader must parse
                    // the two forms differently.
                    List<String> idler = new ArrayList<>();
                    JSONArray fiyatlar = new JSONArray();
                    JSONArray zorunlu = new JSONArray();
                    for (int i = 0; i < ekstralar.length(); i++) {
                        JSONObject ekstra = ekstralar.getJSONObject(i);
                        adlar.put(ekstra.getString("adi"));
                        idler.add(ekstra.getString("id"));
                        // Each price is the whole "fiyat" object, stored as JSON, one entry per
                        // extra.
                        fiyatlar.put(ekstra.getJSONObject("fiyat"));
                        zorunlu.put(ekstra.getString("zorunlu"));
                    }
                    // These keys are written only if the whole reply parsed. A failure in the car
                    // loop, in the extras or a missing "yolucreti" throws before apply, and the
                    // earlier values stay.
                    pref.edit().putString("ekstra", adlar.toString()).putString("ekstraid", idler.toString())
                            .putString("fiyat", fiyatlar.toString()).putString("zorunlu", zorunlu.toString())
                            .putString("yolucreti", jsonObject.getJSONObject("yolucreti").toString()).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after a parse failure too, so cars added before it are still shown.
                myadapter.notifyDataSetChanged();
                // The message appears whenever no car was added, including when parsing failed at
                // the first car.
                aracyok.setVisibility(lstArac.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout or no connection shows the connection message. Any other error,
                // including an error status from the server, shows the server message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(araclar.this, getString(R.string.baglantiyok), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(araclar.this, getString(R.string.servererr), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, so the stored search is read at send
                // time, not when the request is made.
                return arama(pref);
            }
        };
        // A new request queue is built on each call.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * The search the main screen stored: places, dates, currency and language.
     */
    static Map<String, String> arama(SharedPreferences pref) {
        // The stored key "alisdurak" goes out as "alisnoktasi", and every other value keeps a
        // parameter of the same name. A missing key sends "".
        Map<String, String> params = new HashMap<>();
        params.put("alisnoktasi", pref.getString("alisdurak", ""));
        params.put("teslimnoktasi", pref.getString("teslimnoktasi", ""));
        params.put("alistarihi", pref.getString("alistarihi", ""));
        params.put("donustarihi", pref.getString("donustarihi", ""));
        params.put("parabirimi", pref.getString("parabirimi", ""));
        params.put("dil", pref.getString("dil", ""));
        return params;
    }

    /**
     * A search from the main screen goes back to it; the drawer's cars entry goes back to the
     * screen it was opened from.
     */
    @Override
    public void onBackPressed() {
        // Comparing on the literal gives false for a null sayfa. Starting the pager does not
        // finish this screen, so it stays in the back stack.
        if ("HomePage".equals(sayfa)) {
            startActivity(new Intent(araclar.this, AnaEkranViewPager.class));
        } else {
            super.onBackPressed();
        }
    }
}
