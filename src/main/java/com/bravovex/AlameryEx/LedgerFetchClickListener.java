/*
 * Starts a statement fetch when its button is clicked. It shows the shared progress dialog,
 * recolors agmaliButton, configures the WebView, and hides the save button until a callback or an
 * error path shows it again. It reads the two date texts from the activity and the user name from
 * the session, packs them into a request model, and enqueues a Retrofit call whose callback
 * rebuilds reporttxt and loads it. The callbacks read and write this listener's fields, so the
 * report text lives on the listener, not on the callback.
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

import com.bravovex.AlameryEx.Models.Ajnk;
import com.bravovex.AlameryEx.Models.NEmbl;

import java.util.List;

import retrofit2.Call;

/**
 * Click listener for ledger (full statement) fetch button.
 */
class LedgerFetchClickListener implements View.OnClickListener {
    /**
     * Supplies the dialog, date fields, WebView and REST service that onClick and the callbacks
     * use.
     */
    final kshtamen activity;
    /**
     * agmaliButton is only recolored here; saveButton is hidden during a fetch and shown again by
     * the callbacks or the error paths.
     */
    final Button agmaliButton, saveButton;
    /**
     * Reset to 0 on each click and sent as PROOCRGM.
     */
    int requestId = 0;
    String extraText2 = "", extraText3 = "", extraText4 = "", extraText5 = "";
    /**
     * Report HTML; callbacks overwrite it at the start of each successful response, so the initial
     * "0" lasts only until the first one.
     */
    String reporttxt = "0";

    LedgerFetchClickListener(kshtamen activity, Button agmaliButton, Button saveButton) {
        this.activity = activity;
        this.agmaliButton = agmaliButton;
        this.saveButton = saveButton;
    }

    @Override
    public void onClick(View v) {
        // Shown before anything else; the exit paths below and in the callbacks dismiss it.
        activity.dialogg.show();
        // WebView setup sits in its own try with an empty catch, so a settings failure does not
        // stop the fetch.
        try {
            agmaliButton.setBackgroundColor(Color.DKGRAY);
            agmaliButton.setTextColor(Color.WHITE);
            activity.webView.getSettings().setBuiltInZoomControls(true);
            activity.webView.getSettings().setSupportZoom(true);
            activity.webView.getSettings().setLoadWithOverviewMode(true);
            activity.webView.getSettings().setUseWideViewPort(true);
            activity.webView.clearCache(true);
            activity.webView.getSettings().setAllowContentAccess(true);
            activity.webView.getSettings().setJavaScriptEnabled(true);
            activity.webView.setHorizontalScrollBarEnabled(false);
            activity.webView.getSettings().setDisplayZoomControls(true);
        } catch (Exception ex) {
        }
        try {
            SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Header label read from the default SharedPreferences key Namei, falling back to "0",
            // with one fixed phrase replaced by another.
            String Namei = prfs.getString("Namei", "0").replace("اهلا بك", " الحساب ://");
            extraText2 = "";
            extraText3 = "";
            extraText4 = "";
            extraText5 = "";
            requestId = 0;
            // Indefinite Snackbar; it stays until a later Snackbar on the same view, such as the
            // empty ones the callbacks show, replaces it.
            Snackbar.make(v, "جاري التنفيذ.....", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Action", null).show();
            // Hidden so it cannot be pressed while the request is pending.
            saveButton.setVisibility(View.GONE);
            try {
                TextView fromDateTextView = activity.fate;
                TextView toDateTextView = activity.fatet;
                // Dates are taken as the displayed text, in whatever form the activity wrote into
                // fate and fatet.
                String fromDate = fromDateTextView.getText().toString();
                String toDate = toDateTextView.getText().toString();
                String accountId = SessionClass.Current.UName;
                // Both arms give {"0","0"}; a new array is made on each click, so each callback
                // gets its own array to write into.
                String[] amounts = "يمني".equals("") ? new String[]{"0", "0"} : new String[]{"0", "0"};
                Double
                        amount = Double.valueOf("0");

                String currency = "يمني";
                if (!"يمني".equals("يمني")) {
                    try {
                        // The request model's fields carry other values here: PROTRIH holds the
                        // from date, PROPIAN the user name and PROHSABTPP the to date.
                        Ajnk request = new Ajnk();
                        request.PROOCRGM = requestId;
                        request.PROTRIH = fromDate;
                        request.PROPIAN = accountId;
                        request.PROHSABOT = 0.0;
                        request.PROHSABTPP = toDate;
                        request.PRORAMZAMLH = currency;
                        String currencyId = "يمني";
                        Call<List<Ajnk>> call;
                        call = activity.currencyService.getCurrectam(request);
                        try {
                            // enqueue returns at once; LedgerFetchCallback runs when the response
                            // or failure arrives.
                            call.enqueue(new LedgerFetchCallback(this, Namei, accountId, fromDate, toDate, currencyId, v));
                        } catch (Exception ex) {
                            try {
                                activity.dialogg.dismiss();
                                activity.dialogg.cancel();
                            } catch (Exception ex2) {
                            }
                            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        try {
                            activity.dialogg.dismiss();
                            activity.dialogg.cancel();
                        } catch (Exception ex2) {
                        }
                        Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Same field mapping as the Ajnk branch, with PROHSABYR set to 0 where that
                    // branch sets PROHSABOT.
                    NEmbl request = new NEmbl();
                    request.PROOCRGM = requestId;
                    request.PROTRIH = fromDate;
                    request.PROPIAN = accountId;
                    request.PROHSABYR = amount;
                    request.PROHSABTPP = toDate;
                    request.PRORAMZAMLH = currency;
                    String currencyId = "يمني";
                    Call<List<NEmbl>> call;
                    // The fields are passed one by one in this positional order, not as the model
                    // object.
                    call = activity.currencyService.getCurrencttytam(request.PROOCRGM, request.PROTRIH, request.PROPIAN, request.PROHSABYR, request.PROHSABTPP, request.PRORAMZAMLH);
                    try {
                        // LedgerSummaryCallback also receives amounts and appends a balance row
                        // after the entries.
                        call.enqueue(new LedgerSummaryCallback(this, Namei, accountId, fromDate, toDate, currencyId, v, amounts));
                    } catch (Exception ex) {
                        try {
                            activity.dialogg.dismiss();
                            activity.dialogg.cancel();
                        } catch (Exception ex2) {
                        }
                        Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                // A failure before the call is enqueued closes the dialog and restores the save
                // button here, because no callback will run.
                try {
                    activity.dialogg.dismiss();
                    activity.dialogg.cancel();
                } catch (Exception ex2) {
                }
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                try {
                    saveButton.setVisibility(View.VISIBLE);
                } catch (Exception ex2) {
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
