/*
 * Runs when Firebase issues or refreshes this install's token: it subscribes the device to the
 * "global" and "ADVANCE_PUSH" topics and posts the token with device details through
 * Server.postSync. Unlike FCMActivity.updateToken, the email, location, memory, device id and pin
 * code fields are all sent empty here.
 */
package com.syviza.app.Push;

import com.syviza.app.Server.Server;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class FIRInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Rebuilt on every send, so each refresh posts a fresh parameter set.
     */
    private RequestParams params;
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String token = FirebaseInstanceId.getInstance().getToken();
        // The topic subscriptions are repeated on every token refresh.
        FirebaseMessaging.getInstance().subscribeToTopic("global");
        FirebaseMessaging.getInstance().subscribeToTopic("ADVANCE_PUSH");
        sendRegistrationIdToBackend(token);
    }
    private void sendRegistrationIdToBackend(final String gcmid) {


        params = new RequestParams();
        params.put("email", "");
        params.put("source_app", this.getPackageName());
        params.put("gcm_id", gcmid);
        params.put("device_model", DeviceUtils.getDeviceModel());
        // PushUser.DEVICE_ID is also "device_id", so the empty value put further down replaces
        // this API level.
        params.put("device_id", DeviceUtils.getDeviceAPILevel());
        params.put("os_type","Android");
        params.put("os_version", DeviceUtils.getDeviceOS());
        params.put("device_name", DeviceUtils.getDeviceName());
        params.put("os_timezone",DeviceUtils.getDeviceTimeZone());
        params.put(PushUser.LAST_LAT,"");
        params.put(PushUser.LAST_LONG,"");
        params.put(PushUser.MEMORY, "");
        params.put(PushUser.DEVICE_ID,"");
        params.put(PushUser.PIN_CODE,"");

        // Both callbacks only call the defaults, so the server reply is not used.
        Server.postSync("", params, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });

    }




}
