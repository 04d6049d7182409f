/*
 * Confirms a booking before it is sent. Car name and price strings come as intent extras, and
 * pickup and return places and dates come from the stored search. Driver fields are prefilled from
 * preferences, and the confirm button checks that all four are non-blank before calling
 * rezervasyonyap. That method POSTs the stored search map extended with the car id, extras, quote
 * flag and the typed driver details. On success it saves the name and forwards the booking id plus
 * the same price extras. The bearer header is added only for a logged-in user, so guests can book
 * too.
 */
package com.syviza.app.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syviza.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Checks the booking it is handed, takes the driver's details and sends the booking, or the quote
 * request when "teklifiste" is 1, then opens RezBasarili.
 */
public class rezkontrol extends AppCompatActivity {
    TextView aracismi, alisyeri, teslimyeri, rezucret, yolucret, ekstraucret, tucret, rezonaytxt;
    EditText inputisim, inputsoyad, inputeposta, inputtelefon;
    RelativeLayout geri, rezonaybtn;
    SharedPreferences pref;
    /**
     * The launching intent is kept in a field because the network callbacks read its extras again
     * after onCreate has returned.
     */
    Intent i;
    String url = "https://api.rentalapp.example/api/rezervasyon/olustur";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rezkontrol);
        pref = getSharedPreferences("uyeler", MODE_PRIVATE);
        i = getIntent();
        aracismi = findViewById(R.id.aracismi);
        alisyeri = findViewById(R.id.alisyeri);
        teslimyeri = findViewById(R.id.teslimyeri);
        rezucret = findViewById(R.id.rezucret);
        yolucret = findViewById(R.id.yolucret);
        ekstraucret = findViewById(R.id.ekstraucret);
        tucret = findViewById(R.id.tucret);
        rezonaytxt = findViewById(R.id.rezonaytxt);
        inputisim = findViewById(R.id.input_isim);
        inputsoyad = findViewById(R.id.input_soyad);
        inputeposta = findViewById(R.id.input_eposta);
        inputtelefon = findViewById(R.id.input_telefon);
        aracismi.setText(i.getStringExtra("aracismi"));
        // The place name and date are joined with two spaces. An unset preference leaves that part
        // empty.
        alisyeri.setText(pref.getString("alisnoktasiisim", "") + "  " + pref.getString("alistarihi", ""));
        teslimyeri.setText(pref.getString("teslimnoktasiisim", "") + "  " + pref.getString("donustarihi", ""));
        // Prices are shown exactly as the extras carry them. A missing extra is null, and string
        // concatenation prints it as "null".
        rezucret.setText(getString(R.string.rezervasyon) + ": " + i.getStringExtra("rezucret"));
        yolucret.setText(getString(R.string.yolucreti) + ": " + i.getStringExtra("yolucret"));
        ekstraucret.setText(getString(R.string.ekstralar) + ": " + i.getStringExtra("ekstraucret"));
        tucret.setText(getString(R.string.toplam) + ": " + i.getStringExtra("tucret"));
        // Login stored the driver's details; a guest types them in.
        inputisim.setText(pref.getString("ad", ""));
        inputsoyad.setText(pref.getString("soyad", ""));
        inputeposta.setText(pref.getString("eposta", ""));
        inputtelefon.setText(pref.getString("telefon", ""));
        // In quote mode only the button text changes here; the same flag is also sent in the
        // request parameters.
        if (pref.getInt("teklifiste", 0) == 1) {
            rezonaytxt.setText(getString(R.string.teklifiste));
        }
        geri = findViewById(R.id.geri);
        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rezonaybtn = findViewById(R.id.rezonaybtn);
        rezonaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim makes whitespace-only input count as empty, so "   " in any of the four
                // fields shows the required-fields toast and nothing is sent.
                if (inputisim.getText().toString().trim().isEmpty() || inputsoyad.getText().toString().trim().isEmpty()
                        || inputeposta.getText().toString().trim().isEmpty() || inputtelefon.getText().toString().trim().isEmpty()) {
                    Toast.makeText(rezkontrol.this, getString(R.string.gereklialanlar), Toast.LENGTH_LONG).show();
                } else {
                    rezervasyonyap();
                }
            }
        });
    }

    private void rezervasyonyap() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // RezBasarili shows the driver's name for a quote.
                    pref.edit().putString("ad", inputisim.getText().toString()).putString("soyad", inputsoyad.getText().toString()).apply();
                    // getString throws when the answer has no "rezid". The catch then swallows it,
                    // so no screen opens and no message is shown.
                    startActivity(new Intent(rezkontrol.this, RezBasarili.class)
                            .putExtra("rezid", jsonObject.getString("rezid"))
                            .putExtra("aracismi", i.getStringExtra("aracismi"))
                            .putExtra("rezucret", i.getStringExtra("rezucret"))
                            .putExtra("yolucret", i.getStringExtra("yolucret"))
                            .putExtra("ekstraucret", i.getStringExtra("ekstraucret"))
                            .putExtra("tucret", i.getStringExtra("tucret")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and missing connectivity get the no-connection toast. Any other
                // failure, such as an HTTP error status, gets the server-error toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(rezkontrol.this, getString(R.string.baglantiyok), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(rezkontrol.this, getString(R.string.servererr), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The map from araclar.arama(pref) is the base, and each put below replaces a
                // same-named key that it may already hold.
                Map<String, String> params = araclar.arama(pref);
                params.put("aracid", i.getStringExtra("id"));
                params.put("ekstralar", pref.getString("ekstralar", ""));
                // Concatenating with "" turns the stored int into the text "0" or "1".
                params.put("teklifiste", "" + pref.getInt("teklifiste", 0));
                // The sent values are trimmed, unlike the ones saved to preferences after success.
                params.put("ad", inputisim.getText().toString().trim());
                params.put("soyad", inputsoyad.getText().toString().trim());
                params.put("eposta", inputeposta.getText().toString().trim());
                params.put("telefon", inputtelefon.getText().toString().trim());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // A guest sends no Authorization header at all rather than an empty token.
                if (pref.getInt("giris", 0) == 1) {
                    headers.put("Authorization", "Bearer " + pref.getString("token", ""));
                }
                return headers;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
