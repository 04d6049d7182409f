/*
 * Holds the key names shared by the push classes for server posts and the "GCM" preferences; TOKEN
 * is "gcm_id", the key used both in the posts and in preferences.
 */
package com.syviza.app.Push;

public class PushUser {

    public static String EMAIL = "email";
    public static String APP_TYPE = "app_type";
    public static String TOKEN = "gcm_id";
    public static String DEVICE_MODEL = "device_model";
    public static String DEVICE_API = "device_api";
    public static String DEVICE_OS = "device_os";
    public static String DEVICE_NAME = "device_name";
    public static String TIMEZONE = "timezone";
    public static String MEMORY = "device_memory";
    public static String LAST_LAT = "last_lat";
    public static String LAST_LONG = "last_long";
    /**
     * Same string as the literal "device_id" key in the posts, so a later put under either name
     * replaces the earlier value.
     */
    public static String DEVICE_ID = "device_id";
    public static String PIN_CODE = "pin_code";
}
