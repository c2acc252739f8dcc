/*
 * Turns a server reply of NEmbl rows into an HTML account statement and opens it in the wbview
 * activity. ReportClickListener creates it with the progress dialog, the labels, the date range
 * and the amount text, and Retrofit then calls onResponse or onFailure once. Each row's signed
 * PROHSABYR fills one of two amount columns. Rows whose PROOCRGM is 999999999 take both amounts
 * from PROHSABTPP instead. The page is built in the listener's shared reporttxt field, and the
 * last written amount text goes into the caller's creditHolder array.
 */
package com.bravovex.AlameryEx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.NEmbl;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CurrencyLedgerCallback implements Callback<List<NEmbl>> {
    final ProgressDialog dialog;
    final String accountLabel;
    final String id;
    final String fromDate;
    final String toDate;
    final View view;
    /**
     * One-element array owned by the caller. After the loop it holds the escaped
     * first-amount-column text of the last row that reached the end of formatting, or the caller's
     * initial value if no row did.
     */
    final String[] creditHolder;
    /**
     * Text of the caller's amount field at click time. It is used only in the closing total row,
     * after escaping.
     */
    final String balanceAmount;

    CurrencyLedgerCallback(ReportClickListener listener, ProgressDialog dialog, String accountLabel, String id, String fromDate, String toDate, View view, String[] creditHolder, String balanceAmount) {
        this.listener = listener;
        this.dialog = dialog;
        this.accountLabel = accountLabel;
        this.id = id;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.view = view;
        this.creditHolder = creditHolder;
        this.balanceAmount = balanceAmount;
    }
    final ReportClickListener listener;

    /**
     * Null passes through as null, which concatenates as the text "null". Any other text has its
     * HTML-special characters replaced by entities through TextUtils.htmlEncode.
     */
    private static String escapeHtml(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    @Override
    public void onResponse(Call<List<NEmbl>> call, final Response<List<NEmbl>> response) {

        // A null or non-success response skips the page and shows a toast reading "200". The
        // dialog close and button reset after this if/else run in both cases.
        if (response != null && response.isSuccessful()) {
            try {
                // Closed before the page is built. The same close pair runs again after the
                // if/else, so each attempt is wrapped and its failure ignored.
                dialog.dismiss();
                dialog.cancel();
            } catch (Exception ex) {

            }

            try {
                // Keeps the raw list on the activity. The loop below still reads each row straight
                // from response.body().
                listener.activity.currencylit = response.body();

                String debe = "";
                String cred = "0";
                String docType = "0";
                String Ondate = "0";
                double onamount = 0;

                boolean endshow = false;

                String header = "<html dir='rtl'><head><style>.total{background-color:LightCyan;color:black;text-align:center;} table {border-collapse: separate; width:100%;}table, th, td {border: 1.5px solid black;}th {background-color:LightCyan;color:black;text-align:center;}</style></head><body><table><tr><th>" + escapeHtml(accountLabel)
                        + "//رقم المميز :  " + escapeHtml(id) +
                        "<img width=150 height=120 style=vertical-align:center src='file:///android_res/drawable/mj.png' /> من تاريخ    " + fromDate + "\n" +
                        " الى تاريخ" + toDate + " \n" + " العملة//"
                        + escapeHtml(listener.activity.CurrencyId) + "</th></tr>";

                // Assigning rather than appending drops any page left from an earlier request,
                // before the seven-cell column-header row is added.
                listener.reporttxt = "<html dir='rtl'><head><style>.total{background-color:FireBrick;color:white;text-align:center;} table {border-collapse: separate; width:100%;}table, th, td {border: 1px solid black;}th {background-color:FireBrick;color:white;text-align:center;}</style></head><body>" +
                        header + "<table><tr><th>التسلسل</th><th>البيان</th><th>مدين/عليه</th><th>دائن/له</th><th>نوع المستند</th><th> تاريخ الحركة</th><th> رقم المستند </th></tr>";
                // Failures are caught per row or per cell inside the loop, so one bad entry costs
                // only that entry, not the whole page.
                for (int i = 0; i < response.body().size(); i++) {
                    try {
                        // Keeps the first ten characters of PROTRIH. A null or shorter value
                        // throws, and the catch then closes the dialog, shows a toast and skips
                        // the entry.
                        Ondate = escapeHtml(response.body().get(i).PROTRIH.substring(0, 10));
                        if(endshow==false)
                        {
                            try {
                                onamount = response.body().get(i).PROOCTTP;
                            } catch (Exception exy) {
                                endshow = true;
                            }
                        }

                    } catch (Exception ex) {
                        try {
                            dialog.dismiss();
                            dialog.cancel();
                        } catch (Exception exe) {

                        }

                        Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        // skip the rest of this entry
                        continue;
                    }

                    // Reset for every row so that, when a later step fails, no value from the
                    // previous row carries over.
                    debe = "0";
                    cred = "0";
                    docType = "0";

                    Double x = 0.0;
                    Double y = 0.0;
                    try {
                        // A negative amount moves to y and x becomes zero. For example, -250 gives
                        // x 0.0 and y -250.0, while 100 gives x 100.0 and y 0.0. If the read
                        // fails, the row is skipped after the dialog is closed.
                        x = Double.valueOf(String.valueOf(response.body().get(i).PROHSABYR));
                        if (x < 0) {
                            y = x;
                            x = 0.0;
                        }

                    } catch (Exception ex) {
                        try {
                            dialog.dismiss();
                            dialog.cancel();
                        } catch (Exception exe) {

                        }
                        Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        continue;
                    }
                    try {
                        // If this read fails, docType keeps "0" and the row is still written.
                        docType = response.body().get(i).PROHSABTPP;
                    } catch (Exception ex) {

                        try {
                            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception exy) {

                        }
                    }

                    int kd = 0;
                    try {
                        // y becomes the magnitude, so -250 ends as debe "250.0" and cred "" after
                        // the blanking lines. A zero amount leaves both cells empty.
                        if (y < 0) y *= -1;


                        debe = "" + y + "";
                        cred = "" + x + "";
                        if (debe.equals("0") || debe.equals("0.0")) debe = "";
                        if (cred.equals("0") || cred.equals("0.0")) cred = "";
                        // If this read throws, kd stays 0 and the row is written in the normal
                        // layout.
                        kd = response.body().get(i).PROOCRGM;
                        if (kd == 999999999) {
                            // totals row: "debit:credit"
                            String totals = response.body().get(i).PROHSABTPP;
                            // For example, "120.5:80" puts 120.5 into cred, the first amount
                            // column, and 80 into debe, the second. With no ':' present, cyt[1]
                            // throws after cred is set. The catch shows a toast, and the row is
                            // still written in the totals layout because kd keeps the marker
                            // value.
                            String[] cyt = totals.split(":");
                            cred = cyt[0];
                            debe = cyt[1];
                            docType = "";
                        }

                    } catch (Exception ex) {
                        try {
                            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception exy) {
                        }
                    }

                    try {
                        Snackbar.make(view, "", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                        // Each '#' in PROPIAN becomes '/' before escaping. A null PROPIAN throws,
                        // so this row's HTML is not added; the catch shows a toast and closes the
                        // dialog.
                        String description = escapeHtml(response.body().get(i).PROPIAN.replace("#", "/"));
                        debe = escapeHtml(debe);
                        cred = escapeHtml(cred);
                        docType = escapeHtml(docType);

                        // Totals rows leave the date and document-number cells empty. Other rows
                        // fill them with Ondate and PROOCRGM. Both layouts put cred in the first
                        // amount column and debe in the second.
                        if (kd == 999999999) {
                            try {
                                listener.reporttxt += "<tr><td style='background:white ; border-bottom: 1px solid grey; text-align: center;'>" + (i + 1) + "</td><td>" + description + "</td><td  style='background: White; border-bottom: 1px solid grey;font-family: Bold;\n" +
                                        "\tcolor: red;\n" +
                                        "\t text-align: center;'  >" + cred + "</td><td  style='background: white; border-bottom: 1px solid grey; color: Blue; text-align: center;'>" + debe + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>" + docType + "</td><td ></td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'></td></tr>";
                            } catch (Exception ex) {
                                Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            listener.reporttxt += "<tr><td style='background:white ; border-bottom: 1px solid grey; text-align: center;'>" + (i + 1) + "</td><td>" + description + "</td><td  style='background: White; border-bottom: 1px solid grey;font-family: Bold;\n" +
                                    "\tcolor: red;\n" +
                                    "\t text-align: center;'  >" + cred + "</td><td  style='background: white; border-bottom: 1px solid grey; color: Blue; text-align: center;'>" + debe + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>" + docType + "</td><td >" + Ondate + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>" + response.body().get(i).PROOCRGM + "</td></tr>";
                        }
                        // Overwritten for each row that gets here, so only the last one remains.
                        creditHolder[0] = cred;
                    } catch (Exception ex) {
                        try {
                            dialog.dismiss();
                            dialog.cancel();
                        } catch (Exception exe) {

                        }
                        Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
                Snackbar.make(view, "", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();

                // The closing row prints balanceAmount, which holds the amount text the caller
                // passed in.
                listener.reporttxt += "<tr><td/><td class='total'>اجمالي الرصيد الى اليوم " + "<br/>" + escapeHtml(balanceAmount) + "</td></tr></table></body></html>";


                try {
                    // The save button is shown before the page opens, and it is shown again after
                    // the if/else.
                    listener.btnsave.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();


                }

                // The whole page is passed to wbview as the "reporttxt" string extra. Any
                // exception thrown earlier in this try means no page opens, only a toast.
                Intent myIntent = new Intent(listener.activity, wbview.class);
                myIntent.putExtra("reporttxt", listener.reporttxt);
                listener.activity.startActivity(myIntent);

            } catch (Exception ex) {
                Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else
            Toast.makeText(listener.activity, "200", Toast.LENGTH_SHORT).show();
        // Runs on both success and non-success. On success the dialog was already closed above,
        // and the catch absorbs any error from closing it again.
        try {
            dialog.dismiss();
            dialog.cancel();
        } catch (Exception ex) {

        }
        try {
            listener.btnsave.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the throwable's message, closes the dialog and restores the button. reporttxt is left
     * as it was.
     */
    @Override
    public void onFailure(Call<List<NEmbl>> call, Throwable t) {
        // Log error here since request failed
        Toast.makeText(listener.activity, t.getMessage(), Toast.LENGTH_SHORT).show();
        try {
            dialog.dismiss();
            dialog.cancel();
        } catch (Exception ex) {

        }
        try {
            listener.btnsave.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
