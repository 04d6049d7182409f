/*
 * Walks the booking path: AnaEkranViewPager with its HomePage form, the lokasyonlar place picker,
 * the araclar car list, the AracDetayi detail with its extras, Giris and rezkontrol, ending on
 * RezBasarili and the rows the stub kept. Screens hand over by started intents, so each step reads
 * the next intent with nextStarted and opens it with open, while the search state travels in the
 * uyeler SharedPreferences. firstCarOfASearch writes that state directly, so the detail and
 * booking tests skip the form. Prices are checked as the screens show them, with totals worked out
 * from the shown daily amounts.
 */
package com.syviza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;

/** Main screen, search form, place picker, car list, car detail, login and booking. */
public class SearchAndBookTest extends AppTestCase {

    private AnaEkranViewPager mainScreen() {
        // Setting dil first keeps the screen off its first-launch path, which stores the device
        // language and restarts, as the first test shows.
        pref().edit().putString("dil", "tr").commit();
        return open(new Intent(context, AnaEkranViewPager.class), AnaEkranViewPager.class);
    }

    @Test
    public void firstLaunchStoresTheDeviceLanguageAndItsCurrencyThenRestarts() {
        // The device locale decides what is stored: Germany gives de as the language and EUR as
        // the currency.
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
        // Opening with a stored login makes the screen sign in again in the background and store a
        // new token, which the stub maps to the same user.
        waitFor(() -> !pref().getString("token", "").equals(oldToken));
        assertEquals("501", Backend.tokens.get(pref().getString("token", "")));
    }

    /** Opens the place picker from the given field and taps the place that the text finds. */
    private AnaEkranViewPager pick(String search, Runnable openPicker) {
        // openPicker is whatever starts the picker: a click for the return field, a touch for the
        // pick-up field.
        openPicker.run();
        lokasyonlar picker = open(nextStarted(), lokasyonlar.class);
        RecyclerView list = picker.findViewById(R.id.recyclerviewid);
        // All three stops show before typing; the search text leaves exactly one.
        assertEquals(3, list.getAdapter().getItemCount());
        ((EditText) picker.findViewById(R.id.ara)).setText(search);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Tapping the row hands the place back by starting AnaEkranViewPager again, so the screen
        // returned is a new instance.
        list.getChildAt(0).performClick();
        return open(nextStarted(), AnaEkranViewPager.class);
    }

