/*
 * Drives the Splash launcher and the WebActivity site, building each directly with
 * Robolectric.buildActivity instead of AppTestCase.open. Splash's choice of next screen is steered
 * by setting network entries on the ConnectivityManager shadow, and the site's WebViewClient is
 * called by hand to see which links are handed to other apps, which load in the WebView, and which
 * error sends the user to faq. The loadedUrl helper reads the last URL a built WebActivity loaded.
 */
package com.syviza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.syviza.app.UI.Splash;
import com.syviza.app.UI.WebActivity;
import com.syviza.app.UI.faq;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The launcher and the site. */
public class LaunchTest extends AppTestCase {

    @Test
    public void splashOpensTheSiteAfterItsWait() {
        // setup runs the activity through resume; nextStarted then keeps idling the looper until
        // Splash's delayed start arrives, failing after 15 s.
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashOpensTheFaqWithoutANetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the mobile and the wifi entries are marked disconnected, so neither network type
        // reports a connection.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(faq.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashWithoutAMobileRadioOpensTheSiteOverWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null mobile entry is what a device without a mobile radio reports; Splash must still
        // go on using the connected wifi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void siteLoadsThePageOfTheDeviceLanguage() {
        // A language the site serves passes through as dil, while the Japanese default falls back
        // to tr.
        Locale.setDefault(Locale.GERMAN);
        assertEquals("https://sample-host.example/android.php?dil=de", loadedUrl(Robolectric.buildActivity(WebActivity.class).setup()));
        Locale.setDefault(new Locale("ja"));
        assertEquals("https://sample-host.example/android.php?dil=tr", loadedUrl(Robolectric.buildActivity(WebActivity.class).setup()));
    }

    @Test
    public void siteHandsOutsideLinksToOtherAppsAndKeepsTheRest() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.web1);
        // Returning true means the WebView does not load the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:02120000000"));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02120000000", dial.getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:info@company.example");
        assertEquals("mailto:info@company.example", nextStarted().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "whatsapp://send?phone=905000000000");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // With no app for the link, the site stays open.
        shadowOf((android.app.Application) context).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "whatsapp://send?phone=905000000000"));
        // An https page is not handed out but loaded in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://sample-host.example/filo.php");
        assertEquals("https://sample-host.example/filo.php", shadowOf(web).getLastLoadedUrl());
        // Error -2, the WebViewClient host-lookup code, on a page load makes the site open faq.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "https://sample-host.example/filo.php");
        assertEquals(faq.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backNeedsTwoPressesToLeaveTheSite() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        // The first press leaves the activity open; only the second one finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the last URL loaded into the web1 WebView of the built activity.
     */
    private static String loadedUrl(ActivityController<WebActivity> controller) {
        return shadowOf((WebView) controller.get().findViewById(R.id.web1)).getLastLoadedUrl();
    }
}
