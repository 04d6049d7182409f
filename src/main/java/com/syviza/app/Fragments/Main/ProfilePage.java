/*
 * Profile tab that shows either a login form or the signed-in account, chosen by the "giris" flag
 * in the "uyeler" shared preferences. On creation, if that flag is 1, it hides the login card,
 * requests pending payments and fills the name and customer id from preferences, fetching the
 * profile when either is empty. The click listeners set in onCreateView all go to the one onClick
 * switch; the login button posts credentials or sends a password reminder, depending on the login
 * field that the forgot-password link toggles. Login and logout both rewrite the preferences and
 * restart the host activity so the whole screen reloads in the new state.
 */
package com.syviza.app.Fragments.Main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syviza.app.Core.RecyclerViewAdapterOdemeler;
import com.syviza.app.Core.subeyapisi;
import com.syviza.app.R;
import com.syviza.app.UI.AnaEkranViewPager;
import com.syviza.app.UI.bekleyenodemeler;
import com.syviza.app.UI.profilbilgileri;
import com.syviza.app.UI.sifredegis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the click listener itself, so onCreateView can hand this fragment to each clickable
 * view and onClick can tell them apart by id.
 */
public class ProfilePage extends Fragment implements View.OnClickListener {
    private RequestQueue requestQueue;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    /**
     * Three lists created empty in onCreateView; nothing in this class adds to them.
     */
    private List<subeyapisi> lstRez;
    private List<subeyapisi> lstDonus;
    private List<subeyapisi> lstUzatma;
    private CardView rezervasyon;
    private CardView girisyapcrd;
    RecyclerViewAdapterOdemeler myadapterdonus;
    RecyclerViewAdapterOdemeler myadapter;
    RecyclerViewAdapterOdemeler myadapteruzatma;
    RelativeLayout girislay;
    /**
     * Login endpoint: POSTed as form fields email and password, and a success body carries
     * access_token.
     */
    String url="https://api.vehicle-hire.example/api/musteri/giris";
    String sifrehatirlat="https://api.vehicle-hire.example/api/musteri/sifre-hatirlat";
    /**
     * Pending-payments endpoint, requested with the stored token as a bearer header.
     */
    String bekleyenodemeurl="https://api.vehicle-hire.example/api/musteri/bekleyen-odemeler/";
    private EditText inpt_eposta,inpt_sifre;
    private Button btn_log;
    TextView isimtxt;
    LinearLayout odemelay;
    /**
     * Token from the last login, read back from preferences in onCreateView or taken from the
     * login response.
     */
    String token;
    /**
     * The "uyeler" preferences hold giris, token, isim, id, email, password and dil; logout clears
     * them all.
     */
    SharedPreferences pref;
    LinearLayout profilbilgilericrd;
    private CardView bekleyenodemelerlay;
    TextView sifreunuttumtxt,baslik;
    TextView uzatma;
    TextView musteriid;
    private RelativeLayout sifreunuttum;
    CardView bekleyen_odemeler;
    private CardView sifre;
    TextView pswtxt;
    TextView girisyapmanizgerek;
    TextView ekstra;
    LinearLayout cikisyapcrd;
    int giris;
    NestedScrollView nested_scroll_view;
    TextView isim,soyisim;
    EditText inputisim,inputsoyad;
    String valsoyisim,valisim,valeposta;
    /**
     * Form mode: 0 shows the login form and the button logs in, 1 shows the reminder form and the
     * button sends a reminder; only the sifreunuttum click changes it.
     */
    int login=0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_prof,container,false);

        lstRez = new ArrayList<>();
        lstDonus=new ArrayList<>();
        lstUzatma = new ArrayList<>();
        recyclerView=view.findViewById(R.id.suanbuaracrez);
        recyclerView2=view.findViewById(R.id.ekstralar);
        recyclerView3=view.findViewById(R.id.uzatmalar);
        rezervasyon=view.findViewById(R.id.rezervasyon);
        girislay=view.findViewById(R.id.girislay);
        isimtxt=view.findViewById(R.id.isimtxt);
        odemelay=view.findViewById(R.id.odemelay);
        profilbilgilericrd=view.findViewById(R.id.profilbilgilericrd);
        bekleyen_odemeler=view.findViewById(R.id.bekleyen_odemeler);
        girisyapmanizgerek=view.findViewById(R.id.girisyapmanizgerek);
        musteriid=view.findViewById(R.id.musteriid);
        nested_scroll_view =view.findViewById(R.id.nested_scroll_view);
        inpt_eposta = view.findViewById(R.id.input_eposta);
        inpt_sifre= view.findViewById(R.id.input_sifre);
        btn_log = view.findViewById(R.id.girisyap);
        sifreunuttum=view.findViewById(R.id.sifreunuttum);
        sifre = view.findViewById(R.id.sifre);
        girisyapcrd = view.findViewById(R.id.girisyapcrd);
        cikisyapcrd = view.findViewById(R.id.cikisyapcrd);
        baslik=view.findViewById(R.id.baslik);
        pswtxt = view.findViewById(R.id.pswtxt);
        sifreunuttumtxt = view.findViewById(R.id.sifreunuttumtxt);
        isim=view.findViewById(R.id.isim);
        soyisim=view.findViewById(R.id.soyisim);
        inputisim=view.findViewById(R.id.input_isim);
        inputsoyad=view.findViewById(R.id.input_soyad);
        // The name fields belong only to the reminder form, so they start hidden and appear when
        // sifreunuttum switches to mode 1.
        isim.setVisibility(View.GONE);
        soyisim.setVisibility(View.GONE);
        inputisim.setVisibility(View.GONE);
        inputsoyad.setVisibility(View.GONE);
        pref=getActivity().getSharedPreferences("uyeler", Context.MODE_PRIVATE);
       giris= pref.getInt("giris",0);
       // Flag 1 means a token was saved by a login; any other value, including a missing key
       // (default 0), takes the signed-out branch.
       if(pref.getInt("giris",0)==1){
           girisyapcrd.setVisibility(View.GONE);
           token=pref.getString("token","");
           bekleyenodeme();
           // A non-empty cached name is shown at once; an empty one means no profile response has
           // been stored yet, and getprofile fills name and id together.
           if(!pref.getString("isim","").equalsIgnoreCase("")){
               isimtxt.setText(pref.getString("isim",""));
           } else {
               getprofile();
           }
           if(!pref.getString("id","").equalsIgnoreCase("")){
               musteriid.setText(pref.getString("id",""));
           } else {
               getprofile();
           }
       } else {
           // Signed out, only the logout card is hidden; the login card keeps its layout
           // visibility.
           cikisyapcrd.setVisibility(View.GONE);
       }
       sifreunuttum.setOnClickListener(this);
       btn_log.setOnClickListener(this);
       sifreunuttum.setOnClickListener(this);
        profilbilgilericrd.setOnClickListener(this);
        cikisyapcrd.setOnClickListener(this);
        rezervasyon.setOnClickListener(this);
        bekleyen_odemeler.setOnClickListener(this);
        sifre.setOnClickListener(this);


        return view;
    }

    /**
     * Posts the typed credentials; on a non-empty token it swaps the cards, saves flag,
     * credentials and token, queues a profile fetch and restarts the host, so the new instance
     * reads giris=1 in its onCreateView.
     */
    private void userlogin() {

                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                   token= jsonObject.getString("access_token");
                                    // A missing access_token key throws JSONException, caught
                                    // below, and an empty one is skipped, so either way the page
                                    // stays on the login form.
                                    if (!token.isEmpty()) {
                                        girisyapcrd.setVisibility(View.GONE);
                                        cikisyapcrd.setVisibility(View.VISIBLE);
                                        // Each apply() updates the in-memory preferences at once,
                                        // so the restarted activity already sees these values even
                                        // before they reach disk.
                                        pref.edit().putInt("giris",1).apply();
                                        pref.edit().putString("email",inpt_eposta.getText().toString()).apply();
                                        pref.edit().putString("password",inpt_sifre.getText().toString()).apply();
                                        pref.edit().putString("token",token).apply();
                                        // getprofile reads the token from preferences, so it must
                                        // come after the token is stored on the line above.
                                        getprofile();
                                        restartHost();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The page may be gone by now; its strings need it attached.
                                if (!isAdded()) return;
                                // Timeouts and lost connections show nothing; NoConnectionError is
                                // a subclass of Volley's NetworkError, so this check must stay
                                // ahead of the NetworkError branch or it would show the
                                // no-connection toast.
                                if (error instanceof TimeoutError||error instanceof NoConnectionError) {
                                }else if  (error instanceof AuthFailureError) {
                                    Toast.makeText(getContext(), getString(R.string.passemail), Toast.LENGTH_LONG).show();

                                }
                                else if (error instanceof ServerError) {
                                    Toast.makeText(getContext(), getString(R.string.servererr), Toast.LENGTH_LONG).show();
                                }
                                else if (error instanceof NetworkError) {
                                    Toast.makeText(getContext(), getString(R.string.baglantiyok), Toast.LENGTH_LONG).show();
                                }
                                else if (error instanceof ParseError) {
                                    Toast.makeText(getContext(), getString(R.string.servererr), Toast.LENGTH_LONG).show();

                                }
                            }
                        }) {
                    // Sent as a form body; the email is trimmed but the password goes exactly as
                    // typed.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("email", inpt_eposta.getText().toString().trim());
                        params.put("password", inpt_sifre.getText().toString());
                        Log.e("Giden veriler","email="+params.get("email"));

                        return params;
                    }
                };
                // The queue is kept in the field, where the getParams overrides in getprofile and
                // bekleyenodeme reach it to clear its cache.
                requestQueue = Volley.newRequestQueue(getContext());
                requestQueue.add(stringRequest);

        }

    /**
     * Copies the three inputs into fields at click time; getParams reads those copies when Volley
     * builds the body.
     */
    private void remindPass() {
         valeposta=inpt_eposta.getText().toString();
         valisim=inputisim.getText().toString();
         valsoyisim=inputsoyad.getText().toString();
        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sifrehatirlat,
                new Response.Listener<String>() {
                    // Any successful response shows the sent message, whatever the body says.
                    @Override
                    public void onResponse(String response) {
                        // The page may be gone by now; its strings need it attached.
                        if (isAdded())
                        Toast.makeText(getContext(),getString(R.string.sifreyollandi),Toast.LENGTH_LONG).show();

                    }
                },
                new Response.ErrorListener() {
                    // Reminder failures are not reported to the user.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("eposta", valeposta);
                params.put("ad",valisim);
                // Language code from preferences; an empty string is sent if it was never stored
                // or was cleared by logout.
                params.put("dil",pref.getString("dil",""));
                params.put("soyad",valsoyisim);
                params.put("method","sifrehatirlat");
                return params;
            }
        };

        // This local queue shadows the field, so the field keeps whatever queue was set before.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; ids with no case here do nothing.
        switch (view.getId()){
            case R.id.profilbilgilericrd:
                startActivity(new Intent(getContext(),profilbilgileri.class));
                break;
            case R.id.bekleyen_odemeler:
                startActivity(new Intent(getContext(),bekleyenodemeler.class));
                break;
            case R.id.rezervasyon:
                // Switches the static pager on AnaEkranViewPager to page index 1 instead of
                // opening an activity.
                AnaEkranViewPager.viewPager.setCurrentItem(1);
                break;
            case R.id.girisyap:
                // In login mode both fields must be non-empty (equalsIgnoreCase("") matches only
                // the empty string); in reminder mode the request is sent without checking the
                // fields.
                if(login==0){
                    if(!inpt_eposta.getText().toString().equalsIgnoreCase("") && !inpt_sifre.getText().toString().equalsIgnoreCase("")){
                        userlogin();
                    } else {
                        Toast.makeText(getContext(),getString(R.string.gereklialanlar),Toast.LENGTH_LONG).show();
                    }} else {
                    remindPass();
                }break;
            case R.id.cikisyapcrd:
                // clear() drops token, name, id, credentials and language, then giris is written
                // as 0 explicitly, so the restarted page takes the signed-out branch.
                pref.edit().clear().apply();
                pref.edit().putInt("giris",0).apply();
                restartHost();
                break;
            case R.id.sifreunuttum:
                // toggles between the login form and the password reminder form
                if(login==0) {
                    // Entering reminder mode forces the login card visible and the logout card
                    // hidden, so the form can be reached even from a signed-in layout.
                    girisyapcrd.setVisibility(View.VISIBLE);
                    cikisyapcrd.setVisibility(View.GONE);
                    sifreunuttumtxt.setText(getString(R.string.girisyap));
                    btn_log.setText(getString(R.string.gonder));
                    pswtxt.setVisibility(View.GONE);
                    inpt_sifre.setVisibility(View.GONE);
                    login=1;
                    baslik.setText(getString(R.string.sifreunuttum));
                    isim.setVisibility(View.VISIBLE);
                    soyisim.setVisibility(View.VISIBLE);
                    inputsoyad.setVisibility(View.VISIBLE);
                    inputisim.setVisibility(View.VISIBLE);

                }else {
                    // Returning to login mode restores the password field and hides the name
                    // fields, but leaves the card visibility as it was.
                    sifreunuttumtxt.setText(getString(R.string.sifreunuttum));
                    btn_log.setText(getString(R.string.giris));
                    baslik.setText(getString(R.string.giris));
                    pswtxt.setVisibility(View.VISIBLE);
                    inpt_sifre.setVisibility(View.VISIBLE);
                    isim.setVisibility(View.GONE);
                    soyisim.setVisibility(View.GONE);
                    inputsoyad.setVisibility(View.GONE);
                    inputisim.setVisibility(View.GONE);
                    login=0;
                }
                break;
            case R.id.sifre:
                startActivity(new Intent(getContext(),sifredegis.class));
                break;

        }
    }
    /** Starts the host again with its own intent, so its other pages load for the login or logout just made; the old one closes. */
    private void restartHost() {
        // Reuses the activity's own intent so its extras carry over; finish() after startActivity
        // closes the old instance, and NO_ANIMATION hides the swap.
        Intent intent = getActivity().getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * GETs the signed-in customer with the bearer token from preferences, stores full name, id and
     * giris=1, and shows name and id on this page.
     */
    public void getprofile() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,"https://api.vehicle-hire.example/api/musteri/ben",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("Response",response);
                            // The stored name is first name, a space, then last name: musteriadi
                            // "X" and musterisoyadi "Y" give "X Y".
                            pref.edit().putString("isim", jsonObject.getString("musteriadi")+" "+jsonObject.getString("musterisoyadi")).apply();
                            musteriid.setText(jsonObject.getString("id"));
                            pref.edit().putString("id", jsonObject.getString("id")).apply();
                            // Read back from preferences right after apply(), which already holds
                            // the new value in memory.
                            isimtxt.setText(pref.getString("isim",""));
                            pref.edit().putInt("giris",1).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ProfilePage", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                requestQueue.getCache().clear();
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                // Built from preferences, so an empty stored token sends just "Bearer ".
                params.put("Authorization", "Bearer "+ pref.getString("token",""));
                params.put("content-type","application/json");
                return params;

            }
        };
        // Replaces the field's queue with a new one for this request.
        requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }
    /**
     * GETs pending payments with the same bearer header as getprofile; the response is only
     * written to the log.
     */
    public void bekleyenodeme() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,bekleyenodemeurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {


                            Log.e("Response","ayşe"+response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ProfilePage", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                requestQueue.getCache().clear();
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                // Same token lookup as getprofile, so the request needs the token saved at login.
                params.put("Authorization", "Bearer "+ pref.getString("token",""));
                params.put("content-type","application/json");
                return params;

            }
        };
        requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }
}
