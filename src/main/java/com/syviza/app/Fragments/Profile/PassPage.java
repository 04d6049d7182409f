/*
 * Shows the fragment_pass layout: onCreateView inflates it without attaching it to the container
 * and returns it with no views bound.
 */
package com.syviza.app.Fragments.Profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syviza.app.R;

import java.util.ArrayList;
import java.util.List;

public class PassPage extends Fragment {

    /**
     * These two are static, so every instance of the class shares them.
     */
    public  static AutoCompleteTextView teslimtar,alistar;
    public AutoCompleteTextView teslimsaat,alissaat;
    AutoCompleteTextView teslimyeri,alisyeri;
    ArrayAdapter<String> adapter;
    String url="https://api.vehicles.example/api/genel-bilgiler/tr";
    /**
     * Created once per instance and never reassigned, though its contents can change.
     */
    final List<String> list=new ArrayList<>();
    int alisindex,teslimindex;
    SharedPreferences pref;
    RelativeLayout teslimyerilay,araclarigoster;
    /**
     * Starts at 1 for each new instance.
     */
    int on=1;
    ImageView onoff;
    final List<String> sayi=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate=inflater.inflate(R.layout.fragment_pass,container,false);

        return inflate;
    }



}
