/*
 * Shows the BekleyenOdemeler fragment in R.id.odemeler, and its geri button opens
 * AnaEkranViewPager.
 */
package com.syviza.app.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syviza.app.Fragments.Profile.BekleyenOdemeler;
import com.syviza.app.R;

/**
 * Shows the pending payments page on its own.
 */
public class bekleyenodemeler extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bekleyenodemeler);
        // The fragment is added only on first creation. After a rotation the fragment manager
        // restores it, and adding it again would put a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.odemeler, new BekleyenOdemeler()).commit();
        }
        findViewById(R.id.geri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts the main pager instead of finishing, so this screen remains in the
                // back stack under it.
                startActivity(new Intent(bekleyenodemeler.this, AnaEkranViewPager.class));
            }
        });
    }
}
