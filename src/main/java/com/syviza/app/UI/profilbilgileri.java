/*
 * Loads the signed-in customer's record and shows each field as a labelled line in one text view.
 * onCreate opens the "uyeler" preferences and checks the login flag. Only a logged-in user
 * triggers getprofile; a guest gets a please-log-in text and no request is sent. getprofile sends
 * a GET with the stored bearer token. Its listener builds the text from ALANLAR and the matching
 * localized label array.
 */
package com.syviza.app.UI;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syviza.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The signed-in user's profile as the backend gives it.
 */
public class profilbilgileri extends AppCompatActivity {
    /**
     * These are the JSON keys read from the response, in display order. Index i is paired with
     * entry i of the profil_etiketleri string array, so the two must keep the same length and
     * order. If the label array is shorter, the loop throws and the catch below leaves the view
     * blank.
     */
    private static final String[] ALANLAR = {"musteriadi", "musterisoyadi", "eposta", "telefon1", "telefon2", "dogumtarihi",
            "konaklamaadresi", "evadresi", "ehliyetsinif", "ehliyetno", "ehliyetverilistarihi", "ehliyetverilisyeri"};
    TextView bilgiler;
    RelativeLayout geri;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilbilgileri);
        pref = getSharedPreferences("uyeler", MODE_PRIVATE);
        bilgiler = findViewById(R.id.bilgiler);
        geri = findViewById(R.id.geri);
        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A stored "giris" of 1 marks a login. The default of 0 covers a fresh install, which
        // shows the oncegiris text instead.
        if (pref.getInt("giris", 0) == 1) {
            getprofile();
        } else {
            bilgiler.setText(R.string.oncegiris);
        }
    }

    private void getprofile() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.rentalapp.example/api/musteri/ben",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The labels come from resources, so they follow the app's language
                            // while the values are shown as the backend sends them.
                            String[] etiketler = getResources().getStringArray(R.array.profil_etiketleri);
                            StringBuilder metin = new StringBuilder();
                            for (int i = 0; i < ALANLAR.length; i++) {
                                // optString returns an empty string for an absent key, so a
                                // missing field prints as its label and ": " with nothing after it
                                // instead of aborting the list.
                                metin.append(etiketler[i]).append(": ").append(jsonObject.optString(ALANLAR[i])).append('\n');
                            }
                            bilgiler.setText(metin.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including a rejected token, shows the same generic
                // server-error text.
                bilgiler.setText(R.string.servererr);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + pref.getString("token", ""));
                return headers;
            }
        };
        // Each call creates its own request queue for this one request.
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
