/*
 * Booking search screen with two date fields, two hour fields and two place fields. It fills the
 * place suggestions from a GET request, and its search button packs the chosen dates and place ids
 * into an intent for araclar and into the "uyeler" preferences. onCreate binds the views, seeds
 * both dates, starts the places request, wires the listeners, builds the drawer and, if "giris" is
 * 1, logs in again with the stored email and password. The drawer opens other screens, opens
 * external apps with web fallbacks, and shows a currency or language choice dialog; choosing a
 * language restarts the activity. The date fields are static so the nested DatePickerFragment can
 * read and write them, which means onCreate must have bound them before a picker opens.
 */
package com.syviza.app.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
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
import com.syviza.app.R;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the date, toggle, search and language views. The
 * slider and page-change callbacks it also implements are left empty.
 */
public class AnaEkran extends AppCompatActivity implements View.OnClickListener,BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener
{

    /**
     * Static so the static DatePickerFragment can reach them. They hold the views bound by the
     * most recent onCreate, so a picker always writes into the newest instance's fields.
     */
    public static AutoCompleteTextView alistar;
    public static AutoCompleteTextView teslimtar;
    /**
     * Hour fields whose text must be "HH:mm". The search step appends ":00" and parses the result
     * together with the date field.
     */
    public AutoCompleteTextView alissaat;
    public AutoCompleteTextView teslimsaat;
    /**
     * Tapping onoff flips the field on and shows or hides teslimyerilay.
     */
    ImageView onoff;
    AutoCompleteTextView alisyeri;
    AutoCompleteTextView teslimyeri;
    RelativeLayout teslimyerilay;
    RelativeLayout araclarigoster;
    /**
     * Backed by list, so entries that Duraklar appends show up in both place fields after
     * notifyDataSetChanged.
     */
    ArrayAdapter<String> adapter;
    LayoutInflater inflater;
    /**
     * userlogin stores a newly created queue here on every call.
     */
    private RequestQueue requestQueue;
    MenuItem prevMenuItem;
    SharedPreferences pref;
    TextView diltxt;
    ImageView notificationimg;
    /**
     * Place ids taken from sayi when a suggestion is tapped. They stay null, or keep an earlier
     * pick, if the user types a name without tapping a suggestion.
     */
    String alisindex;
    String teslimindex;
    RelativeLayout menuimg;
    NavigationView nav_view;
    String token;
    private DrawerLayout drawer;
    private View parent_view;
    private View navigation_header;
    /**
     * Base address for the places request. Duraklar appends the stored "dil" code to it.
     */
    String url = "http://api.company.example/api/genel-bilgiler/";
    /** How many times a server error has sent the stops request again. */
    int duraklardeneme = 0;
    /**
     * Credentials read from preferences at startup and sent by userlogin as the email and password
     * form fields.
     */
    String kadi;
    String pas;
    /**
     * Parallel lists: list holds display labels and sayi holds the place id at the same index.
     */
    final List<String> list = new ArrayList<String>();
    final List<String> sayi = new ArrayList<>();
    /**
     * Equals 1 while teslimyerilay is meant to be hidden and 0 while it is shown. The first onoff
     * tap sets it to 0 and makes the layout visible.
     */
    int on = 1;
    /**
     * The dialog's current pick. It is reset to the first entry each time a dialog opens, matching
     * the preselected index 0.
     */
    private String single_choice_selected;
    String local;
    int alttire;
    Random ran = new Random();
    int count = 0;
    String faceurl = "https://www.facebook.com/examplecompany/";
    private SliderLayout mDemoSlider;
    private DisplayImageOptions options;
    /**
     * Currency codes offered by the currency dialog. Each tap stores the chosen code under
     * "parabirimi".
     */
    private static final String[] RINGTONE = {"TL","EUR","USD","GBP","DKK","SEK","CHF","NOK","SAR","AUD"};
    /**
     * Each entry starts with a language code before its first space, and that prefix becomes the
     * new Locale. For example, "De - Deutsch" gives "De"; Locale lowercases it to "de", which is
     * saved as "dil" and shown as "DE".
     */
    private static final String[] DIL = {"En - English","Ar - \u0639\u0631\u0628\u0649","De - Deutsch","Fr - Fran\u00e7ais","Nl - Dutch","Ru - P\u0443\u0441\u0441\u043a\u0438\u0439","Tr - T\u00fcrk\u00e7e"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ana_ekran);
        // Private preferences shared by this screen: login flag, credentials, token, language,
        // currency and the last search choices.
        pref = getSharedPreferences("uyeler", MODE_PRIVATE);
        alistar = findViewById(R.id.alistar);
        teslimtar = findViewById(R.id.teslimtar);
        alissaat = findViewById(R.id.alissaat);
        teslimsaat = findViewById(R.id.teslimsaat);
        alisyeri = findViewById(R.id.alisyeri);
        teslimyeri = findViewById(R.id.teslimyeri);
        onoff = findViewById(R.id.onoff);
        teslimyerilay = findViewById(R.id.teslimyerilay);
        araclarigoster = findViewById(R.id.araclarigoster);
        diltxt = findViewById(R.id.dil);
        menuimg = findViewById(R.id.menuimg);
        // Pick-up tomorrow and return three days later, in the "dd MMM yyyy" form the pickers parse.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        alistar.setText(sdf.format(calendar.getTime()));
        // This add builds on the earlier +1, so teslimtar ends up four days from today.
        calendar.add(Calendar.DATE, 3);
        teslimtar.setText(sdf.format(calendar.getTime()));
        // list and sayi grow together, so a chosen name's index in list gives its place id.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        alisyeri.setAdapter(adapter);
        teslimyeri.setAdapter(adapter);
        alisyeri.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's position refers to the filtered suggestions, not to list.
                // Looking up the label in list recovers the index into sayi. If two places share a
                // label, the first one's id is used.
                alisindex = sayi.get(list.indexOf(parent.getItemAtPosition(position)));
            }
        });
        teslimyeri.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same mapping as for alisyeri, but it fills teslimindex.
                teslimindex = sayi.get(list.indexOf(parent.getItemAtPosition(position)));
            }
        });
        // Asynchronous: suggestions appear only once the response arrives, so a pick made earlier
        // finds an empty list.
        Duraklar();
        alistar.setOnClickListener(this);
        teslimtar.setOnClickListener(this);
        onoff.setOnClickListener(this);
        araclarigoster.setOnClickListener(this);
        diltxt.setOnClickListener(this);
        // Assigns drawer and nav_view, which the menu button and showSingleChoiceDialog depend on.
        initNavigationMenu();
        menuimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        // Automatic login runs only when the flag is 1. A missing email or password is sent as an
        // empty string.
        if (pref.getInt("giris", 0) == 1) {
            kadi = pref.getString("email", "");
            pas = pref.getString("password", "");
            userlogin();
        }
        // Shows the stored language code in upper case, or nothing if no language was ever chosen.
        diltxt.setText(pref.getString("dil", "").toUpperCase());
    }

    private void dilkontrolu(String local) {
        for(int k=0;k<=DIL.length-1;k++) {
            int bosluk = DIL[k].indexOf(" ");
            if (local.equalsIgnoreCase(DIL[k].substring(0, bosluk))) {

                break;
            }
        }
    }

    /**
     * choice 1 builds the currency list; any other value builds the language list. Any exception
     * while building is printed and no dialog appears.
     */
    private void showSingleChoiceDialog(final int choice){
        try {
            if (choice == 1){
                single_choice_selected = RINGTONE[0];
            }
            else {
                single_choice_selected = DIL[0];
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (choice == 1)
            {
                builder.setTitle(getString(R.string.secilenparabirimi));
                // Each currency tap is saved immediately, so Cancel does not undo it; OK only
                // refreshes the menu title.
                builder.setSingleChoiceItems(RINGTONE, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            single_choice_selected = RINGTONE[which];
                            pref.edit().putString("parabirimi",single_choice_selected).apply();
                        }
                    }
                );
                // Runs before the dialog is shown, so the title shows the value stored when the
                // dialog opened.
                nav_view.getMenu().findItem(R.id.nav_share).setTitle(pref.getString("parabirimi",""));
            }else{
                builder.setTitle(getString(R.string.dil));
                // Language taps only record the pick; nothing is saved or applied until OK.
                builder.setSingleChoiceItems(DIL, 0, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                single_choice_selected = DIL[which];

                            }
                        }
                );
            }
            builder.setPositiveButton(getString(R.string.tamam), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (choice == 1) {

                        nav_view.findViewById(R.id.nav_share);
                        nav_view.getMenu().findItem(R.id.nav_share).setTitle(pref.getString("parabirimi",""));

                    } else {
                        // Takes the code before the first space of the chosen entry, e.g. "Tr -
                        // Türkçe" gives "Tr".
                        int dr = single_choice_selected.indexOf(" ");
                        String yenilocal = single_choice_selected.substring(0, dr);
                        Locale locale = new Locale(yenilocal);
                        // The default locale also changes how every SimpleDateFormat here reads
                        // and writes month abbreviations. Both the seeded dates and the parsers
                        // follow it after the restart.
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        pref.edit().putString("dil", locale.toString()).apply();
                        diltxt.setText(locale.toString().toUpperCase());
                        config.locale = locale;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Updates the base context resources so the recreated activity
                            // inflates strings for the new language.
                            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                        }else{
                            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                        }
                        // Restarts the screen so every view is rebuilt with the new resources. The
                        // new instance requests places again using the new "dil".
                        refresh();
                    }
                }
            });

            // A null listener means Cancel only dismisses the dialog.
            builder.setNegativeButton(getString(R.string.vazgec),null);

            builder.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Finishes this instance before starting a fresh one, so only one copy stays on the back
     * stack.
     */
    private void refresh()
    {
        finish();
        startActivity(new Intent(this, AnaEkran.class));
    }

    @Override
    public void onBackPressed() {
        try {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.exit_msg))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //Stay Here
                        }
                    })
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the drawer toggle with zero description ids and syncs its indicator. Menu taps go to
     * onItemNavigationClicked, and returning true marks the tapped item as selected.
     */
    private void initNavigationMenu(){
        try {
            nav_view = findViewById(R.id.nav_view);
            drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, 0, 0) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }
            };
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            nav_view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    onItemNavigationClicked(item);
                    return true;
                }
            });
            navigation_header = nav_view.getHeaderView(0);
            navigation_header.findViewById(R.id.profilresim).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Dispatches on the menu item id and always returns null; the caller ignores the result.
     * Internal screens are started inside try blocks whose exceptions are printed.
     */
    private Intent onItemNavigationClicked(MenuItem item) {
        switch (item.getItemId()){
            case R.id.nav_sss: {
                try {
                    startActivity(new Intent(this,faq.class));
                }catch (Exception e){
                    e.printStackTrace();
                }break;
            }
            case R.id.instagram:
            {
                String url = "http://instagram.com/examplecompany";
                // The "_u" form is handed to the Instagram app package. If no activity can handle
                // it, ActivityNotFoundException leads to the plain web address instead.
                Uri uri = Uri.parse("http://instagram.com/_u/examplecompany");
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                instagramIntent.setPackage("com.instagram.android");
                try {
                    startActivity(instagramIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }break;
            }
            case R.id.nav_politika: {
                try {
                    startActivity(new Intent(this, GizlilikActivity.class));
                }catch (Exception e){
                    e.printStackTrace();
                }break;
            }
            case R.id.nav_giris: {
                try {
                    startActivity(new Intent(this, ProfilAcivity.class));
                }catch (Exception e){
                    e.printStackTrace();
                }break;
            }
            case R.id.linkedin:

            {
                Intent linkedInAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://examplecompany"));
                PackageManager packageManager = this.getPackageManager();
                // Checks for a handler before starting, so the app address is used only when
                // something can resolve it. An empty result opens the web page.
                List<ResolveInfo> list = packageManager.queryIntentActivities(linkedInAppIntent, PackageManager.MATCH_DEFAULT_ONLY);

                if (list.isEmpty()) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/examplecompany/view?id=examplecompany"));
                    this.startActivity(webIntent);
                } else {
                    this.startActivity(linkedInAppIntent);
                }
                break;
            }
            case R.id.dil:
            {
                try {
                    showSingleChoiceDialog(2);
                }catch (Exception e){
                    e.printStackTrace();
                }break;
            }
            case R.id.nav_araclar:
            {
                try {
                    startActivity(new Intent(this, araclar.class).putExtra("sayfa","MainActivity"));
                }catch (Exception e){
                    e.printStackTrace();
                }break;
            }
            case R.id.sartlar:
            {
                try {
                    startActivity(new Intent(this,kiralamasartlari.class));
                }catch (Exception e){
                    e.printStackTrace();
                }break;
            }
            case R.id.twitter: {
                try {
                    // Any exception, including a missing handler, falls back to the web address.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleCompany")));
                } catch (Exception e) {

        /* TWITTER IS NOT INSTALLED, OPEN TWITTER.COM IN A BROWSER */
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/ExampleCompany")));
                }
                break;
            }
            case R.id.facebook:
            {

                try{
                    // getPackageInfo throws when the app is absent, and the catch then opens
                    // faceurl in a browser. Versions at or above the threshold get the
                    // facewebmodal address wrapping faceurl; older ones get the page address.
                    int versionCode = getPackageManager().getPackageInfo ("com.facebook.katana", 0).versionCode;

                    PackageInfo info = getPackageManager ().getPackageInfo ("com.facebook.katana", 0);

                    if (versionCode >= 3002850) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + faceurl));
                        startActivity(intent);

                    } else {

                        Intent facebookIntent = new Intent( Intent.ACTION_VIEW, Uri.parse("fb://page/examplecompany"));

                        this.startActivity (facebookIntent);

                    }
                }catch (Exception e){
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(faceurl)));
                }break;
            }
            case R.id.oyla:
            {
                // Tries the market scheme first and falls back to the store web page when no
                // activity handles it.
                String url = "market://details?id="+getPackageName();
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri
                            .parse(url)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
                }break;
            }
            case R.id.nav_whatsapp: {
                try {
                    final PackageManager packageManager = getPackageManager();
                    // SENDTO with an "smsto:" number from resources, restricted to the WhatsApp
                    // package and wrapped in an untitled chooser. A failure is only printed.
                    final Intent i = new Intent(Intent.ACTION_SENDTO);
                    final String url = "smsto:" + getString(R.string.wtelefon);
                    i.setData(Uri.parse(url));
                    i.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(i, ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.nav_share:
            {
                try {
                    showSingleChoiceDialog(1);
                }catch (Exception e){
                    e.printStackTrace();
                }break;
            }
        }return null;
    }
    /**
     * Parses tarih with the pattern eski and reformats it with yeni, both in the default locale.
     * For example, text in "dd MMM yyyy HH:mm:ss" comes out as "yyyy-MM-dd HH:mm:ss". Any parse
     * failure is printed and null is returned, so callers can receive null.
     */
    public static String dateFormater(String tarih,String yeni,String eski) {
        SimpleDateFormat sd = new SimpleDateFormat(eski);
        Date txttarih;
        String st;
        try {
            txttarih = sd.parse(tarih);
            sd = new SimpleDateFormat(yeni);
            st = sd.format(txttarih);
        } catch (Exception e) {
            e.printStackTrace();
            st = null;
        }
        return st;
    }

    public static void hideKeyboard(Activity activity) {
        // When nothing has focus, a new unattached View stands in; its window token is null.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }
    @Override
    public void onClick(View v) {
        // A fresh fragment is created on every click, including clicks on non-date views. Only the
        // two date cases use it, and they set hangitarih before showing it.
        DialogFragment dateFragment = new DatePickerFragment();
        switch (v.getId())
        {
            case R.id.alistar:
            {
                ((DatePickerFragment) dateFragment).hangitarih=1;
                dateFragment.show(getSupportFragmentManager(),"");
                break;
            }
            case R.id.dil:
            {
                showSingleChoiceDialog(2);
                break;
            }
            case R.id.onoff:
            {
                if (on == 1)
                {
                    on = 0;
                    teslimyerilay.setVisibility(View.VISIBLE);
                    break;
                }
                else
                {
                    on = 1;
                    teslimyerilay.setVisibility(View.GONE);
                    break;
                }
            }
            case R.id.araclarigoster:
            {
                try {
                    Intent intent = new Intent(AnaEkran.this, araclar.class);
                    // Empty alistar, teslimtar or alisyeri stops the search with a toast. Place
                    // ids and hours are not checked here.
                    if ((alistar.getText().toString().equalsIgnoreCase("")) || (teslimtar.getText().toString().equalsIgnoreCase("")) || (alisyeri.getText().toString().equalsIgnoreCase("")))
                    {
                        Toast.makeText(AnaEkran.this, getResources().getString(R.string.bosalan), Toast.LENGTH_LONG).show();
                    }
                    else {
                        // The hour text is appended with ":00" seconds. An empty or malformed hour
                        // makes dateFormater return null, which is then passed on as the extra.
                        String tarih1 = dateFormater(alistar.getText().toString() + " " + alissaat.getText().toString() + ":00", "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy HH:mm:ss");
                        String datetime2 = teslimtar.getText().toString() + " " + teslimsaat.getText().toString() + ":00";
                        String sonuc = dateFormater(datetime2, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy HH:mm:ss");
                        String aliss = dateFormater(teslimtar.getText().toString(), "yyyy-MM-dd", "dd MMM yyyy");
                        String tesliss = dateFormater(teslimtar.getText().toString(), "yyyy-MM-dd ", "dd MMM yyyy");
                        intent.putExtra("alistar", tarih1);
                        intent.putExtra("teslimtar", sonuc);
                        intent.putExtra("alisnoktasi", alisindex);
                        // With no return place typed, the pickup id and name are used for the
                        // return as well, both in the intent and in preferences.
                        if (teslimyeri.getText().toString().equalsIgnoreCase("")) {
                            intent.putExtra("teslimnoktasi", alisindex);
                            pref.edit().putString("teslimnoktasi", alisindex).apply();
                            pref.edit().putString("alisnoktasiisim", alisyeri.getText().toString()).apply();
                            pref.edit().putString("teslimnoktasiisim", alisyeri.getText().toString()).apply();
                        } else {
                            intent.putExtra("teslimnoktasi", teslimindex);
                            pref.edit().putString("teslimnoktasi", teslimindex).apply();
                            pref.edit().putString("alisnoktasiisim", alisyeri.getText().toString()).apply();
                            pref.edit().putString("teslimnoktasiisim", teslimyeri.getText().toString()).apply();
                        }
                        // Saved so other screens can read the last search from "uyeler" without
                        // the intent.
                        pref.edit().putString("donustarihi", sonuc).apply();
                        pref.edit().putString("alisdurak", alisindex).apply();
                        pref.edit().putString("alistarihi", tarih1).apply();
                        // "sayfa" tells araclar which screen started it; the drawer passes
                        // "MainActivity" instead.
                        intent.putExtra("sayfa", "HomePage");
                        startActivity(intent);
                    }
                    break;
                }catch (Exception e){
                    e.printStackTrace();
                    break;
                }
            }
            case R.id.teslimtar:
            {
                ((DatePickerFragment) dateFragment).hangitarih=2;
                dateFragment.show(getSupportFragmentManager(),"Date Picker");
                break;
            }
        }
    }
    /**
     * Date picker shared by the pickup and return fields. The caller sets hangitarih to 1 for the
     * pickup date (alistar) or 2 for the return date (teslimtar) before showing it. Both fields
     * are read and written through the static references on AnaEkran, so they must be bound before
     * a picker opens.
     */
    @SuppressLint("SimpleDateFormat")
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        public int month;
        public int year;
        public int day;
        public Calendar calendar;
        public int hangitarih;
        public Calendar denemecal;
        /**
         * alistar's current date, parsed in onDateSet and used to decide whether teslimtar must
         * move.
         */
        Date tslformattedDatekarsilastir;
        public int dogrula = 0;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            String alistart = alistar.getText().toString();
            try {
                if (hangitarih == 2) {
                    // For the second field, the minimum is computed from alistar's date instead of
                    // today.
                    calendar.setTime(sdf.parse(alistart));
                }else{
                    String temp = day + "-" + month + "-" + year + " 00:00:00";
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
                    Date da = sdf2.parse(temp);
                    // If parsing fails, calendar keeps today's date, so the minimum below becomes
                    // tomorrow.
                    calendar.setTime(sdf.parse(da.toString()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Return date at least 3 days after pickup, pickup date at least 1 day ahead
            if (hangitarih == 2) {
                calendar.add(Calendar.DAY_OF_MONTH, 3);
            }else{
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Earlier days are disabled. For example, if alistar reads day 10, the teslimtar
            // picker starts at day 13.
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            return datePickerDialog;
        }
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

            Calendar cal = Calendar.getInstance();
            // Clearing the milliseconds and then setting the time to 00:00:00 gives the picked day
            // at midnight, comparable with the parsed alistar date.
            cal.setTimeInMillis(0);
            cal.set(year, month, day, 0, 0, 0);
            Date tlsformattedDate = cal.getTime();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(cal.getTimeInMillis());
            c.add(Calendar.DATE, 3);
            // Chosen day plus three, ready to write into teslimtar if alistar moves later.
            String tomorrowAsString = sdf.format(c.getTime());
            c.add(Calendar.DATE, -3);
            try {
                // Parsing the field text yields midnight of its day. On failure the field keeps
                // its earlier value.
                tslformattedDatekarsilastir = sdf.parse(sdf.format(sdf.parse(alistar.getText().toString())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String selectedDate = sdf.format(tlsformattedDate);
            if (hangitarih == 1) {
                // Moving alistar to a later day resets teslimtar to three days after it. For
                // example, alistar day 10 picked as day 12 becomes 12 and teslimtar becomes 15.
                // Picking the same day leaves teslimtar untouched.
                if (tlsformattedDate.after(tslformattedDatekarsilastir)) {
                    alistar.setText(selectedDate);
                    teslimtar.setText(tomorrowAsString);
                } else {
                    alistar.setText(selectedDate);
                }
            } else if (hangitarih == 2)
            {
                teslimtar.setText(selectedDate);
            }
        }
    }
    private void userlogin()
    {
        // Sends email and password as POST form fields. On success it reads "access_token" and
        // stores it as "token"; a body without that key is only printed.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.company.example/api/musteri/giris", new Response.Listener<String>() {
            @Override
            public void onResponse(String response1) {
                try {

                    JSONObject obj = new JSONObject(response1);
                    token=obj.getString("access_token");
                    pref.edit().putString("token",token).apply();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and lost connections are ignored silently. Because NoConnectionError is
                // a Volley NetworkError, testing it first keeps it out of the NetworkError toast.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError))
                {
                }
                else if (error instanceof AuthFailureError)
                {
                    Toast.makeText(AnaEkran.this,getString(R.string.passemail), Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError)
                {
                    Toast.makeText(AnaEkran.this,getString(R.string.servererr), Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError)
                {
                    Toast.makeText(AnaEkran.this,getString(R.string.baglantiyok), Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError)
                {
                    Toast.makeText(AnaEkran.this,getString(R.string.servererr), Toast.LENGTH_LONG).show();
                }
                else{
                    // Any other error type sends the login again at once, with no limit on
                    // attempts.
                    userlogin();
                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as the form body, not as HTTP headers, despite the map's name.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("email", kadi);
                headers.put("password", pas);
                return headers;
            }
        };
        requestQueue = Volley.newRequestQueue(AnaEkran.this);
        requestQueue.add(stringRequest);
    }
    private void Duraklar()
    {
        // The request address ends with the stored language code, which is empty if none was
        // chosen.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url + pref.getString("dil", ""), new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {

                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray duraklar = obj.getJSONArray("duraklar");
                    for (int i = 0; i <duraklar.length(); i++)
                    {
                        JSONObject jsonObject = duraklar.getJSONObject(i);
                        // Only entries with a non-empty "havalimani" are kept, labelled as
                        // "durakadi ( havalimani )"; for example "X" and "Y" give "X ( Y )". A
                        // JSONException partway through leaves the earlier entries in place.
                        if (!jsonObject.getString("havalimani").equalsIgnoreCase("")) {
                            list.add(jsonObject.getString("durakadi") + " ( " + jsonObject.getString("havalimani") + " )");
                            sayi.add(jsonObject.getString("durakid"));
                            // Notified per entry so the suggestions refresh while the array is
                            // read; list and sayi stay the same length.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError))
                {
                }
                else if (error instanceof AuthFailureError)
                {
                    Toast.makeText(AnaEkran.this,getString(R.string.passemail), Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError)
                {
                    // A server error retries at once, up to three times, and also shows a toast.
                    // Unlisted error types retry with no limit.
                    if (++duraklardeneme <= 3)
                    Duraklar();
                    Toast.makeText(AnaEkran.this,getString(R.string.servererr), Toast.LENGTH_LONG).show();
                }  else if (error instanceof NetworkError)
                {
                    Toast.makeText(AnaEkran.this,getString(R.string.baglantiyok), Toast.LENGTH_LONG).show();
                }
                else if (error instanceof ParseError)
                {
                    Toast.makeText(AnaEkran.this,getString(R.string.servererr), Toast.LENGTH_LONG).show();
                }
                else {
                    // Any other error type sends the request again at once, with no limit on
                    // attempts.
                    Duraklar();
                }
            }
        })
        {
            // Sends "tr" as a parameter regardless of the chosen language; the language actually
            // requested comes from the address.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("dil", "tr");
                return params;
            }
        };
        // A new request queue is created on every call, retries included.
        RequestQueue rq = Volley.newRequestQueue(this);
        rq.add(stringRequest);
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * The slider and page-change callbacks required by the implemented interfaces do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }
}
