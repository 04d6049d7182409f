package com.syviza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.suke.widget.SwitchButton;
import com.syviza.app.Fragments.Main.HomePage;
import com.syviza.app.UI.AnaEkranViewPager;
import com.syviza.app.UI.AracDetayi;
import com.syviza.app.UI.Giris;
import com.syviza.app.UI.RezBasarili;
import com.syviza.app.UI.araclar;
import com.syviza.app.UI.lokasyonlar;
import com.syviza.app.UI.rezkontrol;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;

/** Jobs 3 to 9: main screen, search form, place picker, car list, car detail, login and booking. */
public class SearchAndBookTest extends AppTestCase {

    private AnaEkranViewPager mainScreen() {
        pref().edit().putString("dil", "tr").commit();
        return open(new Intent(context, AnaEkranViewPager.class), AnaEkranViewPager.class);
    }

    @Test
    public void firstLaunchStoresTheDeviceLanguageAndItsCurrencyThenRestarts() {
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        AnaEkranViewPager activity = Robolectric.buildActivity(AnaEkranViewPager.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(AnaEkranViewPager.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("de", pref().getString("dil", ""));
        assertEquals("EUR", pref().getString("parabirimi", ""));
    }

    @Test
    public void mainScreenHoldsFourPagesAndLogsInAgainSilently() {
        loginAs("501", "ayse@example.com", "gizli123");
        String oldToken = pref().getString("token", "");
        AnaEkranViewPager activity = mainScreen();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("TR", ((TextView) activity.findViewById(R.id.dil)).getText().toString());
        waitFor(() -> !pref().getString("token", "").equals(oldToken));
        assertEquals("501", Backend.tokens.get(pref().getString("token", "")));
    }

    @Test
    public void searchPicksAPlaceAndListsTheCarsWithTheirExtras() {
        AnaEkranViewPager main = mainScreen();
        SharedPreferences places = context.getSharedPreferences("duraklar", 0);
        waitFor(() -> places.contains("sayac"));
        View pickUp = main.findViewById(R.id.alisyeri);
        pickUp.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));

        lokasyonlar picker = open(nextStarted(), lokasyonlar.class);
        RecyclerView list = picker.findViewById(R.id.recyclerviewid);
        assertEquals(3, list.getAdapter().getItemCount());
        ((EditText) picker.findViewById(R.id.ara)).setText("sabiha");
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();

        main = open(nextStarted(), AnaEkranViewPager.class);
        assertEquals("Sabiha Gökçen ( SAW )", ((TextView) main.findViewById(R.id.alisyeritxt)).getText().toString());
        main.findViewById(R.id.araclarigoster).performClick();
        Intent search = nextStarted();
        assertEquals("2", search.getStringExtra("alisnoktasi"));
        assertEquals("3", pref().getString("gunfarki", ""));

        araclar cars = open(search, araclar.class);
        RecyclerView carList = cars.findViewById(R.id.recyclerviewid);
        waitFor(() -> carList.getAdapter().getItemCount() == 3);
        assertEquals("[2, 5, 7]", pref().getString("ekstraid", ""));
        assertEquals("[\"1\",\"0\",\"0\"]", pref().getString("zorunlu", ""));
    }

