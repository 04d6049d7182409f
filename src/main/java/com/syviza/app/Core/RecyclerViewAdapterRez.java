/*
 * Shows reservations from subeyapisi records in layout_rez rows, colours each row by a status code
 * and offers a cancel button. Confirming the dialog trims the reservation number to start at its
 * first digit. That number is POSTed to the cancel endpoint through Volley, with a bearer token
 * taken from the "uyeler" preferences. A JSON reply whose "status" is "1" removes the row through
 * CarPage1.remove and shows a confirmation toast. The dialog, the request and the response handler
 * pass state to each other only through the rezno, pos and pref fields.
 */
package com.syviza.app.Core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.syviza.app.Fragments.Child.CarPage1;
import com.syviza.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapterRez extends RecyclerView.Adapter<RecyclerViewAdapterRez.MyViewHolder> {

    private Context mContext;
    private List<subeyapisi> mData;
    /**
     * Written by every bind, so it is reset to the tapped row's position in the confirm handler
     * just before the request is sent, which keeps its own copy for the response.
     */
    public int pos;
    String url = "https://api.rentalapp.example/api/rezervasyon/iptal";
    /**
     * Set by the confirm handler and read only later in getParams, when Volley builds the request
     * body.
     */
    String rezno;
    SharedPreferences pref;

    public RecyclerViewAdapterRez(Context mContext, List<subeyapisi> mData) {
        this.mContext = mContext;
        this.mData = mData;

    }

    @Override
    public RecyclerViewAdapterRez.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layout;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        layout = inflater.inflate(R.layout.layout_rez, parent, false);

        return new RecyclerViewAdapterRez.MyViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewAdapterRez.MyViewHolder holder, final int position) {
        pos = position;
        holder.rezid.setText(mData.get(position).getaciklama());
        holder.aracismi.setText(mData.get(position).getvitestipi());
        holder.teslimyeri.setText(mData.get(position).getrenk());
        holder.alisyeri.setText(mData.get(position).getfiyat());
        holder.alistar.setText(mData.get(position).getmarka_adi());
        pref = mContext.getSharedPreferences("uyeler", Context.MODE_PRIVATE);
        holder.teslimtar.setText(mData.get(position).getkilometre());
        // Joins the two fields with a space, so "750" and "TRY" display as "750 TRY".
        holder.tucret.setText(mData.get(position).getmodel_adi() + " " + mData.get(position).getid());
        holder.iptalet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder;
                // Builds the dialog from the context of the clicked view's root rather than from
                // mContext.
                builder = new AlertDialog.Builder(v.getRootView().getContext());

                builder.setMessage(mContext.getResources().getString(R.string.reziptali))
                        .setTitle(mContext.getResources().getString(R.string.rezervasyon));
                builder.setPositiveButton((mContext.getResources().getString(R.string.evet)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        rezno = mData.get(position).getaciklama();
                        // the item to remove once the cancellation succeeds
                        pos = position;
                        // strip the leading non-digit prefix from the reservation number
                        int çıkar = 0;
                        // Finds the first digit and cuts off everything before it. For "RZ1024",
                        // 'R' and 'Z' advance çıkar to 2, then '1' is a digit, so rezno becomes
                        // "1024" and the request is sent once. If the string has no digit, the
                        // loop ends and no request is made.
                        for (char ch : rezno.toCharArray()) {
                            if (Character.isDigit(ch)) {
                                rezno = rezno.substring(çıkar);
                                requestWithSomeHttpHeaders();
                                break;
                            }
                            çıkar = çıkar + 1;
                        }

                    }
                });
                builder.setNegativeButton(mContext.getResources().getString(R.string.hayır), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

                builder.show();

            }
        });

        // getsasino holds the status code. "0" and "1" give white, "2" gives green, "3" gives
        // light red and hides the iptalbtn container, and "4" gives grey and hides both that
        // container and the button. Any other value leaves the row's background and buttons as
        // they were.
        if (mData.get(position).getsasino().equalsIgnoreCase("0") || (mData.get(position).getsasino().equalsIgnoreCase("1"))) {
            holder.arkaplan.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else if (mData.get(position).getsasino().equalsIgnoreCase("2")) {
            holder.arkaplan.setBackgroundColor(mContext.getResources().getColor(R.color.green_600));
        } else if (mData.get(position).getsasino().equalsIgnoreCase("3")) {
            holder.iptalbtn.setVisibility(View.GONE);
            holder.arkaplan.setBackgroundColor(mContext.getResources().getColor(R.color.red_100));
        } else if (mData.get(position).getsasino().equalsIgnoreCase("4")) {
            holder.iptalbtn.setVisibility(View.GONE);
            holder.iptalet.setVisibility(View.GONE);
            holder.arkaplan.setBackgroundColor(mContext.getResources().getColor(R.color.grey_60));
        }

    }

    /**
     * Builds a POST carrying the form field "id" and an Authorization header, then queues it.
     */
    public void requestWithSomeHttpHeaders() {

        final Map<String, String> params = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        // Rows bound before the answer comes overwrite pos, so the tapped row's is kept here.
        final int silinecek = pos;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String durum = jsonObject.getString("status");
                    if (durum.equalsIgnoreCase("1")) {
                        // Removes the row the confirm handler picked before the request went out.
                        CarPage1.remove(silinecek);

                        Toast.makeText(mContext, mContext.getResources().getString(R.string.rezbasriiptal), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.servererr), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks "status" is only printed, and no
                    // toast is shown.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    error.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                try {

                    // Volley calls getParams when it sends the request, so rezno is read at that
                    // moment rather than when this object is built.
                    params.put("id", rezno);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Uses the pref instance stored by the last onBindViewHolder call; if no token is
                // saved, the empty default goes into the header.
                String token = pref.getString("token", "");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // Volley.newRequestQueue creates and starts a new queue with its own worker threads on
        // every cancellation.
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        requestQueue.add(stringRequest);

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView aracismi;
        TextView alisyeri;

        Button iptalet;
        TextView teslimyeri;

        RelativeLayout arkaplan;
        RelativeLayout iptalbtn;

        TextView alistar;

        TextView teslimtar;
        TextView tucret;
        TextView rezid;

        public MyViewHolder(View itemView) {
            super(itemView);
            aracismi = itemView.findViewById(R.id.aracismi);
            alisyeri = itemView.findViewById(R.id.alisyeri);

            iptalet = itemView.findViewById(R.id.iptalet);
            teslimyeri = itemView.findViewById(R.id.teslimyeri);
            arkaplan = itemView.findViewById(R.id.arkaplan);
            iptalbtn = itemView.findViewById(R.id.iptalbtn);

            alistar = itemView.findViewById(R.id.alistar);

            teslimtar = itemView.findViewById(R.id.teslimtar);
            tucret = itemView.findViewById(R.id.tucret);
            rezid = itemView.findViewById(R.id.rezid);

        }
    }


}
