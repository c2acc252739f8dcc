/*
 * Builds the same HTML statement page as the NEmbl callback, but from a list of Ajnk rows, and
 * opens it in wbview. ReportClickListener enqueues it on the non-default-currency path, and
 * Retrofit then calls onResponse or onFailure. Each row's signed PROHSABOT fills one of two amount
 * columns, and marker rows take both amounts from PROHSABTPP. Rows past index 400 get a fixed note
 * in the document-type cell. The page accumulates in the listener's reporttxt field, the raw list
 * is stored on the activity, and every outcome ends with the save button made visible.
 */
package com.bravovex.AlameryEx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.Ajnk;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LedgerCallback implements Callback<List<Ajnk>> {
    final ProgressDialog dialog;
    final String accountLabel;
    final String id;
    final String fromDate;
    final String toDate;
    final View view;
    /**
     * Text of the amount field when the report was requested. It is used only in the closing row,
     * after escaping.
     */
    final String balanceAmount;

    /**
     * The listener supplies the activity and the shared reporttxt buffer. The caller passes the
     * amount field's text as balanceAmount, and it is printed in the closing row.
     */
    LedgerCallback(ReportClickListener listener, ProgressDialog dialog, String accountLabel, String id, String fromDate, String toDate, View view, String balanceAmount) {
        this.listener = listener;
        this.dialog = dialog;
        this.accountLabel = accountLabel;
        this.id = id;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.view = view;
        this.balanceAmount = balanceAmount;
    }
    final ReportClickListener listener;

    /**
     * Null passes through unchanged. Any other text has its HTML-special characters replaced by
     * entities through TextUtils.htmlEncode.
     */
    private static String escapeHtml(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    @Override
    public void onResponse(Call<List<Ajnk>> call, final Response<List<Ajnk>> response) {

        // A non-success reply closes the dialog and shows a toast. The button is made visible
        // again below in both cases.
        if (response != null && response.isSuccessful()) {
            try {
                // This is the only close on the success path, because the code after the if/else
                // only restores the button.
                dialog.dismiss();
                dialog.cancel();
            } catch (Exception ex) {

            }
            try {
                // Stores the raw reply on the activity. The rows below are still read from
                // response.body().
                listener.activity.currencylitj = response.body();
                String debe = "";
                String cred = "";
                String docType = "0";
                String Ondate = "0";
                double onamount = 0;

                boolean endshow = false;


                // Unlike the NEmbl page, this header row starts with an empty cell before the
                // account-label cell.
                String header = "<html dir='rtl' ><head><style>.total{background-color:LightCyan;color:black;text-align:center;} table {border-collapse: separate; width:100%;}table, th, td {border: 1.5px solid black;}th {background-color:LightCyan;color:black;text-align:center;}</style></head> <body><table><tr><th></th><th>" + escapeHtml(accountLabel)
                        + "//رقم المميز :  " + escapeHtml(id) +
                        "<img width=150 height=120 style=vertical-align:center src='file:///android_res/drawable/mj.png' /> من تاريخ    " + fromDate + "\n" +
                        " الى تاريخ" + toDate + " \n" + " العملة//"
                        + escapeHtml(listener.activity.CurrencyId) + "</th></tr>";

                // Assigning rather than appending drops any page from an earlier click.
                listener.reporttxt = "<html dir='rtl'><head><style>.total{background-color:FireBrick;color:white;text-align:center;} table {border-collapse: separate; width:100%;}table, th, td {border: 1px solid black;}th {background-color:FireBrick;color:white;text-align:center;}</style></head><body>" +
                        header + "<table><tr><th>التسلسل</th><th>البيان</th><th>مدين/عليه</th><th>دائن/له</th><th>نوع المستند</th><th> تاريخ الحركة</th><th> رقم المستند </th></tr>";

                for (int i = 0; i < response.body().size(); i++) {
                    try {
                        // Takes the first ten characters of PROTRIH. A null or shorter value
                        // closes the dialog, shows a toast and skips the row.
                        Ondate=escapeHtml(response.body().get(i).PROTRIH.substring(0,10));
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
                    // Reset for every row, so a failed step leaves these defaults rather than the
                    // previous row's values.
                    debe = "0";
                    cred = "0";
                    docType = "0";
                    double x = 0;
                    double y = 0;
                    try {
                        // If this read fails, only a toast is shown. x and y stay 0, so the row is
                        // still written with empty amount cells.
                        x = response.body().get(i).PROHSABOT;
                        // For example, -75 gives x 0 and y -75, and y then becomes 75 below, so
                        // debe is "" and cred is "75.0". An amount of 40 gives debe "40.0" and
                        // cred "".
                        if (x < 0) {
                            y = x;
                            x = 0;
                        }
                    } catch (Exception ex) {
                        try {
                            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception exy) {

                        }
                    }
                    try {
                        // If this read fails, docType keeps "0".
                        docType = response.body().get(i).PROHSABTPP;
                    } catch (Exception ex) {
                        try {
                            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception exy) {

                        }
                    }

                    // Formatting and appending share this one try. Any failure here, including a
                    // malformed marker row, drops the whole row with a toast.
                    try {
                        if (y < 0) y *= -1;

                            Snackbar.make(view, "", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();


                        debe = "" + x + "";
                        cred = "" + y + "";
                        if (debe.equals("0") || debe.equals("0.0")) debe = "";
                        if (cred.equals("0") || cred.equals("0.0")) cred = "";
                        int kd = response.body().get(i).PROOCRGM;
                        // Marker rows take both amount cells from PROHSABTPP and clear docType.
                        // For example, "300:120" gives debe 300 and cred 120. Without a ':',
                        // cyt[1] throws and the row is not written.
                        if (kd == 999999999) {
                            // totals row: "debit:credit"
                            String totals = response.body().get(i).PROHSABTPP;
                            String[] cyt = totals.split(":");
                            debe = cyt[0];
                            cred = cyt[1];
                            docType = "";
                        }
                        // Each '#' becomes '/'. A null PROPIAN throws, and the row is skipped.
                        String description = escapeHtml(response.body().get(i).PROPIAN.replace("#", "/"));
                        // From the 402nd row onward (i above 400), the document-type cell holds a
                        // fixed note instead of PROHSABTPP. Totals rows are included, because this
                        // runs after their docType is cleared.
                        if (i > 400) {
                            docType = " الاجمالي حسب التاريخ ويتبقى عرض حركة ولكن تم تحميل حسب قدرات هاتفك";
                        }
                        debe = escapeHtml(debe);
                        cred = escapeHtml(cred);
                        docType = escapeHtml(docType);


                        // Totals rows leave the date and document-number cells empty. Both layouts
                        // put debe in the first amount column and cred in the second.
                        if (kd == 999999999) {
                            listener.reporttxt += "<tr><td style='background:white ; border-bottom: 1px solid grey; text-align: center;'>" + (i + 1) + "</td><td>" + description + "</td><td  style='background: White; border-bottom: 1px solid grey;font-family: Bold;\n" +
                                    "\tcolor: red;\n" +
                                    "\t text-align: center;'  >" + debe + "</td><td  style='background: white; border-bottom: 1px solid grey; color: Blue; text-align: center;'>" + cred + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>" + docType + "</td><td ></td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'></td></tr>";
                        } else {
                            listener.reporttxt += "<tr><td style='background:white ; border-bottom: 1px solid grey; text-align: center;'>" + (i + 1) + "</td><td>" + description + "</td><td  style='background: White; border-bottom: 1px solid grey;font-family: Bold;\n" +
                                    "\tcolor: red;\n" +
                                    "\t text-align: center;'  >" + debe + "</td><td  style='background: white; border-bottom: 1px solid grey; color: Blue; text-align: center;'>" + cred + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>" + docType + "</td><td >" + Ondate + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>" + response.body().get(i).PROOCRGM + "</td></tr>";
                        }
                    } catch (Exception exy) {
                        try {
                            Toast.makeText(listener.activity, exy.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception exyyy) {

                        }

                    }

                }
                Snackbar.make(view, "", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
                // The page is closed with the amount text even if every row was skipped.
                listener.reporttxt = listener.reporttxt + "<tr><td/><td class='total'>اجمالي الرصيد الى اليوم"  + "<br/>" + escapeHtml(balanceAmount) + "</td></tr></table></body></html>";


                try {
                    listener.btnsave.setVisibility(View.VISIBLE);
                } catch
                (Exception ex) {

                    Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();


                }

                // Any exception thrown earlier in this try ends the branch with a toast, and no
                // page opens.
                Intent myIntent = new Intent(listener.activity, wbview.class);
                myIntent.putExtra("reporttxt", listener.reporttxt);
                listener.activity.startActivity(myIntent);

            } catch (Exception ex) {
                Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                dialog.dismiss();
                dialog.cancel();
            } catch (Exception ex) {

            }
            Toast.makeText(listener.activity, "200", Toast.LENGTH_SHORT).show();
        }
        // Runs after both branches. The save button was hidden when the request was made.
        try {
            listener.btnsave.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the failure message, closes the dialog and restores the button. reporttxt is not
     * touched.
     */
    @Override
    public void onFailure(Call<List<Ajnk>> call, Throwable t) {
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
