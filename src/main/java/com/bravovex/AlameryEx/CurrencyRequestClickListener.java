/*
 * Starts the currency report request when the agmali button is pressed. It shows the progress
 * dialog and collects the date range, the selected currency and the user id the same way
 * AccountStatementClickListener does, then hides the save button. It enqueues getCurrencttytamama
 * with a CurrencyRequestCallback and, unlike the statement listener, sends this same request
 * whatever currency is chosen. The callback fills reporttxt, loads the WebView and shows the
 * button again.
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

import com.bravovex.AlameryEx.Models.NEmbl;

import java.util.List;

import retrofit2.Call;

class CurrencyRequestClickListener implements View.OnClickListener {

    final kshtamenol activity;
    final Button btnsave;
    final Button agmali;
    final Spinner currencySpinner;

    int documentNo;
    /**
     * reporttxt starts as "0" and receives the page HTML from CurrencyRequestCallback.
     */
    String scratch2, scratch3, scratch4,scratch5,reporttxt;

    CurrencyRequestClickListener(kshtamenol activity, Button btnsave, Button agmali, Spinner currencySpinner) {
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
    public void onClick(final View view) {
        activity.dialogg.show();
        try {
            // While this report is in use, agmali shows red text on white, the reverse of the
            // statement listener's styling.
            agmali.setBackgroundColor(Color.WHITE);
            agmali.setTextColor(Color.RED);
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
            String accountLabel = sharedPref.getString("Namei", "0");
            // A missing "Namei" preference yields "0"; the greeting prefix is replaced so the
            // header reads as an account label.
            accountLabel = accountLabel.replace("اهلا بك", " الحساب ://");
            scratch2 = "";
            scratch3 = "";
            scratch4 = "";
            scratch5 = "";
            documentNo = 0;
            Snackbar.make(view, "جاري التنفيذ.....", Snackbar.LENGTH_INDEFINITE).setAction("Action", null).show();
            // btnsave is the statement listener's button; hiding it means the statement request
            // cannot start until a callback shows the button again.
            btnsave.setVisibility(View.GONE);
            try {
                String fda = activity.fate.getText().toString();
                String tda = activity.fatet.getText().toString();
                // The currency falls back to "يمني" when nothing is selected, when reading the
                // spinner throws, or when the item is empty.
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

                // Initial values {"0","0"} remain if the callback never writes a row.
                String[] amounts = {"0", "0"};
                try {
                    // The model fields carry the query: documentNo, always 0 here, as PROOCRGM,
                    // the start date as PROTRIH, the user id as PROPIAN, an amount of 0, the end
                    // date as PROHSABTPP and the currency as PRORAMZAMLH.
                    NEmbl oy = new NEmbl();
                    oy.PROOCRGM = documentNo;
                    oy.PROTRIH = fda;
                    oy.PROPIAN = id;
                    oy.PROHSABYR = Double.parseDouble("0");
                    oy.PROHSABTPP = tda;
                    oy.PRORAMZAMLH = CurrencyId;
                    Call<List<NEmbl>> currencttytamama = activity.currencyService.getCurrencttytamama(oy.PROOCRGM, oy.PROTRIH, oy.PROPIAN, oy.PROHSABYR, oy.PROHSABTPP, oy.PRORAMZAMLH);
                    try {
                        // The callback uses CurrencyId only for the header.
                        currencttytamama.enqueue(new CurrencyRequestCallback(this, accountLabel, id, fda, tda, CurrencyId, amounts, view));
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
                    // Building the call failed, so no callback will run; the button is restored
                    // here instead.
                    btnsave.setVisibility(View.VISIBLE);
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
