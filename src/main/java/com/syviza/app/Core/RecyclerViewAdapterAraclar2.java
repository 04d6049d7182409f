/*
 * Binds aracyapisi records into the row_arac_2 layout as a display-only list with no click
 * handling. Each bind sets the car text fields, then applies the language stored under "dil" in
 * the "uyeler" preferences. It then builds a conditions text from the aracsarti string resource by
 * substituting the record's id and price into placeholders, and finally loads the car image with
 * Picasso.
 */
package com.syviza.app.Core;

import android.content.Context;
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
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class RecyclerViewAdapterAraclar2 extends RecyclerView.Adapter<RecyclerViewAdapterAraclar2.MyViewHolder> {

    private Context mContext;
    public int deneme;
    SharedPreferences pref;
    int count;
    private List<aracyapisi> mData;
    MyViewHolder viewHolder;

    public RecyclerViewAdapterAraclar2(Context mContext, List<aracyapisi> mData) {
        this.mContext = mContext;
        this.mData = mData;

    }

    @Override
    public RecyclerViewAdapterAraclar2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {

            View layout;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            layout = inflater.inflate(R.layout.row_arac_2, parent, false);

            // The shared viewHolder field is what gets returned, so a failed inflation returns the
            // previously created holder, or null if none has been created yet.
            viewHolder = new MyViewHolder(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapterAraclar2.MyViewHolder holder, final int position) {


        holder.aracismi.setText(mData.get(position).getkilometre());
        holder.bagaj.setText(mData.get(position).getrenk());
        // Capitalizes the first letter and lowercases the rest, as in "ABC" to "Abc"; an empty
        // value throws from substring(0, 1).
        holder.vites.setText(mData.get(position).getsasino().substring(0, 1).toUpperCase() + mData.get(position).getsasino().substring(1).toLowerCase());
        holder.kisisay.setText(mData.get(position).getmarka_adi());
        holder.yakit.setText(mData.get(position).getaciklama());
        // The preferences and locale are applied after the plain text fields above but before the
        // getString call below, so only the resource-based conditions text depends on the stored
        // language.
        pref = mContext.getSharedPreferences("uyeler", Context.MODE_PRIVATE);

        String dil = (pref.getString("dil", ""));
        Locale mylocale = new Locale(dil);
        Locale.setDefault(mylocale);
        Resources res = mContext.getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        conf.locale = mylocale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
        String format = mContext.getResources().getString(R.string.aracsarti);
        // replaceAll treats "yyyyy" as a regex and the record value as a replacement pattern. For
        // example, the template "a yyyyy b zzzzz" with id "12" and price "500" becomes "a 12 b
        // 500". A '$' or '\' inside an inserted value is read as a group reference or an escape.
        String aracsarti = format.replaceAll("yyyyy", mData.get(position).getid());
        String aracsarti2=aracsarti.replaceAll("zzzzz", mData.get(position).getfiyat());
        holder.aracsarti.setText(aracsarti2);

        try {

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
     * Caches the row views that onBindViewHolder writes to; the lookups run once per inflated
     * layout.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView numara;
        TextView kisisay;
        TextView bagaj;
        TextView vites;
        TextView aracsarti;
        TextView aracismi;
        TextView sasi;
        TextView yakit;
        ImageView aracresmi;
        LinearLayout view_container;


        public MyViewHolder(View itemView) {
            super(itemView);


            try {

                view_container = itemView.findViewById(R.id.container);


                kisisay = itemView.findViewById(R.id.kisisay);

                bagaj = itemView.findViewById(R.id.bagaj);
                vites = itemView.findViewById(R.id.vites);
                aracsarti = itemView.findViewById(R.id.aracsarti);
                yakit = itemView.findViewById(R.id.yakit);
                aracresmi = itemView.findViewById(R.id.aracresmi);
                aracismi=itemView.findViewById(R.id.aracismi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
