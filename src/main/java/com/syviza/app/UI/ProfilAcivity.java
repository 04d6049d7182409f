/*
 * Runs the signed-in profile screen, which has a bottom navigation bar kept in step with a
 * four-page ViewPager, a side drawer whose items open other screens, outside apps or a picker
 * dialog, and startup setup of currency and language preferences. onCreate builds the drawer
 * first, then reads and seeds the preferences, then wires the tabs, may log in over HTTP, and
 * finally fills the pager. The preferences file is the shared state: the picker writes the
 * currency and language, the login stores a token, and the drawer's currency item title mirrors
 * the stored currency. Confirming a new language restarts the activity so resources reload in that
 * locale.
 */
package com.syviza.app.UI;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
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
import com.syviza.app.Fragments.Main.CarPage;
import com.syviza.app.Fragments.Main.ProfilePage;
import com.syviza.app.Fragments.Profile.BekleyenOdemeler;
import com.syviza.app.Fragments.Profile.PassPage;
import com.syviza.app.Fragments.Profile.ViewPagerAdapter;
import com.syviza.app.Push.FCMActivity;
import com.syviza.app.R;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Implements the slider and page-change interfaces only through empty methods at the end; tab
 * syncing uses a separate anonymous listener.
 */
public class ProfilAcivity extends FCMActivity implements View.OnClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    LayoutInflater inflater;
    private DrawerLayout drawer;
    /**
     * Filled from the stored email and password only when the giris flag is 1, then sent as the
     * login form fields.
     */
    String kadi, pas;
    ImageView menuimg, notificationimg;
    /**
     * Holds the language code, whose case onCreate then changes for display: on first run "en"
     * becomes "En", on later runs a stored "de" becomes "DE".
     */
    String local;
    private View parent_view;
    /**
     * Set from the login response's access_token and also written to preferences under "token".
     */
    String token;
    /**
     * Currency codes shown in the currency picker; row 0, "TL", is both the preselected row and
     * the first-run default.
     */
    private static final String[] RINGTONE = {"TL", "EUR", "USD", "GBP", "DKK", "SEK", "CHF", "NOK", "SAR", "AUD"};
    /**
     * Entries follow "Code - Name"; the text before the first space is used as the locale
     * language, so every entry needs a space or indexOf returns -1 and substring throws.
     */
    private static final String[] DIL = {"En - English", "Ar - عربى", "De - Deutsch", "Fr - Français", "Nl - Dutch", "Ru - P\u0443\u0441\u0441\u043a\u0438\u0439", "Tr - Türkçe"};
    /**
     * Latest row tapped in the picker; it is reset to row 0 each time the dialog opens, so
     * pressing OK without tapping applies the first entry.
     */
    private String single_choice_selected;
    //ilk kurulum kontrolu
    SharedPreferences pref;
    private View navigation_header;
    private DisplayImageOptions options;
    String faceurl = "https://www.facebook.com/samplecars/";
    Random ran = new Random();
    int count = 0;
    /**
     * Replaced with a new queue on every userlogin call.
     */
    private RequestQueue requestQueue;
    NavigationView nav_view;

    int alttire;
    /**
     * Null until the first page selection, which is how the pager listener knows to uncheck item 0
     * instead.
     */
    MenuItem prevMenuItem;
    private ViewPager viewPager;
    BottomNavigationView navigation;
    ProfilePage profileFragment;
    BekleyenOdemeler odemelerFragment;
    CarPage carFragment;
    PassPage passFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil);

        // Must run before the menu is read, because it sets nav_view; if that lookup failed, the
        // next line would throw outside any try.
        initNavigationMenu();
        Menu menu = nav_view.getMenu();
        menu.findItem(R.id.nav_giris);

        pref = getSharedPreferences("uyeler", MODE_PRIVATE);


        // The default "" means a missing key and a stored empty string both count as unset. This
        // branch leaves the menu title alone; the language branch below sets it when dil is also
        // unset.
        if (pref.getString("parabirimi", "").equalsIgnoreCase("")) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("parabirimi", "TL").apply();

        } else {
            menu.findItem(R.id.nav_share).setTitle(pref.getString("parabirimi", ""));
        }
        try {
            // With no stored language, the device language picks the currency and overwrites the
            // one just seeded: "tr" gives TL, anything else gives EUR.
            if (pref.getString("dil", "").equalsIgnoreCase("")) {
                local = Locale.getDefault().getLanguage();
                if (local.equalsIgnoreCase("tr")) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("parabirimi", "TL").apply();

                    menu.findItem(R.id.nav_share).setTitle(pref.getString("parabirimi", ""));
                } else {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("parabirimi", "EUR").apply();
                    menu.findItem(R.id.nav_share).setTitle(pref.getString("parabirimi", ""));
                }
                // The trimmed code is stored before it is capitalised for display, "en" becoming
                // "En". An empty code would throw in substring(0, 1) after storing, and the catch
                // only logs it.
                local = local.trim();
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("dil", local).apply();

                dilkontrolu(local);

                local = local.substring(0, 1).toUpperCase() + local.substring(1);

            } else {
                local = pref.getString("dil", "");
                dilkontrolu(local);
                local = local.toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            navigation = findViewById(R.id.navigation);
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            viewPager = findViewById(R.id.viewpager);


            // Automatic login runs only when the giris flag is 1; the reply arrives
            // asynchronously, so the token is not available when onCreate returns.
            if (pref.getInt("giris", 0) == 1) {
                kadi = pref.getString("email", "");
                pas = pref.getString("password", "");
                userlogin();
            }

            // This local shadows the drawer field, and the menu icon's click listener captures
            // this local.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);

            new ActionBarDrawerToggle(
                    this, drawer, 0, 0);


            // Configures the shared ImageLoader singleton with memory and disc caching as the
            // default options for later image loads.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .defaultDisplayImageOptions(options)
                    .build();
            ImageLoader.getInstance().init(config);

            menuimg = findViewById(R.id.menuimg);
            menuimg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            parent_view = findViewById(android.R.id.content);

            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Keeps the bottom bar's checked item equal to the page position, which relies on the
            // menu order matching the adapter order. Example: swiping to page 2 unchecks the
            // remembered item (item 0 the first time), checks item 2 and remembers it.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (prevMenuItem != null) {
                        prevMenuItem.setChecked(false);
                    } else {
                        navigation.getMenu().getItem(0).setChecked(false);
                    }
                    Log.d("page", "onPageSelected: " + position);
                    navigation.getMenu().getItem(position).setChecked(true);
                    prevMenuItem = navigation.getMenu().getItem(position);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The adapter is set after the listener is registered.
            setupViewPager(viewPager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Walks DIL comparing local, case-insensitively, with each entry's code before the first space
     * and stops at the first match, e.g. "tr" stops at "Tr - Türkçe".
     */
    private void dilkontrolu(String local) {

        for (int i = 0; i <= DIL.length - 1; i++) {
            int bosluk = DIL[i].indexOf(" ");
            if (local.equalsIgnoreCase(DIL[i].substring(0, bosluk))) {
                break;
            }

        }

    }

    /**
     * a == 1 opens the currency picker and any other value opens the language picker; in both, row
     * 0 is preselected whatever is stored.
     */
    private void showSingleChoiceDialog(final int a) {

        try {

            if (a == 1) {
                single_choice_selected = RINGTONE[0];

            } else {
                single_choice_selected = DIL[0];

            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (a == 1) {
                builder.setTitle(getString(R.string.secilenparabirimi));
            } else {
                builder.setTitle(getString(R.string.dil));
            }

            if (a == 1) {
                builder.setSingleChoiceItems(RINGTONE, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        single_choice_selected = RINGTONE[which];
                        // Each tap saves the currency at once, so Cancel does not undo it; only OK
                        // refreshes the drawer title.
                        pref.edit().putString("parabirimi", RINGTONE[which]).apply();
                    }
                });
                // Runs while the dialog is being built, before any tap, so it shows the currency
                // stored when the dialog opened.
                nav_view.getMenu().findItem(R.id.nav_share).setTitle(pref.getString("parabirimi", ""));


            } else {
                builder.setSingleChoiceItems(DIL, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        single_choice_selected = DIL[which];
                    }
                });
            }

            builder.setPositiveButton(getString(R.string.tamam), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This a is the method parameter; the int a declared below shadows it only
                    // inside the else branch, where it is the space index.
                    if (a == 1) {

                        nav_view.findViewById(R.id.nav_share);
                        nav_view.getMenu().findItem(R.id.nav_share).setTitle(pref.getString("parabirimi", ""));

                    } else {
                        // Example: "De - Deutsch" gives "De", and Locale lowercases the language,
                        // so "de" is what gets stored under dil.
                        int a = single_choice_selected.indexOf(" ");
                        String b = single_choice_selected.substring(0, a);
                        Locale locale = new Locale(b);
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        pref.edit().putString("dil", locale.toString()).apply();

                        config.locale = locale;
                        // Updates the base context's resources and the process default locale,
                        // then refresh recreates the activity so every view inflates in the new
                        // language.
                        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                        refresh();


                    }

                }
            });
            // A null listener makes Cancel just dismiss the dialog.
            builder.setNegativeButton(getString(R.string.vazgec), null);

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes before starting a fresh instance, whose onCreate reads the newly stored dil.
     */
    private void refresh() {
        finish();
        Intent intent = new Intent(ProfilAcivity.this, ProfilAcivity.class);
        startActivity(intent);

    }

    @Override
    public void onClick(View view) {
        // The switch has no cases, so view clicks routed here do nothing.
        switch (view.getId()) {

        }
    }


    /**
     * Fragments are added in index order 0 to 3, which must match both the bottom menu item order
     * and the ids handled in mOnNavigationItemSelectedListener.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            profileFragment = new ProfilePage();
            odemelerFragment = new BekleyenOdemeler();
            carFragment = new CarPage();
            passFragment = new PassPage();

            adapter.addFragment(profileFragment);
            adapter.addFragment(odemelerFragment);
            adapter.addFragment(carFragment);
            adapter.addFragment(passFragment);

            viewPager.setAdapter(adapter);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the four bottom ids to pages 0 to 3 and returns true so the item shows as selected; any
     * other id returns false. setCurrentItem also fires the pager listener, which updates the
     * checked state.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_profil:
                    viewPager.setCurrentItem(0);

                    return true;
                case R.id.navigation_dashboard:
                    viewPager.setCurrentItem(1);

                    return true;
                case R.id.navigation_car:
                    viewPager.setCurrentItem(2);
                    return true;
                case R.id.navigation_pass:
                    viewPager.setCurrentItem(3);
                    return true;

            }
            return false;
        }

    };

    /**
     * The toggle gets 0 for both description string resources; syncState aligns its indicator with
     * the drawer's current state.
     */
    private void initNavigationMenu() {

        try {
            nav_view = findViewById(R.id.nav_view);
            drawer = findViewById(R.id.drawer_layout);

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, 0, 0) {
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }
            };
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            // Every drawer item reports handled, so each tap leaves that item selected whatever
            // the branch did.
            nav_view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    onItemNavigationClicked(item);
                    return true;
                }
            });

            // The header's profile image gets a click listener with an empty body.
            navigation_header = nav_view.getHeaderView(0);
            View view = navigation_header.findViewById(R.id.profilresim);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The number comes from a string resource. Without CALL_PHONE it asks for permission with
     * request code 1 and returns, so that tap does not dial; the user must tap again after
     * granting.
     */
    public void telefon() {

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + getApplicationContext().getResources().getString(R.string.telefon)));
        // NOTE: request permission at run time
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ProfilAcivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        startActivity(callIntent);
    }

    /**
     * Every branch returns null and the drawer listener ignores the value. Branches either log a
     * failed launch or fall back from an app URI to a web address.
     */
    private Intent onItemNavigationClicked(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.bekleyen_odemeler:
                try {
                    startActivity(new Intent(ProfilAcivity.this, AnaEkranViewPager.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;


            case R.id.sartlar:
                try {
                    startActivity(new Intent(ProfilAcivity.this, kiralamasartlari.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case R.id.nav_sss:
                try {
                    startActivity(new Intent(ProfilAcivity.this, faq.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case R.id.nav_araclar:
                try {
                    startActivity(new Intent(ProfilAcivity.this, araclar.class).putExtra("sayfa", "MainActivity"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case R.id.nav_telefon:
                telefon();
                return null;

            case R.id.nav_politika:
                try {
                    startActivity(new Intent(ProfilAcivity.this, GizlilikActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case R.id.nav_whatsapp:
                try {

                    getPackageManager();

                    // Builds a smsto URI from a number resource and limits the intent to a single
                    // messaging app package; any exception is logged.
                    Uri uri = Uri.parse("smsto:" + getString(R.string.wtelefon));

                    Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                    i.setPackage("com.whatsapp");

                    startActivity(Intent.createChooser(i, ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case R.id.nav_email:
                String[] TO = {"someone@gmail.com"};
                String[] CC = {"xyz@gmail.com"};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                // Intent.setType clears the data set on the previous line, so the intent carries
                // only the type and the extras.
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_CC, CC);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");

                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    // The profile screen closes once the chooser has started; without an email
                    // client the toast shows and the screen stays open.
                    finish();
                    Log.i("Finished sending email.", "");
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
                return null;
            case R.id.facebook:
                try {
                    // getPackageInfo throws when the app is not installed, sending control to the
                    // catch, which opens the web page; installed versions at or above the
                    // threshold get the facewebmodal URI.
                    int versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                    getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    if (versionCode >= 3002850) { //newer versions of fb app
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + faceurl)));
                    } else { //older versions of fb app
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/samplecars")));
                    }
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/samplecars/")));
                }
                return null;
            case R.id.twitter:
                try {
                    // startActivity throws ActivityNotFoundException when nothing handles the app
                    // scheme, and the catch then opens the web URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=SampleCars")));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/SampleCars")));
                }
                return null;

            case R.id.linkedin:
                String l = "linkedin://samplecars";
                Intent flinkedin = new Intent(Intent.ACTION_VIEW, Uri.parse(l));
                PackageManager packageManagerl = getPackageManager();
                // Checks for a handler up front instead of catching, swapping in the web URL when
                // the list is empty.
                List listl = packageManagerl.queryIntentActivities(flinkedin, PackageManager.MATCH_DEFAULT_ONLY);
                if (listl.isEmpty()) {
                    flinkedin = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/samplecars/view?id=samplecars"));
                }
                startActivity(flinkedin);
                return null;
            case R.id.instagram:
                Uri uri = Uri.parse("http://instagram.com/_u/samplecars");
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

                // Restricting the intent to the app's package means a missing app throws
                // ActivityNotFoundException, which falls back to the web profile.
                instagramIntent.setPackage("com.instagram.android");

                try {
                    startActivity(instagramIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/samplecars")));
                }
                return null;

            case R.id.oyla:
                String packageName = getPackageName();
                try {
                    // Tries the store app's market scheme first, then the store's web page for the
                    // same package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                return null;

            case R.id.nav_share:
                try {
                    // Opens the currency picker, which updates this item's title once OK is
                    // pressed.
                    showSingleChoiceDialog(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

        }
        return null;
    }

    private void userlogin() {

        // POSTs the form fields from getParams; on success it parses the JSON reply and stores
        // access_token. A missing key or invalid JSON is logged and no token is saved.
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.samplecars.example/api/musteri/giris", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jso = new JSONObject(s);
                    token = jso.getString("access_token");

                    pref.edit().putString("token", token).apply();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Timeouts and no-connection errors show nothing. NoConnectionError extends
                // NetworkError in Volley, so testing it first keeps it from reaching the
                // no-connection toast; ParseError and ServerError share one message.
                if (volleyError instanceof TimeoutError) {

                } else if (volleyError instanceof NoConnectionError) {

                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(ProfilAcivity.this, getString(R.string.passemail), Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(ProfilAcivity.this, getString(R.string.servererr), Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NetworkError) {
                    Toast.makeText(ProfilAcivity.this, getString(R.string.baglantiyok), Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(ProfilAcivity.this, getString(R.string.servererr), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", kadi);
                params.put("password", pas);
                return params;
            }
        };
        // Creates a new queue on every call instead of reusing one.
        requestQueue = Volley.newRequestQueue(ProfilAcivity.this);
        requestQueue.add(sr);
    }


    /**
     * Does not call super, so Back opens the main pager screen on top and leaves this activity in
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        try {
            startActivity(new Intent(ProfilAcivity.this, AnaEkranViewPager.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slider clicks are not handled.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * The pager in onCreate registers an anonymous listener rather than this activity, so these
     * empty bodies play no part in tab syncing.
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
}
