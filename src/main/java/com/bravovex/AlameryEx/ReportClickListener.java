/*
 * Handles the report button. It gathers the date range, currency, entry flag and amount text from
 * the khsab screen, then sends one of two ledger requests through the activity's currencyService.
 * For the default currency name it enqueues an NEmbl request with CurrencyLedgerCallback, and for
 * any other currency value an Ajnk request with LedgerCallback. Both callbacks get this listener,
 * through which they reach the activity, the save button and the shared reporttxt buffer. A click
 * hides the button and shows a progress dialog, and the callbacks close and restore them.
 */
package com.bravovex.AlameryEx;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.Ajnk;
import com.bravovex.AlameryEx.Models.NEmbl;

import java.sql.Date;
import java.util.List;

import retrofit2.Call;

class ReportClickListener implements View.OnClickListener {
    final khsab activity;
    final Button btnsave;
    final CheckBox txa;
    final Spinner currencySpinner;
    final TextView txam;
    /**
     * Always 0 or 1. It is reset on every click, set to 1 when the checkbox is ticked, and sent as
     * PROOCRGM.
     */
    int entryCode = 0;
    String sideText = "";
    String periodText = "";
    String amountText = "";
    String noteText = "";
    /**
     * Page buffer that the callbacks reset, append HTML to and pass to wbview.
     */
    String reporttxt = "0";


    ReportClickListener(khsab activity, Button btnSave, CheckBox txa, Spinner currencySpinner, TextView txamm) {
        this.activity = activity;
        this.btnsave = btnSave;
        this.txa = txa;
        this.currencySpinner = currencySpinner;
        this.txam = txamm;
    }

    @Override
    public void onClick(View view) {


        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("جاري التنفيذ...");
        dialog.show();
        try {
            // WebView settings are applied on a best-effort basis; a failure here does not stop
            // the request.
            activity.webView.getSettings().setBuiltInZoomControls(true);
            activity.webView.getSettings().setSupportZoom(true);
            activity.webView.getSettings().setLoadWithOverviewMode(true);
            activity.webView.getSettings().setUseWideViewPort(true);
            activity.webView.getSettings().setAllowContentAccess(true);
            activity.webView.getSettings().setJavaScriptEnabled(true);

            activity.webView.setHorizontalScrollBarEnabled(false);
            activity.webView.getSettings().setDisplayZoomControls(true);
        } catch (Exception ex) {

        }

        String Usnames;
        try {
            SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(activity);
            // Reads the stored name, defaulting to "0". The welcome phrase in it is replaced with
            // an account prefix, and the result is the label shown in the page header.
            String Usname = SP.getString("Namei", "0");
            Usnames = Usname.replace("اهلا بك", " الحساب ://");
            activity.balanceText = "";
            sideText = "";
            periodText = "";
            amountText = "";
            noteText = "";
            entryCode = 0;
            Snackbar.make(view, "جاري التنفيذ.....", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Action", null).show();


            // Stays hidden until a callback, or the error path at the end of this method, makes it
            // visible again.
            btnsave.setVisibility(View.GONE);
        } catch (Exception ex) {
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // The deprecated java.sql.Date(int, int, int) constructor takes the year minus 1900
            // and a 0-based month, which matches DatePicker.getMonth. toString then yields
            // yyyy-mm-dd text.
            Date da = new Date(activity.fat.getYear() - 1900, activity.fat.getMonth(), activity.fat.getDayOfMonth());
            Date mtDate = new Date(activity.tat.getYear() - 1900, activity.tat.getMonth(), activity.tat.getDayOfMonth());
            String fromDate = da.toString();
            String toDate = mtDate.toString();

            try {
                // entryCode was reset to 0 above, so an unticked box sends 0.
                if (txa.isChecked()) {
                    entryCode = 1;
                }
                else {
                    String sideLabel = " الرصيد السابق العملة " + activity.CurrencyId;
                }

                // With no selection (-1), CurrencyId keeps its previous value, which starts as
                // "-1" on the activity. Any failure in this block is ignored.
                int ci = currencySpinner.getSelectedItemPosition();
                if (ci != -1) {
                    activity.CurrencyId = currencySpinner.getSelectedItem().toString();
                }
            } catch (Exception ex) {
            }

            String CNumberNo = SessionClass.Current.UName;

            // Only an empty id is replaced by the default name. An untouched "-1" is not empty, so
            // it takes the Ajnk branch below.
            if (activity.CurrencyId.equals(""))
                activity.CurrencyId = "يمني";
            if (!activity.CurrencyId.equals("يمني")) {
                try {
                    // The request fields carry the query parameters: PROOCRGM the entry flag,
                    // PROTRIH and PROHSABTPP the from and to dates, PROPIAN the user name, and
                    // PRORAMZAMLH the currency.
                    Ajnk spamt = new Ajnk();
                    spamt.PROOCRGM = entryCode;
                    spamt.PROTRIH = fromDate;
                    spamt.PROPIAN = CNumberNo;
                    spamt.PROHSABOT = 0;
                    spamt.PROHSABTPP = toDate;
                    spamt.PRORAMZAMLH = activity.CurrencyId;
                    String currentAmount = txam.getText().toString();
                    Call<List<Ajnk>> currec = activity.currencyService.getCurrec(spamt);
                    try {
                        currec.enqueue(new LedgerCallback(this, dialog, Usnames, CNumberNo, fromDate, toDate, view, currentAmount));
                    } catch (Exception ex) {
                        Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Returns so that the cleanup at the end of this method is skipped; the callback
                // closes the dialog instead.
                return;
            }
            String currentAmount = txam.getText().toString();
            // One-element array into which the callback writes the last row's amount text.
            final String[] creditHolder = {"0"};
            try {
                NEmbl emb = new NEmbl();
                emb.PROOCRGM = entryCode;
                emb.PROTRIH = fromDate;
                emb.PROPIAN = CNumberNo;
                emb.PROHSABYR = Double.parseDouble("0");
                emb.PROHSABTPP = toDate;
                emb.PRORAMZAMLH = activity.CurrencyId;
                // Sends the same parameters as the Ajnk branch, as separate arguments with a zero
                // amount.
                Call<List<NEmbl>> currenctty = activity.currencyService.getCurrenctty(emb.PROOCRGM, emb.PROTRIH, emb.PROPIAN, emb.PROHSABYR, emb.PROHSABTPP, emb.PRORAMZAMLH);
                try {
                    currenctty.enqueue(new CurrencyLedgerCallback(this, dialog, Usnames, CNumberNo, fromDate, toDate, view, creditHolder, currentAmount));
                } catch (Exception ex) {
                    try {
                        dialog.dismiss();
                        dialog.cancel();
                    } catch (Exception ex1) {

                    }
                    Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                btnsave.setVisibility(View.VISIBLE);
                try {
                    dialog.dismiss();
                    dialog.cancel();
                } catch (Exception exx) {

                }
            }
            return;
        } catch (Exception ex) {
            try {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception exx) {
                Toast.makeText(activity, exx.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached only when the outer catch's first toast succeeded, because both request paths
        // return earlier.
        try {
            dialog.dismiss();
            dialog.cancel();
        } catch (Exception exx) {

        }
        try {
            btnsave.setVisibility(View.VISIBLE);
        } catch (Exception exy) {
            try {
                Toast.makeText(activity, exy.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
