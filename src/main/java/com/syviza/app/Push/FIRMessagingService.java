/*
 * Turns each FCM data message into a system notification. The data map is copied into a Bundle,
 * "type" picks the tap action (2 opens DailogeNotice with the payload; 4 opens AnaEkranViewPager
 * and broadcasts FCMActivity.NEW_NOTIFICATION), and "msg" becomes the text. Any exception, such as
 * a non-numeric "type" or a missing "msg", is caught in onMessageReceived, and that message then
 * shows no notification. The static NOTIFICATION_ID counter supplies both PendingIntent request
 * codes and notification ids.
 */
package com.syviza.app.Push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.syviza.app.R;
import com.syviza.app.UI.AnaEkranViewPager;
import com.syviza.app.UI.DailogeNotice;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FIRMessagingService extends FirebaseMessagingService {
    private NotificationManager mNotificationManager;

    /**
     * The notification is built and posted only while this flag is false.
     */
    boolean is_noty = false;
    /**
     * Static counter bumped twice per message, once for the PendingIntent request code and once
     * for the notification id: starting from 1, the first message uses 2 and 3, the next 4 and 5.
     * Distinct request codes keep FLAG_UPDATE_CURRENT from overwriting an earlier notification's
     * extras, and distinct ids stack notifications instead of replacing them.
     */
    public static int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder ;
    SharedPreferences.Editor edit;
    TaskStackBuilder stackBuilder;

    String mTitle;
    Handler mHandler;

    SharedPreferences pref;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

            try {
                Map<String, String> data = remoteMessage.getData();
                sendNotification(data);
            } catch ( Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
    }

    private void sendNotification(Map<String, String> data) {

        PendingIntent intent = null;
        int num = ++NOTIFICATION_ID;
        Bundle bundle = new Bundle();
        // Every data key is copied, so DailogeNotice receives the whole payload as String extras.
        for(String key : data.keySet()){

            bundle.putString(key, data.get(key));
        }

        pref = getSharedPreferences("UPDATE_INSTANCE", MODE_PRIVATE);

        edit = pref.edit();

            Intent intentAc = new Intent(getApplicationContext(), AnaEkranViewPager.class);
            intentAc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A parse failure here throws before anything is built; types 1, 3 and any other
            // number leave intent null.
            switch(Integer.parseInt(bundle.getString("type"))){
                case 1:{


                    break;
                }
                case 2:{
                    final Intent INTENT = new Intent(getApplicationContext(), DailogeNotice.class);
                    INTENT.putExtras(bundle);
                    // TaskStackBuilder gives the tapped activity its own back stack; the unique
                    // num request code keeps each notification's PendingIntent separate.
                    stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addNextIntent(INTENT);
                    intent = stackBuilder.getPendingIntent(num, PendingIntent.FLAG_UPDATE_CURRENT);


                    break;

                }
                case 3:{

                    break;
                }
                case 4:{
                    stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addNextIntent(new Intent(getApplicationContext(), AnaEkranViewPager.class));
                    intent = stackBuilder.getPendingIntent(num, PendingIntent.FLAG_UPDATE_CURRENT);



                    // This broadcast goes out when the message arrives, not when the notification
                    // is tapped.
                    Intent newNotificationIntent = new Intent(FCMActivity.NEW_NOTIFICATION);
                    newNotificationIntent.putExtra("DUMMY", "MUST");
                    sendBroadcast(newNotificationIntent);

                    break;
                }
            }


        if (!is_noty) {

            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            // bigText calls toString() on "msg", so a missing "msg" throws NullPointerException
            // here and no notification is shown; the title is fixed and the sound is the bundled
            // raw tone.
            mBuilder.setSmallIcon(R.drawable.ic_stat_fcm)
                    .setContentTitle("ayşe")
                    .setColor(getResources().getColor(R.color.colorAccent))
                    .setSound(Uri.parse("android.resource://" +
                            getPackageName() + "/" + R.raw.tone))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(bundle.getString("msg").toString()))
                    .setAutoCancel(true)
                    .setContentText(bundle.getString("msg"));

            // Type 1 notifications open nothing when tapped
            if(Integer.parseInt(bundle.getString("type")) != 1){

                // For type 3 and unknown types intent is still null, so tapping those
                // notifications opens nothing either.
                mBuilder.setContentIntent(intent);

            }

            mBuilder.setDefaults(Notification.DEFAULT_ALL);

            // The second increment gives this notification an id no earlier message used in this
            // process.
            mNotificationManager.notify(++NOTIFICATION_ID,mBuilder.build());


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }
}
