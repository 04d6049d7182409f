/*
 * Static readers of device facts, taken from Build, the default time zone and the secure settings.
 * getPinCode turns the last stored location into a postal code through the Geocoder. It finds a
 * location only after AlarmReceiver has written LAST_LAT and LAST_LONG.
 */
package com.syviza.app.Push;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.provider.Settings;

import java.util.List;
import java.util.TimeZone;

/**
 * The device facts sent with the push registration.
 */
public class DeviceUtils {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceAPILevel() {
        // The API level as text, so level 28 gives "28".
        return "" + Build.VERSION.SDK_INT;
    }

    public static String getDeviceOS() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceTimeZone() {
        // Returns the zone ID of the default time zone, such as "Europe/Istanbul", not an offset.
        return TimeZone.getDefault().getID();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The postal code of the last location fix kept in "GCM", or "" when there is none.
     */
    public static String getPinCode(Context context) {
        String lat = context.getSharedPreferences("GCM", Context.MODE_PRIVATE).getString(PushUser.LAST_LAT, "");
        String lng = context.getSharedPreferences("GCM", Context.MODE_PRIVATE).getString(PushUser.LAST_LONG, "");
        // Until a fix has been stored, both reads return their empty defaults and no lookup is
        // tried.
        if (lat.isEmpty() || lng.isEmpty()) {
            return "";
        }
        try {
            // Asks for at most one address. A parse error, a failed geocoder call or an I/O error
            // goes to the catch and ends with "".
            List<Address> addresses = new Geocoder(context).getFromLocation(Double.parseDouble(lat), Double.parseDouble(lng), 1);
            // A found address without a postal code also falls through to "".
            if (!addresses.isEmpty() && addresses.get(0).getPostalCode() != null) {
                return addresses.get(0).getPostalCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
