/*
 * Asks the location library for a single fix and writes the latitude and longitude as strings into
 * "GCM". It then stops the start request that triggered it. DeviceUtils.getPinCode reads the same
 * two keys back.
 */
package com.syviza.app.Push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

/**
 * Started by the 30-minute alarm: takes one location fix and keeps it under LAST_LAT and LAST_LONG
 * in "GCM".
 */
public class AlarmReceiver extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        try {
            SmartLocation.with(this).location().oneFix().start(new OnLocationUpdatedListener() {
                @Override
                public void onLocationUpdated(Location location) {
                    // Both values are stored as text, so 41.0082 becomes "41.0082". commit writes
                    // them synchronously, before stopSelf runs.
                    getSharedPreferences("GCM", Context.MODE_PRIVATE).edit()
                            .putString(PushUser.LAST_LAT, "" + location.getLatitude())
                            .putString(PushUser.LAST_LONG, "" + location.getLongitude())
                            .commit();
                    // stopSelf(startId) stops the service only if no newer start has arrived
                    // since. A later start keeps it running for its own fix.
                    stopSelf(startId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the process is killed before a fix arrives, the service is not restarted and nothing
        // is stored for that run.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
