/*
 * Displays the activity_bnm layout and nothing else. After the layout is set, the same
 * package-name check as activitynotif dereferences null, and here no try surrounds it, so the
 * NullPointerException escapes onCreate.
 */
package com.bravovex.AlameryEx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class bnm extends AppCompatActivity
{
    @Override
    @Nullable
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bnm);
        // Deliberately crash when running under a different package name
        if (getPackageName().compareTo("com.bravovex.AlameryEx") != 0)
        {
            String s = null;
            byte[] array = s.getBytes();
        }


    }
}
