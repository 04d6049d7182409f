/*
 * Builds a three-page pager of the reservation child pages and titles its tabs. The pages are
 * added in order before the pager is linked to the tabs, because setupWithViewPager creates one
 * tab per page. Only after that can getTabAt(0..2) find tabs to title.
 */
package com.syviza.app.Fragments.Main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviza.app.Fragments.Child.CarPage1;
import com.syviza.app.Fragments.Child.CarPage2;
import com.syviza.app.Fragments.Child.CarPage3;
import com.syviza.app.Fragments.Profile.ViewPagerAdapter;
import com.syviza.app.R;

/**
 * The reservations page: active, past and cancelled ones as tabs.
 */
public class CarPage extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car, container, false);
        ViewPager rezpager = view.findViewById(R.id.rezpager);
        TabLayout tabs = view.findViewById(R.id.tabs);
        // The child fragment manager is used because the pages live inside this fragment and are
        // kept and removed with it.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new CarPage1());
        adapter.addFragment(new CarPage2());
        adapter.addFragment(new CarPage3());
        rezpager.setAdapter(adapter);
        // This call rebuilds the tabs from the adapter, so titles set before it would be lost.
        tabs.setupWithViewPager(rezpager);
        // The titles follow the add order: CarPage1, CarPage2, then CarPage3.
        tabs.getTabAt(0).setText(R.string.aktif);
        tabs.getTabAt(1).setText(R.string.gecmis);
        tabs.getTabAt(2).setText(R.string.iptaledilen);
        return view;
    }
}
