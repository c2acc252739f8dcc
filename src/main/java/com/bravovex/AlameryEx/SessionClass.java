package com.bravovex.AlameryEx;

import android.content.Context;

import com.bravovex.AlameryEx.Models.Login;

/**
 * The logged-in user, set by MainActivity after a successful login.
 */
public class SessionClass {

    public static Login Current;

    public static String getToken(Context context) {
        return Current.UName + ":" + Current.UPsd;
    }
}
