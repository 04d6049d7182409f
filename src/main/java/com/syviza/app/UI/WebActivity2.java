/*
 * Opens one server page in a WebView, with JavaScript on and links kept inside the view. The
 * address is built from the launching intent's "u" and "id" extras plus the "id" and "dil" values
 * stored in the "uyeler" preferences. The geri view opens AnaEkranViewPager without finishing this
 * screen.
 */
package com.syviza.app.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syviza.app.R;

public class WebActivity2 extends AppCompatActivity {

    WebView webView;
    SharedPreferences pref;
    RelativeLayout geri;
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web2);

        geri = findViewById(R.id.geri);

        Intent intent = getIntent();

        String u = intent.getStringExtra("u");
        String pid = intent.getStringExtra("id");

        pref = getSharedPreferences("uyeler",MODE_PRIVATE);

        String url = "";

        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebActivity2.this, AnaEkranViewPager.class);
                startActivity(intent);
            }
        });

        webView = findViewById(R.id.webView1);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        // Values are joined as they are, not encoded; a missing extra becomes the text null and a
        // missing preference an empty value, and the page is still requested.
        url = "https://www.sample-host.example/api/kkapi.php?u=" + u + "&pid="+  pid + "&mid=" + pref.getString("id","") + "&dil=" + pref.getString("dil","");
        webView.loadUrl(url);

    }
}
