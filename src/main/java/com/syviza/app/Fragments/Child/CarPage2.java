/*
 * Fetches a JSON array of entries with one GET that carries a stored bearer token, and lists only
 * those whose "durum" is 3. onCreateView wires lstRez to a RecyclerViewAdapterRez and the
 * RecyclerView, sets the R.string.dahaoncerezyok empty-state text and calls subeler. onResponse
 * then parses the array, maps each matching entry into a subeyapisi and notifies the adapter after
 * every append. The panel bos stays visible until at least one row has been parsed.
 */
package com.syviza.app.Fragments.Child;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syviza.app.Core.RecyclerViewAdapterRez;
import com.syviza.app.Core.subeyapisi;
import com.syviza.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarPage2 extends Fragment{
SharedPreferences pref;
    private RequestQueue requestQueue;
    RecyclerViewAdapterRez myadapter;
    private List<subeyapisi> lstRez;
    private RecyclerView suanbuaracrez;
    RelativeLayout oncegiris,rezler,bos;
    /**
     * subeler appends the "dil" preference to this path; nothing is appended when that preference
     * is unset.
     */
    String url="https://api.carrental.example/api/musteri/rezervasyonlarim/";
    TextView rezyazi;
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_rez2,container,false);
        // The same file supplies the "dil" URL suffix and the "token" used in getHeaders.
        pref = getContext().getSharedPreferences("uyeler", Context.MODE_PRIVATE);
        // The adapter wraps this very list, so rows appended later only need a notify call.
        lstRez = new ArrayList<>();
        suanbuaracrez=v.findViewById(R.id.suanbuaracrez);
        bos=v.findViewById(R.id.bos);
        rezyazi=v.findViewById(R.id.rezyazi);
        rezyazi.setText(getResources().getString(R.string.dahaoncerezyok));
        myadapter= new RecyclerViewAdapterRez(getContext(),lstRez);
        suanbuaracrez.setLayoutManager(new LinearLayoutManager(getContext()));
        suanbuaracrez.setNestedScrollingEnabled(false);
        suanbuaracrez.setAdapter(myadapter);
        // Asynchronous: the view returns empty, and rows arrive through onResponse.
        subeler();
        return v;
    }

    private void subeler() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url + pref.getString("dil", ""),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // the response is a bare array, wrap it in an object to parse it
                            String j = "{icerik:" + response + "}";
                            Log.e("Bilgiler", j);
                            JSONObject jsonObject = new JSONObject(j);
                            JSONArray jsonArray = jsonObject.getJSONArray("icerik");
                            Log.e("Bilgiler", jsonArray.length() + "");
                            // Entries with any other "durum" are skipped. An entry missing a key
                            // read here makes getString throw, and the catch then ends the loop.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                if (jsonObject2.getString("durum").equalsIgnoreCase("3")) {
                                    // Logs every matching entry in full at error level.
                                    Log.e("aaa", jsonObject2.toString());
                                    subeyapisi rez = new subeyapisi();
                                    String tarih = "";
                                    String baslangic = "";
                                    tarih = jsonObject2.getString("bitis");
                                    // "yyyy-MM-dd HH:mm..." becomes "dd-MM-yyyy HH:mm"
                                    int x = jsonObject2.getString("bitis").indexOf(" ");
                                    // Trace for "YYYY-MM-DD hh:mm:ss": x is 10, saat is " hh:mm",
                                    // and the rebuild gives "DD-MM-YYYY hh:mm". A missing space
                                    // (indexOf -1), or fewer than five characters after it, makes
                                    // substring throw.
                                    String saat = tarih.substring(x, x + 6);
                                    String yeniyazi = tarih.substring(0, x);
                                    String tarihyeni = yeniyazi.substring(8) + yeniyazi.substring(4, 8) + yeniyazi.substring(0, 4) + saat;
                                    rez.setkilometre(tarihyeni);
                                    // getResources() throws if the page has been detached before
                                    // the answer arrives; the outer catch then stops parsing.
                                    rez.setaciklama(getResources().getString(R.string.rno) + ": " + jsonObject2.getString("rezid"));
                                    baslangic = jsonObject2.getString("baslangic");
                                    int y = jsonObject2.getString("baslangic").indexOf(" ");
                                    String saat2 = baslangic.substring(y, y + 6);
                                    String yeniyazi2 = baslangic.substring(0, y);
                                    String baslangicyeni = yeniyazi2.substring(8) + yeniyazi2.substring(4, 8) + yeniyazi2.substring(0, 4) + " " + saat2;
                                    // Every dash becomes a dot, so the start reads "DD.MM.YYYY"
                                    // while the end keeps dashes.
                                    rez.setmarka_adi(baslangicyeni.replaceAll("-", "."));
                                    // Values go to setters regardless of their names: "fiyatkur"
                                    // to id, "fiyat" to model_adi, "alisyeri" to fiyat,
                                    // "donusteri" to renk, "aracadi" to vitestipi, "durum" to
                                    // sasino and "aracgorsel" to resim1.
                                    rez.setid(jsonObject2.getString("fiyatkur"));
                                    rez.setmodel_adi(jsonObject2.getString("fiyat"));
                                    rez.setfiyat(jsonObject2.getString("alisyeri"));
                                    rez.setrenk(jsonObject2.getString("donusteri"));
                                    rez.setmodel_adi(jsonObject2.getString("fiyat"));
                                    rez.setvitestipi(jsonObject2.getString("aracadi"));
                                    rez.setsasino(jsonObject2.getString("durum"));
                                    rez.setresim1(jsonObject2.getString("aracgorsel"));
                                    lstRez.add(rez);
                                    // Notifying after each append means rows added before a
                                    // failing entry are already shown when the loop throws.
                                    myadapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // No notify is needed here, as the loop already did it. bos is only
                            // ever hidden, so with no matching row the empty-state text stays.
                            if (lstRez.size() != 0) {
                                bos.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Errors are dropped silently, leaving the list empty and bos visible.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer "+pref.getString("token",""));
                headers.put("content-type", "application/json");
                return headers;
            }
        };

        // One queue serves every view this page creates; onDestroy stops it.
        if (requestQueue == null) requestQueue= Volley.newRequestQueue(getContext());
        // Volley delivers onResponse on the main thread by default, which lets it touch views
        // directly.
        requestQueue.add(stringRequest);
    }

    /** Stops the queue's threads once the page is gone for good. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
