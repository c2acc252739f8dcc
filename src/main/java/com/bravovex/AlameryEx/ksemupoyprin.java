package com.bravovex.AlameryEx;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Payment notice (started by Main15Activity.runinhuu, one per returned item): shows the extras
 * "notif" as the title, "hallostring" (the notice text) and "hallo" (its description).
 */
public class ksemupoyprin extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ksemupoyprin);
        String notif = getIntent().getStringExtra("notif");
        setTitle(notif);
        ((TextView) findViewById(R.id.txtnotif)).setText(notif);
        ((TextView) findViewById(R.id.txthallostring)).setText(getIntent().getStringExtra("hallostring"));
        ((TextView) findViewById(R.id.txthallo)).setText(getIntent().getStringExtra("hallo"));
    }
}
