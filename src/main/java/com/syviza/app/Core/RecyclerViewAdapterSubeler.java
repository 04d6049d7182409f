/*
 * Binds a list of subeyapisi records to rows inflated from sube_row_item, showing getsasino and
 * getaciklama text and loading the getresim1 image with Picasso. RecyclerView calls
 * onCreateViewHolder to inflate each row and onBindViewHolder for each position. A tap on a row
 * builds a maps directions URL from that record and starts a view intent for it.
 */
package com.syviza.app.Core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class RecyclerViewAdapterSubeler extends RecyclerView.Adapter<RecyclerViewAdapterSubeler.MyViewHolder> {


    private Context mContext;
    private List<subeyapisi> mData ;

    /**
     * The list is kept by reference, and getItemCount and every bind read it, so it must not be
     * null.
     */
    public RecyclerViewAdapterSubeler(Context mContext, List<subeyapisi> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater mInflater = LayoutInflater.from(mContext);

        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params apply.
        view = mInflater.inflate(R.layout.sube_row_item,parent,false);
        return new MyViewHolder(view);
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.get(position).getfiyat().equalsIgnoreCase("1")) {
                    mContext.startActivity(new Intent(mContext, AracDetayi.class));
                }

            }
        });
        Log.e("aaaa", mData.get(position).getid());
        holder.bayiadi.setText(mData.get(position).getsasino());
        holder.text.setText(mData.get(position).getaciklama());

        // Replaces the listener above: opens the branch location in Google Maps
       holder.view_container.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               String url = "http://maps.google.com/maps?daddr=" + mData.get(position).getkilometre() + ","
                       + mData.get(position).getmarka_adi() + " (" + mData.get(position).getaciklama() + ")";
               Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
               // Pinning the Google Maps package means startActivity throws
               // ActivityNotFoundException when that app is not installed; any other map app
               // then gets the directions.
               mapIntent.setPackage("com.google.android.apps.maps");
               try {
                   mContext.startActivity(mapIntent);
               } catch (ActivityNotFoundException e) {
                   // Clearing the package lets the system pick any activity for ACTION_VIEW; if
                   // none exists, this second call throws ActivityNotFoundException out of
                   // onClick.
                   mContext.startActivity(mapIntent.setPackage(null));
               }

           }
       });

        try {


            // fit() scales the image to the ImageView's measured size. Any exception thrown while
            // starting the load is printed, and the row stays bound without the image.
            Picasso.with(mContext).load(mData.get(position).getresim1()).fit().into(holder.resim);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the four views once per inflated row, so binds reuse them instead of searching the
     * view tree.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView bayiadi,text;
        LinearLayout view_container;
        ImageView resim;

        public MyViewHolder(View itemView) {
            super(itemView);

            view_container = itemView.findViewById(R.id.container);
            bayiadi = itemView.findViewById(R.id.bayiadi);
            text = itemView.findViewById(R.id.text);
            resim = itemView.findViewById(R.id.resim);



        }
    }

}