    @Test
    public void formSwitchesTheReturnPlaceAndKeepsTheReturnAfterThePickUpDate() {
        AnaEkranViewPager main = mainScreen();
        SwitchButton sameplace = main.findViewById(R.id.onoff);
        sameplace.setChecked(false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.teslimyerilay).getVisibility());
        assertEquals(1, pref().getInt("on", 0));
        sameplace.setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.teslimyerilay).getVisibility());

        main.findViewById(R.id.alistar).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        HomePage.DatePickerFragment picker = (HomePage.DatePickerFragment) main.getSupportFragmentManager().findFragmentByTag("Date Picker");
        picker.onDateSet(null, 2027, 2, 10);
        assertEquals("10 Mar 2027", text(main, R.id.alistar));
        assertEquals("13 Mar 2027", text(main, R.id.teslimtar));
    }

    @Test
    public void languagePickerStoresTheChosenLanguageAndRestarts() {
        AnaEkranViewPager main = mainScreen();
        main.findViewById(R.id.dil).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(3);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("de", pref().getString("dil", ""));
        assertTrue(main.isFinishing());
        assertEquals(AnaEkranViewPager.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyPlaceGivesTheToast() {
        AnaEkranViewPager main = mainScreen();
        main.findViewById(R.id.araclarigoster).performClick();
        assertEquals(context.getString(R.string.bosalan), ShadowToast.getTextOfLatestToast());
    }

    /** Runs a search as the main screen leaves it (Sabiha Gökçen, three days, TL) and taps the first car. */
    private AracDetayi firstCarOfASearch() {
        pref().edit().putString("dil", "tr").putString("parabirimi", "TL").putString("alisdurak", "2").putString("teslimnoktasi", "2")
                .putString("alistarihi", "2026-12-20 10:00:00").putString("donustarihi", "2026-12-23 10:00:00")
                .putString("alisnoktasiisim", "Sabiha Gökçen ( SAW )").putString("teslimnoktasiisim", "Sabiha Gökçen ( SAW )").commit();
        araclar cars = open(new Intent(context, araclar.class).putExtra("sayfa", "HomePage"), araclar.class);
        RecyclerView carList = cars.findViewById(R.id.recyclerviewid);
        waitFor(() -> carList.getAdapter().getItemCount() == 3);
        carList.measure(0, 0);
        carList.layout(0, 0, 1000, 3000);
        carList.getChildAt(0).findViewById(R.id.container).performClick();
        return open(nextStarted(), AracDetayi.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void carDetailAddsTheMandatoryExtraAndTheChosenOnesToTheTotal() {
        AracDetayi detail = firstCarOfASearch();
        assertEquals("Fiat Egea", text(detail, R.id.aracismi));
        SliderLayout photos = detail.findViewById(R.id.slider);
        waitFor(() -> photos.getCurrentPosition() == 2);
        assertEquals("3600 TL", text(detail, R.id.rezucret));
        assertEquals("0 TL", text(detail, R.id.yolucret));
        LinearLayout extras = detail.findViewById(R.id.ekstralarlay);
        assertEquals(3, extras.getChildCount());
        CheckBox hgs = detail.findViewById(2);
        assertTrue(hgs.isChecked());
        hgs.performClick();
        assertTrue(hgs.isChecked());
        assertEquals("105 TL", text(detail, R.id.ekstraucret));
        detail.findViewById(5).performClick();
        assertEquals("525 TL", text(detail, R.id.ekstraucret));
        assertEquals("4125 TL", text(detail, R.id.toplamucret));
        assertEquals(View.GONE, detail.findViewById(R.id.teklifiste).getVisibility());

        detail.findViewById(R.id.rezonaybtn).performClick();
        Intent login = nextStarted();
        assertEquals(Giris.class.getName(), login.getComponent().getClassName());
        assertEquals("4125 TL", login.getStringExtra("tucret"));
        assertEquals("[2, 5]", pref().getString("ekstralar", ""));
    }

    @Test
    public void loginOnTheWayChecksItsFieldsThenGoesOnToTheBooking() {
        Giris giris = open(new Intent(context, Giris.class).putExtra("id", "11").putExtra("tucret", "3705 TL"), Giris.class);
        EditText email = giris.findViewById(R.id.input_eposta);
        EditText password = giris.findViewById(R.id.input_sifre);
        giris.findViewById(R.id.girisyap).performClick();
        assertEquals(context.getString(R.string.gereklialanlar), ShadowToast.getTextOfLatestToast());
        email.setText("ayse@example.com");
        password.setText("yanlis");
        giris.findViewById(R.id.girisyap).performClick();
        waitFor(() -> context.getString(R.string.passemail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pref().getInt("giris", 0));
        password.setText("gizli123");
        giris.findViewById(R.id.girisyap).performClick();
        Intent booking = nextStarted();
        assertEquals(rezkontrol.class.getName(), booking.getComponent().getClassName());
        assertEquals("3705 TL", booking.getStringExtra("tucret"));
        assertEquals(1, pref().getInt("giris", 0));
        assertEquals("Ayşe", pref().getString("ad", ""));
    }

    @Test
    public void bookingIsStoredForTheUserAndConfirmed() {
        AracDetayi detail = firstCarOfASearch();
        loginAs("501", "ayse@example.com", "gizli123");
        pref().edit().putString("ad", "Ayşe").putString("soyad", "Yılmaz").putString("eposta", "ayse@example.com").putString("telefon", "02161234567").commit();
        detail.findViewById(R.id.rezonaybtn).performClick();
        rezkontrol check = open(nextStarted(), rezkontrol.class);
        assertEquals("Ayşe", text(check, R.id.input_isim));
        check.findViewById(R.id.rezonaybtn).performClick();
        RezBasarili done = open(nextStarted(), RezBasarili.class);
        Map<String, String> booking = Backend.rows("rezervasyon").get(Backend.rows("rezervasyon").size() - 1);
        assertEquals("501", booking.get("uye"));
        assertEquals("11", booking.get("aracid"));
        assertEquals("3705", booking.get("fiyat"));
        assertEquals(context.getString(R.string.reznoks) + " : " + booking.get("rezid"), text(done, R.id.rezid));
        assertEquals("3705 TL", text(done, R.id.tucret));
        assertEquals("20", text(done, R.id.ayerigun));
    }

    @Test
    public void guestQuoteRequestNeedsTheDriverAndIsKeptAsAQuote() {
        pref().edit().putInt("teklifiste", 1).putString("alisdurak", "1").putString("teslimnoktasi", "3")
                .putString("alistarihi", "2026-12-20 10:00:00").putString("donustarihi", "2027-01-02 10:00:00").putString("parabirimi", "EUR").commit();
        rezkontrol check = open(new Intent(context, rezkontrol.class).putExtra("id", "13"), rezkontrol.class);
        check.findViewById(R.id.rezonaybtn).performClick();
        assertEquals(context.getString(R.string.gereklialanlar), ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.input_isim)).setText("Can");
        ((EditText) check.findViewById(R.id.input_soyad)).setText("Kaya");
        ((EditText) check.findViewById(R.id.input_eposta)).setText("can@example.com");
        ((EditText) check.findViewById(R.id.input_telefon)).setText("05001112233");
        check.findViewById(R.id.rezonaybtn).performClick();
        RezBasarili done = open(nextStarted(), RezBasarili.class);
        assertEquals(1, Backend.rows("teklif").size());
        // 13 days of the Passat, the HGS and the drop fee from Istanbul to Antalya, in euros
        assertEquals("1073", Backend.rows("teklif").get(0).get("fiyat"));
        assertEquals(context.getString(R.string.r1v1) + " Can Kaya", text(done, R.id.rezbasarili1));
        assertEquals(View.GONE, done.findViewById(R.id.rezid).getVisibility());
    }
}
