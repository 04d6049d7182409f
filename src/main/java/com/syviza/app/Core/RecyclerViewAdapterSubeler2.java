/*
 * Shows subeyapisi records as tappable location rows from row_sube and saves the tapped location
 * in the "uyeler" shared preferences. A tap stores the row text under "alisyeri" or "teslimyeri",
 * depending on the "alisyeridgr" flag. It then opens AnaEkranViewPager with that text as the
 * "lokasyon" extra, and filterList replaces the shown records.
 */
package com.syviza.app.Core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syviza.app.R;
import com.syviza.app.UI.AnaEkranViewPager;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterSubeler2 extends RecyclerView.Adapter<RecyclerViewAdapterSubeler2.MyViewHolder> {

    String TAG = getClass().getName();

    private Context mContext;
    private List<subeyapisi> mData ;
    SharedPreferences pref;

    public RecyclerViewAdapterSubeler2(Context mContext, List<subeyapisi> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater mInflater = LayoutInflater.from(mContext);


        view = mInflater.inflate(R.layout.row_sube,parent,false);

        // Assigned here, so pref exists before any bind or click runs; each inflated row fetches
        // the same "uyeler" preferences file again.
        pref = mContext.getSharedPreferences("uyeler", Context.MODE_PRIVATE);

        return new MyViewHolder(view);

    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The text set here is the value the click listener later stores and passes on.
        holder.lokasyonlar.setText(mData.get(position).getaciklama());


        holder.subelay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // HomePage sets "alisyeridgr" to "1" when the pick-up field opened this list;
                // otherwise the return place field did.
                if (pref.getString("alisyeridgr","0").equals("1")) {
                    // apply() writes to disk in the background, but the in-memory value is updated
                    // at once, so the activity started below already reads it.
                    pref.edit().putString("alisyeri",holder.lokasyonlar.getText().toString()).apply();
                } else {
                    pref.edit().putString("teslimyeri",holder.lokasyonlar.getText().toString()).apply();
                }
                // A new AnaEkranViewPager is started on each tap, carrying the chosen location in
                // the "lokasyon" extra.
                mContext.startActivity(new Intent(mContext, AnaEkranViewPager.class).putExtra("lokasyon", holder.lokasyonlar.getText().toString()));
            }
        });


    }


    public void filterList(ArrayList<subeyapisi> filteredlist) {

        // The new list is held by reference, not copied. notifyDataSetChanged rebinds every
        // visible row, since no per-item change is given.
        mData = filteredlist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so after filterList it reflects the filtered size, and an empty
        // list shows no rows.
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView lokasyonlar;
        LinearLayout subelay;

        public MyViewHolder(View itemView) {
            super(itemView);


            lokasyonlar = itemView.findViewById(R.id.lokasyonlar);
            subelay = itemView.findViewById(R.id.subelay);


        }
    }

}
