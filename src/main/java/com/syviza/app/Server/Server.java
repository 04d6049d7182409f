package com.syviza.app.Server;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

/**
 * Calls to the push server; a url is relative to its base.
 */
public class Server {

    private static final String BASE_URL = "http://api.rentalapp.example/push/register";

    private static AsyncHttpClient client = new AsyncHttpClient();
    private static SyncHttpClient syncClient = new SyncHttpClient();

    /**
     * A handler made on a thread without a looper (FCMActivity's token task) answers on that
     * thread, so its call runs there too.
     */
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        (responseHandler.getUseSynchronousMode() ? syncClient : client).post(BASE_URL + url, params, responseHandler);
    }

    public static void postSync(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        syncClient.post(BASE_URL + url, params, responseHandler);
    }
}
