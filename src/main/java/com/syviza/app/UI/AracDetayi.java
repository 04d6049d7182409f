/*
 * Shows one rental car's details and builds the booking summary before the user moves on to
 * reserve or ask for a quote. onCreate reads the car's fields from the launching Intent and from
 * shared preferences, and turns stored JSON price lists into one checkbox row per extra. It wires
 * three TextWatchers so that the rental price, the drop fee and the extras total are added again
 * into the grand total whenever any of them is set. aracdetayi() fetches the car's images over
 * HTTP with Volley and loads them into the slider. The reserve and quote buttons save the ticked
 * extra ids to preferences and pass every displayed price to the next screen, which one depends on
 * a stored login flag.
 */
package com.syviza.app.UI;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syviza.app.Core.Tools;
import com.syviza.app.Core.ViewAnimation;
import com.syviza.app.R;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the slider click and page-change interfaces so the activity itself can be registered
 * as the listener in aracdetayi(); all four callbacks at the end are empty.
 */
public class AracDetayi extends AppCompatActivity implements
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    SliderLayout sliderLayout;
    CardView teklifiste;
    RelativeLayout rezonaybtn;
    RelativeLayout geri;
    RelativeLayout yolucreti;
    LinearLayout ekstralarlay;
    TextView yolucret;
    TextView toplamucret,ekstraucret;
    TextView rezucret;
    TextView aracismi;
    AppCompatEditText gelisucusno,donusucusno;
    /**
     * Per-extra price entries parsed from the "fiyat" preference; index k lines up with arrayid,
     * jsonzorunlu and ekstralar when the extras rows are built.
     */
    JSONArray jsnobject;
    /**
     * Per-extra mandatory flags from the "zorunlu" preference, read by the same index as
     * jsnobject.
     */
    JSONArray jsonzorunlu;
    JSONObject explrObject;
    /**
     * Extra ids split from the "ekstraid" preference; each one becomes the view id of one extras
     * checkbox.
     */
    List<String> arrayid;
    /**
     * Ids of the extras currently ticked. The checkbox handlers keep duplicates out, and the list
     * is saved in its toString() form when either button is pressed.
     */
    List<String> arraysecili;
    private NestedScrollView nested_scroll_view;
    ImageButton bt_toggle_input2;
    String[] ekstralar;
    List<String> ekstrainsert;
    String ekstraidstr;
    String parasecme,paratutari,yak,gereklialanlar;
    /**
     * Image URLs for the slider, filled in aracdetayi().
     */
    HashMap<String, String> Hash_file_maps;
    String ekstrazorunlu;
    /**
     * Scratch values for the total: ayrcsn is the space position in a price text, u1 to u3 are the
     * rental, drop-fee and extras amounts, and uson is their sum.
     */
    int ayrcsn,u1,u2,u3,uson;
    String yolucretial;
    JSONObject jsarr;
    LinearLayout bilgilerlay;
    String detayurl="http://api.carhire.example/api/araclar/";
    SharedPreferences pref;
    TextView kisisay,bagaj,yakit,vites;
    Intent i;
    String id;
    private RequestQueue requestQueue;
    String sayfa;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arac_detayi);
        try
        {

            pref = getSharedPreferences("uyeler", Context.MODE_PRIVATE);
            Hash_file_maps = new HashMap<String, String>();
            sliderLayout = findViewById(R.id.slider);
            ekstralarlay=findViewById(R.id.ekstralarlay);
            rezucret=findViewById(R.id.rezucret);
            teklifiste=findViewById(R.id.teklifiste);
            yolucreti=findViewById(R.id.yolucreti);
            nested_scroll_view = findViewById(R.id.nested_scroll_view);
            yolucret=findViewById(R.id.yolucret);
            aracismi = findViewById(R.id.aracismi);
            bt_toggle_input2=findViewById(R.id.bt_toggle_input2);

            i=getIntent();
            // The rental price text is "amount currency" with one space, and every later sum
            // parses the part before that space, so it must start with an integer. It is set
            // before any watcher is attached, so this call does not itself recompute the total.
            rezucret.setText(i.getStringExtra("fiyat")+" "+pref.getString("parabirimi",""));
            arrayid=new ArrayList<>();
            arraysecili=new ArrayList<>();


            // Turns a list text such as "[3, 7, 12]" into ids. The brackets become spaces, giving
            // " 3, 7, 12 ", all spaces are dropped, giving "3,7,12", and the split yields "3", "7"
            // and "12".
            ekstraidstr=pref.getString("ekstraid","");
            ekstraidstr=ekstraidstr.replace('[',' ');
            ekstraidstr=ekstraidstr.replace(']',' ');
            ekstraidstr=ekstraidstr.replaceAll(" ","");

            String items[]=ekstraidstr.split(",");
            for(int k=0;k<items.length;k++)
            {
                arrayid.add(items[k]);
            }
            // A missing "id" extra makes this throw, and the outer catch then skips all remaining
            // setup.
            id=i.getStringExtra("id").toString();
            aracismi.setText(i.getStringExtra("aracismi"));
            toplamucret=findViewById(R.id.toplamucret);
            ekstraucret=findViewById(R.id.ekstraucret);

            gereklialanlar=getString(R.string.gereklialanlar);
            vites=findViewById(R.id.vites);
            kisisay=findViewById(R.id.kisisay);
            bagaj=findViewById(R.id.bagajsay);
            yakit=findViewById(R.id.yakit);
            try {
                yak=i.getStringExtra("yakit");
                // Capitalises only the first letter, so "DIESEL" becomes "Diesel". An empty or
                // missing fuel value throws here, and the catch below skips the rest of this
                // block, leaving the gear, seat, luggage and fuel labels and the drop-fee dialog
                // listener unset.
                yak=yak.substring(0,1).toUpperCase()+yak.substring(1).toLowerCase();
                vites.setText(i.getStringExtra("vites"));
                kisisay.setText(i.getStringExtra("kisisay"));
                bagaj.setText(i.getStringExtra("bagaj"));
                yakit.setText(yak);

                // Tapping the drop-fee row only explains the fee in a dialog; it does not change
                // any amount.
                yolucreti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AracDetayi.this);
                        alertDialogBuilder.setTitle(getResources().getString(R.string.yolucreti));
                        alertDialogBuilder.setMessage(getResources().getString(R.string.dropfee));
                        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.tamam), null);
                        alertDialogBuilder.show();
                    }
                });
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }


            bt_toggle_input2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggleArrow reports whether the arrow is now open. When it is, the extras
                    // list is expanded and scrolled into view once the animation ends; otherwise
                    // it is collapsed.
                    if (Tools.toggleArrow(v)) {
                        ViewAnimation.expand(ekstralarlay, new ViewAnimation.AnimListener() {
                            @Override
                            public void onFinish() {
                                Tools.nestedScrollTo(nested_scroll_view, ekstralarlay);
                            }
                        });
                    } else {
                        ViewAnimation.collapse(ekstralarlay);
                    }
                }
            });




            // The watchers on yolucret, ekstraucret and rezucret run the same sum, so changing any
            // of the three texts refreshes the grand total. They are attached before yolucret and
            // ekstraucret are first set further down, so those setText calls recompute the total
            // straight away.
            yolucret.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Each amount is the text before the first space: "150 EUR", "40 EUR" and "25
                    // EUR" give 150, 40 and 25, so the total shows "215 EUR". A text without a
                    // space, or with a non-integer prefix, throws here, and the exception reaches
                    // whichever call set the text.
                    ayrcsn=rezucret.getText().toString().indexOf(" ");
                    u1=Integer.parseInt(rezucret.getText().toString().substring(0,ayrcsn));
                    ayrcsn=yolucret.getText().toString().indexOf(" ");
                    u2=Integer.parseInt(yolucret.getText().toString().substring(0,ayrcsn));
                    ayrcsn=ekstraucret.getText().toString().indexOf(" ");
                    u3=Integer.parseInt(ekstraucret.getText().toString().substring(0,ayrcsn));
                    uson=u1+u2+u3;
                    toplamucret.setText(uson+" "+pref.getString("parabirimi",""));
                }
            });







            // Same sum as the yolucret watcher; it fires when an extra is ticked, unticked or
            // added as mandatory.
            ekstraucret.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    ayrcsn=rezucret.getText().toString().indexOf(" ");
                    u1=Integer.parseInt(rezucret.getText().toString().substring(0,ayrcsn));
                    ayrcsn=yolucret.getText().toString().indexOf(" ");
                    u2=Integer.parseInt(yolucret.getText().toString().substring(0,ayrcsn));
                    ayrcsn=ekstraucret.getText().toString().indexOf(" ");
                    u3=Integer.parseInt(ekstraucret.getText().toString().substring(0,ayrcsn));
                    uson=u1+u2+u3;
                    toplamucret.setText(uson+" "+pref.getString("parabirimi",""));
                }
            });




            // Same sum again, for any change to the rental price after this point.
            rezucret.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    ayrcsn=rezucret.getText().toString().indexOf(" ");
                    u1=Integer.parseInt(rezucret.getText().toString().substring(0,ayrcsn));
                    ayrcsn=yolucret.getText().toString().indexOf(" ");
                    u2=Integer.parseInt(yolucret.getText().toString().substring(0,ayrcsn));
                    ayrcsn=ekstraucret.getText().toString().indexOf(" ");
                    u3=Integer.parseInt(ekstraucret.getText().toString().substring(0,ayrcsn));
                    uson=u1+u2+u3;
                    toplamucret.setText(uson+" "+pref.getString("parabirimi",""));
                }
            });



            // The slider is kept from cycling on its own. Its slides are added later, once the
            // image request returns.
            sliderLayout.stopAutoCycle();
            geri=findViewById(R.id.geri);
            geri.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns to the car list by starting araclar with the stored "sayfa" value.
                    // This activity is not finished, so it stays on the back stack.
                    startActivity(new Intent(AracDetayi.this, araclar.class).putExtra("sayfa",
                            pref.getString("sayfa","")));
                }
            });





            try
            {
                // The "yolucreti" preference is a JSON object keyed by currency code, and the
                // value for the selected currency is cut as raw text: after the first ':' and
                // before the next ','. A value of {"tutar":45,"k":1} gives "45", shown as "45
                // EUR". A missing key is caught below, but a value with no ',' after the ':'
                // throws a non-JSON exception that the outer catch takes, ending the rest of
                // onCreate.
                jsarr=new JSONObject(pref.getString("yolucreti",""));
                yolucretial =jsarr.getString(pref.getString("parabirimi",""));
                int x = yolucretial.indexOf(":");
                yolucretial=yolucretial.substring(x+1);
                x = yolucretial.indexOf(",");
                yolucretial=yolucretial.substring(0,x);
                yolucret.setText(yolucretial+" "+pref.getString("parabirimi",""));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            bilgilerlay=findViewById(R.id.bilgilerlay);

            rezonaybtn=findViewById(R.id.rezonaybtn);
            rezonaybtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Stores the ticked ids as a list text such as "[3, 7]" together with a quote
                    // flag of 0, which marks this as a reservation. Both are written to
                    // preferences before the next screen starts.
                    pref.edit().putString("ekstralar",arraysecili.toString()).apply();
                    pref.edit().putInt("teklifiste",0).apply();
                    // A stored "giris" of 1 sends the user to rezkontrol; any other value,
                    // including none stored, goes to Giris first. Both screens get the same
                    // extras, with the grand total under both "fiyat" and "tucret".
                    if(pref.getInt("giris",0)==1)
                    {
                        startActivity(new Intent(AracDetayi.this, rezkontrol.class)
                                .putExtra("id",id)
                                .putExtra("aracismi", aracismi.getText().toString())
                                .putExtra("rezucret", rezucret.getText().toString())
                                .putExtra("yolucret", yolucret.getText().toString())
                                .putExtra("ekstraucret", ekstraucret.getText().toString())
                                .putExtra("fiyat", toplamucret.getText().toString())
                                .putExtra("tucret", toplamucret.getText().toString())
                                .putExtra("yakit",yak));
                    }
                    else
                    {
                        startActivity(new Intent(AracDetayi.this, Giris.class)
                                .putExtra("id",id)
                                .putExtra("aracismi", aracismi.getText().toString())
                                .putExtra("rezucret", rezucret.getText().toString())
                                .putExtra("yolucret", yolucret.getText().toString())
                                .putExtra("ekstraucret", ekstraucret.getText().toString())
                                .putExtra("fiyat", toplamucret.getText().toString())
                                .putExtra("tucret", toplamucret.getText().toString())
                                .putExtra("yakit",yak));
                    }
                }
            });


            teklifiste.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    // The selected extra ids are saved here too, so the quote carries the ticked extras.
                    pref.edit().putString("ekstralar",arraysecili.toString()).apply();
                    // Same flow as the reserve button, except that the quote flag is 1.
                    pref.edit().putInt("teklifiste",1).apply();
                    if(pref.getInt("giris",0)==1)
                    {
                        startActivity(new Intent(AracDetayi.this, rezkontrol.class)
                                .putExtra("id",id)
                                .putExtra("aracismi", aracismi.getText().toString())
                                .putExtra("rezucret", rezucret.getText().toString())
                                .putExtra("yolucret", yolucret.getText().toString())
                                .putExtra("ekstraucret", ekstraucret.getText().toString())
                                .putExtra("fiyat", toplamucret.getText().toString())
                                .putExtra("tucret", toplamucret.getText().toString())
                                .putExtra("yakit",yak));
                    }
                    else
                    {
                        startActivity(new Intent(AracDetayi.this, Giris.class)
                                .putExtra("id",id)
                                .putExtra("aracismi", aracismi.getText().toString())
                                .putExtra("rezucret", rezucret.getText().toString())
                                .putExtra("yolucret", yolucret.getText().toString())
                                .putExtra("ekstraucret", ekstraucret.getText().toString())
                                .putExtra("fiyat", toplamucret.getText().toString())
                                .putExtra("tucret", toplamucret.getText().toString())
                                .putExtra("yakit",yak));
                    }
                }
            });


            // The image request is only queued here. Its response arrives later and fills the
            // slider while the rest of onCreate carries on.
            aracdetayi();

            // Parallel preference lists for the extras, holding names, price entries and mandatory
            // flags, each read by index k below.
            String ekstra = pref.getString("ekstra", "");
            String fiyat = pref.getString("fiyat", "");
            String zorunlu = pref.getString("zorunlu", "");





            // The catch is silent. If "fiyat" fails to parse, jsnobject stays null and the loop
            // below throws, which the outer catch absorbs, leaving no extras rows.
            try {
                jsnobject = new JSONArray(fiyat);
                jsonzorunlu = new JSONArray(zorunlu);
            }
            catch (JSONException e) {

            }


            // Brackets become spaces and underscores are removed before the split on commas, so
            // ekstralar[k] is the display name of extra k. Quotes and any leftover ']' are
            // stripped later, when it becomes the checkbox text.
            ekstra=ekstra.replace('[',' ');
            ekstra=ekstra.replace(']',' ');
            ekstra=ekstra.replaceAll("_","");

            ekstralar=ekstra.split(",");
            // Builds one row per price entry: a checkbox named after the extra and a bold amount.
            // arrayid, ekstralar and jsonzorunlu need at least as many entries as jsnobject, or an
            // index lookup throws and the outer catch stops building rows.
            for(int k=0;k<=jsnobject.length()-1;k++)
            {


                    RelativeLayout relativeLayout=new RelativeLayout(AracDetayi.this);

                    try
                    {

                        parasecme=jsnobject.getString(k);
                        ekstrazorunlu=jsonzorunlu.getString(k);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // Pull the integer "tutar" amount for the selected currency out of the raw JSON text
                    int x = parasecme.indexOf(pref.getString("parabirimi","")+"\":");
                    parasecme=parasecme.substring(x);
                    x = parasecme.indexOf('}');
                    parasecme=parasecme.substring(0,x);
                    x = parasecme.indexOf("tutar\":");
                    paratutari=parasecme.substring(x);
                    x = paratutari.indexOf(',');
                    paratutari=paratutari.substring(0,x);
                    x = paratutari.indexOf(':');
                    paratutari=paratutari.substring(x+1);
                    paratutari=paratutari.replaceAll("\"","");
                    x = paratutari.indexOf(".");
                    if(x!=-1)
                    paratutari=paratutari.substring(0,x);
                    final CheckBox c1 = new CheckBox(AracDetayi.this);
                    final TextView tv1 = new TextView(AracDetayi.this);
                    // Inside this loop the local TextView id hides the activity's id field. It
                    // holds the extra's id so the click handler can read it later.
                    final TextView id = new TextView(AracDetayi.this);
                    final TextView iddeger = new TextView(AracDetayi.this);

                    // The row is attached first, and its children are added later in this
                    // iteration.
                    ekstralarlay.addView(relativeLayout);
                    id.setText(arrayid.get(k));

                    SpannableString span = new SpannableString(paratutari+" "+pref.getString("parabirimi",""));
                    span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), 0);
                    tv1.setText(span);

                    iddeger.setText(ekstrazorunlu);

                    // A value of "1" marks a mandatory extra. It starts checked, counts as
                    // selected, and its amount is added to the extras total.
                    if(ekstrazorunlu.equalsIgnoreCase("1"))
                    {
                        // A mandatory extra stays selected: its checkbox is not clickable, and the
                        // listener ticks it again if anything unticks it. Its amount is added
                        // once, here, so "10 EUR" plus 20 becomes "30 EUR", and that setText also
                        // fires the extras watcher.
                        c1.setClickable(false);
                        c1.setChecked(true);
                        arraysecili.add(id.getText().toString());
                        int ayra = ekstraucret.getText().toString().indexOf(" ");
                        int toplam = Integer.parseInt(ekstraucret.getText().toString().substring(0, ayra)) + Integer.parseInt(paratutari);
                        ekstraucret.setText(toplam+" "+pref.getString("parabirimi",""));
                        c1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if(b==false)
                                c1.setChecked(true);
                            }
                        });

                    }

                    else
                    {
                        // Optional extras react only to clicks. The amount is read back from the
                        // row's own text and added to or subtracted from the extras total
                        // according to the new checked state. With a 12 amount, "30 EUR" becomes
                        // "42 EUR" when ticked and goes back to "30 EUR" when unticked.
                        c1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int ayra1= tv1.getText().toString().indexOf(" ");
                                String tutar=tv1.getText().toString().substring(0,ayra1);
                                int ayra= ekstraucret.getText().toString().indexOf(" ");
                                String deger=ekstraucret.getText().toString().substring(0,ayra);
                                int toplam;
                                if(c1.isChecked()==false)
                                {
                                    toplam=Integer.parseInt(deger)-Integer.parseInt(tutar);
                                    // Removes this id from the selection if it is there.
                                    // remove(Object) drops the first equal entry, and the break
                                    // ends the loop because the list has just changed.
                                    for (int b=0;b<=arraysecili.size()-1;b++) {

                                        String idd = id.getText().toString();

                                        if (idd.equalsIgnoreCase(arraysecili.get(b)))
                                        {
                                            arraysecili.remove(idd);
                                            break;
                                        }

                                    }

                                }
                                else
                                {
                                    toplam=Integer.parseInt(deger)+Integer.parseInt(tutar);
                                    // Adds the id only if it is absent: the loop stops on a match,
                                    // and reaching the last index without one appends it. With
                                    // ["3"] and a click on extra 7, t=0 does not match and is the
                                    // last index, giving ["3", "7"].
                                    if(arraysecili.size()==0)
                                    {
                                        arraysecili.add(id.getText().toString());
                                    }
                                    else
                                    {

                                        for (int t=0;t<=arraysecili.size()-1;t++) {
                                            String idd = id.getText().toString();
                                            if (idd.equalsIgnoreCase(arraysecili.get(t))) {
                                                break;
                                            }
                                            if(t==arraysecili.size()-1)
                                            {
                                                arraysecili.add(id.getText().toString());
                                                break;
                                            }

                                        }
                                    }

                                }
                                ekstraucret.setText(toplam+" "+pref.getString("parabirimi",""));
                            }
                        });
                    }

                // Neither child of the RelativeLayout has placement rules, so they overlap. The
                // amount fills the width with end gravity, which puts it at the right edge,
                // opposite the checkbox.
                tv1.setLayoutParams(new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                ((ViewGroup.MarginLayoutParams) tv1.getLayoutParams())
                        .setMargins(10, 10, 40, 10);
                // Only the colour depends on API 23, where Context.getColor exists; the end
                // gravity is applied on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    tv1.setTextColor(getColor(R.color.colorAccent));
                    tv1.setGravity(Gravity.END);

                String str=ekstralar[k];
                str=str.replaceAll("]","");
                str=str.replaceAll("\"","");
                c1.setText(str);
                // The extra's id also serves as the checkbox's view id, so each id must parse as
                // an integer.
                c1.setId(Integer.parseInt(arrayid.get(k)));
                final TextView gerekliekstra=new TextView(AracDetayi.this);
                gerekliekstra.setLayoutParams(new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                ((ViewGroup.MarginLayoutParams) gerekliekstra.getLayoutParams())
                        .setMargins(10, 5, 40, 10);
                // A fixed-height horizontal row that holds the checkbox and, for some extras, a
                // help marker.
                LinearLayout llk=new LinearLayout(AracDetayi.this);
                llk.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                llk.setOrientation(LinearLayout.HORIZONTAL);
                llk.setGravity(4);

                gerekliekstra.setText(" ( ? ) ");
                gerekliekstra.setTypeface(Typeface.DEFAULT_BOLD);
                llk.addView(c1);
                // Only extras with id "2" or "5" get the "( ? )" marker. Each marker opens a
                // dialog titled with the extra's name and showing its own string resource; every
                // other extra shows just the checkbox.
                if(arrayid.get(k).equalsIgnoreCase("2"))
                {
                    gerekliekstra.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AracDetayi.this);
                            alertDialogBuilder.setTitle( c1.getText().toString());
                            alertDialogBuilder.setMessage(getResources().getString(R.string.hgsnedir));
                            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.tamam), null);
                            alertDialogBuilder.show();
                        }
                    });
                    llk.addView(gerekliekstra);
                }
                else if(arrayid.get(k).equalsIgnoreCase("5"))
                {
                    gerekliekstra.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AracDetayi.this);
                            alertDialogBuilder.setTitle(c1.getText().toString());
                            alertDialogBuilder.setMessage(getResources().getString(R.string.minihasarnedir));
                            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.tamam), null);
                            alertDialogBuilder.show();
                        }
                    });
                    llk.addView(gerekliekstra);
                }

                relativeLayout.addView(llk);
                relativeLayout.addView(tv1);


                // Runs on each pass, so the extras list starts collapsed until the arrow opens it.
                // The quote button is hidden when the stored "toplamgun" is below 10: 9 hides it
                // and 10 keeps it. With no price entries the loop body never runs, and both views
                // keep their layout state.
                ekstralarlay.setVisibility(View.GONE);
                if(pref.getInt("toplamgun",0)<10)
                teklifiste.setVisibility(View.GONE);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Requests the car's detail JSON for the stored language and car id, and fills the slider from
     * its "gorseller" array of image URLs. A failure only shows the error text in a toast.
     */
    private void aracdetayi()
    {

        StringRequest gonder = new StringRequest(Request.Method.GET, detayurl + pref.getString("dil", "") + "/"+id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsobj=new JSONObject(response);
                            JSONArray gorseller=jsobj.getJSONArray("gorseller");
                            for (int i=0;i<gorseller.length();i++)
                            {
                                String url=gorseller.getString(i);
                                // Every URL is put under one fixed key, so the map holds only the
                                // latest URL and the inner loop adds exactly one slide per image.
                                Hash_file_maps.put("",url );
                                for(String name : Hash_file_maps.keySet()){
                                    DefaultSliderView textSliderView = new DefaultSliderView(AracDetayi.this);
                                    textSliderView
                                            .image(Hash_file_maps.get(name))
                                            .setScaleType(BaseSliderView.ScaleType.Fit)
                                            .setOnSliderClickListener(AracDetayi.this);
                                    textSliderView.bundle(new Bundle());
                                    sliderLayout.addSlider(textSliderView);
                                }
                                // These calls run inside the image loop, so the page-change
                                // listener is registered once per image.
                                sliderLayout.setPresetTransformer(SliderLayout.Transformer.DepthPage);
                                sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                                sliderLayout.addOnPageChangeListener(AracDetayi.this);
                            }
                            // Moves to slide index 2 after the slides are added; this runs even
                            // when the array is empty.
                            sliderLayout.setCurrentPosition(2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(AracDetayi.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("dil", pref.getString("dil",""));
                return params;
            }

        };

        // A new request queue is created on every call.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(gonder);
    }

    /**
     * Slide taps and page changes are received but ignored.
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
