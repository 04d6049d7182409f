package com.syviza.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.Backend;

/**
 * Runs each test under Robolectric against the backend stub, put back to its seed data first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Context context;

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    protected SharedPreferences pref() {
        return context.getSharedPreferences("uyeler", Context.MODE_PRIVATE);
    }

    /** Starts the activity the intent names, as Android would, and lets its first work run. */
    protected <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(new Intent(context, type), type);
    }

    /** Lets the main looper run until the condition holds, for answers that come over the network. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper run for a while, for answers that may still come. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The next activity the app started, waiting for it to come. */
    public Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf((android.app.Application) context).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs the user in as the app keeps a login: the flag, the credentials and a token the backend knows. */
    public void loginAs(String userId, String email, String password) {
        String token = UUID.randomUUID().toString();
        Backend.tokens.put(token, userId);
        pref().edit().putInt("giris", 1)
                .putString("email", email).putString("password", password).putString("token", token).commit();
    }
}
