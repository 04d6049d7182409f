/*
 * Checks the older and simpler screens end to end against the backend stub: each test opens an
 * activity with AppTestCase.open, waits on the main looper for network answers with waitFor, then
 * reads views, toasts, started intents or stub rows. The @Before step stores dil as tr before any
 * screen opens, so the URLs and texts checked come out in Turkish. RecyclerViews are measured and
 * laid out by hand, because a list makes no row views until it has been laid out. HttpHandler is
 * called directly, with no screen involved.
 */
package com.syviza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.syviza.app.Core.HttpHandler;
import com.syviza.app.UI.AnaEkran;
import com.syviza.app.UI.BlogActivity;
import com.syviza.app.UI.GizlilikActivity;
import com.syviza.app.UI.MisafirActivity;
import com.syviza.app.UI.OdemeEkrani;
import com.syviza.app.UI.PreferenceActivity;
import com.syviza.app.UI.WebActivity2;
import com.syviza.app.UI.araclar;
import com.syviza.app.UI.bekleyenodemeler;
import com.syviza.app.UI.faq;
import com.syviza.app.UI.kiralamasartlari;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import stub.Backend;

/** The old home screen, the info, web, blog, guest and settings screens, HttpHandler. */
public class InfoScreensTest extends AppTestCase {

    @Before
    public void turkish() {
        pref().edit().putString("dil", "tr").commit();
    }

