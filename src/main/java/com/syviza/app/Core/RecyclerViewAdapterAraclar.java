/*
 * Binds a list of aracyapisi records into car rows of the row_arac_item layout and opens the
 * AracDetayi screen when a row is tapped. Each bind re-reads the "uyeler" SharedPreferences and
 * applies the stored "dil" language as the locale before resolving string resources. Day and
 * currency fields come from preferences ("gunfarki", "parabirimi"), and the rest comes from the
 * record. The tap handler writes the row's image URL under "resim" before launching the detail
 * screen, so the two screens also share state through that preferences file.
 */
package com.syviza.app.Core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syviza.app.R;
import com.syviza.app.UI.AracDetayi;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class RecyclerViewAdapterAraclar extends RecyclerView.Adapter<RecyclerViewAdapterAraclar.MyViewHolder> {

    private Context mContext;
    public int deneme;
    private List<aracyapisi> mData;
    SharedPreferences pref;
    /**
     * Holds the most recently created holder, and onCreateViewHolder returns this field. If
     * inflation throws, it returns the previous holder, or null on the very first call.
     */
    RecyclerViewAdapterAraclar.MyViewHolder viewHolder;

    public RecyclerViewAdapterAraclar(Context mContext, List<aracyapisi> mData) {
        this.mContext = mContext;
        this.mData = mData;

    }

    @Override
    public RecyclerViewAdapterAraclar.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {
            View layout;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            layout = inflater.inflate(R.layout.row_arac_item, parent, false);

            viewHolder = new RecyclerViewAdapterAraclar.MyViewHolder(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapterAraclar.MyViewHolder holder, final int position) {
        pref = mContext.getSharedPreferences("uyeler", Context.MODE_PRIVATE);

        String dil = (pref.getString("dil", ""));
        // The locale is switched on every bind, before any getString call below, so the row texts
        // resolve in the stored language. Locale.setDefault also changes the default for the whole
        // process, not just this adapter.
        Locale mylocale = new Locale(dil);
        Locale.setDefault(mylocale);
        Resources res = mContext.getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        conf.locale = mylocale;
        res.updateConfiguration(conf, res.getDisplayMetrics());

       holder.numara.setText(mData.get(position).getaciklama());

        holder.gun.setText("/ "+mContext.getResources().getString(R.string.gun));
        holder.gunmiktari.setText(pref.getString("gunfarki", ""));
        holder.gun2.setText(mContext.getResources().getString(R.string.gunler));
        holder.aracismi.setText(mData.get(position).getkilometre());
        holder.bagaj.setText(mData.get(position).getrenk());
        // Capitalizes the first character and lowercases the rest, so "ABC" becomes "Abc"; an
        // empty getsasino value stays empty.
        holder.vites.setText(mData.get(position).getsasino().isEmpty() ? "" : mData.get(position).getsasino().substring(0, 1).toUpperCase() + mData.get(position).getsasino().substring(1).toLowerCase());
        holder.kisisay.setText(mData.get(position).getmarka_adi());
        // parseInt throws NumberFormatException for a non-numeric or empty getyil value, and
        // nothing here catches it.
        Integer yıl = Integer.parseInt(mData.get(position).getyil());


        holder.rezyazi.setText(mContext.getResources().getString(R.string.rezervasyon));
        // Every bind overwrites "toplamgun", so it ends up holding the value of the last row
        // bound, which is not necessarily the row the user taps.
        pref.edit().putInt("toplamgun", yıl).apply();
        holder.gunluktutar.setText((mData.get(position).getsayfa()));
        holder.toplamtutar.setText(mData.get(position).getfiyat());
        holder.parabirimigunluk.setText(" " + (pref.getString("parabirimi", "")));
        holder.parabirimitoplam.setText(" " + (pref.getString("parabirimi", "")));
        // A fresh listener is attached on every bind. The final position is captured, so the
        // handler reads the record at the position the row had when it was bound.
        holder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pref.edit().putString("resim", mData.get(position).getresim1()).apply();
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not
                    // an Activity context.
                    Intent aracdetayi = new Intent(mContext, AracDetayi.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    aracdetayi.putExtra("id", mData.get(position).getaciklama());
                    aracdetayi.putExtra("fiyat", mData.get(position).getfiyat());
                    aracdetayi.putExtra("aracismi", mData.get(position).getkilometre());
                    aracdetayi.putExtra("aracresmi", mData.get(position).getresim1());
                    // The same first-letter-upper, rest-lower formatting as the vites text, so the
                    // detail screen receives exactly what the row shows.
                    aracdetayi.putExtra("vites", mData.get(position).getsasino().isEmpty() ? "" : mData.get(position).getsasino().substring(0, 1).toUpperCase() + mData.get(position).getsasino().substring(1).toLowerCase());
                    aracdetayi.putExtra("kisisay", mData.get(position).getmarka_adi());
                    aracdetayi.putExtra("bagaj", mData.get(position).getrenk());
                    aracdetayi.putExtra("yakit", mData.get(position).getmodel_adi());


                    mContext.startActivity(aracdetayi);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        try {
            // Picasso loads the URL asynchronously, and fit() scales the image to the ImageView's
            // measured size. Load errors do not reach this catch; it only covers exceptions thrown
            // while setting up the request.
            Picasso.with(mContext).load((mData.get(position).getresim1())).fit().into(holder.aracresmi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up every row view once per inflated layout, so binding does not repeat findViewById
     * for recycled rows.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView numara;
        TextView gunmiktari;
        TextView gun2;
        TextView kisisay;
        TextView gun;
        TextView bagaj;
        TextView rezyazi;
        TextView vites;
        TextView aracismi;
        TextView toplamtutar;
        TextView gunluktutar;
        ImageView aracresmi;
        LinearLayout view_container;
        TextView parabirimigunluk;
        TextView parabirimitoplam;


        public MyViewHolder(View itemView) {
            super(itemView);

            try {

                view_container = itemView.findViewById(R.id.container);
                numara = itemView.findViewById(R.id.numara);
                gunmiktari = itemView.findViewById(R.id.gunmiktari);
                gun2 = itemView.findViewById(R.id.gun2);
                kisisay = itemView.findViewById(R.id.kisisay);
                gun = itemView.findViewById(R.id.gun);
                bagaj = itemView.findViewById(R.id.bagaj);
                rezyazi = itemView.findViewById(R.id.rezyazi);
                vites = itemView.findViewById(R.id.vites);
                toplamtutar = itemView.findViewById(R.id.toplamtutar);
                gunluktutar = itemView.findViewById(R.id.gunluktutar);
                parabirimigunluk = itemView.findViewById(R.id.parabirimigunluk);
                parabirimitoplam = itemView.findViewById(R.id.parabirimitoplam);
                aracresmi = itemView.findViewById(R.id.aracresmi);
                aracismi=itemView.findViewById(R.id.aracismi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
