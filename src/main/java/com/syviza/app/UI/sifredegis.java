/*
 * Changes the account password through the backend. The click handler checks locally that both
 * passwords are filled in and the new one is typed identically twice, and only then calls
 * sifredegistir. That method POSTs the current and new password with the stored bearer token. On
 * success it stores the new password and closes the screen. Failures keep the screen open with a
 * toast: a credential message for an authentication failure, or the server-error text for anything
 * else.
 */
package com.syviza.app.UI;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syviza.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the password: the current one, then the new one twice.
 */
public class sifredegis extends AppCompatActivity {
    EditText mevcutsifre, yenisifre, yenisifretekrar;
    RelativeLayout geri, degistir;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sifredegis);
        pref = getSharedPreferences("uyeler", MODE_PRIVATE);
        mevcutsifre = findViewById(R.id.mevcutsifre);
        yenisifre = findViewById(R.id.yenisifre);
        yenisifretekrar = findViewById(R.id.yenisifretekrar);
        geri = findViewById(R.id.geri);
        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        degistir = findViewById(R.id.degistir);
        degistir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation field is not tested for emptiness itself. An empty confirmation
                // against a non-empty new password fails the equality check below and shows the
                // mismatch toast. Nothing is trimmed, so "abc " and "abc" count as different
                // passwords.
                if (mevcutsifre.getText().toString().isEmpty() || yenisifre.getText().toString().isEmpty()) {
                    Toast.makeText(sifredegis.this, getString(R.string.gereklialanlar), Toast.LENGTH_LONG).show();
                } else if (!yenisifre.getText().toString().equals(yenisifretekrar.getText().toString())) {
                    Toast.makeText(sifredegis.this, getString(R.string.sifreleruyusmuyor), Toast.LENGTH_LONG).show();
                } else {
                    sifredegistir();
                }
            }
        });
    }

    private void sifredegistir() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.rentalapp.example/api/musteri/sifre-degistir",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The silent re-login uses the stored password, so it follows the change.
                        pref.edit().putString("password", yenisifre.getText().toString()).apply();
                        Toast.makeText(sifredegis.this, getString(R.string.sifredegisti), Toast.LENGTH_LONG).show();
                        // The screen closes only on success; every failure path leaves the typed
                        // fields in place for another try.
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley raises AuthFailureError for 401 and 403 answers, which is how a wrong
                // current password is reported here.
                if (error instanceof AuthFailureError) {
                    Toast.makeText(sifredegis.this, getString(R.string.passemail), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(sifredegis.this, getString(R.string.servererr), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Both passwords are sent untrimmed, exactly as they were validated.
                params.put("eskisifre", mevcutsifre.getText().toString());
                params.put("yenisifre", yenisifre.getText().toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + pref.getString("token", ""));
                return headers;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
