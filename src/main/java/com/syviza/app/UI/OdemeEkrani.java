/*
 * Opens a JavaScript-enabled WebView on a payment page built from the intent's id and link extras
 * and the stored id and dil preferences. Its back button opens bekleyenodemeler.
 */
package com.syviza.app.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.syviza.app.R;

public class OdemeEkrani extends AppCompatActivity {
    WebView webView1;
    SharedPreferences pref;
    RelativeLayout geri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odeme_ekrani);

        Intent intent=getIntent();
        geri=findViewById(R.id.geri);


        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OdemeEkrani.this,bekleyenodemeler.class));

            }
        });


        pref=getSharedPreferences("uyeler",MODE_PRIVATE);
        webView1 = findViewById(R.id.webView1);
        WebSettings webSettings = webView1.getSettings();
        webView1.getSettings().setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // The link extra is appended right after the id with no separator, so its own text decides
        // what follows pid. mid and dil come from preferences.
        webView1.loadUrl("https://www.company.example/api/kkapi.php?pid="+intent.getStringExtra("id")+intent.getStringExtra("link")+"&mid="+pref.getString("id","")+"&dil="+pref.getString("dil", ""));
    }
}