    private static void touch(View view) {
        // A single ACTION_DOWN at the view's origin, with no matching up event, is how the pick-up
        // field is triggered in these tests.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void searchPicksAPlaceAndListsTheCarsWithTheirExtras() {
        AnaEkranViewPager first = mainScreen();
        SharedPreferences places = context.getSharedPreferences("duraklar", 0);
        // The wait holds until the screen has written sayac into duraklar; only then are the
        // pickers opened.
        waitFor(() -> places.contains("sayac"));
        // The pick-up picker is left with "Geri"; a place tapped from the return card still fills the return field.
        touch(first.findViewById(R.id.alisyeri));
        open(nextStarted(), lokasyonlar.class).findViewById(R.id.geri).performClick();
        ((SwitchButton) first.findViewById(R.id.onoff)).setChecked(false);
        // With onoff unchecked the return card shows, as the form test checks, so its field can
        // open the picker.
        AnaEkranViewPager second = pick("antalya", () -> first.findViewById(R.id.teslimyeri).performClick());
        assertEquals("Antalya Havalimanı ( AYT )", text(second, R.id.teslimyeritxt));
        // The pick-up field still shows its alisyeri placeholder string after a return place was
        // picked.
        assertEquals(context.getString(R.string.alisyeri), text(second, R.id.alisyeritxt));

        AnaEkranViewPager main = pick("sabiha", () -> touch(second.findViewById(R.id.alisyeri)));
        assertEquals("Sabiha Gökçen ( SAW )", text(main, R.id.alisyeritxt));
        // A search without its pick-up time gives the toast and goes nowhere.
        ((TextView) main.findViewById(R.id.alissaat)).setText("");
        // An empty alissaat blocks the search even with both places set.
        main.findViewById(R.id.araclarigoster).performClick();
        assertEquals(context.getString(R.string.bosalan), ShadowToast.getTextOfLatestToast());
        // The started activity is read once without waiting, so this only checks that the click
        // itself started nothing.
        assertNull(shadowOf((android.app.Application) context).getNextStartedActivity());
        // Pick-up at 14:00 and return at 10:00 three days on are three days, as the app counts them.
        ((TextView) main.findViewById(R.id.alissaat)).setText("14:00");
        main.findViewById(R.id.araclarigoster).performClick();
        Intent search = nextStarted();
        // Sabiha Gökçen was picked for pick-up and Antalya for return, and their ids travel as 2
        // and 3.
        assertEquals("2", search.getStringExtra("alisnoktasi"));
        assertEquals("3", search.getStringExtra("teslimnoktasi"));
        assertEquals("3", pref().getString("gunfarki", ""));

        araclar cars = open(search, araclar.class);
        RecyclerView carList = cars.findViewById(R.id.recyclerviewid);
        waitFor(() -> carList.getAdapter().getItemCount() == 3);
        carList.measure(0, 0);
        carList.layout(0, 0, 1000, 3000);
        assertEquals("3", ((TextView) carList.getChildAt(0).findViewById(R.id.gunmiktari)).getText().toString());
        // 3600 is the first car's total for the three days, that is 1200 a day.
        assertEquals("3600", ((TextView) carList.getChildAt(0).findViewById(R.id.toplamtutar)).getText().toString());
        ImageView photo = carList.getChildAt(0).findViewById(R.id.aracresmi);
        // Picasso loads the photo once the row is drawn and hands it on in batches, so time has to pass.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return photo.getDrawable() != null;
        });
        // The list stores the extras it found, ids 2, 5 and 7, and zorunlu marks only the first of
        // them.
        assertEquals("[2, 5, 7]", pref().getString("ekstraid", ""));
        assertEquals("[\"1\",\"0\",\"0\"]", pref().getString("zorunlu", ""));
    }

    @Test
    public void formSwitchesTheReturnPlaceAndKeepsTheReturnAfterThePickUpDate() {
        AnaEkranViewPager main = mainScreen();
        SwitchButton sameplace = main.findViewById(R.id.onoff);
        sameplace.setChecked(true);
        // idleFor a second lets the switch's delayed main-looper work finish before visibility is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.teslimyerilay).getVisibility());
        // Checking onoff stores on as 0; unchecking it stores 1, as the reopened screen shows.
        assertEquals(0, pref().getInt("on", 1));
        sameplace.setChecked(false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.teslimyerilay).getVisibility());

        main.findViewById(R.id.alistar).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picker is found by its tag so onDateSet can be called directly, without showing the
        // dialog.
        HomePage.DatePickerFragment picker = (HomePage.DatePickerFragment) main.getSupportFragmentManager().findFragmentByTag("Date Picker");
        // Month 2 is March, since DatePicker months start at 0; the return date follows the new
        // pick-up three days on, to 13 Mar.
        picker.onDateSet(null, 2027, 2, 10);
        assertEquals("10 Mar 2027", text(main, R.id.alistar));
        assertEquals("13 Mar 2027", text(main, R.id.teslimtar));

        // The chosen mode stays as it was when the screen opens again.
        AnaEkranViewPager again = mainScreen();
        assertFalse(((SwitchButton) again.findViewById(R.id.onoff)).isChecked());
        assertEquals(1, pref().getInt("on", 0));
    }

    @Test
    public void pickUpTodayOffersItsTimesInOrderFromSixHoursOn() {
        mainScreen();
        Calendar now = Calendar.getInstance();
        // from is the current minute of the day plus six hours; at 09:10 it is 550 + 360 = 910,
        // which is 15:10.
        int from = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 360;
        // The pick-up date is set to today in the form's dd MMM yyyy pattern, so the time list is
        // built for today.
        HomePage.alistar.setText(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(now.getTime()));
        HomePage.zamanayari(0);
        ListAdapter slots = HomePage.alissaat.getAdapter();
        int last = -1;
        for (int i = 0; i < slots.getCount(); i++) {
            String[] time = slots.getItem(i).toString().split(":");
            int minutes = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
            if (minutes == 0) {
                break; // midnight closes the day
            }
            // Slots must rise strictly; at 09:10, with from at 15:10, a 15:00 slot would fail the
            // next check while 15:30 passes.
            assertTrue(slots.getItem(i) + " after " + last, minutes > last);
            // Before half past, the hour six hours on is offered from its half past.
            assertTrue(slots.getItem(i) + " from " + from, now.get(Calendar.MINUTE) >= 30 || minutes >= from);
            last = minutes;
        }
    }

    @Test
    public void languagePickerStoresTheChosenLanguageAndRestarts() {
        AnaEkranViewPager main = mainScreen();
        main.findViewById(R.id.dil).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Item 3 of the language list is the one stored as de.
        shadowOf(dialog).clickOnItem(3);
        // The choice takes effect only through the positive button, which stores it and restarts
        // the screen.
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

    /** Runs a search as the main screen leaves it (Sabiha Gökçen from 20 Dec 2026) and taps the first car. */
    private AracDetayi firstCarOfASearch(String currency, String returnDate) {
        // alisdurak and teslimnoktasi are both 2, so the same stop is used for pick-up and return.
        pref().edit().putString("dil", "tr").putString("parabirimi", currency).putString("alisdurak", "2").putString("teslimnoktasi", "2")
                .putString("alistarihi", "2026-12-20 10:00:00").putString("donustarihi", returnDate)
                .putString("alisnoktasiisim", "Sabiha Gökçen ( SAW )").putString("teslimnoktasiisim", "Sabiha Gökçen ( SAW )").commit();
        araclar cars = open(new Intent(context, araclar.class).putExtra("sayfa", "HomePage"), araclar.class);
        RecyclerView carList = cars.findViewById(R.id.recyclerviewid);
        waitFor(() -> carList.getAdapter().getItemCount() == 3);
        carList.measure(0, 0);
        carList.layout(0, 0, 1000, 3000);
        // The row's container view is the tap target that opens the detail.
        carList.getChildAt(0).findViewById(R.id.container).performClick();
        return open(nextStarted(), AracDetayi.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void carDetailAddsTheMandatoryExtraAndTheChosenOnesToTheTotal() {
        // Three days, 20 to 23 Dec, at 3600 TL for the first car.
        AracDetayi detail = firstCarOfASearch("TL", "2026-12-23 10:00:00");
        assertEquals("Fiat Egea", text(detail, R.id.aracismi));
        SliderLayout photos = detail.findViewById(R.id.slider);
        waitFor(() -> photos.getCurrentPosition() == 2);
        assertEquals("3600 TL", text(detail, R.id.rezucret));
        assertEquals("0 TL", text(detail, R.id.yolucret));
        LinearLayout extras = detail.findViewById(R.id.ekstralarlay);
        assertEquals(3, extras.getChildCount());
        // Extra checkboxes use the extra's id as their view id, so 2 is HGS, the mandatory one.
        CheckBox hgs = detail.findViewById(2);
        assertTrue(hgs.isChecked());
        // A mandatory extra cannot be unticked: the click leaves it checked.
        hgs.performClick();
        assertTrue(hgs.isChecked());
        // HGS alone costs 35 a day for three days, which is 105.
        assertEquals("105 TL", text(detail, R.id.ekstraucret));
        detail.findViewById(5).performClick();
        // Ticking extra 5 raises the extras to 525, so it adds 420, or 140 a day; the total is
        // 3600 + 525 = 4125.
        assertEquals("525 TL", text(detail, R.id.ekstraucret));
        assertEquals("4125 TL", text(detail, R.id.toplamucret));
        // The quote button stays hidden for this three-day search; the thirteen-day guest search
        // shows it.
        assertEquals(View.GONE, detail.findViewById(R.id.teklifiste).getVisibility());

        detail.findViewById(R.id.rezonaybtn).performClick();
        // Without a login, confirming goes to Giris, carrying the shown total in tucret and
        // storing the ticked extras as [2, 5].
        Intent login = nextStarted();
        assertEquals(Giris.class.getName(), login.getComponent().getClassName());
        assertEquals("4125 TL", login.getStringExtra("tucret"));
        assertEquals("[2, 5]", pref().getString("ekstralar", ""));
    }

    @Test
    public void carsWithoutAGearboxOrWithTwoMandatoryExtrasShowRight() {
        // Car 11 gets an empty vites and extra 7 becomes mandatory in the stub rows before the
        // search runs.
        Backend.find("arac", "id", "11").put("vites", "");
        Backend.find("ekstra", "id", "7").put("zorunlu", "1");
        AracDetayi detail = firstCarOfASearch("TL", "2026-12-23 10:00:00");
        assertEquals("Fiat Egea", text(detail, R.id.aracismi));
        // HGS 35 and the baby seat 105 a day, for three days
        assertEquals("420 TL", text(detail, R.id.ekstraucret));
    }

    @Test
    public void loginOnTheWayChecksItsFieldsThenGoesOnToTheBooking() {
        Giris giris = open(new Intent(context, Giris.class).putExtra("id", "11").putExtra("tucret", "3705 TL"), Giris.class);
        EditText email = giris.findViewById(R.id.input_eposta);
        EditText password = giris.findViewById(R.id.input_sifre);
        giris.findViewById(R.id.girisyap).performClick();
        // An empty form is refused locally with the gereklialanlar toast.
        assertEquals(context.getString(R.string.gereklialanlar), ShadowToast.getTextOfLatestToast());
        email.setText("ayse@example.com");
        password.setText("yanlis");
        giris.findViewById(R.id.girisyap).performClick();
        // A wrong password needs the server's answer, so the test waits for the passemail toast;
        // giris stays 0.
        waitFor(() -> context.getString(R.string.passemail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pref().getInt("giris", 0));
        password.setText("gizli123");
        giris.findViewById(R.id.girisyap).performClick();
        // The right password leads to rezkontrol with the total passed along, and stores giris as
        // 1 and the first name from the answer.
        Intent booking = nextStarted();
        assertEquals(rezkontrol.class.getName(), booking.getComponent().getClassName());
        assertEquals("3705 TL", booking.getStringExtra("tucret"));
        assertEquals(1, pref().getInt("giris", 0));
        assertEquals("Ayşe", pref().getString("ad", ""));
    }

    @Test
    public void bookingIsStoredForTheUserAtThePriceShownAndConfirmed() {
        AracDetayi detail = firstCarOfASearch("EUR", "2026-12-23 10:00:00");
        // In EUR the same three days with extra 5 come to 117.
        detail.findViewById(5).performClick();
        assertEquals("117 EUR", text(detail, R.id.toplamucret));
        // Login is stored after the detail has opened; the confirm button still goes to rezkontrol
        // instead of Giris.
        loginAs("501", "ayse@example.com", "gizli123");
        // These profile fields fill the rezkontrol form, as the name check shows.
        pref().edit().putString("ad", "Ayşe").putString("soyad", "Yılmaz").putString("eposta", "ayse@example.com").putString("telefon", "02161234567").commit();
        detail.findViewById(R.id.rezonaybtn).performClick();
        rezkontrol check = open(nextStarted(), rezkontrol.class);
        assertEquals("Ayşe", text(check, R.id.input_isim));
        check.findViewById(R.id.rezonaybtn).performClick();
        RezBasarili done = open(nextStarted(), RezBasarili.class);
        // The last rezervasyon row is the booking just made.
        Map<String, String> booking = Backend.rows("rezervasyon").get(Backend.rows("rezervasyon").size() - 1);
        assertEquals("501", booking.get("uye"));
        assertEquals("11", booking.get("aracid"));
        assertEquals("117", booking.get("fiyat"));
        // A payment row with the same rezid carries the same 117.
        assertEquals("117", Backend.find("odeme", "rezid", booking.get("rezid")).get("tutar"));
        assertEquals(context.getString(R.string.reznoks) + " : " + booking.get("rezid"), text(done, R.id.rezid));
        assertEquals("117 EUR", text(done, R.id.tucret));
        // 20 matches the day of the 2026-12-20 pick-up.
        assertEquals("20", text(done, R.id.ayerigun));
    }

    @Test
    public void guestQuoteRequestNeedsTheDriverAndIsKeptAsAQuote() {
        // 20 Dec 2026 to 2 Jan 2027 is 13 days.
        AracDetayi detail = firstCarOfASearch("EUR", "2027-01-02 10:00:00");
        detail.findViewById(7).performClick();
        assertEquals("494 EUR", text(detail, R.id.toplamucret));
        // For this search the quote button shows, and it leads to Giris.
        detail.findViewById(R.id.teklifiste).performClick();
        // girisyapmadan goes on as a guest, reaching rezkontrol with an empty driver form.
        open(nextStarted(), Giris.class).findViewById(R.id.girisyapmadan).performClick();
        rezkontrol check = open(nextStarted(), rezkontrol.class);
        check.findViewById(R.id.rezonaybtn).performClick();
        // Confirming with the driver fields empty is refused with gereklialanlar.
        assertEquals(context.getString(R.string.gereklialanlar), ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.input_isim)).setText("Can");
        ((EditText) check.findViewById(R.id.input_soyad)).setText("Kaya");
        ((EditText) check.findViewById(R.id.input_eposta)).setText("can@example.com");
        ((EditText) check.findViewById(R.id.input_telefon)).setText("05001112233");
        check.findViewById(R.id.rezonaybtn).performClick();
        RezBasarili done = open(nextStarted(), RezBasarili.class);
        // A guest request is kept as one teklif row, and the success screen names the driver and
        // hides rezid.
        assertEquals(1, Backend.rows("teklif").size());
        // 13 days of the Fiat, the HGS and the ticked baby seat, in euros, as shown
        assertEquals("[2, 7]", Backend.rows("teklif").get(0).get("ekstralar"));
        assertEquals("494", Backend.rows("teklif").get(0).get("fiyat"));
        assertEquals(context.getString(R.string.r1v1) + " Can Kaya", text(done, R.id.rezbasarili1));
        assertEquals(View.GONE, done.findViewById(R.id.rezid).getVisibility());
    }
}
