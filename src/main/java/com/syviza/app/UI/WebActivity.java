/*
 * Hosts the site in a WebView with JavaScript and DOM storage on, choosing the start page by the
 * device language. A custom WebViewClient keeps ordinary links inside the view and hands tel:,
 * whatsapp: and mailto: links to other apps. On a load error the client steps back in history and
 * opens faq. Pull-to-refresh reloads the current page, and the back key walks the page history
 * before a second press within two seconds closes the activity.
 */
package com.syviza.app.UI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syviza.app.R;

import java.util.Locale;

public class WebActivity extends AppCompatActivity {
    WebView webView;
    /**
     * Set by a back press and cleared 2000 ms later by a posted Runnable; a back press while it is
     * true, with no page history, exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Inside shouldOverrideUrlLoading the url parameter shadows this field.
     */
    String url = "https://www.sample-host.example";
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // finish() only schedules the close, so with the EXIT extra set the rest of onCreate still
        // runs before the activity goes away.
        boolean logout = intent.getBooleanExtra("EXIT", false);
        if (logout) {
            finish();

        }

        setContentView(R.layout.activity_web);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Only the language code is compared, so region variants share a page; any code other than
        // tr, de, en, ru, fr, ar or nl gets the tr page.
        String dil = Locale.getDefault().getLanguage();
        webView = findViewById(R.id.web1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().getAllowContentAccess();
        webView.getSettings().setDisplayZoomControls(false);
        mySwipeRefreshLayout = findViewById(R.id.swipeContainer);

        if("tr".equals(dil))
        {
            webView.loadUrl("https://sample-host.example/android.php?dil=tr");
        }
        else if("de".equals(dil))
        {
            webView.loadUrl("https://sample-host.example/android.php?dil=de");
        }
        else if("en".equals(dil))
        {
            webView.loadUrl("https://sample-host.example/android.php?dil=en");
        }
        else if("ru".equals(dil))
        {
            webView.loadUrl("https://sample-host.example/android.php?dil=ru");
        }
        else if("fr".equals(dil))
        {
            webView.loadUrl("https://sample-host.example/android.php?dil=fr");
        }
        else if("ar".equals(dil))
        {
            webView.loadUrl("https://sample-host.example/android.php?dil=ar");
        }
        else if("nl".equals(dil))
        {
            webView.loadUrl("https://sample-host.example/android.php?dil=nl");
        }
        else
        {
            webView.loadUrl("https://sample-host.example/android.php?dil=tr");
        }

        // The client assigned further down in onCreate replaces this plain one.
        webView.setWebViewClient(new WebViewClient());


        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is cleared as soon as the reload is requested, not when the
                        // page finishes loading.
                        webView.reload();
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );



        webView.setWebViewClient(new WebViewClient(){
            // For load errors reported through this callback, any exception from stopLoading is
            // ignored, one history step is undone when possible, and faq opens on top of this
            // activity.
            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                try{
                    view.stopLoading();
                }catch (Exception e) {

                }

                if(view.canGoBack())
                {
                    view.goBack();
                }

                Intent intent = new Intent(WebActivity.this,faq.class);
                startActivity(intent);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            // Returns true for every URL, so the WebView never follows a link by itself; each
            // branch decides where the link goes.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                if(url.startsWith("tel:"))
                {
                    // ACTION_DIAL opens the dialer with the number filled in but places no call;
                    // the current page is then reloaded.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    view.reload();
                    return true;
                }
                else if(url.startsWith("whatsapp:"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // With no app for the link, the page stays as it is.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                else if(url.startsWith("mailto:"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // With no app for the link, the page stays as it is.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                else
                {
                    // Every other scheme, http and https included, is loaded into this same view
                    // rather than an outside browser.
                    view.loadUrl(url);
                    return true;
                }
            }
        });
    }



    /**
     * Shows a ProgressDialog from page start to page finish and keeps every link inside the view.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            view.loadUrl(url);
            return true;

        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressDialog=new ProgressDialog(WebActivity.this);
            progressDialog.setMessage("Lütfen Bekleyin ...");
            progressDialog.show();
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The null check covers a page finishing before any dialog was created.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * With page history, the view goes back and the flag is still set, so a second press within
     * 2000 ms on the first page exits. With no history and the flag false, the first press only
     * sets the flag, and a second press within 2000 ms calls super.onBackPressed. No message asks
     * the user to press again.
     */
    @Override
    public void onBackPressed(){
        if(webView.canGoBack())
        {
            webView.goBack();
        }
        else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        // Created on the main thread, this Handler posts the reset back to the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
