/*
 * Robolectric tests of the account screens run against the in-memory Backend stub. They use
 * AppTestCase helpers such as loginAs, open, waitFor and nextStarted. The stub rows can be read
 * and edited directly, so a test can change server state between clicks and check what was stored.
 * Small helpers here reach the main screen's pages, the reservation tabs inside them, dialog
 * buttons and laid-out list rows.
 */
package com.syviza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syviza.app.Fragments.Main.CarPage;
import com.syviza.app.Fragments.Profile.ViewPagerAdapter;
import com.syviza.app.UI.AnaEkranViewPager;
import com.syviza.app.UI.OdemeEkrani;
import com.syviza.app.UI.ProfilAcivity;
import com.syviza.app.UI.bekleyenodemeler;
import com.syviza.app.UI.profilbilgileri;
import com.syviza.app.UI.sifredegis;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.Backend;

/** Reservations, profile, pending payments, about page and the profile hub. */
public class AccountTest extends AppTestCase {

    /**
     * Each test runs in Turkish, so label assertions such as "Ad:" and "Ehliyet no:" match. commit
     * writes synchronously before any activity reads the preference.
     */
    @Before
    public void turkish() {
        pref().edit().putString("dil", "tr").commit();
    }

    /**
     * A RecyclerView creates row views only during layout. The 1000x3000 box leaves room for every
     * row these tests expect, so getChildAt(0) exists.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** The main screen on the given page. */
    private AnaEkranViewPager mainOnPage(int page) {
        AnaEkranViewPager main = open(AnaEkranViewPager.class);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(page);
        // Idling lets the pager create the selected page's fragment and view before the caller
        // looks inside it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The reservations page's own tabs. */
    private static ViewPager tabs(AnaEkranViewPager main) {
        // The tabs live inside the CarPage fragment, not in the activity. get() throws if that
        // fragment has not been created yet.
        Fragment carPage = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CarPage).findFirst().get();
        return carPage.getView().findViewById(R.id.rezpager);
    }

