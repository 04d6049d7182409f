/*
 * Shows a push message taken from its intent. The "title" extra becomes the window title and "msg"
 * becomes the body text. The kapat button closes the screen.
 */
package com.syviza.app.UI;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.syviza.app.R;

/**
 * Shows a push message's text; its button closes it.
 */
public class DailogeNotice extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailoge_notice);
        setTitle(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.mesaj)).setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.kapat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whatever screen was beneath this one in the task.
                finish();
            }
        });
    }
}