    @Test
    public void oldHomeSearchesWithTheChosenPlaceAndRunsItsDrawer() {
        // The stored token is kept so the wait below can see the screen replace it with one from a
        // fresh background login.
        loginAs("501", "ayse@example.com", "gizli123");
        String oldToken = pref().getString("token", "");
        AnaEkran home = open(AnaEkran.class);
        assertEquals("TR", ((TextView) home.findViewById(R.id.dil)).getText().toString());
        waitFor(() -> !pref().getString("token", "").equals(oldToken));
        AutoCompleteTextView place = home.findViewById(R.id.alisyeri);
        // The stop list arrives over the network, so the test waits until the drop-down holds all
        // three stops.
        waitFor(() -> place.getAdapter().getCount() == 3);
        // Searching before a place is chosen only gives the bosalan toast and starts nothing.
        home.findViewById(R.id.araclarigoster).performClick();
        assertEquals(context.getString(R.string.bosalan), ShadowToast.getTextOfLatestToast());

        // Typing narrows the drop-down to the one place, which the user then taps.
        place.setText("Antalya");
        shadowOf(Looper.getMainLooper()).idle();
        // onItemClick needs an AdapterView parent, so a new ListView over the field's own adapter
        // serves as the drop-down the user would tap.
        ListView dropDown = new ListView(context);
        dropDown.setAdapter(place.getAdapter());
        assertEquals(1, place.getAdapter().getCount());
        // Filtering is turned off for this setText, so the field takes the chosen name without
        // filtering the list again before the item listener runs.
        place.setText(place.getAdapter().getItem(0).toString(), false);
        place.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        home.findViewById(R.id.onoff).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.teslimyerilay).getVisibility());
        home.findViewById(R.id.araclarigoster).performClick();
        // Both extras carry 3, the id of the stop picked from the drop-down, and the return name
        // is kept in prefs under teslimnoktasiisim.
        Intent search = nextStarted();
        assertEquals(araclar.class.getName(), search.getComponent().getClassName());
        assertEquals("3", search.getStringExtra("alisnoktasi"));
        assertEquals("3", search.getStringExtra("teslimnoktasi"));
        assertEquals("Antalya Havalimanı ( AYT )", pref().getString("teslimnoktasiisim", ""));
        // The car list shows the search's day count, three for the screen's default dates.
        RecyclerView cars = open(search, araclar.class).findViewById(R.id.recyclerviewid);
        waitFor(() -> cars.getAdapter().getItemCount() == 3);
        // Measuring and laying out the list makes it create its row views; before that getChildAt
        // returns null.
        cars.measure(0, 0);
        cars.layout(0, 0, 1000, 3000);
        assertEquals("3", ((TextView) cars.getChildAt(0).findViewById(R.id.gunmiktari)).getText().toString());

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Drawer items are fired through the menu directly, and each one's screen is read back as
        // the next started intent.
        drawer.getMenu().performIdentifierAction(R.id.nav_sss, 0);
        assertEquals(faq.class.getName(), nextStarted().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.sartlar, 0);
        assertEquals(kiralamasartlari.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void faqReadsWithoutANetwork() {
        faq screen = open(faq.class);
        // innerText gathers the text of the whole window, so the question is found without knowing
        // which view holds it.
        assertTrue(shadowOf(screen.getWindow().getDecorView()).innerText().contains("Rezervasyonumu nasıl iptal ederim?"));
    }

    @Test
    public void rentalTermsShowEachCarWithItsConditions() {
        RecyclerView cars = open(kiralamasartlari.class).findViewById(R.id.recyclerviewid);
        waitFor(() -> cars.getAdapter().getItemCount() == 3);
        cars.measure(0, 0);
        cars.layout(0, 0, 1000, 3000);
        // Row index 2 is the third of the three cars, the one whose terms are checked.
        TextView terms = cars.getChildAt(2).findViewById(R.id.aracsarti);
        assertEquals("Sürücü en az 25 yaşında olmalıdır. Depozito: 10000", terms.getText().toString());
    }

    @Test
    public void webScreensLoadTheirPagesAndGoBack() {
        // The stored id 501 is what appears as mid in the payment URLs below.
        pref().edit().putString("id", "501").commit();
        GizlilikActivity privacy = open(GizlilikActivity.class);
        // The privacy page is a fixed content id followed by the stored language.
        assertEquals("https://www.company.example/sabiticerik_solid.php?id=162&dil=tr", shadowOf((WebView) privacy.findViewById(R.id.webView1)).getLastLoadedUrl());
        WebActivity2 web = open(new Intent(context, WebActivity2.class).putExtra("u", "odeme").putExtra("id", "71"), WebActivity2.class);
        // The u and id extras become u and pid in the query, with mid read from prefs and dil from
        // the stored language.
        assertEquals("https://www.sample-host.example/api/kkapi.php?u=odeme&pid=71&mid=501&dil=tr", shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
        OdemeEkrani payment = open(new Intent(context, OdemeEkrani.class).putExtra("id", "72").putExtra("link", "d"), OdemeEkrani.class);
        // The link extra is appended straight after the id, so id 72 with link d gives pid=72d.
        assertEquals("https://www.company.example/api/kkapi.php?pid=72d&mid=501&dil=tr", shadowOf((WebView) payment.findViewById(R.id.webView1)).getLastLoadedUrl());
        payment.findViewById(R.id.geri).performClick();
        assertEquals(bekleyenodemeler.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void blogListsTheEntries() {
        RecyclerView entries = open(BlogActivity.class).findViewById(R.id.recyclerviewid);
        // The adapter can still be null when the wait starts, so it is checked before its count is
        // read.
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 3);
        entries.measure(0, 0);
        entries.layout(0, 0, 1000, 3000);
        assertEquals("Otomatik", ((TextView) entries.getChildAt(1).findViewById(R.id.vites)).getText().toString());
    }

    @Test
    public void oldHomeAsksForTheStopsThreeTimesMoreOnAServerError() {
        // A durak row whose entrySet throws cannot be read, so the stops request fails on the
        // stub's side.
        Backend.rows("durak").add(new HashMap<String, String>() {
            @Override
            public Set<Map.Entry<String, String>> entrySet() {
                throw new IllegalStateException("the stops are down");
            }
        });
        open(AnaEkran.class);
        // Four toasts are the first failure plus three further attempts, each failing with its own
        // toast.
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        // Waiting another 1.5 s and still counting four shows the attempts stop after the third
        // retry.
        runFor(1500);
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void guestButtonSendsTheMail() {
        open(MisafirActivity.class).findViewById(R.id.misafirbtn).performClick();
        waitFor(() -> Backend.rows("mail").size() == 1);
        assertEquals("denemee", Backend.rows("mail").get(0).get("to"));
    }

    @Test
    public void categoriesPreferenceIsDisabledByTheSetting() {
        Preference cat = open(PreferenceActivity.class).findPreference("cat");
        assertFalse(cat.isEnabled());
        assertEquals("Categories selection is disabled by Admin!", cat.getSummary().toString());
    }

    @Test
    public void serviceCallGivesTheBodyOrNull() {
        // A known path returns the raw JSON body; an unknown path and a string that is not a URL
        // both give null instead of throwing.
        assertTrue(new HttpHandler().makeServiceCall("https://www.vehicles.example/blog/").startsWith("{\"araclistesi\":["));
        assertNull(new HttpHandler().makeServiceCall("https://www.vehicles.example/yok"));
        assertNull(new HttpHandler().makeServiceCall("not a url"));
    }
}
