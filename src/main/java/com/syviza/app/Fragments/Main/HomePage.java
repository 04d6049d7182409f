/*
 * Runs the rental search form: pick-up and return dates, times and locations, plus a switch that
 * hides the separate return location. onCreateView fills default dates, restores location names
 * from the "uyeler" preferences, starts Duraklar to load stops into the "duraklar" preferences,
 * and builds the time lists with zamanayari. The date fields open DatePickerFragment, which writes
 * the chosen dates back into the static text fields and rebuilds the time lists. The search button
 * turns the shown stop names into ids through the "duraklar" table, stores the booking choices and
 * starts araclar with them. The static fields are set only in onCreateView, so the dialog and
 * zamanayari depend on it having run first.
 */
package com.syviza.app.Fragments.Main;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syviza.app.Core.GlobalApplication;
import com.syviza.app.R;
import com.syviza.app.UI.araclar;
import com.syviza.app.UI.lokasyonlar;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.suke.widget.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends Fragment implements
        View.OnClickListener,
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    /**
     * These fields are static so the static DatePickerFragment and the static zamanayari can reach
     * them without a HomePage instance.
     */
    public static AutoCompleteTextView alistar, teslimtar;
    public static AutoCompleteTextView alissaat, teslimsaat;
    RelativeLayout araclarigoster;
    CardView alisyeri, teslimyeri;
    TextView alisyeritxt, teslimyeritxt;
    /**
     * arr holds the list last built by zamanayari and is what the adapters get. zaman is the
     * working list it clears and refills, and dakika is a scratch minute string.
     */
    public static String[] arr;
    public static String dakika;
    public static ArrayList<String> zaman;
    ProgressDialog progressDialog;
    SharedPreferences pref, prefliste;
    RelativeLayout teslimyerilay;
    /**
     * Stop ids that onClick finds by matching the shown names against the "duraklar" table. They
     * keep their earlier value when nothing matches.
     */
    String teslimindex, alisindex;
    ArrayAdapter<String> adapter;
    /**
     * Duraklar appends the stored "dil" value to this base.
     */
    String url = "http://api.rental.example/api/genel-bilgiler/";
    /**
     * list holds the shown stop names as "name ( airport )", and sayi holds their ids in the same
     * order.
     */
    List<String> list = new ArrayList<String>();
    List<String> sayi = new ArrayList<String>();
    int ddd = 0;
    com.suke.widget.SwitchButton onoff;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_home, container, false);

        araclarigoster = view.findViewById(R.id.araclarigoster);
        teslimyerilay = view.findViewById(R.id.teslimyerilay);
        araclarigoster.setOnClickListener(this);

        // "uyeler" keeps form state and booking choices. "duraklar" keeps the stop table written
        // by Duraklar under keys d<i> for names, a<i> for ids and sayac for the last index.
        pref = getActivity().getSharedPreferences("uyeler", Context.MODE_PRIVATE);
        prefliste = getActivity().getSharedPreferences("duraklar", Context.MODE_PRIVATE);
        alistar = view.findViewById(R.id.alistar);
        teslimtar = view.findViewById(R.id.teslimtar);
        alissaat = view.findViewById(R.id.alissaat);
        teslimsaat = view.findViewById(R.id.teslimsaat);
        alisyeri = view.findViewById(R.id.alisyeri);
        alisyeritxt = view.findViewById(R.id.alisyeritxt);
        teslimyeritxt = view.findViewById(R.id.teslimyeritxt);
        teslimyeri = view.findViewById(R.id.teslimyeri);

        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, list);

        teslimsaat.setThreshold(0);
        // The drop-down sizes are in pixels. The list only opens from the touch listener further
        // down.
        teslimsaat.setDropDownHeight(600);
        teslimsaat.setDropDownWidth(400);

        // The pick-up date defaults to tomorrow and the return date to four days from today. For
        // example, today 10 Mar gives 11 Mar and 14 Mar, the three-day gap DatePickerFragment also
        // applies. Every date field in this class uses the same "dd MMM yyyy" pattern, so the text
        // parses back cleanly.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        final Calendar c = Calendar.getInstance();
        final Calendar d = Calendar.getInstance();
        d.add(Calendar.DATE, 1);
        c.add(Calendar.DATE, 4);
        zaman = new ArrayList<>();
        alistar.setText(sdf.format(d.getTime()));
        teslimtar.setText(sdf.format(c.getTime()));

        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, list);


        // Returning false lets the touch carry on to the view's normal handling. The progress
        // dialog is shown and closed before the location screen starts.
        alisyeri.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(getString(R.string.lutfenbekleyin));
                progressDialog.show();
                progressDialog.setCancelable(false);
                // The flag is set to "1" before the location screen opens. It goes back to "0"
                // once a stored pick-up name is shown, or when the return card opens the picker.
                pref.edit().putString("alisyeridgr", "1").apply();
                progressDialog.dismiss();
                startActivity(new Intent(getContext(), lokasyonlar.class));

                return false;
            }
        });
        // The two flags mark which card opened the location screen. The return flag goes to "1"
        // and the pick-up flag is cleared.
        teslimyeri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref.edit().putString("teslimyeridgr", "1").putString("alisyeridgr", "0").apply();
                startActivity(new Intent(getContext(), lokasyonlar.class));
            }
        });

        alistar.setOnClickListener(this);
        teslimtar.setOnClickListener(this);
        alissaat.setOnClickListener(this);
        teslimsaat.setOnClickListener(this);

        final Date date = Calendar.getInstance().getTime();

        onoff = (com.suke.widget.SwitchButton) view.findViewById(R.id.onoff);
        // Checked means the car goes back to the pick-up point. In that case the return card is
        // hidden, its label goes back to the default text, and the stored return name is cleared.
        onoff.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (onoff.isChecked()) {
                    pref.edit().putInt("on", 0).apply();
                    teslimyerilay.setVisibility(View.GONE);
                    teslimyeritxt.setText(getResources().getString(R.string.teslimyeri));
                    pref.edit().putString("teslimyeri", "").apply();
                } else {
                    pref.edit().putInt("on", 1).apply();
                    teslimyerilay.setVisibility(View.VISIBLE);

                }
            }
        });

        // The listener is already registered, so these setChecked calls also run it and write back
        // the same "on". A missing value defaults to 1, the unchecked state.
        if (pref.getInt("on", 1) == 1) {
            onoff.setChecked(false);
            teslimyerilay.setVisibility(View.VISIBLE);

        } else {
            onoff.setChecked(true);
            teslimyerilay.setVisibility(View.GONE);
        }


        Duraklar();


        // An empty stored name means no pick-up point was chosen, so the default label is shown.
        // The search button tests for exactly that default text.
        if (!pref.getString("alisyeri", "").equalsIgnoreCase("")) {

            alisyeritxt.setText(pref.getString("alisyeri", ""));
            pref.edit().putString("alisyeridgr", "0").apply();
        } else {
            alisyeritxt.setText(getResources().getString(R.string.alisyeri));
        }

        // A stored return name overrides the switch state set above: the switch is forced off and
        // "on" is written as 1.
        if (!pref.getString("teslimyeri", "").equalsIgnoreCase("")) {
            teslimyeritxt.setText(pref.getString("teslimyeri", ""));
            teslimyerilay.setVisibility(View.VISIBLE);
            onoff.setChecked(false);
            pref.edit().putString("teslimyeridgr", "0").apply();
            pref.edit().putInt("on", 1).apply();
        } else {
            // In this branch the stored return name is already empty, so only "on" decides which
            // way it goes.
            if (pref.getInt("on", 1) == 0 && pref.getString("teslimyeri", "").equalsIgnoreCase("")) {

                teslimyerilay.setVisibility(View.GONE);
                teslimyeritxt.setText(getResources().getString(R.string.teslimyeri));
                onoff.setChecked(true);
                pref.edit().putString("teslimyeridgr", "0").apply();
                pref.edit().putInt("on", 0).apply();


            } else {
                teslimyeritxt.setText(getResources().getString(R.string.teslimyeri));

            }
        }


        // Each touch opens the full suggestion list whatever has been typed. Returning false keeps
        // normal focus and cursor handling.
        alissaat.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        alissaat.showDropDown();
                        return false;
                    }
                });
        alissaat.setThreshold(0);
        alissaat.setDropDownHeight(600);
        alissaat.setDropDownWidth(400);
        teslimsaat.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        teslimsaat.showDropDown();
                        return false;
                    }
                });
        // This must run after alistar holds its default text, because zamanayari compares that
        // text with today's date.
        zamanayari(0);
        return view;
    }


    /**
     * The date dialog is shared by both date fields. hangitarih chooses its role: 1 is the pick-up
     * date and 2 is the return date. It reads and writes the static date fields of HomePage
     * directly.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * The pick-up date and return date both use this dialog, so the minimum date depends on
         * the field that opened it.
         */
        public Calendar calendar;
        public int year;
        public int month;

        public int day;
        Date tslformattedDatekarsilastir;
        /**
         * onClick sets this field right after creating the dialog and before showing it.
         */
        public int hangitarih;
        public int dogrula = 0;
        public Calendar denemecal;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The dialog always opens on today's date. Only the earliest selectable date changes
            // with hangitarih.
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

            //create the DatePickerDialog instance
            final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");


            String alistart = alistar.getText().toString();
            // For the return date, the minimum is the pick-up date parsed from alistar plus three
            // days. For example, a pick-up of 11 Mar gives a minimum of 14 Mar. If a parse throws,
            // it is caught and calendar keeps today's date.
            try {
                if (hangitarih == 2) {
                    calendar.setTime(sdf.parse(alistart));

                } else {
                    Date bugun = sdf.parse(day + "-" + month + "-" + year + " 00:00:00");
                    calendar.setTime(sdf.parse(bugun.toString()));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // return date may not be earlier than three days after the pick-up date
            if (hangitarih == 2) {
                calendar.add(Calendar.DATE, 3);
            } else {
                // Adding zero days leaves today, with its current time, as the minimum for the
                // pick-up date.
                calendar.add(Calendar.DATE, 0);
            }
            //return the DatePickerDialog
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            // Clearing to epoch zero first removes the milliseconds, so tarih is exactly midnight
            // of the chosen day.
            cal.setTimeInMillis(0);
            cal.set(year, month, day, 0, 0, 0);
            Date tarih = cal.getTime();
            // datetslp is the chosen day plus three days, ready in case the return date has to
            // follow a later pick-up date.
            cal.add(Calendar.DATE, 3);
            String datetslp = sdf.format(cal.getTime());
            cal.add(Calendar.DATE, -3);
            try {
                // The current pick-up text is parsed so the new choice can be compared with it. If
                // parsing fails, the comparison field can stay null, and the later comparison
                // throws into the catch below, leaving both fields unchanged.
                String tslpdate = sdf.format(sdf.parse(alistar.getText().toString()));
                tslformattedDatekarsilastir = sdf.parse(tslpdate);
                if (tarih.after(tslformattedDatekarsilastir)) {
                    Log.e("Tarih", tslpdate);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            String selectedDate = sdf.format(tarih);
            try {

                // Moving the pick-up date later also moves the return date to three days after it.
                // For example, with pick-up 11 Mar and return 14 Mar, choosing 20 Mar sets the
                // return to 23 Mar. Choosing the same day or an earlier one changes only the
                // pick-up date.
                if (hangitarih == 1) {
                    if (tarih.after(tslformattedDatekarsilastir)) {
                        alistar.setText(selectedDate);
                        teslimtar.setText(datetslp);
                    } else {
                        alistar.setText(selectedDate);
                    }
                } else {
                    if (hangitarih == 2) {
                        teslimtar.setText(selectedDate);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The pick-up time slots depend on whether the pick-up date is today, so they are
            // rebuilt after every change.
            zamanayari(0);


        }


    }

    /**
     * Fills alissaat with pick-up time slots and teslimsaat with all 48 half-hour slots of a day.
     * Hours are not zero-padded, so slots read like "9:30". An argument of 1 gives the full-day
     * list to both fields. Otherwise the pick-up list is cut short when the pick-up date is today.
     */
    public static void zamanayari(int i) {
        zaman.clear();
        final Calendar now = Calendar.getInstance();
        if (i == 1) {
            for (int k = 0; k < 24; k++) {
                dakika = "00";
                zaman.add(k + ":" + dakika);

                dakika = "30";
                zaman.add(k + ":" + dakika);

                // The copy into arr is redone on every pass, so arr matches zaman once the loop
                // ends.
                arr = new String[zaman.size()];

                for (int l = 0; l < zaman.size(); l++) {
                    arr[l] = zaman.get(l);
                }
            }
        } else {


            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            String formattedDate = df.format(new Date());
            Log.e("ayşee", alistar.getText().toString());
            // Both sides use the "dd MMM yyyy" pattern in the default locale, so they match only
            // when the pick-up date is today.
            if (formattedDate.equalsIgnoreCase(alistar.getText().toString())) {
                // Slots start at the hour six hours from now, and only when that hour is still
                // within today.
                if (now.getTime().getHours() + 6 < 24) {

                    if (now.getTime().getMinutes() < 30) {
                        dakika = "30";
                        // The first hour gets only its half past, so every slot is six hours or
                        // more away; the later hours get both, in order.
                        for (int i1 = now.getTime().getHours() + 6; i1 < 24; i1++) {
                            if (dakika.equalsIgnoreCase("00")) {
                                dakika = "00";
                                zaman.add(i1 + ":" + dakika);
                                dakika = "30";
                                zaman.add(i1 + ":" + dakika);
                                dakika = "00";
                            } else {
                                dakika = "30";
                                zaman.add(i1 + ":" + dakika);
                                dakika = "00";

                            }


                            arr = new String[zaman.size()];

                            for (int j = 0; j < zaman.size(); j++) {
                                arr[j] = zaman.get(j);
                            }
                        }


                        // A closing "00:00" follows the evening slots. For example, at 14:10 the
                        // list is 20:30, 21:00 and so on to 23:30, then 00:00.
                        dakika = "00";
                        zaman.add("00:" + dakika);
                    } else {

                        // Here each hour gets both slots, because dakika is reset to "00" on every
                        // pass. For example, at 14:40 the list runs from 20:00 to 23:30 with no
                        // closing "00:00".
                        dakika = "00";
                        Log.e("gelmesi", "lazım");
                        for (int i2 = now.getTime().getHours() + 6; i2 < 24; i2++) {
                            if (dakika.equalsIgnoreCase("00")) {
                                dakika = "00";
                                zaman.add(i2 + ":" + dakika);
                                dakika = "30";
                                zaman.add(i2 + ":" + dakika);
                                dakika = "00";
                            } else {
                                dakika = "30";
                                zaman.add(i2 + ":" + dakika);
                                dakika = "00";
                                zaman.add(i2 + ":" + dakika);

                            }


                        }
                        for (int m = 0; m < zaman.size(); m++) {
                            Log.e("aaa", zaman.get(m));
                        }
                        arr = new String[zaman.size()];

                        for (int l = 0; l < zaman.size(); l++) {
                            arr[l] = zaman.get(l);
                        }
                    }

                    // Both branches above leave at least two entries, so index 1 exists. For
                    // example, at 17:10 the list is 23:30 then 00:00, and "00:00" is preselected.
                    alissaat.setText(zaman.get(1));
                } else {

                    // The start hour here is 24 or more, so the loop adds nothing and the list is
                    // only "00:00". For example, at 19:15 the start hour is 25.
                    if (now.getTime().getMinutes() < 30) {
                        dakika = "30";
                        for (int i3 = now.getTime().getHours() + 6; i3 < 24; i3++) {
                            if (dakika.equalsIgnoreCase("00")) {
                                dakika = "00";
                                zaman.add(i3 + ":" + dakika);
                                dakika = "30";
                                zaman.add(i3 + ":" + dakika);
                            } else {
                                dakika = "00";
                                zaman.add(i3 + ":" + dakika);
                                dakika = "30";
                                zaman.add(i3 + ":" + dakika);

                            }


                        }
                        dakika = "00";
                        zaman.add("00:" + dakika);
                        arr = new String[zaman.size()];

                        for (int m = 0; m < zaman.size(); m++) {
                            arr[m] = zaman.get(m);
                        }

                    } else {
                        dakika = "00";
                        for (int k = now.getTime().getHours() + 6; k < 24; k++) {
                            if (dakika.equalsIgnoreCase("00")) {
                                dakika = "00";
                                zaman.add(k + ":" + dakika);
                                dakika = "30";
                                zaman.add(k + ":" + dakika);
                            } else {
                                dakika = "00";
                                zaman.add(k + ":" + dakika);
                                dakika = "30";
                                zaman.add(k + ":" + dakika);

                            }


                        }
                        dakika = "00";
                        zaman.add("00:" + dakika);
                        arr = new String[zaman.size()];

                        for (int j = 0; j < zaman.size(); j++) {
                            arr[j] = zaman.get(j);
                        }
                    }

                }
            } else {
                // The pick-up date is not today, so all 48 slots from 0:00 to 23:30 are offered.
                Log.e("aaaa", "bbbb");

                dakika = "00";
                for (int k = 0; k < 24; k++) {
                    dakika = "00";
                    zaman.add(k + ":" + dakika);

                    dakika = "30";
                    zaman.add(k + ":" + dakika);


                    arr = new String[zaman.size()];

                    for (int m = 0; m < zaman.size(); m++) {
                        arr[m] = zaman.get(m);
                    }
                }


            }
        }

        // The application context is used because this static method has no fragment context.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(GlobalApplication.getAppContext(), android.R.layout.simple_list_item_1, arr);
        alissaat.setAdapter(adapter);
        // The return time list is always the full day, whatever dates are chosen.
        zaman.clear();
        for (int k = 0; k < 24; k++) {
            dakika = "00";
            zaman.add(k + ":" + dakika);

            dakika = "30";
            zaman.add(k + ":" + dakika);


            arr = new String[zaman.size()];

            for (int m = 0; m < zaman.size(); m++) {
                arr[m] = zaman.get(m);
            }
        }
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(GlobalApplication.getAppContext(), android.R.layout.simple_list_item_1, arr);
        teslimsaat.setAdapter(adapter1);
    }


    @Override
    public void onClick(View v) {
        // A fresh dialog is made on each click, and its role is set before show.
        DialogFragment newFragment = new DatePickerFragment();
        switch (v.getId()) {
            case R.id.alistar:
                ddd = 1;
                ((DatePickerFragment) newFragment).hangitarih = 1;
                newFragment.show(getFragmentManager(), "Date Picker");
                Log.e("asda", Calendar.getInstance().getTime().toString() + " " + alistar.getText().toString());
                break;


            case R.id.teslimtar:
                ((DatePickerFragment) newFragment).hangitarih = 2;
                newFragment.show(getFragmentManager(), "Date Picker");
                break;

            case R.id.araclarigoster:
                // The search goes ahead only when the pick-up label is no longer the default text,
                // that is, when a pick-up name is shown.
                if (!alisyeritxt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.alisyeri))) {
                    try {
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy");
                        // printDifference stores the whole days between the two dates. If either
                        // date fails to parse, it is skipped.
                        Date date1 = simpleDateFormat1.parse(alistar.getText().toString());
                        Date date2 = simpleDateFormat2.parse(teslimtar.getText().toString());

                        printDifference(date1, date2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The loop reads indexes 0 to sayac inclusive. Indexes that Duraklar skipped
                    // read as "". When several names match, the last matching index wins.
                    for (int i = 0; i <= prefliste.getInt("sayac", 0); i++) {
                        if (alisyeritxt.getText().toString().equalsIgnoreCase(prefliste.getString("d" + i, ""))) {
                            Log.e("aasd", alisyeritxt.getText().toString());
                            Log.e("sayac", prefliste.getString("d" + i, ""));
                            Log.e("sayac", prefliste.getString("a" + i, ""));
                            alisindex = prefliste.getString("a" + i, "");

                        }
                        if (teslimyeritxt.getText().toString().equalsIgnoreCase(prefliste.getString("d" + i, ""))) {
                            Log.e("sayac", prefliste.getString("d" + i, ""));
                            Log.e("sayac", prefliste.getString("a" + i, ""));
                            teslimindex = prefliste.getString("a" + i, "");

                        }
                    }

                    Intent intent = new Intent(getContext(), araclar.class);
                    String a1, a2, a3;

                    // Any empty field stops the search with a toast, and nothing is stored.
                    if (alistar.getText().toString().equalsIgnoreCase("") || teslimtar.getText().toString().equalsIgnoreCase("") || alisyeritxt.getText().toString().equalsIgnoreCase("")
                            || alissaat.getText().toString().equalsIgnoreCase("") || teslimsaat.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.bosalan), Toast.LENGTH_LONG).show();
                    } else {
                        // The times are joined to the dates and then reordered for sending. For
                        // example, "11 Mar 2024" with "10:30" becomes "11 Mar 2024 10:30:00" and
                        // then "2024-03-11 10:30:00".
                        String date = alistar.getText().toString() + " " + alissaat.getText().toString() + ":" + "00";
                        String edate = teslimtar.getText().toString() + " " + teslimsaat.getText().toString() + ":" + "00";
                        String alistarih = dateFormater(date, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy HH:mm:ss");
                        String sonloc = dateFormater(edate, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy HH:mm:ss");
                        String sonlocc = dateFormater(teslimtar.getText().toString(), "yyyy-MM-dd", "dd MMM yyyy");
                        String alibaslik = dateFormater(teslimtar.getText().toString(), "yyyy-MM-dd ", "dd MMM yyyy");

                        intent.putExtra("alistar", alistarih);
                        intent.putExtra("teslimtar", sonloc);
                        intent.putExtra("alisnoktasi", alisindex);
                        // no separate drop-off point chosen: return to the pick-up point
                        if (teslimyeritxt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.teslimyeri))) {
                            a1 = alisindex;
                            intent.putExtra("teslimnoktasi", a1);
                            pref.edit().putString("teslimnoktasi", a1).apply();
                            a2 = alisyeritxt.getText().toString();
                            pref.edit().putString("alisnoktasiisim", a2).apply();
                            a3 = alisyeritxt.getText().toString();
                            pref.edit().putString("teslimnoktasiisim", a3).apply();


                        } else {
                            a1 = teslimindex;
                            intent.putExtra("teslimnoktasi", a1);
                            pref.edit().putString("teslimnoktasi", a1).apply();
                            a2 = alisyeritxt.getText().toString();
                            pref.edit().putString("alisnoktasiisim", a2).apply();
                            a3 = teslimyeritxt.getText().toString();
                            pref.edit().putString("teslimnoktasiisim", a3).apply();

                        }
                        // Besides the intent extras, the dates and stop ids are also kept in
                        // "uyeler".
                        pref.edit().putString("donustarihi", sonloc).apply();
                        pref.edit().putString("alisdurak", alisindex).apply();
                        pref.edit().putString("alistarihi", alistarih).apply();


                        // Tells araclar which screen started it.
                        intent.putExtra("sayfa", "HomePage");
                        startActivity(intent);

                    }


                } else {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.bosalan), Toast.LENGTH_LONG).show();

                    alisyeri.setBackgroundColor(getResources().getColor(R.color.red_100));
                }


                break;
        }
    }


    /**
     * Splits the millisecond difference into days, hours, minutes and seconds, prints them, and
     * stores only the days as "gunfarki". For example, 11 Mar 00:00 to 14 Mar 00:00 is 259,200,000
     * ms, which gives "3". Long division truncates toward zero, so a return date before the
     * pick-up date gives a negative count.
     */
    public void printDifference(Date startDate, Date endDate) {
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);


        pref.edit().putString("gunfarki", "" + elapsedDays).apply();


    }

    /**
     * The third argument is the pattern used to parse and the second is the output pattern. The
     * method returns null when parsing fails.
     */
    public static String dateFormater(String date, String toFormat, String inFormat) {
        SimpleDateFormat parser = new SimpleDateFormat(inFormat);
        Date date1;
        String dateOut = null;

        try {
            date1 = parser.parse(date);
            SimpleDateFormat outputFormat = new SimpleDateFormat(toFormat);
            dateOut = outputFormat.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateOut;
    }


    /**
     * Sends a GET to the base URL plus the stored language. The reply fills list, sayi and the
     * "duraklar" table, and stores the districts in "subeler".
     */
    private void Duraklar() {

        StringRequest request = new StringRequest(Request.Method.GET, url + pref.getString("dil", ""), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObjekt = new JSONObject(response);

                    JSONArray jsonArray = jsonObjekt.getJSONArray("duraklar");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Only stops with a non-empty airport value are kept. Keys use the JSON
                        // position, not a running count, so there can be gaps. For example, three
                        // stops with the middle one skipped give d0 and d2, with sayac set to 2.
                        if (!jsonObject.getString("havalimani").equalsIgnoreCase("")) {
                            list.add(jsonObject.getString("durakadi") + " ( " + jsonObject.getString("havalimani") + " )");
                            prefliste.edit().putString("d" + i, jsonObject.getString("durakadi") + " ( " + jsonObject.getString("havalimani") + " )").apply();
                            prefliste.edit().putString("a" + i, jsonObject.getString("durakid")).apply();
                            prefliste.edit().putInt("sayac", i).apply();
                            sayi.add(jsonObject.getString("durakid"));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    JSONArray jsonArray1 = jsonObjekt.getJSONArray("ilceler");
                    String subeler = "";
                    for (int j = 0; j < jsonArray1.length(); j++) {

                        JSONObject jsonObject = jsonArray1.getJSONObject(j);
                        // Each district is stored as its id followed by its name and a comma, all
                        // in one string, such as "5Name,7Other,".
                        subeler = subeler + jsonObject.getString("ilceid") + jsonObject.getString("ilceadi") + ",";

                    }
                    pref.edit().putString("subeler", subeler).apply();


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                try {

                    // NoConnectionError is a kind of NetworkError in Volley, so it is caught here
                    // first. The NetworkError branch below takes the other network failures, with
                    // the same message.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        try {
                            // Each toast has its own try because getString throws once the
                            // fragment is no longer attached to its activity.
                            Toast.makeText(getContext(), getString(R.string.baglantiyok), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (error instanceof AuthFailureError) {
                        try {
                            Toast.makeText(getContext(), getString(R.string.passemail), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (error instanceof ServerError) {
                        try {
                            Toast.makeText(getContext(), getString(R.string.servererr), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (error instanceof NetworkError) {
                        try {
                            Toast.makeText(getContext(), getString(R.string.baglantiyok), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (error instanceof ParseError) {
                        try {
                            Toast.makeText(getContext(), getString(R.string.servererr), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("method", "genelbilgiler");
                params.put("dil", "tr");

                return params;
            }

        };


        // Each call builds its own request queue from the fragment's context.
        RequestQueue queue = Volley.newRequestQueue(getContext());
        queue.add(request);

    }

    /**
     * The slider and page callbacks below have empty bodies.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
