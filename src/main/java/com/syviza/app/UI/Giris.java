/*
 * Shows a login form that can be toggled into a password reminder form, and on a successful login
 * moves the user on to rezkontrol with the booking extras it was started with. The login flag
 * decides which request the submit button sends. Login posts email and password with Volley; a
 * non-empty access_token is stored with the credentials in the uyeler preferences before
 * getprofile is called. getprofile authenticates with that stored token, copies the profile fields
 * into the same preferences, and only then opens rezkontrol. The requestQueue field is shared
 * between userlogin and getprofile.
 */
package com.syviza.app.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.syviza.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Giris extends AppCompatActivity implements View.OnClickListener {
    private Button btn_log, cikisyap, girisyapmadan, kayit;
    private EditText inpt_eposta, inpt_sifre;
    private RequestQueue requestQueue;
    private RelativeLayout sifreunuttum;
    /**
     * userlogin posts the email and password here as form parameters; remindPass posts to
     * sifrehatirlat.
     */
    String url = "https://api.company.example/api/musteri/giris";
    String sifrehatirlat = "https://api.company.example/api/musteri/sifre-hatirlat";
    // 0: login form, 1: password reminder form
    int login = 0;
    EditText inputisim, inputsoyad;
    TextView soyisim, isim, sifreunuttumtxt, pswtxt, baslik;
    /**
     * Mostly values taken from the launching intent in onCreate and passed on as extras to
     * rezkontrol or back to AracDetayi; valeposta, valisim and valsoyisim hold the reminder form
     * input captured by remindPass.
     */
    String ekstraucret, tucret, rezucret, yolucret, token, sayfa, fiyat, aracismi, id, yak, valeposta, valsoyisim, valisim;
    SharedPreferences pref;
    RelativeLayout geri, rezonaybtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giris);
        // Login, profile and token data are written here, and getHeaders and remindPass read token
        // and dil back from the same store.
        pref = getSharedPreferences("uyeler", MODE_PRIVATE);
        Intent intent = getIntent();
        aracismi = intent.getStringExtra("aracismi");
        rezucret=intent.getStringExtra("rezucret");
        yak = intent.getStringExtra("yakit");
        yolucret=intent.getStringExtra("yolucret");
        tucret=intent.getStringExtra("tucret");
        id = intent.getStringExtra("id");
        fiyat = intent.getStringExtra("fiyat");
        sifreunuttum = findViewById(R.id.sifreunuttum);
        ekstraucret=intent.getStringExtra("ekstraucret");

        inpt_eposta = findViewById(R.id.input_eposta);
        inpt_sifre = findViewById(R.id.input_sifre);
        baslik = findViewById(R.id.baslik);

        girisyapmadan = findViewById(R.id.girisyapmadan);
        pswtxt = findViewById(R.id.pswtxt);

        btn_log = findViewById(R.id.girisyap);
        sifreunuttumtxt = findViewById(R.id.sifreunuttumtxt);
        isim = findViewById(R.id.isim);
        soyisim = findViewById(R.id.soyisim);
        inputisim = findViewById(R.id.input_isim);
        inputsoyad = findViewById(R.id.input_soyad);
        // Name and surname belong only to the reminder form, so they start hidden to match login
        // being 0.
        isim.setVisibility(View.GONE);
        soyisim.setVisibility(View.GONE);
        inputisim.setVisibility(View.GONE);
        inputsoyad.setVisibility(View.GONE);
        sifreunuttum.setOnClickListener(this);
        btn_log.setOnClickListener(this);
        girisyapmadan.setOnClickListener(this);
        geri = findViewById(R.id.geri);


        // The back button reopens AracDetayi with sayfa set to HomePage and the same id and fiyat
        // this screen received, so that screen can rebuild its content.
        geri.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Giris.this, AracDetayi.class);

                i.putExtra("sayfa", "HomePage").putExtra("id", id).putExtra("fiyat", fiyat);
                startActivity(i);
            }
        });


    }

    /**
     * Sends the login POST; the listener chain continues into getprofile on success, and the error
     * listener maps Volley error types to toasts.
     */
    private void userlogin() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            token = jsonObj.getString("access_token");
                            // getString throws when access_token is absent, and the catch below
                            // only prints it, so such a response stores nothing and shows nothing.
                            if (!token.isEmpty()) {
                                pref.edit().putInt("giris", 1).apply();
                                pref.edit().putString("email", inpt_eposta.getText().toString()).apply();
                                pref.edit().putString("password", inpt_sifre.getText().toString()).apply();
                                pref.edit().putString("token", token).apply();
                                // Called only after the token is put, because getprofile's
                                // getHeaders reads the token back from preferences.
                                getprofile();


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // In Volley, NoConnectionError extends NetworkError, so it must be tested
                        // before the NetworkError branch to stay silent; error types not listed
                        // here also produce no message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            // no message for timeouts or a missing connection
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(Giris.this, getString(R.string.passemail), Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Giris.this,getString(R.string.servererr), Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(Giris.this,getString( R.string.baglantiyok), Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(Giris.this,getString( R.string.servererr), Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            // Parameters are read from the input fields when Volley asks for them, not when the
            // request is built.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put("email", inpt_eposta.getText().toString());
                params.put("password", inpt_sifre.getText().toString());

                //returning parameters
                return params;
            }
        };

        //Creating a Request Queue
        requestQueue = Volley.newRequestQueue(this);
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the reminder request with the email, name, surname and the dil preference. Nothing is
     * checked beforehand, and nothing is shown to the user afterwards.
     */
    private void remindPass() {
        // The inputs are copied into fields first so getParams sends the values present at click
        // time.
        valeposta = inpt_eposta.getText().toString();
        valisim = inputisim.getText().toString();
        valsoyisim = inputsoyad.getText().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sifrehatirlat,
                new Response.Listener<String>() {
                    // Both listeners are empty, so success and failure look the same to the user.
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("eposta", valeposta);
                params.put("ad", valisim);
                params.put("dil", pref.getString("dil", ""));
                params.put("soyad", valsoyisim);
                params.put("method", "sifrehatirlat");


                return params;
            }

        };
        // This local variable shadows the requestQueue field, so the field keeps its earlier
        // queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Fetches the signed-in customer's profile with the stored bearer token, saves each field to
     * preferences and then opens rezkontrol.
     */
    public void getprofile() {


        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.company.example/api/musteri/ben",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Keys are written in order, and a missing key throws. Fields saved
                            // before it stay stored, while later ones and the navigation are
                            // skipped.
                            JSONObject jsonObj = new JSONObject(response);

                            pref.edit().putString("ad", jsonObj.getString("musteriadi")).apply();

                            pref.edit().putString("soyad", jsonObj.getString("musterisoyadi")).apply();

                            pref.edit().putString("dtarihi", jsonObj.getString("dogumtarihi")).apply();
                            pref.edit().putString("telefon", jsonObj.getString("telefon1")).apply();
                            pref.edit().putString("ctelefon", jsonObj.getString("telefon2")).apply();
                            pref.edit().putString("eposta", jsonObj.getString("eposta")).apply();
                            pref.edit().putString("kadresi", jsonObj.getString("konaklamaadresi")).apply();
                            pref.edit().putString("eadresi", jsonObj.getString("evadresi")).apply();
                            pref.edit().putString("esinifi", jsonObj.getString("ehliyetsinif")).apply();
                            pref.edit().putString("eno", jsonObj.getString("ehliyetno")).apply();
                            pref.edit().putString("evtarihi", jsonObj.getString("ehliyetverilistarihi")).apply();
                            pref.edit().putString("evyeri", jsonObj.getString("ehliyetverilisyeri")).apply();
                            // Here fiyat carries the tucret value, and no yakit extra is added,
                            // unlike the girisyapmadan path.
                            startActivity(new Intent(Giris.this, rezkontrol.class).putExtra("id", id).putExtra("aracismi", aracismi).putExtra("rezucret", rezucret).putExtra("yolucret", yolucret).putExtra("ekstraucret", ekstraucret).putExtra("fiyat", tucret).putExtra("tucret", tucret));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                requestQueue.getCache().clear();

                //returning parameters
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                // The token is the one userlogin saved just before calling getprofile.
                headers.put("Authorization", "Bearer " + pref.getString("token", ""));
                headers.put("content-type", "application/json");
                return headers;
            }


        };
        requestQueue = Volley.newRequestQueue(this);
        //Adding request to the queue
        requestQueue.add(stringRequest);

    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            // The clear runs first so that the giris value of 0 written next survives it.
            case R.id.cikisyap:
                pref.edit().clear().apply();
                pref.edit().putInt("giris", 0).apply();
                break;
            case R.id.sifreunuttum:
                // With login 0, a click hides the password and shows name and surname, relabels
                // the button as send, and sets login to 1; the next click reverses every change
                // and sets login back to 0.
                if (login == 0) {
                    sifreunuttumtxt.setText(getString(R.string.girisyap));
                    btn_log.setText(getString(R.string.gonder));
                    pswtxt.setVisibility(View.GONE);
                    inpt_sifre.setVisibility(View.GONE);
                    login = 1;
                    baslik.setText(getString(R.string.sifreunuttum));
                    isim.setVisibility(View.VISIBLE);
                    soyisim.setVisibility(View.VISIBLE);
                    inputsoyad.setVisibility(View.VISIBLE);
                    inputisim.setVisibility(View.VISIBLE);
                } else {
                    sifreunuttumtxt.setText(getString(R.string.sifreunuttum));
                    btn_log.setText(getString(R.string.giris));
                    baslik.setText(getString(R.string.giris));
                    pswtxt.setVisibility(View.VISIBLE);
                    inpt_sifre.setVisibility(View.VISIBLE);
                    isim.setVisibility(View.GONE);
                    soyisim.setVisibility(View.GONE);
                    inputsoyad.setVisibility(View.GONE);
                    inputisim.setVisibility(View.GONE);
                    login = 0;
                }
                break;

            case R.id.girisyap:
                if (login == 0) {
                    // Only empty fields are rejected, so input made only of spaces still triggers
                    // the login request.
                    if (!inpt_eposta.getText().toString().equalsIgnoreCase("") && !inpt_sifre.getText().toString().equalsIgnoreCase("")) {
                        userlogin();
                    } else {
                        Toast.makeText(Giris.this, getString(R.string.gereklialanlar), Toast.LENGTH_LONG).show();
                    }

                } else {
                    // In reminder mode the same button sends the reminder request without checking
                    // the fields.
                    remindPass();
                }
                break;
            case R.id.girisyapmadan:
                // Skips login and opens rezkontrol directly with the same extras as after login,
                // plus yakit.
                startActivity(new Intent(Giris.this, rezkontrol.class).putExtra("id", id).putExtra("aracismi", aracismi).putExtra("rezucret", rezucret).putExtra("yolucret", yolucret).putExtra("ekstraucret", ekstraucret).putExtra("fiyat", tucret).putExtra("tucret", tucret).putExtra("yakit",yak));
                break;

        }
    }

}
