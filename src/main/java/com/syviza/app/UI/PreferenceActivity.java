/*
 * Preference screen built from the preferences XML resource. It prepares a GCM preferences editor
 * and a non-cancelable progress dialog, and disables the cat entry depending on a string resource.
 */
package com.syviza.app.UI;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.syviza.app.R;

public class PreferenceActivity extends android.preference.PreferenceActivity {

    SharedPreferences sp;
    SharedPreferences.Editor edit;
    ProgressDialog mProgressDialog;
    Preference cat;

    @SuppressWarnings("deprecation")
    @Override
		protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

         sp = getSharedPreferences("GCM", MODE_PRIVATE);
        edit = sp.edit();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(false);

        cat = findPreference("cat");


        // The check ignores case, so TRUE or True also keep cat enabled. Any other value disables
        // it and replaces its summary with the admin notice.
        if (!getResources().getString(R.string.use_cat).equalsIgnoreCase("true")) {
            cat.setEnabled(false);
            cat.setSummary("Categories selection is disabled by Admin!");
        }
    }




    }
