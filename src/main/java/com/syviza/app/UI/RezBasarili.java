/*
 * Builds a reservation confirmation screen from two sources. The launching intent supplies the
 * reservation id, vehicle name and fee strings, which are shown as given. The "uyeler" preferences
 * supply the pickup and return date strings, place names, image address and the "teklifiste" flag.
 * Each stored date is cut by position into day, time, month and year labels, and dateFormater
 * turns its first ten characters into a month abbreviation. Once the views are filled, the stored
 * "alisyeri" and "teslimyeri" values are blanked, and both the geri view and the back key open
 * AnaEkranViewPager.
 */
package com.syviza.app.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syviza.app.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RezBasarili extends AppCompatActivity {

    /**
     * Filled once in onCreate; labels starting with ayeri take their text from "alistarihi" and
     * those starting with dyeri from "donustarihi".
     */
    TextView ayeri, dyeri,rezidtxt,ayeriay,ayerigun,ayerisaat,ayeriyil,dyeriay,dyerigun,dyeriyil,dyerisaat,ekstraucrettxt,yolucrettxt,rezucrettxt,aracismitxt,tucrettxt,baslik,rezbasarili1,rezbasarili2,rezbasarili3;
    /**
     * Intent extras shown as given; a missing one is null, which setText shows as empty, except
     * rezid, which is concatenated and would read as null.
     */
    String rezid,aracismi,ekstraucret,yolucret,rezucret,tucret;
    SharedPreferences pref;
    RelativeLayout geri;
    String id,rbas1,rbas2,rbas3,sayfa;
    ImageView aracresmi;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rez_basarili);

        pref = getSharedPreferences("uyeler",MODE_PRIVATE);

        Intent intent = getIntent();

        rezid = intent.getStringExtra("rezid");

        aracismi = intent.getStringExtra("aracismi");

        rezucret= intent.getStringExtra("rezucret");

        yolucret = intent.getStringExtra("yolucret");

        geri = findViewById(R.id.geri);

        ekstraucret = intent.getStringExtra("ekstraucret");

        tucret = intent.getStringExtra("tucret");


        // Starts the home screen without finishing this one, so this activity stays beneath it in
        // the back stack.
        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RezBasarili.this, AnaEkranViewPager.class);
                startActivity(intent);
            }
        });
        String alis = pref.getString("alistarihi","");
        Date doguKategori = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MMM");

        alis = pref.getString("alistarihi","");

        ekstraucrettxt = findViewById(R.id.ekucret);
        yolucrettxt = findViewById(R.id.yolucret);
        rezucrettxt = findViewById(R.id.rezucret);
        aracresmi = findViewById(R.id.aracresmi);
        baslik = findViewById(R.id.baslik);
        rezbasarili1 = findViewById(R.id.rezbasarili1);
        rezbasarili2 = findViewById(R.id.rezbasarili2);
        rezbasarili3 = findViewById(R.id.rezbasarili3);

        // An exception thrown while starting the load of the stored "resim" address is printed,
        // and the screen carries on without the picture.
        try {
            Picasso.with(RezBasarili.this)
                    .load(pref.getString("resim",""))
                    .into(aracresmi);
        } catch (Exception e){
            e.printStackTrace();
        }

        aracismitxt = findViewById(R.id.aracismi);
        tucrettxt = findViewById(R.id.tucret);
        ayerigun = findViewById(R.id.ayerigun);
        ayeriay = findViewById(R.id.ayeriay);
        ayerisaat = findViewById(R.id.ayerisaat);
        ayeriyil = findViewById(R.id.ayeriyil);
        dyerigun = findViewById(R.id.dyerigun);
        dyeriay = findViewById(R.id.dyeriay);
        dyerisaat = findViewById(R.id.dyerisaat);
        dyeriyil= findViewById(R.id.dyeriyil);
        ayeri = findViewById(R.id.ayeri);
        dyeri = findViewById(R.id.dyeri);

        ekstraucrettxt.setText(ekstraucret);
        yolucrettxt.setText(yolucret);
        rezucrettxt.setText(rezucret);
        aracismitxt.setText(aracismi);

        tucrettxt.setText(tucret);
        // split the stored date into day and time parts
        ayerigun.setText(pref.getString("alistarihi",""));
        // The label text is used as scratch space. For a value laid out as yyyy-MM-dd, one
        // separator, then HH:mm, dropping the first eight characters leaves dd, the separator and
        // the time, so characters 3 to 7 are HH:mm and the first two are dd. The time must be read
        // before the text is cut to two characters, and the value needs at least sixteen
        // characters or substring throws.
        ayerigun.setText(ayerigun.getText().toString().substring(8));
        ayerisaat.setText(ayerigun.getText().toString().substring(3,8));
        ayerigun.setText(ayerigun.getText().toString().substring(0,2));

        ayeri.setText(pref.getString("alisnoktasiisim",""));
        dyeri.setText(pref.getString("teslimnoktasiisim",""));

        // Only the yyyy-MM-dd part is parsed; the result is the month abbreviation in the device's
        // default locale, or null if parsing fails.
        String ayerAy = dateFormater(pref.getString("alistarihi","").substring(0,10),"MMM","yyyy-MM-dd");
        rbas1 = getResources().getString(R.string.rezbasarili1);
        rbas2 = getResources().getString(R.string.rezbasarili2);
        rbas3 = getResources().getString(R.string.rezbasarili3);

        ayeriay.setText(ayerAy);
        // The year comes straight from the first four characters, not through dateFormater.
        ayeriyil.setText(pref.getString("alistarihi","").substring(0,4));
        dyeriyil.setText(pref.getString("donustarihi","").substring(0,4));

        String dyerAy = dateFormater(pref.getString("donustarihi","").substring(0,10),"MMM","yyyy-MM-dd");

        dyeriay.setText(dyerAy);
        // Same positional split as the pickup date, applied to "donustarihi".
        dyerigun.setText(pref.getString("donustarihi",""));
        dyerigun.setText(dyerigun.getText().toString().substring(8));
        dyerisaat.setText(dyerigun.getText().toString().substring(3,8));
        dyerigun.setText(dyerigun.getText().toString().substring(0,2));

        String dsonstr =  pref.getString("donustarihi","");
        rezidtxt = findViewById(R.id.rezid);
        // A "teklifiste" value of 0, also the default when the key is absent, shows the
        // reservation number. Any other value hides it and replaces the first two messages and the
        // title with the r1v1, r2v2 and baslik strings, adding the stored "ad" and "soyad".
        if(pref.getInt("teklifiste",0) == 0) {
            rezidtxt.setText(getResources().getString(R.string.reznoks) + " : " + rezid);
        }
        else
        {
            rezidtxt.setVisibility(View.GONE);
            rezbasarili1.setText(getResources().getString(R.string.r1v1) + " " + pref.getString("ad","") + " " + pref.getString("soyad",""));
            rezbasarili2.setText(getResources().getString(R.string.r2v2));
            baslik.setText(getResources().getString(R.string.baslik));
        }

        // Blanked only after every view is filled; each edit is a separate asynchronous apply.
        pref.edit().putString("alisyeri","").apply();
        pref.edit().putString("teslimyeri","").apply();

    }


    /**
     * Parses date with inputPattern and reformats it with outputPattern, both in the default
     * locale; the output pattern comes first among the parameters. A parse failure is printed and
     * null is returned. For example, a yyyy-MM-dd string with output "MMM" yields only the
     * abbreviated month name.
     */
    public static String dateFormater(String date, String outputPattern, String inputPattern) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        String str = null;

        try {
            Date date2 = inputFormat.parse(date);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            str = outputFormat.format(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Replaces the default close: the back key opens AnaEkranViewPager, like the geri view, and
     * this activity is not finished.
     */
    @Override
    public void onBackPressed(){
        try {
            Intent intent = new Intent(RezBasarili.this, AnaEkranViewPager.class);
            startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
