/*
 * Checks that the app's launcher entry resolves to MainActivity and that this screen opens with
 * user and password fields and a visible login button.
 */
package com.bravovex.AlameryEx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsTheLoginFields() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity in this package that answers MAIN with the LAUNCHER category must be
        // MainActivity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        Activity main = launch(MainActivity.class);
        assertTrue(main.findViewById(R.id.txtuser) instanceof EditText);
        assertTrue(main.findViewById(R.id.txtpass) instanceof EditText);
        assertTrue(main.findViewById(R.id.btnlogin).isShown());
    }
}
