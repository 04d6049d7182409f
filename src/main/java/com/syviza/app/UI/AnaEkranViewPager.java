/*
 * Hosts the app's main screen: a four-page ViewPager driven by a bottom navigation bar, a language
 * picker, and a background login with saved credentials. onCreate fills in default preferences,
 * wires the language dialog, starts the login when the "giris" flag is 1, and shows the stored
 * language code before building the pages. Navigation taps and page swipes both write the current
 * page index to the "page" preference. The page listener reads it to decide which way to skip page
 * 1 for users who are not logged in. Changing the language restarts the activity so the new locale
 * takes effect.
 */
package com.syviza.app.UI;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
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
import com.syviza.app.Fragments.Main.AboutPage;
import com.syviza.app.Fragments.Main.CarPage;
import com.syviza.app.Fragments.Main.HomePage;
import com.syviza.app.Fragments.Main.ProfilePage;
import com.syviza.app.Fragments.Profile.ViewPagerAdapter;
import com.syviza.app.R;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AnaEkranViewPager extends AppCompatActivity implements ViewPagerEx.OnPageChangeListener {


    private int mMenuId;
    /**
     * Each entry must have its language code before the first space, because both the picker and
     * dilkontrolu take substring(0, indexOf(" ")); an entry with no space would make indexOf
     * return -1 and substring throw.
     */
    private static final String[] DIL = new String[] {
            "Tr - Türkçe", "En - English","Ar - عربى","De - Deutsch","Fr - Français","Nl - Dutch","Ru - P\u0443\u0441\u0441\u043a\u0438\u0439",
             };
    /**
     * The bottom-bar item last checked by the page listener; null until the first page change,
     * when item 0 is unchecked instead.
     */
    MenuItem prevMenuItem;
    /**
     * Static so other classes can change pages through it; it is reassigned each time an instance
     * runs onCreate.
     */
    public static ViewPager viewPager;
    BottomNavigationView navigation;
    CarPage carFragment;
    HomePage homefragment;
    AboutPage aboutPage;
    ProfilePage profilePage;
    TextView diltxt;
    private String single_choice_selected;
    SharedPreferences pref;
    String local;
    int hesapsay=0;
    String kadi;
    String pas;
    String token;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ana_ekran_viewpager);
        // The "uyeler" store holds settings (currency, language, page, places), the login flag,
        // the saved credentials and the token.
        pref = getSharedPreferences("uyeler",MODE_PRIVATE);
        if (pref.getString("parabirimi","").equalsIgnoreCase("")){
            pref.edit().putString("parabirimi","TL").apply();
        }


        Intent i = getIntent();
        // finish() only marks the activity to close, so the rest of onCreate still runs after this
        // branch.
        if (i.getBooleanExtra("Exit me", false)) {
            finish();
        }
        // An empty "dil" marks a first run: the currency follows the device language, the place
        // fields are reset and the activity is restarted.
        if (pref.getString("dil","").equalsIgnoreCase("")){
        try {
            local=Locale.getDefault().getLanguage();
            if (local.equalsIgnoreCase("tr")){
                pref.edit().putString("parabirimi","TL").apply();
            }else {

                pref.edit().putString("parabirimi","EUR").apply();

            }
            pref.edit().putString("teslimnoktasi","").apply();
            pref.edit().putString("alisyeri","").apply();

            // refresh() restarts the activity, but this onCreate still reaches the block below
            // that stores "dil". So the new instance finds it set and does not restart again.
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }}
        try {
            diltxt = findViewById(R.id.dil);
            diltxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(AnaEkranViewPager.this);
                    builder.setTitle(getString(R.string.dil));

                    // Item 0 is shown as preselected, so it is the choice until the user taps
                    // another item.
                    single_choice_selected = DIL[0];
                    builder.setSingleChoiceItems(DIL, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            single_choice_selected= DIL[i];


                        }
                    });
                    builder.setPositiveButton(getString(R.string.tamam), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // For "En - English" the space is at index 2, so the code is "En".
                                // Locale lowercases it to "en", which is stored and shown as "EN".
                                int bosluk=single_choice_selected.indexOf(" ");
                                String dilkodu=single_choice_selected.substring(0,bosluk);
                                Locale locale = new Locale(dilkodu);
                                Locale.setDefault(locale);
                                Configuration config = new Configuration();
                                // Stored in the form that onCreate reads back, so the chosen
                                // language survives the restart in refresh().
                                pref.edit().putString("dil",locale.toString()).apply();
                                diltxt.setText(locale.toString().toUpperCase());
                                config.locale = locale;
                                // updateConfiguration changes the resources only from now on;
                                // views already inflated keep their text, which is why refresh()
                                // follows.
                                getBaseContext().getResources().updateConfiguration(config,
                                        getBaseContext().getResources().getDisplayMetrics());
                                refresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    builder.setNegativeButton(AnaEkranViewPager.this.getString(R.string.vazgec), null);
                    builder.show();
                }
            });
            // With the login flag set, the saved email and password are posted again so a fresh
            // access token is stored on every launch.
            if (pref.getInt("giris",0)==1){
                kadi=pref.getString("email","");
                pas=pref.getString("password","");
                userlogin();
            }


            // On first run the device language is used. It is capitalised here ("en" becomes
            // "En"), while later launches show it fully uppercased ("EN").
            if (pref.getString("dil","").equalsIgnoreCase("")){
                try {
                    local=Locale.getDefault().getLanguage().trim();
                    pref.edit().putString("dil",local).apply();
                    dilkontrolu(local);
                    if (local.length() != 0)
                    {
                        local = local.substring(0, 1).toUpperCase() + local.substring(1);
                        diltxt.setText(local);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                local=pref.getString("dil","");
                dilkontrolu(local);
                local=local.toUpperCase();
                diltxt.setText(local);
            }
            viewPager = findViewById(R.id.viewpager);
            navigation = findViewById(R.id.navigation);
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            // Swipes land here, and so do the setCurrentItem calls from the bottom bar, so both
            // paths share this bookkeeping.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                        // The previously checked item is unchecked before the new one is checked,
                        // so only one item shows as selected.
                        if (prevMenuItem != null){
                            prevMenuItem.setChecked(false);
                        }else{
                            navigation.getMenu().getItem(0).setChecked(false);
                        }
                    if (position==1){
                        // Page 1 is only reachable when logged in; otherwise skip past it
                        if (pref.getInt("giris",0)==0){
                            // The stored page shows the direction of travel. Coming from page "0",
                            // a swipe right moves on to page 2; from anywhere else it falls back
                            // to page 0. Either way the user never stays on page 1.
                            if (pref.getString("page","").equalsIgnoreCase("0")){
                                prevMenuItem = navigation.getMenu().getItem(2);
                                navigation.getMenu().getItem(2).setChecked(true);
                                pref.edit().putString("page","2").apply();
                                viewPager.setCurrentItem(2);
                            }else {
                                pref.edit().putString("page","0").apply();
                                prevMenuItem = navigation.getMenu().getItem(0);
                                navigation.getMenu().getItem(0).setChecked(true);
                                viewPager.setCurrentItem(0);
                            }

                        }
                    }else{
                        // Storing the page here is what lets the skip above work out the direction
                        // on the next move to page 1.
                        pref.edit().putString("page",""+position).apply();
                        navigation.getMenu().getItem(position).setChecked(true);
                        prevMenuItem = navigation.getMenu().getItem(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the try block, so the pages are still built if something in the wiring
        // above throws.
        setupViewPager(viewPager);


    }
    private void dilkontrolu(String local){
        for (int i=0;i<=DIL.length-1;i++){
            int bosluk=DIL[i].indexOf(" ");
            String dilkodu=DIL[i].substring(0,bosluk);
            if (local.equalsIgnoreCase(dilkodu)){
                break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        try {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.exit_msg))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {

                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent a = new Intent(Intent.ACTION_MAIN);
                            a.addCategory(Intent.CATEGORY_HOME);
                            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(a);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears the place preferences, then finishes and relaunches this activity so onCreate runs
     * again under the current locale.
     */
    private void refresh(){

        pref.edit().putString("alisyeri","").apply();
        pref.edit().putString("teslimyeri","").apply();
            finish();
        startActivity(new Intent(AnaEkranViewPager.this,AnaEkranViewPager.class));
    }

    private void setupViewPager(ViewPager viewPager) {
        try {

            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());


            // Keeps one page on each side of the current one alive, so neighbouring fragments are
            // not rebuilt on every swipe.
            viewPager.setOffscreenPageLimit(1);
            homefragment = new HomePage();
            carFragment = new CarPage();
            profilePage = new ProfilePage();
            aboutPage = new AboutPage();
            // Order fixes the indices used everywhere else: 0 home, 1 car, 2 profile, 3 about.
            adapter.addFragment(homefragment);
            adapter.addFragment(carFragment);
            adapter.addFragment(profilePage);
            adapter.addFragment(aboutPage);

            viewPager.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts kadi and pas as form fields (via getParams) and stores the returned access_token under
     * "token". A response without that field only prints the exception, so the old token stays.
     */
    private void userlogin(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.vehicles.example/api/musteri/giris", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object=new JSONObject(response);
                    token=object.getString("access_token");

                       pref.edit().putString("token",token).apply();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError is a NetworkError subclass in Volley, so it must be tested
                // first to stay silent; other network failures fall through to the connection
                // toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // silently ignored
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(AnaEkranViewPager.this, AnaEkranViewPager.this.getString(R.string.passemail), Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(AnaEkranViewPager.this, AnaEkranViewPager.this.getString(R.string.servererr), Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(AnaEkranViewPager.this, AnaEkranViewPager.this.getString(R.string.baglantiyok), Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(AnaEkranViewPager.this, AnaEkranViewPager.this.getString(R.string.servererr), Toast.LENGTH_LONG).show();
                } else {
                    // Any error type not listed above sends the same request again at once, with
                    // no limit on tries.
                    userlogin();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("email",kadi);
                params.put("password",pas);

                return params;
            }
        };

        // A new queue is built for each login call rather than reusing an earlier one.
        requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Maps bar items to pages: profil to 0, dashboard to 1, car to 2, pass to 3. Each branch
     * records the page the bar item asks for.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_profil:
                    viewPager.setCurrentItem(0);
                    pref.edit().putString("page","0").apply();
                    return true;
                case R.id.navigation_dashboard:
                    // Logged-out users tapping dashboard are sent to page 2 instead, and the pass
                    // item is marked checked.
                    if (pref.getInt("giris",0)==1){
                        viewPager.setCurrentItem(1);
                        pref.edit().putString("page","1").apply();
                        navigation.setSelectedItemId(1);
                        navigation.getMenu().findItem(R.id.navigation_dashboard).setChecked(true);
                    }else{
                        viewPager.setCurrentItem(2);
                        navigation.getMenu().findItem(R.id.navigation_pass).setChecked(true);
                        navigation.setSelectedItemId(2);
                    }

                    return true;


                case R.id.navigation_car:
                    pref.edit().putString("page","2").apply();
                    viewPager.setCurrentItem(2);
                    return true;
                case R.id.navigation_pass:
                    pref.edit().putString("page","3").apply();
                    viewPager.setCurrentItem(3);
                    return true;
            }
            return false;
        }
    };

    /**
     * These interface methods do nothing; page changes are handled by the listener added in
     * onCreate.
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
