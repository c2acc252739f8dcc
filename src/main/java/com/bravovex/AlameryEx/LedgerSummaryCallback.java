/*
 * Renders a list of NEmbl rows as an HTML statement followed by a balance row, and loads it into
 * the activity's WebView. LedgerFetchClickListener creates the callback with the header values and
 * a two-slot amounts array. onResponse resets the listener's reporttxt, appends one table row per
 * entry, records each row's debit and credit texts in amounts, then derives the closing balance
 * from the last recorded pair. The progress dialog is closed as soon as a successful response
 * arrives, and every path ends by making the save button visible again.
 */
package com.bravovex.AlameryEx;

import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.NEmbl;
import com.bravovex.AlameryEx.Models.WordIndexer;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for ledger summary fetch.
 */
class LedgerSummaryCallback implements Callback<List<NEmbl>> {
    /**
     * Holds reporttxt, the activity and the save button; the report is written directly into the
     * listener's reporttxt.
     */
    final LedgerFetchClickListener listener;
    /**
     * Header-only values, each escaped through html().
     */
    final String accountLabel, accountId, fromDate, toDate, currencyId;
    /**
     * Anchor view for the empty Snackbars shown for each row and before the summary.
     */
    final View view;
    /**
     * The click listener's array. Each row that reaches the end of its try overwrites slots 0 and
     * 1 with debitText and creditText, so after the loop they hold that last row's values.
     */
    final String[] amounts;

    LedgerSummaryCallback(LedgerFetchClickListener listener, String accountLabel, String accountId,
                          String fromDate, String toDate, String currencyId, View view, String[] amounts) {
        this.listener = listener;
        this.accountLabel = accountLabel;
        this.accountId = accountId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.currencyId = currencyId;
        this.view = view;
        this.amounts = amounts;
    }

