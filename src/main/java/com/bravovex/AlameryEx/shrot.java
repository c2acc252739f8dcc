/*
 * Activity that inflates the `activity_shrot` layout. If the running package name differs from the
 * expected string, it throws a `NullPointerException` out of `onCreate`.
 */
package com.bravovex.AlameryEx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class shrot extends AppCompatActivity {

    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shrot);
        // Package name check: deliberately crashes with a null dereference
        if (getPackageName().compareTo("com.bravovex.AlameryEx") != 0) {
            String s = null;
            s.getBytes();
        }
    }
}
