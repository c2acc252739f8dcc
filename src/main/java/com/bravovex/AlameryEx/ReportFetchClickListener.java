/*
 * Starts the balance-report fetch when its button is clicked. It shows the shared progress dialog,
 * recolors agmaliButton, configures the WebView and hides the save button. It then reads the two
 * date texts and the session user name and enqueues getCurrencttytamagma with a
 * ReportFetchCallback. That callback writes this listener's reporttxt and shows the save button
 * again, while the error paths in onClick close the dialog and restore the button themselves.
 */
package com.bravovex.AlameryEx;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.NEmbl;

import java.util.List;

import retrofit2.Call;

/**
 * Click listener for report balance summary fetch.
 */
class ReportFetchClickListener implements View.OnClickListener {
    /**
     * Source of the dialog, date fields, WebView and REST service, all read at click time.
     */
    final kshtamen activity;
    /**
     * saveButton is hidden while the request runs and made visible by the callback or an error
     * path.
     */
    final Button agmaliButton, saveButton;
    /**
     * Reset to 0 on each click and sent as PROOCRGM.
     */
    int requestId = 0;
    String extraText2 = "", extraText3 = "", extraText4 = "", extraText5 = "";
    /**
     * HTML report text; ReportFetchCallback overwrites it on each successful response.
     */
    String reporttxt = "0";

    ReportFetchClickListener(kshtamen activity, Button agmaliButton, Button saveButton) {
        this.activity = activity;
        this.agmaliButton = agmaliButton;
        this.saveButton = saveButton;
    }

    @Override
    public void onClick(View v) {
        // Shown first; the exit paths here and in the callback dismiss it.
        activity.dialogg.show();
        // Display setup is isolated behind an empty catch so it cannot stop the fetch.
        try {
            // The ledger listener paints this same button dark grey.
            agmaliButton.setBackgroundColor(Color.WHITE);
            agmaliButton.setTextColor(Color.RED);
            activity.webView.getSettings().setBuiltInZoomControls(true);
            activity.webView.getSettings().setSupportZoom(true);
            activity.webView.getSettings().setLoadWithOverviewMode(true);
            activity.webView.getSettings().setUseWideViewPort(true);
            activity.webView.getSettings().setAllowContentAccess(true);
            activity.webView.clearCache(true);
            activity.webView.getSettings().setJavaScriptEnabled(true);
            activity.webView.setHorizontalScrollBarEnabled(false);
            activity.webView.getSettings().setDisplayZoomControls(true);
        } catch (Exception ex) {
        }
        try {
            SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Header label from the default SharedPreferences key Namei, falling back to "0", with
            // one fixed phrase swapped for another.
            String Namei = prfs.getString("Namei", "0").replace("اهلا بك", " الحساب ://");
            extraText2 = "";
            extraText3 = "";
            extraText4 = "";
            extraText5 = "";
            requestId = 0;
            // Indefinite Snackbar that stays until a later Snackbar on the view replaces it.
            Snackbar.make(v, "جاري التنفيذ.....", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Action", null).show();
            // Hidden while the request is in flight.
            saveButton.setVisibility(View.GONE);
            try {
                TextView fromDateTextView = activity.fate;
                TextView toDateTextView = activity.fatet;
                String fromDate = fromDateTextView.getText().toString();
                String toDate = toDateTextView.getText().toString();
                String accountId = SessionClass.Current.UName;
                // Both arms yield {"0","0"}; a new array is made on each click, and the callback
                // overwrites it row by row.
                String[] amounts = "يمني".equals("") ? new String[]{"0", "0"} : new String[]{"0", "0"};
                Double
                        amount = Double.valueOf("0");
                String currency = "يمني";
                try {
                    NEmbl request = new NEmbl();
                    request.PROOCRGM = requestId;
                    request.PROTRIH = fromDate;
                    // In this request PROPIAN carries the session user name, and PROTRIH and
                    // PROHSABTPP carry the from and to dates.
                    request.PROPIAN = accountId;
                    request.PROHSABYR = amount;
                    request.PROHSABTPP = toDate;
                    request.PRORAMZAMLH = currency;
                    String currencyId = "يمني";
                    Call<List<NEmbl>> call;
                    // Positional order: PROOCRGM, PROTRIH (fate text), PROPIAN (user name),
                    // PROHSABYR (0), PROHSABTPP (fatet text), PRORAMZAMLH (fixed currency).
                    call = activity.currencyService.getCurrencttytamagma(request.PROOCRGM, request.PROTRIH, request.PROPIAN, request.PROHSABYR, request.PROHSABTPP, request.PRORAMZAMLH);
                    try {
                        // enqueue returns immediately; ReportFetchCallback runs when the response
                        // or failure arrives.
                        call.enqueue(new ReportFetchCallback(this, Namei, accountId, fromDate, toDate, currencyId, amounts, v));
                    } catch (Exception ex) {
                        try {
                            activity.dialogg.dismiss();
                            activity.dialogg.cancel();
                        } catch (Exception ex2) {
                        }
                        Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // A failure while building or sending the call closes the dialog and restores
                    // the save button, because no callback will run.
                    try {
                        activity.dialogg.dismiss();
                        activity.dialogg.cancel();
                    } catch (Exception ex2) {
                    }
                    Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    saveButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                try {
                    activity.dialogg.dismiss();
                    activity.dialogg.cancel();
                } catch (Exception ex2) {
                }
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                try {
                    saveButton.setVisibility(View.VISIBLE);
                } catch (Exception ex2) {
                    try {
                        activity.dialogg.dismiss();
                        activity.dialogg.cancel();
                    } catch (Exception ex3) {
                    }
                    Toast.makeText(activity, ex2.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            try {
                activity.dialogg.dismiss();
                activity.dialogg.cancel();
            } catch (Exception ex2) {
            }
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
