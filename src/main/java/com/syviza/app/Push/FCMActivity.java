/*
 * Routes any push payload in the launch intent by its numeric "type", then prepares push and
 * location use. With a network connection and Google Play services present, it asks for
 * GET_ACCOUNTS, saves the last email-shaped account name, and schedules a half-hourly
 * AlarmBrodcastReceiver alarm when location is enabled. The private "GCM" preferences file is the
 * shared store: the email, FCM token and last latitude and longitude are written there and read
 * back by the static getters and by updateToken. The token is fetched and posted only from the
 * GET_ACCOUNTS result callback, which runs after the system permission dialog returns, granted or
 * not.
 */
package com.syviza.app.Push;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;

import com.syviza.app.R;
import com.syviza.app.Server.Server;
import com.syviza.app.UI.AnaEkranViewPager;
import com.syviza.app.UI.DailogeNotice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FCMActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Request codes that onRequestPermissionsResult uses to tell the location request (8888) from
     * the accounts request (8889); they must stay distinct or both branches would run for one
     * result.
     */
    int MY_PERMISSIONS_REQUEST = 8888;
    int MY_PERMISSIONS_EMAIL = 8889;
    Context context;
    /**
     * Intent action broadcast for type 4 pushes, both here and in FIRMessagingService; receivers
     * must register for this exact string.
     */
    public static String NEW_NOTIFICATION = "NEW_NOTIFICATION";
    /**
     * provider and smartLocation are created in onCreate only when a network is available; the
     * location callback dereferences both, so it relies on that path having run first.
     */
    private LocationGooglePlayServicesProvider provider;
    /**
     * Filled by the one-shot location fix and also copied into the "GCM" preferences as strings.
     */
    private double latPoint ;
    private double lngPoint;
    private SmartLocation smartLocation;
    /**
     * Last account name that matched the email pattern; stays null until a matching account is
     * found.
     */
    String possibleEmail;

    /**
     * Returns true only when an active network exists and reports connected; a null active network
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }


    public static String REG_EMAIL = "user_email";

    /**
     * Reads the saved account email from the "GCM" preferences; returns "" when nothing is stored
     * under user_email.
     */
    public static String getRegistrationEmail(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        String token = prefs.getString(REG_EMAIL, "");
        return token;
    }

    /**
     * Reads the FCM token that the accounts permission callback stores under PushUser.TOKEN
     * ("gcm_id"); returns "" if none is stored.
     */
    public static String getToken_2(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        String token = prefs.getString(PushUser.TOKEN, "");
        return token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only intents with extras are routed; each payload value is read as a String and "type"
        // picks the action.
        if(getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            Intent intent = new Intent(getApplicationContext(), AnaEkranViewPager.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try{

                // A missing or non-numeric "type" throws NumberFormatException, which is caught so
                // the setup below still runs; types 1 and 3 and any other number do nothing here.
                switch(Integer.parseInt(bundle.getString("type"))){
                    case 1:{

                        break;
                    }
                    case 2:{
                        Intent INTENT = new Intent(getApplicationContext(), DailogeNotice.class);
                        INTENT.putExtras(bundle);
                        startActivity(INTENT);
                        // finish() only marks the activity to close after handing the payload to
                        // DailogeNotice; onCreate keeps going and the network and permission steps
                        // below still run.
                        finish();
                        break;

                    }
                    case 3:{

                        break;
                    }
                    case 4:{
                        // Tells any registered receiver that a new notification arrived; unlike
                        // type 2 this activity stays open.
                        Intent newNotificationIntent = new Intent(NEW_NOTIFICATION);
                        newNotificationIntent.putExtra("DUMMY", "MUST");
                        sendBroadcast(newNotificationIntent);
                        break;
                    }
                }

            } catch ( NumberFormatException e) {

            }


        }


        // Without a connection only an informational dialog is shown, and no permission, email,
        // token or alarm work happens.
        if(isNetworkAvailable(getApplicationContext())){

            provider = new LocationGooglePlayServicesProvider();
            provider.setCheckLocationSettings(true);

            smartLocation = new SmartLocation.Builder(FCMActivity.this).logging(true).build();
            // Any status other than SUCCESS shows Play services' own resolution dialog with
            // request code 10 and skips the rest of the setup.
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
            if (status == ConnectionResult.SUCCESS) {



                // When GET_ACCOUNTS is missing, the email, token and alarm steps move to
                // onRequestPermissionsResult; when it is already granted, only the email and alarm
                // steps run here.
                if(ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)!= PackageManager.PERMISSION_GRANTED){

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS},
                            MY_PERMISSIONS_EMAIL);
                }
                else{

                    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                    Account[] accounts = AccountManager.get(this).getAccounts();
                    // The loop keeps overwriting, so the last matching account wins: accounts A
                    // (not an email), B and C (both emails) leave C.
                    for (Account account : accounts) {
                        if (emailPattern.matcher(account.name).matches()) {

                             possibleEmail = account.name;
                        }
                    }
                    // commit() writes synchronously so getRegistrationEmail sees the value at
                    // once; putting a null possibleEmail removes the key, so the getter then
                    // returns "".
                    SharedPreferences.Editor editor = getSharedPreferences("GCM",Context.MODE_PRIVATE).edit();
                    editor.putString(REG_EMAIL,possibleEmail);
                    editor.commit();

                    getLocationPermission();
                }

            } else {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, 10);
                dialog.show();
            }


        }else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setTitle("Oops!!!");
            alertDialogBuilder.setNeutralButton("Okay!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            alertDialogBuilder.setMessage("You  are not connected to Internet right now! Please check your internet connection");
            alertDialogBuilder.show();
        }
    }



    /**
     * Schedules the repeating alarm only when the is_location_enabled resource is true, and asks
     * for the location permission when it is missing.
     */
    private void getLocationPermission(){

        boolean  is_location_enabled =  this.getResources().getBoolean(R.bool.is_location_enabled);

        if(is_location_enabled){
            // The alarm below is scheduled whether or not this permission is granted yet; when it
            // is granted later, the permission callback re-arms the same alarm with a 5-second
            // first trigger.
            int hasPermission = ActivityCompat.checkSelfPermission(FCMActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FCMActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST);
            }

            // Schedule the repeating location alarm every 30 minutes, starting in 30 seconds
            AlarmManager manager;
            manager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            long interval = AlarmManager.INTERVAL_HALF_HOUR;
            Intent serviceIntent = new Intent(FCMActivity.this, AlarmBrodcastReceiver.class);
            // Request code 0 with the same receiver intent yields the same PendingIntent on every
            // call, so cancel below targets any alarm set earlier through it.
            PendingIntent pending = PendingIntent.getBroadcast(FCMActivity.this, 0, serviceIntent, 0);
            Calendar calendar = Calendar.getInstance();
            // RTC_WAKEUP reads this as wall-clock milliseconds and wakes the device;
            // setInexactRepeating lets the system shift each half-hour firing.
            calendar.add(Calendar.SECOND, 30);
            try{
                // Exceptions from cancel are swallowed so scheduling still proceeds.
                manager.cancel(pending);
            }catch (Exception e){

            }

            manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pending);

        }

    }


    /**
     * Builds the registration post from the stored email, the given token, the package name and
     * DeviceUtils values; latitude, longitude and memory go out as empty strings.
     */
    private  void updateToken(String token){

        RequestParams params = new RequestParams();
        params.put(PushUser.EMAIL,getRegistrationEmail(this));
        params.put(PushUser.APP_TYPE,"ADVANCE_PUSH");
        params.put(PushUser.TOKEN, token);
        params.put("source_app", this.getPackageName());
        params.put("device_model", DeviceUtils.getDeviceModel());
        params.put("device_id", DeviceUtils.getDeviceAPILevel());
        params.put("os_type","Android");
        params.put("os_version", DeviceUtils.getDeviceOS());
        params.put("device_name", DeviceUtils.getDeviceName());
        params.put("os_timezone",DeviceUtils.getDeviceTimeZone());
        params.put(PushUser.LAST_LAT,"");
        params.put(PushUser.LAST_LONG,"");
        params.put(PushUser.MEMORY, "");
        // PushUser.DEVICE_ID is also "device_id", so this put replaces the API level stored under
        // that key a few lines up.
        params.put(PushUser.DEVICE_ID,""+ DeviceUtils.getDeviceId(this));
        params.put(PushUser.PIN_CODE,""+ DeviceUtils.getPinCode(this));

        // The handler only calls the default onSuccess, so the server reply is not read.
        Server.post("", params, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The two request codes are checked independently, and each branch acts only on its own
        // code.
        if(requestCode == MY_PERMISSIONS_REQUEST){
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // A single fix is requested; the listener runs later, so latPoint, lngPoint and
                // the stored strings change only once a fix arrives, e.g. latitude 41.5 is saved
                // as "41.5" by string concatenation.
                smartLocation.location(provider).oneFix().start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(Location location) {

                        latPoint = location.getLatitude();
                        lngPoint = location.getLongitude();

                        SharedPreferences.Editor editor = getSharedPreferences("GCM",Context.MODE_PRIVATE).edit();
                        editor.putString(PushUser.LAST_LAT,""+ latPoint);
                        editor.putString(PushUser.LAST_LONG,""+ lngPoint);
                        editor.commit();
                    }
                });

                // Same PendingIntent as in getLocationPermission, so this re-arms that one alarm
                // with a 5-second first trigger rather than adding a second alarm.
                AlarmManager manager;
                manager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                long interval = AlarmManager.INTERVAL_HALF_HOUR;
                Intent serviceIntent = new Intent(FCMActivity.this, AlarmBrodcastReceiver.class);
                PendingIntent pending = PendingIntent.getBroadcast(FCMActivity.this, 0, serviceIntent, 0);
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.SECOND, 5);
                try{
                    manager.cancel(pending);
                }catch (Exception e){

                }
                manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pending);

            }

        }
        if(requestCode == MY_PERMISSIONS_EMAIL){

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                // If the account permission is missing after all, returning here also skips the
                // token upload and location setup below.
                if(ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)!= PackageManager.PERMISSION_GRANTED){
                    return;
                }
                Account[] accounts = AccountManager.get(this).getAccounts();
                for (Account account : accounts) {
                    if (emailPattern.matcher(account.name).matches()) {

                        possibleEmail = account.name;
                    }
                }
                SharedPreferences.Editor editor = getSharedPreferences("GCM",Context.MODE_PRIVATE).edit();
                editor.putString(REG_EMAIL,possibleEmail);
                editor.commit();

            }

            // Runs whether or not GET_ACCOUNTS was granted; the token is saved with commit()
            // before updateToken posts it, so getToken_2 can read it from then on.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {

                    String token = FirebaseInstanceId.getInstance().getToken();
                    SharedPreferences.Editor editor = getSharedPreferences("GCM",Context.MODE_PRIVATE).edit();
                    editor.putString(PushUser.TOKEN,token);
                    editor.commit();
                    updateToken(token);

                    return null;
                }

            }.execute();

            // Location setup starts right after the token task is launched, without waiting for it
            // to finish.
            getLocationPermission();

        }

    }
}
