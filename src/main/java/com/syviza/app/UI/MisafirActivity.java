/*
 * Screen with two buttons: one returns to AnaEkranViewPager and the other posts a fixed set of
 * form fields to a mail endpoint. The post runs on a new background thread. The reply is read into
 * a string, and failures are only printed.
 */
package com.syviza.app.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.syviza.app.R;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MisafirActivity extends AppCompatActivity {

    RelativeLayout geri, misafirbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_misafir);

        geri=findViewById(R.id.geri);
        misafirbtn=findViewById(R.id.misafirbtn);

        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(MisafirActivity.this,AnaEkranViewPager.class);
                startActivity(i);
            }
        });

        misafirbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Android refuses network calls on the main thread, so the mail goes from another.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendData();
                    }
                }).start();

            }
        });
    }

    /**
     * Static and free of view access, so it can run on the worker thread. It builds a form-encoded
     * POST, executes it synchronously and reads the whole reply body.
     */
    public static void sendData() {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://mailer.example/mailyolla.php");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("name", "deneme"));
            nameValuePairs.add(new BasicNameValuePair("to", "denemee"));
            nameValuePairs.add(new BasicNameValuePair("from", "deneme"));
            nameValuePairs.add(new BasicNameValuePair("subject", "denemee"));
            nameValuePairs.add(new BasicNameValuePair("message", "denemeee"));
            // The five name/value pairs are URL-encoded as UTF-8 into the request body.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = httpclient.execute(httppost);
            InputStream is = response.getEntity().getContent();


            StringBuffer buffer = new StringBuffer();
            int ch;

            // read returns one byte at a time and -1 at end of stream; each byte is appended as
            // one char until the body is exhausted.
            while ((ch = is.read()) != -1) {

                buffer.append((char) ch);
            }
            String data = buffer.toString();


            is.close();

            if (data.equals("")) {

            }


        } catch (Exception e) {

            // Any network or I/O failure ends up here and is only printed, so the button gives no
            // feedback either way.
            e.printStackTrace();
        }
    }

}
