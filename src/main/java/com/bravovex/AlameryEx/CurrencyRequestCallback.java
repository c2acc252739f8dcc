/*
 * Renders the reply to the currency request as an HTML table with one row per NEmbl, and each row
 * carries its own balance label and figure. For each entry it splits PROHSABYR into debit or
 * credit, stores the rounded pair in the amounts array shared with CurrencyRequestClickListener,
 * compares the two values, converts the larger with WordIndexer.ConvertToArabicAlpha and appends
 * the entry's currency code from PRORAMZAMLH. The rows build up in the listener's reporttxt and
 * are then loaded into the activity's WebView. Every path closes the progress dialog and shows the
 * save button again.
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

class CurrencyRequestCallback implements Callback<List<NEmbl>> {

    final CurrencyRequestClickListener listener;
    final String accountLabel ;
    final String id ;
    final String fda;
    final String tda;
    final String currencyId;
    /**
     * Overwritten on every row, so after the loop it holds the rounded pair of the last row
     * processed.
     */
    final String[] amounts ;
    final View view ;

    CurrencyRequestCallback(final CurrencyRequestClickListener listener, final String accountLabel, final String id, final String fda, final String tda, final String currencyId, final String[] amounts, final View view) {
        this.listener = listener;
        this.accountLabel = accountLabel;
        this.id = id;
        this.fda = fda;
        this.tda = tda;
        this.currencyId = currencyId;
        this.amounts = amounts;
        this.view = view;
    }

    /**
     * Escapes HTML special characters in each value written into the page; null becomes the text
     * "null".
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void onResponse(Call<List<NEmbl>> call, Response<List<NEmbl>> response) {
        if (response == null || response.isSuccessful() == false) {
            try{
                listener.activity.dialogg.dismiss();
                listener.activity.dialogg.cancel();
            }catch (Exception e){}
            // On a non-successful reply there is a toast and no page update.
            Toast.makeText(listener.activity, "200", Toast.LENGTH_SHORT).show();
        } else {
            try{
                listener.activity.dialogg.dismiss();
                listener.activity.dialogg.cancel();
            }catch (Exception e){}
            try {
                listener.activity.currencylit=response.body();
                String sw = "لا";
                String FirstRow="<html dir='rtl'><head><style>.total{background-color:LightCyan;color:black;text-align:center;} " +
                        "table {" +
                        "border-collapse: separate;" +
                        " width:100%;" +
                        "}" +
                        "table, th, td {" +
                        "border: 1px solid black;" +
                        "}" +
                        "th {" +
                        "background-color:LightCyan;" +
                        "color:black;" +
                        "text-align:center;" +
                        "}</style>" +
                        "</head><body><table><tr><th></th><th>" + escapeHtml(accountLabel) + "//" + "رقم المميز :  " +escapeHtml(id)+"" +
                        "<img width=150 height=120 style=vertical-align:center src='file:///android_res/drawable/mj.png' />" + " من تاريخ    "
                        +escapeHtml(fda)+ "\n " + "الى تاريخ" + escapeHtml(tda)+" " + "\n " + "العملة//" + escapeHtml(currencyId) + "</th></tr>";
                // The five header cells match the five cells that each data row writes.
                listener.reporttxt = "<html dir='rtl'><head><style>.total{background-color:FireBrick;color:white;text-align:center;} " +
                        "table {" +
                        "border-collapse: separate;" +
                        " width:100%;" +
                        "}" +
                        "table, th, td {" +
                        "border: 1px solid black;" +
                        "}" +
                        "th {" +
                        "background-color:FireBrick;" +
                        "color:white;" +
                        "text-align:center;" +
                        "}</style>" +
                        "</head><body>" + FirstRow +
                        "<table><tr><th>التسلسل</th><th>المبلغ كتابة</th><th>مدين/عليه</th><th>دائن/له</th><th>العملة</th></tr>";
                // Each row is wrapped in a try; a failing row is skipped with a toast while later
                // rows keep their i + 1 numbers, so the sequence can jump.
                for (int i = 0; i < response.body().size(); i++) {
                    try {
                        String st = response.body().get(i).PROTRIH;
                        // A null PROTRIH, or one shorter than ten characters, throws here and
                        // skips the row.
                        String m = st.substring(0, 10);
                        if (sw.equals("لا")) {
                            try {
                                int rownum = response.body().get(i).PROOCTTP;
                            } catch (Exception se) {
                                sw = "نعم";
                            }
                        }
                        double total = 0, dainn = 0, midin = 0,total1=0;
                        dainn = 0;
                        midin = 0;
                        // Zero or positive PROHSABYR counts as debit; a negative value becomes
                        // credit after the sign flip below. It is not caught locally, so a failure
                        // drops the row.
                        total = Double.valueOf(String.valueOf(response.body().get(i).PROHSABYR));
                        if (total >= 0) {
                            midin = total;
                            dainn = 0;
                        } else {
                            midin = 0;
                            dainn = total;
                        }
                        try {
                            String hsabtpp=response.body().get(i).PROHSABTPP;
                        } catch (Exception e) {
                            Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        try {
                            if (dainn < 0) {
                                dainn = dainn * -1;
                            }
                            // These two-decimal strings are only for display, and a zero shows as
                            // an empty cell.
                            String datam = String.format("%.2f",midin);
                            String datad = String.format("%.2f",dainn);
                            if (datam.equals("0.00")) {
                                datam = "";
                            }
                            if (datad.equals("0.00")) {
                                datad = "";
                            }
                            // The balance uses whole numbers rounded half-up from the unformatted
                            // values, with Locale.ENGLISH so that Double.valueOf can parse them
                            // back. Example: PROHSABYR -75.5 gives dainn 75.5, datad "75.50" and
                            // amounts {"0","76"}.
                            amounts[0] =   String.format(Locale.ENGLISH, "%.0f",midin);
                            amounts[1] =   String.format(Locale.ENGLISH, "%.0f",dainn);
                            // A null PRORAMZAMLH appears as the text "null" both after the amount
                            // and in the currency cell.
                            String currency = response.body().get(i).PRORAMZAMLH;
                            try {
                                int f1 = response.body().get(i).PROOCRGM;

                            } catch (Exception e) {
                                Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            try {
                                Snackbar.make(view, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                                String digits="";
                                String balanceLabel="";
                                try {
                                    double wtotal = Double.valueOf(amounts[0]);
                                    double wtotal1 = Double.valueOf(amounts[1]);
                                    total=Double.valueOf(String.format(Locale.ENGLISH, "%.0f",wtotal));
                                    total1=Double.valueOf(String.format(Locale.ENGLISH, "%.0f",wtotal1));
                                    // Continuing the example, total1 76 is greater than total 0,
                                    // so the "لكم" label is chosen and digits is "76"; a positive
                                    // 2500.4 would give amounts {"2500","0"} and the "عليكم"
                                    // label.
                                    if ((total) > (total1)) {
                                        digits = String.format(Locale.ENGLISH, "%.0f",total);
                                        balanceLabel = "اجمالي الرصيد عليكم: ";
                                    } else if ((total1) > (total)) {
                                        digits = String.format(Locale.ENGLISH, "%.0f",total1);
                                        balanceLabel = "اجمالي الرصيد لكم: ";
                                    } else if ((total1) == (total)) {
                                        digits = String.format(Locale.ENGLISH, "%.0f",total);
                                        balanceLabel = "اجمالي الرصيد :";
                                    }
                                    Toast.makeText(listener.activity, digits, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                try {
                                    // If the conversion throws, this row is not appended; the
                                    // catch closes the dialog and shows a toast.
                                    digits=WordIndexer.ConvertToArabicAlpha(digits);
                                    digits =digits +" " + currency;
                                    // Final text is the label, then the amount in words, a space,
                                    // and this row's currency code.
                                    digits = balanceLabel + digits;
                                    listener.reporttxt = listener.reporttxt + "<tr><td>" + (i + 1) + " </td><td>" + escapeHtml(digits) + "</td><td>"
                                            + escapeHtml(datam) + "</td><td >" + escapeHtml(datad) + "</td><td>"
                                            +  escapeHtml(currency) +"</td></tr>";
                                } catch (Exception e) {
                                    try{
                                        listener.activity.dialogg.dismiss();
                                        listener.activity.dialogg.cancel();
                                    }catch (Exception e1){}
                                    Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                try{
                                    listener.activity.dialogg.dismiss();
                                    listener.activity.dialogg.cancel();
                                }catch (Exception e1){}
                                Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            try{
                                listener.activity.dialogg.dismiss();
                                listener.activity.dialogg.cancel();
                            }catch (Exception e1){}
                            Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        try{
                            listener.activity.dialogg.dismiss();
                            listener.activity.dialogg.cancel();
                        }catch (Exception e1){}
                        Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                try {
                    listener.btnsave.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    try{
                        listener.activity.dialogg.dismiss();
                        listener.activity.dialogg.cancel();
                    }catch (Exception e1){}
                    Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The page holds the header and one balance per row; nothing is added after the
                // loop, so there is no overall total.
                listener.activity.webView.loadDataWithBaseURL(null, listener.reporttxt, "text/HTML", "UTF-8", null);
            } catch (Exception e) {
                try{
                        listener.activity.dialogg.dismiss();
                        listener.activity.dialogg.cancel();
                }catch (Exception e1){}
                Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // This runs after both the success and non-success branches.
        try{
            listener.btnsave.setVisibility(View.VISIBLE);
        }catch (Exception e){
            Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailure(Call<List<NEmbl>> call, Throwable t) {
        try {
            listener.activity.dialogg.dismiss();
            listener.activity.dialogg.cancel();
        } catch (Exception e) {

        }
        Toast.makeText(listener.activity, t.getMessage(), Toast.LENGTH_SHORT).show();
        try {
            listener.btnsave.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
