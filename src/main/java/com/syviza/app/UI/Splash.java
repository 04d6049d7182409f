/*
 * Shows the splash layout, then routes on connectivity. With mobile or Wi-Fi connected, it waits
 * about 3.3 seconds on a background thread, then opens WebActivity and closes itself. Otherwise it
 * opens faq at once and stays open beneath it.
 */
package com.syviza.app.UI;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syviza.app.R;

public class Splash extends AppCompatActivity {
    /**
     * Set only by the network check in onCreate and read right after it to pick the route.
     */
    boolean connected = false;
    SharedPreferences pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        View decorView = getWindow().getDecorView();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network types 0 and 1 are mobile and Wi-Fi; either being connected counts as online.
        // getNetworkInfo returns null for a type the device lacks, which counts as not connected.
        if((cm.getNetworkInfo(0) != null && cm.getNetworkInfo(0).getState()== NetworkInfo.State.CONNECTED) || (cm.getNetworkInfo(1) != null && cm.getNetworkInfo(1).getState()==NetworkInfo.State.CONNECTED))
        {connected=true;}

        else
        {
            connected=false;
            Intent go = new Intent(Splash.this, faq.class);
            startActivity(go);
        }
        if(connected) {
            // The wait runs off the main thread so the splash layout keeps drawing meanwhile.
            Thread tr = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(3333);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // Inside finally, so even an interrupted sleep moves on to WebActivity;
                        // finish then removes the splash from the back stack.
                        Intent go = new Intent(Splash.this, WebActivity.class);
                        startActivity(go);
                        finish();
                    }
                }
            };
            tr.start();
        }

    }
    /**
     * Closes the splash and opens WebActivity with no delay and no network check.
     */
    private void refresh() {
        Splash.this.finish();
        Intent i=new Intent(Splash.this,WebActivity.class);
        Splash.this.startActivity(i);
    }

}
