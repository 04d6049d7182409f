/*
 * Exercises the push side of the app: FIRMessagingService turning incoming messages into
 * notifications, the DailogeNotice screen, the token-refresh service, and ProfilAcivity's set-up,
 * which after the accounts permission stores the email, uploads the device to the stub and sets a
 * repeating alarm. The alarm path runs from AlarmBrodcastReceiver to the AlarmReceiver service,
 * which records a location fix. Services are built and started with Robolectric.buildService, and
 * results are read from the notification manager, started and broadcast intents, the GCM
 * SharedPreferences and the stub's cihaz rows.
 */
package com.syviza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.syviza.app.Core.AppIndexingService;
import com.syviza.app.Push.AlarmBrodcastReceiver;
import com.syviza.app.Push.AlarmReceiver;
import com.syviza.app.Push.FCMActivity;
import com.syviza.app.Push.FIRInstanceIdService;
import com.syviza.app.Push.FIRMessagingService;
import com.syviza.app.Push.PushUser;
import com.syviza.app.UI.AnaEkranViewPager;
import com.syviza.app.UI.DailogeNotice;
import com.syviza.app.UI.ProfilAcivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.Backend;

/** Push messages, token registration and the location alarm. */
public class PushTest extends AppTestCase {

    /**
     * Starts FIRMessagingService with msg and, when given, type, then returns the notification
     * under NOTIFICATION_ID, or null when the manager holds no more notifications than before the
     * call.
     */
    private Notification deliver(String type, String msg) {
        Intent message = new Intent(context, FIRMessagingService.class).putExtra("msg", msg);
        if (type != null) {
            message.putExtra("type", type);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).size();
        // create followed by startCommand runs onCreate and then onStartCommand with the message
        // intent.
        Robolectric.buildService(FIRMessagingService.class, message).create().startCommand(0, 1);
        return shadowOf(manager).size() == before ? null : shadowOf(manager).getNotification(FIRMessagingService.NOTIFICATION_ID);
    }

    @Test
    public void eachMessageTypeOpensItsScreen() {
        Notification plain = deliver("1", "Kampanya başladı");
        assertEquals("Kampanya başladı", shadowOf(plain).getContentText().toString());
        // Type 1 shows the text, but tapping it opens nothing.
        assertNull(plain.contentIntent);

        Notification notice = deliver("2", "Aracınız hazır");
        // getSavedIntent reads back the intent the notification's PendingIntent wraps.
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(DailogeNotice.class.getName(), opens.getComponent().getClassName());
        assertEquals("Aracınız hazır", opens.getStringExtra("msg"));
        // The sound URI ends with the raw resource id of tone, so the notice plays the app's own
        // tone.
        assertTrue(notice.sound.toString().endsWith("/" + R.raw.tone));

        Notification news = deliver("4", "Yeni mesaj");
        assertEquals(AnaEkranViewPager.class.getName(), shadowOf(news.contentIntent).getSavedIntent().getComponent().getClassName());
        // Type 4 also broadcasts NEW_NOTIFICATION; every broadcast sent so far is searched for it.
        assertTrue(shadowOf((Application) context).getBroadcastIntents().stream().anyMatch(i -> FCMActivity.NEW_NOTIFICATION.equals(i.getAction())));

        // A missing type and a non-numeric type both leave the manager's count unchanged, so no
        // notification is shown.
        assertNull(deliver(null, "Türsüz"));
        assertNull(deliver("iki", "Türsüz"));
    }

    @Test
    public void noticeShowsTheMessageAndClosesOnItsButton() {
        DailogeNotice notice = Robolectric.buildActivity(DailogeNotice.class,
                new Intent(context, DailogeNotice.class).putExtra("msg", "Aracınız hazır")).setup().get();
        assertEquals("Aracınız hazır", ((TextView) notice.findViewById(R.id.mesaj)).getText().toString());
        notice.findViewById(R.id.kapat).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void tokenRefreshSubscribesAndRegistersTheDevice() {
        // The refresh service runs once with no extras, subscribes to both topics and posts the
        // device to the stub.
        Robolectric.buildService(FIRInstanceIdService.class).create().startCommand(0, 1);
        assertTrue(FirebaseMessaging.getInstance().topics.contains("global"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("ADVANCE_PUSH"));
        Map<String, String> device = Backend.rows("cihaz").get(0);
        // The uploaded gcm_id is the current instance token, and source_app is the package name.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("gcm_id"));
        assertEquals("com.syviza.app", device.get("source_app"));
    }

    @Test
    public void withoutANetworkThePushSetUpOnlyShowsItsDialog() {
        // A null active network means no connection at all.
        shadowOf((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ProfilAcivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Oops!!!", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void accountsPermissionStoresTheEmailUploadsTheTokenAndSetsTheAlarm() {
        ProfilAcivity hub = Robolectric.buildActivity(ProfilAcivity.class).setup().get();
        // Set-up shows a dialog first; the permission answer is then delivered by calling
        // onRequestPermissionsResult directly with 8889 and a granted result.
        assertNotNull(ShadowDialog.getLatestDialog());
        // The grant and a Google account are put in place before the callback, so both exist when
        // it runs.
        shadowOf((Application) context).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(context)).addAccount(new Account("ayse@example.com", "com.google"));
        hub.onRequestPermissionsResult(8889, new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        SharedPreferences gcm = context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        assertEquals("ayse@example.com", gcm.getString(FCMActivity.REG_EMAIL, ""));
        // The device upload goes over the network, so the test waits for the cihaz row before
        // reading its email.
        waitFor(() -> Backend.rows("cihaz").size() == 1);
        assertEquals("ayse@example.com", Backend.rows("cihaz").get(0).get("email"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), gcm.getString(PushUser.TOKEN, ""));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 1800000 ms is a repeat every 30 minutes.
        assertEquals(1800000, shadowOf(alarms).getNextScheduledAlarm().interval);
        // The location permission is missing, so the app asks for it.
        assertEquals(8888, shadowOf(hub).getLastRequestedPermission().requestCode);
    }

    @Test
    public void alarmTakesOneLocationFix() {
        // The receiver is given an empty intent and answers by starting the AlarmReceiver service.
        new AlarmBrodcastReceiver().onReceive(context, new Intent());
        assertEquals(AlarmReceiver.class.getName(), shadowOf((Application) context).getNextStartedService().getComponent().getClassName());
        // Both location permissions are granted before the service starts, so it is allowed to ask
        // for location.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildService(AlarmReceiver.class).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.0082);
        fix.setLongitude(28.9784);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // One simulated GPS fix, delivered on the main looper, is stored as text in the GCM prefs.
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences gcm = context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        assertEquals("41.0082", gcm.getString(PushUser.LAST_LAT, ""));
        assertEquals("28.9784", gcm.getString(PushUser.LAST_LONG, ""));
    }

    @Test
    public void appIndexingRunsOnItsIntent() {
        // Passes if starting the service with its own intent and idling the looper throws nothing.
        Robolectric.buildService(AppIndexingService.class, new Intent(context, AppIndexingService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
