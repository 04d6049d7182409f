/*
 * Builds the full list of place names once in onCreate from "duraklar", then narrows what the
 * adapter shows on each text change. filter always searches the whole lstSube and hands a new list
 * to the adapter's filterList. Deleting characters therefore widens the result again.
 */
package com.syviza.app.UI;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syviza.app.Core.RecyclerViewAdapterSubeler2;
import com.syviza.app.Core.subeyapisi;
import com.syviza.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Place picker: the places HomePage keeps in "duraklar", narrowed as the user types; a tap stores
 * the place for the field that opened this screen.
 */
public class lokasyonlar extends AppCompatActivity {
    /**
     * The full list, which filter only reads and never changes after onCreate.
     */
    private List<subeyapisi> lstSube;
    RecyclerViewAdapterSubeler2 myadapter;
    SharedPreferences prefliste;
    EditText ara;
    RelativeLayout geri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lokasyonlar);
        prefliste = getSharedPreferences("duraklar", MODE_PRIVATE);
        lstSube = new ArrayList<>();
        // HomePage writes the names under "d" + index up to "sayac"; skipped indexes read as "".
        for (int i = 0; i <= prefliste.getInt("sayac", 0); i++) {
            // The loop includes index "sayac" itself, so a count of 3 reads d0 to d3. With no
            // "sayac" stored, only d0 is read.
            if (!prefliste.getString("d" + i, "").equalsIgnoreCase("")) {
                subeyapisi sube = new subeyapisi();
                // The name goes in aciklama, the field that filter matches on.
                sube.setaciklama(prefliste.getString("d" + i, ""));
                lstSube.add(sube);
            }
        }
        myadapter = new RecyclerViewAdapterSubeler2(this, lstSube);
        RecyclerView recyclerView = findViewById(R.id.recyclerviewid);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myadapter);
        ara = findViewById(R.id.ara);
        ara.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // filter runs on every edit. Cleared text matches every place, because
                // contains("") is true.
                filter(s.toString());
            }
        });
        geri = findViewById(R.id.geri);
        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Keeps the places whose name holds the text, in Turkish case rules, so "ist" finds "İstanbul".
     */
    private void filter(String text) {
        Locale tr = new Locale("tr");
        ArrayList<subeyapisi> filteredlist = new ArrayList<>();
        for (subeyapisi sube : lstSube) {
            if (sube.getaciklama().toLowerCase(tr).contains(text.toLowerCase(tr))) {
                filteredlist.add(sube);
            }
        }
        // A new list is built on each call and handed to the adapter, while lstSube stays whole
        // for the next search.
        myadapter.filterList(filteredlist);
    }
}
