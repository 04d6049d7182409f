/*
 * Fetches a JSON array of entries with one GET that carries a stored bearer token, and lists those
 * whose "durum" is 0, 1 or 2. onCreateView wires the static lstRez to a RecyclerViewAdapterRez and
 * the RecyclerView, then calls subeler to queue the request. onResponse parses the array into
 * subeyapisi rows, appends them and notifies the adapter once. The list, adapter and view live in
 * static fields so that the static remove(int) can drop a row without an instance. Each
 * onCreateView replaces those fields, so remove works on the most recently created view, and the
 * panel bos starts visible and is hidden once a row exists.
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

public class CarPage1 extends Fragment{
SharedPreferences pref;
    private RequestQueue requestQueue;
    RecyclerView mRecyclerView;
    /**
     * Static together with lstRez and suanbuaracrez so that remove(int) can reach them; every
     * onCreateView overwrites all three.
     */
    static RecyclerViewAdapterRez myadapter;
    private static List<subeyapisi> lstRez;
    private static RecyclerView suanbuaracrez;
    RelativeLayout bos;
    TextView rezyazi;
    /**
     * subeler appends the "dil" preference to this path; when that preference is unset, the bare
     * path is requested.
     */
    String url="https://api.carrental.example/api/musteri/rezervasyonlarim/";
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_rez2,container,false);
        // Both the "dil" suffix of the URL and the "token" read in getHeaders come from this
        // preferences file, so pref has to be set before subeler runs.
        pref = getContext().getSharedPreferences("uyeler", Context.MODE_PRIVATE);
        // A fresh empty list for each view. The adapter below wraps this same instance, so rows
        // appended in onResponse show up after a notify call without building a new adapter.
        lstRez = new ArrayList<>();
        suanbuaracrez=v.findViewById(R.id.suanbuaracrez);
        bos=v.findViewById(R.id.bos);
        rezyazi=v.findViewById(R.id.rezyazi);
        // The empty-state text is set before any data arrives; bos keeps showing it unless the
        // response yields at least one row.
        rezyazi.setText(getResources().getString(R.string.rezyok));
        myadapter= new RecyclerViewAdapterRez(getContext(),lstRez);
        suanbuaracrez.setLayoutManager(new LinearLayoutManager(getContext()));
        suanbuaracrez.setNestedScrollingEnabled(false);
        suanbuaracrez.setAdapter(myadapter);
        // The request is asynchronous: the view is returned with an empty list, and rows are added
        // later by onResponse.
        subeler();
        return v;
    }
    /**
     * Drops the row at position from the shared list and updates the adapter. A position outside
     * 0..size-1, or a call before any onCreateView has set lstRez, throws inside the try and is
     * only printed, leaving the list unchanged.
     */
    public static void remove(int position) {
        try{
            lstRez.remove(position);
            // The list takes the row's view away itself once told; its children are not removed
            // by index, as a child's index need not be its position.
            myadapter.notifyItemRemoved(position);
            // Rebinds the rows from position onward, whose indexes each dropped by one, so they
            // don't keep stale positions.
            myadapter.notifyItemRangeChanged(position, lstRez.size());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void subeler(){
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url+pref.getString("dil",""),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            // the response is a bare array, wrap it in an object to parse it
                            String j="{icerik:"+response+"}";
                            Log.e("Bilgiler",j);
                            JSONObject jsonObject=new JSONObject(j);
                            JSONArray jsonArray=jsonObject.getJSONArray("icerik");
                            Log.e("Bilgiler",jsonArray.length()+"");
                            // Entries with any other "durum" are skipped. getString throws when an
                            // entry lacks a key this code reads, and the catch below then ends the
                            // whole loop, keeping only the rows added before that entry.
                            for (int i = 0; i <jsonArray.length() ; i++) {
                                JSONObject jsonObject2=jsonArray.getJSONObject(i);
                                // The three branches match, except that this one also copies
                                // "alisyeri" and "donusteri" through setfiyat and setrenk; rows
                                // with "durum" 0 or 2 leave those unset.
                                if(jsonObject2.getString("durum").equalsIgnoreCase("1")){
                                    subeyapisi rez = new subeyapisi();
                                    String tarih="";String baslangic="";
                                    tarih = jsonObject2.getString("bitis");
                                    // "yyyy-MM-dd HH:mm..." becomes "dd-MM-yyyy HH:mm"
                                    int x= jsonObject2.getString("bitis").indexOf(" ");
                                    // Trace for an end text of "YYYY-MM-DD hh:mm:ss": x is 10,
                                    // saat is " hh:mm" with its leading space, yeniyazi is
                                    // "YYYY-MM-DD", and the rebuild is "DD" + "-MM-" + "YYYY" + "
                                    // hh:mm". Without a space, indexOf gives -1 and substring
                                    // throws; it also throws when fewer than five characters
                                    // follow the space.
                                    String saat=tarih.substring(x,x+6);
                                    String yeniyazi=tarih.substring(0,x);
                                    String tarihyeni=yeniyazi.substring(8)+yeniyazi.substring(4,8)+yeniyazi.substring(0,4)+saat;
                                    rez.setkilometre(tarihyeni);
                                    // getResources() needs the page to be attached; if the answer
                                    // comes after the page is detached, it throws and the outer
                                    // catch stops parsing.
                                    rez.setaciklama(getResources().getString(R.string.rno)+": "+jsonObject2.getString("rezid"));
                                    baslangic=jsonObject2.getString("baslangic");
                                    int y= jsonObject2.getString("baslangic").indexOf(" ");
                                    String saat2=baslangic.substring(y,y+6);
                                    String yeniyazi2=baslangic.substring(0,y);
                                    String baslangicyeni=yeniyazi2.substring(8)+yeniyazi2.substring(4,8)+yeniyazi2.substring(0,4)+" "+saat2;
                                    // The start is reshaped the same way with an added space, then
                                    // every dash becomes a dot, so the start shows "DD.MM.YYYY"
                                    // while the end keeps dashes.
                                    rez.setmarka_adi(baslangicyeni.replaceAll("-","."));
                                    rez.setfiyat(jsonObject2.getString("alisyeri"));
                                    rez.setrenk(jsonObject2.getString("donusteri"));
                                    // Values land in setters regardless of their names: "fiyatkur"
                                    // into id, "fiyat" into model_adi, "aracadi" into vitestipi,
                                    // "durum" into sasino and "aracgorsel" into resim1.
                                    rez.setid(jsonObject2.getString("fiyatkur"));
                                    rez.setmodel_adi(jsonObject2.getString("fiyat"));
                                    rez.setvitestipi(jsonObject2.getString("aracadi"));
                                    rez.setsasino(jsonObject2.getString("durum"));
                                    rez.setresim1(jsonObject2.getString("aracgorsel"));
                                    lstRez.add(rez);
                                }else if(jsonObject2.getString("durum").equalsIgnoreCase("0")){
                                    subeyapisi rez = new subeyapisi();
                                    String tarih = "";
                                    String baslangic = "";
                                    tarih = jsonObject2.getString("bitis");
                                    int x = jsonObject2.getString("bitis").indexOf(" ");
                                    String saat = tarih.substring(x, x + 6);
                                    String yeniyazi = tarih.substring(0, x);
                                    String tarihyeni = yeniyazi.substring(8) + yeniyazi.substring(4, 8) + yeniyazi.substring(0, 4) + saat;
                                    rez.setkilometre(tarihyeni);
                                    rez.setaciklama(getResources().getString(R.string.rno) + ": " + jsonObject2.getString("rezid"));
                                    baslangic = jsonObject2.getString("baslangic");
                                    int y = jsonObject2.getString("baslangic").indexOf(" ");
                                    String saat2 = baslangic.substring(y, y + 6);
                                    String yeniyazi2 = baslangic.substring(0, y);
                                    String baslangicyeni = yeniyazi2.substring(8) + yeniyazi2.substring(4, 8) + yeniyazi2.substring(0, 4) + " " + saat2;
                                    rez.setmarka_adi(baslangicyeni.replaceAll("-", "."));
                                    rez.setid(jsonObject2.getString("fiyatkur"));
                                    rez.setmodel_adi(jsonObject2.getString("fiyat"));
                                    rez.setvitestipi(jsonObject2.getString("aracadi"));
                                    rez.setsasino(jsonObject2.getString("durum"));
                                    rez.setresim1(jsonObject2.getString("aracgorsel"));
                                    lstRez.add(rez);
                                }else if(jsonObject2.getString("durum").equalsIgnoreCase("2")){
                                    subeyapisi rez = new subeyapisi();
                                    String tarih = "";
                                    String baslangic = "";
                                    tarih = jsonObject2.getString("bitis");
                                    int x = jsonObject2.getString("bitis").indexOf(" ");
                                    String saat = tarih.substring(x, x + 6);
                                    String yeniyazi = tarih.substring(0, x);
                                    String tarihyeni = yeniyazi.substring(8) + yeniyazi.substring(4, 8) + yeniyazi.substring(0, 4) + saat;
                                    rez.setkilometre(tarihyeni);
                                    rez.setaciklama(getResources().getString(R.string.rno) + ": " + jsonObject2.getString("rezid"));
                                    baslangic = jsonObject2.getString("baslangic");
                                    int y = jsonObject2.getString("baslangic").indexOf(" ");
                                    String saat2 = baslangic.substring(y, y + 6);
                                    String yeniyazi2 = baslangic.substring(0, y);
                                    String baslangicyeni = yeniyazi2.substring(8) + yeniyazi2.substring(4, 8) + yeniyazi2.substring(0, 4) + " " + saat2;
                                    rez.setmarka_adi(baslangicyeni.replaceAll("-", "."));
                                    rez.setid(jsonObject2.getString("fiyatkur"));
                                    rez.setmodel_adi(jsonObject2.getString("fiyat"));
                                    rez.setvitestipi(jsonObject2.getString("aracadi"));
                                    rez.setsasino(jsonObject2.getString("durum"));
                                    rez.setresim1(jsonObject2.getString("aracgorsel"));
                                    lstRez.add(rez);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // A separate try, so the adapter is still notified when parsing stopped
                        // partway and shows every row appended before the failure.
                        try{
                            myadapter.notifyDataSetChanged();
                            // bos is only ever hidden here; with no matching rows, it keeps
                            // showing the empty-state text.
                            if(lstRez.size()!=0){
                                bos.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and HTTP errors are dropped silently, leaving the list empty and bos
            // visible.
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
        // Volley delivers the listener on the main thread by default, which is why onResponse can
        // touch the adapter and views directly.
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