    /**
     * Escapes text for HTML; a null value prints as the word null.
     */
    private static String html(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void onResponse(Call<List<NEmbl>> call, Response<List<NEmbl>> response) {
        // Null or non-2xx responses go to the else branch without touching reporttxt.
        if (response != null && response.isSuccessful()) {
            // Closed first, in its own try, so a failure here does not block rendering.
            try {
                listener.activity.dialogg.dismiss();
                listener.activity.dialogg.cancel();
            } catch (Exception ex) {
            }
            try {
                // Raw rows kept on the activity; a null body makes size() throw into the outer
                // catch, which skips the report.
                listener.activity.currencylit = response.body();
                String header = "<html dir='rtl'><head><style>.total{background-color:LightCyan;color:black;text-align:center;} table {border-collapse: separate; width:100%;}table, th, td {border: 1px solid black;}th {background-color:LightCyan;color:black;text-align:center;}</style></head><body><table><tr><th></th><th>" +
                        html(accountLabel) +
                        "//رقم المميز :  " + html(accountId) + "<img width=150 height=120 style=vertical-align:center src='file:///android_res/drawable/mj.png' />" +
                        " من تاريخ    " + html(fromDate) +
                        "\n الى تاريخ" + html(toDate) +
                        " \n العملة//" + html(currencyId) + "</th></tr>";
                // Assignment, not append: each response starts a fresh report.
                listener.reporttxt = "<html dir='rtl'><head><style>.total{background-color:FireBrick;color:white;text-align:center;} table {border-collapse: separate; width:100%;}table, th, td {border: 1px solid black;}th {background-color:FireBrick;color:white;text-align:center;}</style></head><body>" + header + "<table><tr><th>التسلسل</th><th>البيان</th><th>مدين/عليه</th><th>دائن/له</th><th>نوع المستند</th><th> تاريخ الحركة</th><th> رقم المستند </th></tr>";
                int typreg = 0;
                for (int i = 0; i < response.body().size(); i++) {
                    try {
                        // A null PROTRIH, or one shorter than 10 characters, throws into the row
                        // catch and drops only this row.
                        String dater = response.body().get(i).PROTRIH.substring(0, 10);
                        if (typreg == 0) {
                            try {
                                int PROOCTTPp = response.body().get(i).PROOCTTP;
                            } catch (Exception ex3) {
                                typreg = 1;
                            }
                        }
                        String docType = "0";
                        Double datain = 0.0, dataout = 0.0;
                        // Going through a string means a null PROHSABYR becomes "null" and fails
                        // to parse, which drops the row through the row catch.
                        Double m1 = Double.valueOf(String.valueOf(response.body().get(i).PROHSABYR));
                        if (m1 < 0) { datain = 0.0; dataout = m1; }
                        else { datain = m1; dataout = 0.0; }
                        try { docType = response.body().get(i).PROHSABTPP; }
                        catch (Exception ex) {
                            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // -300 yields debitText "0.00" and creditText "300.00".
                        if (dataout < 0) dataout = dataout * -1;
                        // Locale.ENGLISH fixes the dot separator, so these strings parse back with
                        // Double.valueOf in the summary.
                        String debitText = String.format(Locale.ENGLISH, "%.2f", datain);
                        String creditText = String.format(Locale.ENGLISH, "%.2f", dataout);
                        if (debitText == "0" || debitText == "0.0") debitText = "";
                        if (creditText == "0" || creditText == "0.0") creditText = "";
                        int pa = 0;
                        // If reading fails, pa stays 0 and the row is treated as an ordinary
                        // entry.
                        try { pa = response.body().get(i).PROOCRGM; }
                        catch (Exception ex) {
                            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // For this PROOCRGM value, the amount cells come from PROHSABTPP split on
                        // ':'. "1500.25:300" gives debitText "1500.25" and creditText "300". With no ':', index 1
                        // throws after debitText already holds the whole string; the catch keeps the row
                        // with creditText unchanged and docType not cleared.
                        if (pa == 999999999) {
                            try {
                                String totals = response.body().get(i).PROHSABTPP;
                                debitText = totals.split(":")[0];
                                creditText = totals.split(":")[1];
                                docType = "";
                            } catch (Exception ex) {
                                Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        Snackbar.make(view, "", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                        // A null PROPIAN throws here, after the amounts are computed but before
                        // they are recorded, so the row adds nothing to the report or to amounts.
                        String description = response.body().get(i).PROPIAN.replace("#", "/");
                        // Ordinary rows get all seven cells; a totals row fills only the
                        // description, debit and credit cells.
                        if (pa != 999999999)
                            listener.reporttxt = listener.reporttxt + "<tr><td style='background:white ; border-bottom: 1px solid grey; text-align: center;'>" + (i + 1) + "</td><td>" + html(description) + "</td><td  style='background: White; border-bottom: 1px solid grey;font-family: Bold;\n" +
                                    "\tcolor: red;\n" +
                                    "\t text-align: center;'  >" + html(debitText) + "</td><td  style='background: white; border-bottom: 1px solid grey; color: Blue; text-align: center;'>" + html(creditText) + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>" + html(docType) + "</td><td >" + html(dater) + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>" + response.body().get(i).PROOCRGM + "</td></tr>";
                        else
                            listener.reporttxt = listener.reporttxt + "<tr><td></td><td>" + html(description) + "</td><td>" + html(debitText) + "</td><td >" + html(creditText) + "</td><td></td><td ></td><td></td></tr>";
                        amounts[0] = debitText;
                        amounts[1] = creditText;
                    } catch (Exception ex) {
                        try {
                            listener.activity.dialogg.dismiss();
                            listener.activity.dialogg.cancel();
                        } catch (Exception ex2) {
                        }
                        Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // summary section
                {
                    Snackbar.make(view, "", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    String balanceLabel = "";
                    String balanceText = "";
                    try {
                        // Only the last recorded pair is read. "1500.25" and "300" round to 1500
                        // and 300, so the first label is used with 1500. With an empty list, the
                        // array still holds its initial "0" and "0", so the neutral label is used
                        // with 0.
                        double iemal = Double.valueOf(amounts[0]);
                        double iemadin = Double.valueOf(amounts[1]);
                        // Values are rounded to whole numbers before the comparison, half up: 10.4
                        // and 10.2 both become 10 and take the neutral label, while 10.5 becomes
                        // 11.
                        iemal = Double.valueOf(String.format(Locale.ENGLISH, "%.0f", iemal));
                        iemadin = Double.valueOf(String.format(Locale.ENGLISH, "%.0f", iemadin));
                        if (iemal > iemadin) {
                            balanceText = String.format(Locale.ENGLISH, "%.0f", iemal);
                            balanceLabel = "اجمالي الرصيد عليكم: ";
                        } else if (iemadin > iemal) {
                            balanceText = String.format(Locale.ENGLISH, "%.0f", iemadin);
                            balanceLabel = "اجمالي الرصيد لكم: ";
                        } else if (iemadin == iemal) {
                            balanceText = String.format(Locale.ENGLISH, "%.0f", iemal);
                            balanceLabel = "اجمالي الرصيد :";
                        }
                        Toast.makeText(listener.activity, balanceText, Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        // On a parse failure, balanceText and balanceLabel stay empty and the total row is still
                        // appended.
                        Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    try {
                        // The converted text replaces the number; if conversion throws,
                        // balanceText keeps the plain number and gets no label or currency suffix.
                        balanceText = WordIndexer.ConvertToArabicAlpha(balanceText);
                        balanceText = balanceLabel + balanceText + "  ريال يمني";
                    } catch (Exception ex) {
                        try {
                            listener.activity.dialogg.dismiss();
                            listener.activity.dialogg.cancel();
                        } catch (Exception ex2) {
                        }
                        Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // The balance row closes the table, body and html tags of the report.
                    listener.reporttxt = listener.reporttxt + "<tr><td/><td class='total'>" + html(balanceText) + "<br/></td></tr></table></body></html>";
                }
                try {
                    listener.saveButton.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    try {
                        listener.activity.dialogg.dismiss();
                        listener.activity.dialogg.cancel();
                    } catch (Exception ex2) {
                    }
                    Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The finished report is loaded in one call with a null base URL.
                listener.activity.webView.loadDataWithBaseURL(null,
                        listener.reporttxt,
                        "text/HTML", "UTF-8", null);
            } catch (Exception ex) {
                try {
                    listener.activity.dialogg.dismiss();
                    listener.activity.dialogg.cancel();
                } catch (Exception ex2) {
                }
                Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // An unsuccessful response shows the fixed text "200" and leaves reporttxt as it was.
            try {
                listener.activity.dialogg.dismiss();
                listener.activity.dialogg.cancel();
            } catch (Exception ex) {
            }
            Toast.makeText(listener.activity, "200", Toast.LENGTH_SHORT).show();
        }
        // Reached on every response path, undoing the hide done in onClick.
        try {
            listener.saveButton.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<List<NEmbl>> call, Throwable t) {
        // On failure without a response, the dialog closes, the error is toasted and the save
        // button is restored; the report stays unchanged.
        try {
            listener.activity.dialogg.dismiss();
            listener.activity.dialogg.cancel();
        } catch (Exception ex) {
        }
        Toast.makeText(listener.activity, t.getMessage(), Toast.LENGTH_SHORT).show();
        try {
            listener.saveButton.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
