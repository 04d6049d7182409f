/*
 * Performs a blocking HTTP GET and returns the whole response body as text. makeServiceCall opens
 * the connection and hands its buffered input stream to convertStreamToString, which reads it line
 * by line and closes it. Any failure while connecting or reading the stream yields null rather
 * than an exception, so callers must check for null.
 */
package com.syviza.app.Core;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName();

    public String makeServiceCall(String reqUrl) {
        String response = null;
        try {
            URL url = new URL(reqUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            InputStream in = new BufferedInputStream(conn.getInputStream());
            response = convertStreamToString(in);
        } catch (Exception e) {

        }
        return response;
    }

    private String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so each line gets a '\n' added back; a body
                // without a final newline therefore gains one at the end.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // A body cut off midway is no answer.
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
