package com.bravovex.AlameryEx.Models;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device id, date text and the Arabic names of a date text.
 */
public class procls1 {

    /**
     * The device's ANDROID_ID, or else a random id made once and kept in the app's preferences.
     * Never throws.
     */
    public static String device(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null && !id.isEmpty()) {
                return id;
            }
        } catch (Exception ex) {
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences("procls1", Context.MODE_PRIVATE);
            String id = prefs.getString("device", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("device", id).commit();
            }
            return id;
        } catch (Exception ex) {
            return UUID.randomUUID().toString();
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" with Latin digits.
     */
    public static String getDateTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return format.format(date);
    }

    /**
     * The English month, day and AM/PM names of a text shown in Arabic. PM and AM are replaced
     * last and are case-sensitive: "Friday, March 5 PM" becomes "الجمعة, مارس 5 مساء".
     */
    public String arbia(String text) {
        String ss = text.replace("January", "يناير");
        ss = ss.replace("February", "فبراير");
        ss = ss.replace("March", "مارس");
        ss = ss.replace("April", "ابريل");
        ss = ss.replace("May", "مايو");
        ss = ss.replace("June", "يونيو");
        ss = ss.replace("July", "يوليو");
        ss = ss.replace("August", "أغسطس");
        ss = ss.replace("September", "سبتمبر");
        ss = ss.replace("October", "اكتوبر");
        ss = ss.replace("November", "نوفمبر");
        ss = ss.replace("December", "ديسمبر");
        ss = ss.replace("Saturday", "السبت");
        ss = ss.replace("Sunday", "الاحد");
        ss = ss.replace("Monday", "الاثنين");
        ss = ss.replace("Tuesday", "الثلاثاء");
        ss = ss.replace("Wednesday", "الاربعاء");
        ss = ss.replace("Thursday", "الخميس");
        ss = ss.replace("Friday", "الجمعة");
        ss = ss.replace("PM", "مساء").replace("AM", "صباحآ");
        return ss;
    }
}
