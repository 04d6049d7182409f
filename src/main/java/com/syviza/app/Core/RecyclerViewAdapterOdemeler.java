/*
 * Lists subeyapisi records as payment rows from row_odemeler. Each row shows one field as the
 * reservation label and two others joined by a space as the amount. Tapping a row starts
 * OdemeEkrani, passing the record's payment id (getvitestipi) as the "id" extra and its row-type
 * marker (getyil) as the "link" extra.
 */
package com.syviza.app.Core;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syviza.app.R;
import com.syviza.app.UI.OdemeEkrani;

import java.util.List;

public class RecyclerViewAdapterOdemeler extends RecyclerView.Adapter<RecyclerViewAdapterOdemeler.MyViewHolder> {

    private Context mContext;
    public int deneme;
    private List<subeyapisi> mData;
    RecyclerViewAdapterOdemeler.MyViewHolder viewHolder;

    public RecyclerViewAdapterOdemeler(Context mContext, List<subeyapisi> mData) {
        this.mContext = mContext;
        this.mData = mData;

    }

    @Override
    public RecyclerViewAdapterOdemeler.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {

            View layout;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            layout = inflater.inflate(R.layout.row_odemeler, parent, false);

            // Returns the shared viewHolder field, so a failed inflation yields the previous
            // holder, or null before the first success.
            viewHolder = new RecyclerViewAdapterOdemeler.MyViewHolder(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewAdapterOdemeler.MyViewHolder holder, final int position) {

        holder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No FLAG_ACTIVITY_NEW_TASK is set here, unlike the car list adapter, so mContext
                // needs to be an Activity context for startActivity to succeed.
                Intent aracdetayi = new Intent(mContext, OdemeEkrani.class);
                aracdetayi.putExtra("id", mData.get(position).getvitestipi());
                aracdetayi.putExtra("link", mData.get(position).getyil());
                mContext.startActivity(aracdetayi);


            }
        });
        holder.rezno.setText(mData.get(position).getaciklama());
        // The two values are joined with one space, so "250" and "EUR" show as "250 EUR".
        holder.ucret.setText(mData.get(position).getkilometre() + " " + mData.get(position).getmarka_adi());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the clickable row container and the two text views that onBindViewHolder fills.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout view_container;
        LinearLayout ekstralar;

        TextView rezno;
        TextView ucret;


        public MyViewHolder(View itemView) {

            super(itemView);
            view_container = itemView.findViewById(R.id.container);

            rezno = itemView.findViewById(R.id.rezno);
            ucret = itemView.findViewById(R.id.ucret);
            ekstralar = itemView.findViewById(R.id.ekstralar);
        }
    }
}