    private static View tab(AnaEkranViewPager main, int tab) {
        ViewPager tabs = tabs(main);
        // Selecting the tab and idling makes its fragment's view exist before getView is read.
        tabs.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewPagerAdapter) tabs.getAdapter()).getItem(tab).getView();
    }

    @Test
    public void reservationsGoToTheirTabsByStatus() {
        loginAs("501", "ayse@example.com", "gizli123");
        AnaEkranViewPager main = mainOnPage(1);
        // Tab i holds exactly one reservation numbered 1001 + i. For example, tab 2 must show the
        // rno label followed by ": 1003".
        for (int i = 0; i < 3; i++) {
            RecyclerView list = tab(main, i).findViewById(R.id.suanbuaracrez);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            String number = ((TextView) layOut(list).getChildAt(0).findViewById(R.id.rezid)).getText().toString();
            assertEquals(context.getString(R.string.rno) + ": " + (1001 + i), number);
        }
        // Each page keeps one request queue, however often its view is made again.
        ViewPagerAdapter pages = (ViewPagerAdapter) tabs(main).getAdapter();
        // The count of live NetworkDispatcher threads is taken before the views are rebuilt. An
        // unchanged count afterwards means detaching and attaching started no new queue.
        long threads = volleyThreads();
        for (int i = 0; i < 3; i++) {
            Fragment page = pages.getItem(i);
            // commitNow applies the detach at once, destroying the page's view while the fragment
            // itself survives to be attached again.
            page.getFragmentManager().beginTransaction().detach(page).commitNow();
            page.getFragmentManager().beginTransaction().attach(page).commitNow();
        }
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void cancellingAnActiveReservationAfterYesMarksItCancelled() {
        loginAs("501", "ayse@example.com", "gizli123");
        AnaEkranViewPager main = mainOnPage(1);
        RecyclerView active = tab(main, 0).findViewById(R.id.suanbuaracrez);
        waitFor(() -> active.getAdapter().getItemCount() == 1);
        View row = layOut(active).getChildAt(0);

        // The reservation is handed to member 502, so the logged-in member's cancel is refused and
        // the row must stay with a server-error toast.
        Backend.find("rezervasyon", "rezid", "1001").put("uye", "502");
        row.findViewById(R.id.iptalet).performClick();
        clickYes();
        waitFor(() -> context.getString(R.string.servererr).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, active.getAdapter().getItemCount());

        // Ownership is restored so the same row's second cancel succeeds, removes the row and
        // leaves the stored status asserted below.
        Backend.find("rezervasyon", "rezid", "1001").put("uye", "501");
        row.findViewById(R.id.iptalet).performClick();
        clickYes();
        waitFor(() -> context.getString(R.string.rezbasriiptal).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, active.getAdapter().getItemCount());
        assertEquals("4", Backend.find("rezervasyon", "rezid", "1001").get("durum"));
    }

    @Test
    public void cancellingRemovesTheTappedRowWhateverIsBoundOrShown() {
        // Copies of reservation 1001 numbered 1005 and 1006 give the active tab three rows: 1001,
        // 1005 and 1006.
        for (String number : new String[]{"1005", "1006"}) {
            Map<String, String> more = new HashMap<>(Backend.find("rezervasyon", "rezid", "1001"));
            more.put("rezid", number);
            Backend.rows("rezervasyon").add(more);
        }
        loginAs("501", "ayse@example.com", "gizli123");
        AnaEkranViewPager main = mainOnPage(1);
        RecyclerView active = tab(main, 0).findViewById(R.id.suanbuaracrez);
        waitFor(() -> active.getAdapter().getItemCount() == 3);
        List<Integer> removed = new ArrayList<>();
        // Removal start positions are recorded to show that the row actually tapped goes, not
        // whatever row is bound at that position when the answer comes.
        active.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removed.add(start);
            }
        });
        layOut(active).getChildAt(0).findViewById(R.id.iptalet).performClick();
        clickYes();
        // Every row binds again before the answer comes.
        active.getAdapter().notifyDataSetChanged();
        layOut(active);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("4", Backend.find("rezervasyon", "rezid", "1001").get("durum"));
        // After 1001 is removed, the first row must be 1005.
        assertEquals(context.getString(R.string.rno) + ": 1005", ((TextView) layOut(active).getChildAt(0).findViewById(R.id.rezid)).getText().toString());

        // The second row is scrolled out of sight when its answer comes.
        View second = active.getChildAt(1).findViewById(R.id.iptalet);
        // A one-pixel height lays the list out again with almost no visible space, so the second
        // row's view is no longer on screen when its answer comes.
        active.layout(0, 0, 1000, 1);
        second.performClick();
        clickYes();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The first removal was at 0 (1001). The second was at 1, which is 1006 in the list [1005,
        // 1006], leaving one row.
        assertEquals(List.of(0, 1), removed);
        assertEquals(1, active.getAdapter().getItemCount());
    }

    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t instanceof com.android.volley.NetworkDispatcher).count();
    }

    @Test
    public void answersThatComeAfterTheUserLeftShowNothing() {
        ActivityController<AnaEkranViewPager> main = Robolectric.buildActivity(AnaEkranViewPager.class).setup();
        ((ViewPager) main.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.sifreunuttum).performClick();
        ((EditText) main.get().findViewById(R.id.input_eposta)).setText("ayse@example.com");
        main.get().findViewById(R.id.girisyap).performClick();
        main.pause().stop().destroy();
        // Waiting for the stored reminder proves the request arrived even though its screen was
        // already gone.
        waitFor(() -> Backend.rows("hatirlatma").size() == 1);

        // The stored token is one the stub does not know, so the payments screen's requests come
        // back as failures after the screen is destroyed.
        pref().edit().putInt("giris", 1).putString("token", "unknown").commit();
        Robolectric.buildActivity(bekleyenodemeler.class).setup().pause().stop().destroy();
        // runFor gives the late answers time to arrive before asserting that no toast appeared.
        runFor(1500);
        assertNull(ShadowToast.getLatestToast());
    }

    private static void clickYes() {
        // The newest dialog is the confirmation the cancel button opened, and its positive button
        // confirms it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileLogsInShowsTheUserAndLogsOut() {
        AnaEkranViewPager main = mainOnPage(2);
        ((EditText) main.findViewById(R.id.input_eposta)).setText("ayse@example.com");
        ((EditText) main.findViewById(R.id.input_sifre)).setText("gizli123");
        main.findViewById(R.id.girisyap).performClick();
        // The main screen restarts with the login, so its reservations page shows the user's own.
        main = open(nextStarted(), AnaEkranViewPager.class);
        ViewPager pages = main.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        RecyclerView active = tab(main, 0).findViewById(R.id.suanbuaracrez);
        waitFor(() -> active.getAdapter().getItemCount() == 1);
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = main.findViewById(R.id.isimtxt);
        // The name is filled in asynchronously, so the test waits for it. The login card must be
        // gone once the profile shows.
        waitFor(() -> name.getText().toString().equals("Ayşe Yılmaz"));
        assertEquals("501", ((TextView) main.findViewById(R.id.musteriid)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.girisyapcrd).getVisibility());

        // Each profile card must start its own screen. The reservations card switches the main
        // pager to page 1 instead.
        main.findViewById(R.id.profilbilgilericrd).performClick();
        assertEquals(profilbilgileri.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.sifre).performClick();
        assertEquals(sifredegis.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.bekleyen_odemeler).performClick();
        assertEquals(bekleyenodemeler.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.rezervasyon).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        main.findViewById(R.id.cikisyapcrd).performClick();
        // The default of 1 makes a removed key fail, so the logout must write 0 explicitly and
        // empty the token.
        assertEquals(0, pref().getInt("giris", 1));
        assertEquals("", pref().getString("token", ""));
    }

    @Test
    public void forgottenPasswordSendsTheReminder() {
        AnaEkranViewPager main = mainOnPage(2);
        main.findViewById(R.id.sifreunuttum).performClick();
        // In reminder mode the password field is hidden and the login button sends the reminder
        // instead.
        assertEquals(View.GONE, main.findViewById(R.id.input_sifre).getVisibility());
        ((EditText) main.findViewById(R.id.input_eposta)).setText("ayse@example.com");
        ((EditText) main.findViewById(R.id.input_isim)).setText("Ayşe");
        ((EditText) main.findViewById(R.id.input_soyad)).setText("Yılmaz");
        main.findViewById(R.id.girisyap).performClick();
        waitFor(() -> context.getString(R.string.sifreyollandi).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ayse@example.com", Backend.rows("hatirlatma").get(0).get("eposta"));
    }

    @Test
    public void profileDetailsShowWhatTheBackendKeeps() {
        loginAs("501", "ayse@example.com", "gizli123");
        TextView details = open(profilbilgileri.class).findViewById(R.id.bilgiler);
        // The test waits for the licence-number line, one of the last fields, and then checks the
        // first-name line is also present.
        waitFor(() -> details.getText().toString().contains("Ehliyet no: 123456"));
        assertTrue(details.getText().toString().contains("Ad: Ayşe"));
    }

    @Test
    public void passwordChangeChecksItsFieldsAndTheCurrentPassword() {
        loginAs("501", "ayse@example.com", "gizli123");
        sifredegis screen = open(sifredegis.class);
        EditText current = screen.findViewById(R.id.mevcutsifre);
        EditText fresh = screen.findViewById(R.id.yenisifre);
        EditText again = screen.findViewById(R.id.yenisifretekrar);
        screen.findViewById(R.id.degistir).performClick();
        assertEquals(context.getString(R.string.gereklialanlar), ShadowToast.getTextOfLatestToast());
        current.setText("gizli123");
        fresh.setText("yeni789");
        again.setText("yeni780");
        screen.findViewById(R.id.degistir).performClick();
        assertEquals(context.getString(R.string.sifreleruyusmuyor), ShadowToast.getTextOfLatestToast());
        current.setText("yanlis");
        again.setText("yeni789");
        screen.findViewById(R.id.degistir).performClick();
        waitFor(() -> context.getString(R.string.passemail).equals(ShadowToast.getTextOfLatestToast()));
        current.setText("gizli123");
        screen.findViewById(R.id.degistir).performClick();
        waitFor(screen::isFinishing);
        assertEquals("yeni789", Backend.find("uye", "id", "501").get("sifre"));
        assertEquals("yeni789", pref().getString("password", ""));
    }

    @Test
    public void pendingPaymentsListTheThreeKindsAndOpenThePaymentPage() {
        loginAs("501", "ayse@example.com", "gizli123");
        bekleyenodemeler screen = open(bekleyenodemeler.class);
        android.view.ViewGroup lists = screen.findViewById(R.id.odemelay);
        // Children 1, 3 and 5 of odemelay are the three payment lists, and each must hold one row.
        RecyclerView reservations = (RecyclerView) lists.getChildAt(1);
        waitFor(() -> reservations.getAdapter().getItemCount() == 1);
        assertEquals(1, ((RecyclerView) lists.getChildAt(3)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) lists.getChildAt(5)).getAdapter().getItemCount());
        View row = layOut(reservations).getChildAt(0);
        assertEquals("1001", ((TextView) row.findViewById(R.id.rezno)).getText().toString());
        assertEquals("4940 TL", ((TextView) row.findViewById(R.id.ucret)).getText().toString());
        // Tapping a reservation row must open OdemeEkrani with the payment id "71" as its extra.
        row.findViewById(R.id.container).performClick();
        Intent payment = nextStarted();
        assertEquals(OdemeEkrani.class.getName(), payment.getComponent().getClassName());
        assertEquals("71", payment.getStringExtra("id"));
    }

    @Test
    public void paymentsAndReservationsAskForALoginFirst() {
        bekleyenodemeler screen = open(bekleyenodemeler.class);
        // A guest sees only the login layout, and the payment lists stay hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.girislay).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.odemelay).getVisibility());
        AnaEkranViewPager main = open(AnaEkranViewPager.class);
        // As a guest, the reservations tab lands on page 2, where the login form is.
        main.findViewById(R.id.navigation_dashboard).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aboutPageListsTheBranchesAndOpensDirections() {
        AnaEkranViewPager main = mainOnPage(3);
        RecyclerView branches = main.findViewById(R.id.subeler);
        // The about page lists four branches, and tapping the first must start a view intent for
        // directions to its coordinates and address.
        waitFor(() -> branches.getAdapter().getItemCount() == 4);
        layOut(branches).getChildAt(0).performClick();
        Intent maps = nextStarted();
        assertEquals("http://maps.google.com/maps?daddr=41.2753,28.7519 (Tayakadın, Terminal Cd. No:1, Arnavutköy)", maps.getDataString());
        // Without the pinned maps app, another map app gets the directions.
        shadowOf((Application) context).checkActivities(true);
        // A made-up directions activity is registered for the plain view intent, so only a
        // package-free intent can reach it.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "org.example.maps";
        other.activityInfo.name = "org.example.maps.Directions";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, maps.getData()), other);
        branches.getChildAt(0).performClick();
        // The fallback intent carries no package, so any app able to show the location can handle
        // it.
        assertNull(nextStarted().getPackage());
    }

    @Test
    public void profileHubSwitchesPagesAndPicksTheCurrency() {
        ProfilAcivity first = open(ProfilAcivity.class);
        ((EditText) first.findViewById(R.id.input_eposta)).setText("ayse@example.com");
        ((EditText) first.findViewById(R.id.input_sifre)).setText("gizli123");
        first.findViewById(R.id.girisyap).performClick();
        // The hub restarts with the login, so its payments page shows the user's own.
        ProfilAcivity hub = open(nextStarted(), ProfilAcivity.class);
        RecyclerView payments = hub.findViewById(R.id.suanbuaracrez);
        waitFor(() -> payments.getAdapter().getItemCount() == 1);
        ViewPager pages = hub.findViewById(R.id.viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        hub.findViewById(R.id.navigation_pass).performClick();
        // The navigation_pass button selects the last of the four pages.
        assertEquals(3, pages.getCurrentItem());
        NavigationView drawer = hub.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The third entry of the currency dialog is chosen and confirmed. It must be stored as
        // "USD" and shown as the drawer item's title.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("USD", pref().getString("parabirimi", ""));
        assertEquals("USD", drawer.getMenu().findItem(R.id.nav_share).getTitle().toString());
        drawer.getMenu().performIdentifierAction(R.id.sartlar, 0);
        assertEquals(com.syviza.app.UI.kiralamasartlari.class.getName(), nextStarted().getComponent().getClassName());
        // With no search stored, the drawer's car list still lists the cars.
        drawer.getMenu().performIdentifierAction(R.id.nav_araclar, 0);
        RecyclerView cars = open(nextStarted(), com.syviza.app.UI.araclar.class).findViewById(R.id.recyclerviewid);
        // The car list opened from the drawer must still show all three stub cars.
        waitFor(() -> cars.getAdapter().getItemCount() == 3);
    }
}
