/*
 * Shows a web page in a WebView, choosing its language from the dil preference, with a back button
 * that opens AnaEkranViewPager.
 */
package com.syviza.app.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.syviza.app.R;

public class GizlilikActivity extends AppCompatActivity{
    WebView webView1;
    SharedPreferences pref;
    RelativeLayout geri;
    String url="https://www.company.example/sabiticerik_solid.php?id=162&dil=";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gizlilik);
        pref = getSharedPreferences("uyeler", MODE_PRIVATE);
        geri=findViewById(R.id.geri);


        webView1 = findViewById(R.id.webView1);
        // The dil preference value is appended directly after the dil= query parameter in the
        // fixed URL, so that value selects the page language.
        webView1.loadUrl(url+pref.getString("dil", ""));
        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(GizlilikActivity.this,AnaEkranViewPager.class);
                startActivity(i);

            }
        });
    }
}
