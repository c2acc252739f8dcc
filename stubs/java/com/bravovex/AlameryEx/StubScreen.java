// Stand-in: base of the stand-in screens. The code tells nothing about their content, so each
// shows only its label from the manifest and says that it is a stand-in.
package com.bravovex.AlameryEx;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

public class StubScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setPadding(32, 32, 32, 32);
        text.setTextSize(18);
        text.setText(getTitle() + "\n\nهذه الشاشة بديل مؤقت (stand-in)");
        setContentView(text);
    }
}
