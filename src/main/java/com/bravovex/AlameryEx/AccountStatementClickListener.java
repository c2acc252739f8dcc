/*
 * Starts a report request when the save button is pressed and sends it down one of two paths by
 * currency. It shows the activity's progress dialog, reads the date range from the activity's two
 * date fields, the currency from the spinner and the user id from SessionClass, and packs them
 * into model fields. Currency "يمني" enqueues a totals request handled by AccountTotalsCallback;
 * any other currency enqueues a statement request handled by AccountStatementCallback. The
 * callbacks write the HTML into reporttxt, close the dialog and show the button again.
 */
package com.bravovex.AlameryEx;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.Ajnk;
import com.bravovex.AlameryEx.Models.NEmbl;

import java.util.List;

import retrofit2.Call;

class AccountStatementClickListener implements View.OnClickListener {

    final kshtamenol activity;
    final Button btnsave;
    final Button agmali;
    final Spinner currencySpinner;

    /**
     * Reset to 0 before every request and sent as PROOCRGM.
     */
    int documentNo;
    /**
     * reporttxt starts as "0", and whichever callback answers replaces it with the full page HTML.
     */
    String scratch2, scratch3, scratch4,scratch5, reporttxt;

    AccountStatementClickListener(kshtamenol activity, Button btnsave, Button agmali, Spinner currencySpinner) {
        this.activity = activity;
        this.btnsave = btnsave;
        this.agmali = agmali;
        this.currencySpinner = currencySpinner;
        documentNo = 0;
        scratch2 = "";
        scratch3 = "";
        scratch4 = "";
        scratch5 = "";
        reporttxt = "0";
    }

    @Override
    public void onClick(View v) {
        // The dialog opens before anything else; every exit path here and in both callbacks tries
        // to dismiss it.
        activity.dialogg.show();
        try {
            // agmali turns dark grey with white text while this report is in use;
            // CurrencyRequestClickListener switches it to red text on white.
            agmali.setBackgroundColor(Color.DKGRAY);
            agmali.setTextColor(Color.WHITE);
            activity.webView.getSettings().setBuiltInZoomControls(true);
            activity.webView.getSettings().setSupportZoom(true);
            activity.webView.getSettings().setLoadWithOverviewMode(true);
            activity.webView.getSettings().setUseWideViewPort(true);
            activity.webView.getSettings().setAllowContentAccess(true);
            activity.webView.getSettings().setJavaScriptEnabled(true);
            activity.webView.setHorizontalScrollBarEnabled(false);
            activity.webView.getSettings().setDisplayZoomControls(true);
        } catch (Exception e) {}
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
            // A missing "Namei" preference yields "0"; the greeting text is swapped for an account
            // prefix so the value reads as an account heading.
            String accountLabel = sharedPref.getString("Namei", "0");
            accountLabel = accountLabel.replace("اهلا بك", " الحساب ://");
            scratch2 = "";
            scratch3 = "";
            scratch4 = "";
            scratch5 = "";
            documentNo = 0;
            Snackbar.make(v, "جاري التنفيذ.....", Snackbar.LENGTH_INDEFINITE).setAction("Action", null).show();
            // This is the button the listener is attached to, so hiding it stops a second request
            // until a callback makes it visible again.
            btnsave.setVisibility(View.GONE);
            try {
                String fda = activity.fate.getText().toString();
                String tda = activity.fatet.getText().toString();
                // The currency falls back to "يمني" when the spinner has no selection (position
                // -1), when reading it throws, or when the item is an empty string.
                String CurrencyId = "يمني";
                try {
                    if (currencySpinner.getSelectedItemPosition() != -1) {
                        CurrencyId = currencySpinner.getSelectedItem().toString();
                    }
                } catch (Exception e) {
                }
                final String id = SessionClass.Current.UName;
                if (CurrencyId.equals("")) {
                    CurrencyId = "يمني";
                }
                // The endpoint and callback depend on this exact string, so the spinner entry must
                // match it character for character to get the totals report.
                if (CurrencyId.equals("يمني")) {
                    // Shared with AccountTotalsCallback, which reads the last row's amounts from
                    // it. {"0","0"} stays if no row is written.
                    String[] amounts = {"0", "0"};
                    try {
                        // The model fields carry query inputs, not record data: PROTRIH is the
                        // start date, PROPIAN the user id, PROHSABTPP the end date, PRORAMZAMLH
                        // the currency, and the amount is 0.
                        NEmbl oy = new NEmbl();
                        oy.PROOCRGM = documentNo;
                        oy.PROTRIH = fda;
                        oy.PROPIAN = id;
                        oy.PROHSABYR = Double.parseDouble("0");
                        oy.PROHSABTPP = tda;
                        oy.PRORAMZAMLH = CurrencyId;
                        Call<List<NEmbl>> currencttytamqq = activity.currencyService.getCurrencttytamqq(oy.PROOCRGM, oy.PROTRIH, oy.PROPIAN, oy.PROHSABYR, oy.PROHSABTPP, oy.PRORAMZAMLH);
                        try {
                            currencttytamqq.enqueue(new AccountTotalsCallback(this, accountLabel, id, fda, tda, CurrencyId, v, amounts));
                        } catch (Exception e) {
                            try {
                                activity.dialogg.dismiss();
                                activity.dialogg.cancel();
                            } catch (Exception ex) {
                            }
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        try {
                            activity.dialogg.dismiss();
                            activity.dialogg.cancel();
                        } catch (Exception ex) {
                        }
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        btnsave.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        // The fields are mapped the same way as in the other branch, but they go
                        // to getCurrec as a single Ajnk body instead of as separate arguments.
                        Ajnk oj = new Ajnk();
                        oj.PROOCRGM = documentNo;
                        oj.PROTRIH = fda;
                        oj.PROPIAN = id;
                        oj.PROHSABOT = 0;
                        oj.PROHSABTPP = tda;
                        oj.PRORAMZAMLH = CurrencyId;
                        Call<List<Ajnk>> currec = activity.currencyService.getCurrec(oj);
                        currec.enqueue(new AccountStatementCallback(this, accountLabel, id, fda, tda, CurrencyId, v));
                    } catch (Exception e) {
                        try {
                            activity.dialogg.dismiss();
                            activity.dialogg.cancel();
                        } catch (Exception ex) {
                        }
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                try {
                    activity.dialogg.dismiss();
                    activity.dialogg.cancel();
                } catch (Exception ex1) {

                }
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                try {
                    btnsave.setVisibility(View.VISIBLE);
                } catch (Exception exi) {
                    Toast.makeText(activity, exi.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            try {
                activity.dialogg.dismiss();
                activity.dialogg.cancel();
            } catch (Exception ex1) {

            }
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
