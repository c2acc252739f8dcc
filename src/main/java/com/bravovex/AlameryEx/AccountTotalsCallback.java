/*
 * Builds the HTML statement for the "يمني" request and ends it with a balance line. onResponse
 * resets the listener's reporttxt, writes a header, then adds one row per NEmbl in the reply,
 * recording each written row's debit and credit in the amounts array it shares with
 * AccountStatementClickListener. After the loop it rounds the last recorded pair, compares the two
 * values to choose one of three Arabic labels, runs the figure through
 * WordIndexer.ConvertToArabicAlpha, appends the balance row and loads the page. Both response
 * branches and onFailure close the dialog and show the save button again.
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

class AccountTotalsCallback implements Callback<List<NEmbl>> {

    final AccountStatementClickListener listener;
    final String accountLabel;
    final String id;
    final String fda ;
    final String tda;
    final String currencyId;
    final View view ;
    /**
     * This is the same array object that the click handler creates; index 0 holds the debit and
     * index 1 the credit, both as strings.
     */
    final String[] amounts;

    AccountTotalsCallback(final AccountStatementClickListener listener, final String accountLabel, final String id, final String fda, final String tda, final String currencyId, final View view, final String[] amounts) {
        this.listener = listener;
        this.accountLabel = accountLabel;
        this.id = id;
        this.fda = fda;
        this.tda = tda;
        this.currencyId = currencyId;
        this.view = view;
        this.amounts = amounts;
    }

    /**
     * Escapes HTML special characters; a null value becomes the text "null".
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void onResponse(Call<List<NEmbl>> call, Response<List<NEmbl>> response) {
        // On a non-successful reply there is only a toast; the page is left unchanged.
        if (response == null || response.isSuccessful() == false) {
            try{
                listener.activity.dialogg.dismiss();
                listener.activity.dialogg.cancel();
            }catch (Exception e){

            }
            Toast.makeText(listener.activity, "200", Toast.LENGTH_SHORT).show();
        } else {
            try{
                listener.activity.dialogg.dismiss();
                listener.activity.dialogg.cancel();

            }catch (Exception e){}
            try {
                // The raw reply list is stored on the activity as currencylit.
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
                // Reassigning reporttxt means each reply replaces the previous report.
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
                        "<table><tr><th>التسلسل</th><th>البيان</th><th>مدين/عليه</th><th>دائن/له</th><th>نوع المستند</th><th> تاريخ الحركة</th><th> رقم المستند </th></tr>";
                // A row that throws is caught, shown in a toast and skipped; a skipped row does
                // not update amounts, so the balance comes from the last row that did render.
                for (int i = 0; i < response.body().size(); i++) {
                    try {
                        String st = response.body().get(i).PROTRIH;
                        // A null PROTRIH, or one shorter than ten characters, throws here and the
                        // row is skipped.
                        String movementDate = st.substring(0, 10);
                        if (sw.equals("لا")) {
                            try {
                                int rownum = response.body().get(i).PROOCTTP;
                            } catch (Exception se) {
                                sw = "نعم";
                            }
                        }
                        double total = 0, dainn = 0, midin = 0;
                        dainn = 0;
                        midin = 0;
                        // PROHSABYR goes through String.valueOf and back into a double; zero or
                        // positive becomes debit, negative becomes credit. A failure here is not
                        // caught locally, so it drops the row.
                        total = Double.valueOf(String.valueOf(response.body().get(i).PROHSABYR));
                        if (total >= 0) {
                            midin = total;
                            dainn = 0;
                        } else {
                            midin = 0;
                            dainn = total;
                        }
                        String hsabtpp;
                        try {
                            hsabtpp = response.body().get(i).PROHSABTPP;
                        } catch (Exception e) {
                            Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            hsabtpp = "0";
                        }
                        if (dainn < 0) {
                            dainn = dainn * -1;
                        }
                        // Locale.ENGLISH keeps ASCII digits and a '.' separator, so these strings
                        // can be parsed back with Double.valueOf for the balance; for example,
                        // PROHSABYR 300 gives datam "300.00" and datad "0.00".
                        String datam = String.format(Locale.ENGLISH, "%.2f",midin);
                        String datad = String.format(Locale.ENGLISH, "%.2f",dainn);
                        if (datam == "0" || datam == "0.0") {
                            datam = "";
                        }
                        if (datad == "0" || datad == "0.0") {
                            datad = "";
                        }
                        int rownums = 0;
                        try {
                            // If reading PROOCRGM fails, rownums stays 0 and the row is treated as
                            // an ordinary movement.
                            rownums = response.body().get(i).PROOCRGM;
                            // A row numbered 999999999 carries the totals as "debit:credit"
                            if (rownums == 999999999) {
                                try {
                                    // Example: "4500:3000" sets datam to "4500" and datad to
                                    // "3000", and these become the balance inputs if this is the
                                    // last row written. Without a ":", the catch keeps the
                                    // formatted amounts and shows a toast.
                                    String totals = response.body().get(i).PROHSABTPP;
                                    datam = totals.split(":")[0];
                                    datad = totals.split(":")[1];
                                    hsabtpp = "";
                                } catch (Exception e) {
                                    Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        Snackbar.make(view, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                        // A null PROPIAN throws and drops the row, so amounts keeps the previous
                        // row's values.
                        String description = response.body().get(i).PROPIAN.replace("#", "/");
                        // Ordinary rows get full styling plus the date and document number; a
                        // totals row carries only the description and the two amounts, with its
                        // other cells empty.
                        if (rownums != 999999999) {
                            listener.reporttxt = listener.reporttxt + "<tr><td style='background:white ; border-bottom: 1px solid grey; text-align: center;'>" + (i + 1) + "" +
                                    "</td><td>" + escapeHtml(description) + "</td>" +
                                    "<td  style='background: White; border-bottom: 1px solid grey;font-family: Bold;\n\t" +
                                    "color: red;\n\t" +
                                    " text-align: center;'  >" + escapeHtml(datam) + "</td>" +
                                    "<td  style='background: white; border-bottom: 1px solid grey; color: Blue; text-align: center;'>" + escapeHtml(datad) + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>"
                                    + escapeHtml(hsabtpp) + "</td><td >" + escapeHtml(movementDate) + "</td>" +
                                    "<td style='background: white; border-bottom: 1px solid grey; text-align: center;'>" + response.body().get(i).PROOCRGM + "</td>" +
                                    "</tr>";
                        } else {
                            try {
                                listener.reporttxt = listener.reporttxt + "<tr><td></td><td>" + escapeHtml(description) + "</td><td>" + escapeHtml(datam)
                                        + "</td><td >" + escapeHtml(datad) + "</td><td></td><td ></td><td></td></tr>";
                            } catch (Exception e) {
                                Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Written after every rendered row, so once the loop ends amounts holds
                        // the last rendered row's pair; a totals row at the end therefore drives
                        // the balance.
                        amounts[0] = datam;
                        amounts[1] = datad;
                    } catch (Exception ex) {
                        Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                Snackbar.make(view, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                // The balance line is built from the last row's debit and credit
                double wtotal = 0;
                double wtotal1 = 0;
                double total = 0, total1 = 0;
                String balanceLabel="";
                String digits="";
                try {
                    // Example: the last row has datam "0.00" and datad "1500.50". Half-up rounding
                    // makes total 0 and total1 1501, so the label is "لكم" and digits is "1501".
                    // With an empty body, amounts stays {"0","0"}: a zero balance.
                    wtotal = Double.valueOf(amounts[0]);
                    wtotal1 = Double.valueOf(amounts[1]);
                    // "%.0f" rounds half-up before the comparison, so close values can tie: 10.4
                    // and 10.2 both become 10 and take the equal branch.
                    total=Double.valueOf(String.format(Locale.ENGLISH, "%.0f",wtotal));
                    total1=Double.valueOf(String.format(Locale.ENGLISH, "%.0f",wtotal1));
                    // A larger debit selects the "عليكم" label, a larger credit selects "لكم", and
                    // a tie selects the plain label; digits always holds the larger or shared
                    // rounded value, with no sign.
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
                    // When parsing fails, for example on a non-numeric part of a totals string,
                    // balanceLabel stays empty and digits enters the conversion empty; the balance
                    // row is still appended.
                    try {
                        listener.activity.dialogg.dismiss();
                        listener.activity.dialogg.cancel();
                    } catch (Exception e1) {
                    }
                    Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                try {
                    // If the conversion throws, digits keeps its previous value and neither the
                    // riyal suffix nor the label is added.
                    digits=WordIndexer.ConvertToArabicAlpha(digits);
                    digits =digits +"  ريال يمني";
                    digits =balanceLabel+digits;

                } catch (Exception e) {
                    try {
                        listener.activity.dialogg.dismiss();
                        listener.activity.dialogg.cancel();
                    } catch (Exception e1) {
                    }
                    Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // This row also closes the table, body and html elements, so it has to be the last
                // thing appended before the page loads.
                listener.reporttxt = listener.reporttxt + "<tr><td/><td class='total'>" + digits + "<br/>"
                        + "" + ""
                        + "</td></tr></table></body></html>";
                try {
                    listener.btnsave.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                listener.activity.webView.loadDataWithBaseURL(null, listener.reporttxt, "text/HTML", "UTF-8", null);
            } catch (Exception e) {
                try{
                    listener.activity.dialogg.dismiss();
                    listener.activity.dialogg.cancel();
                }catch (Exception e1){}
                Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // This runs after both response branches, so the save button comes back on any reply.
        try{
            listener.btnsave.setVisibility(View.VISIBLE);
        }catch (Exception e){
            Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return;
    }

    @Override
    public void onFailure(Call<List<NEmbl>> call, Throwable t) {
        try {
            listener.activity.dialogg.dismiss();
            listener.activity.dialogg.cancel();
        } catch (Exception e) {

        }
        Toast.makeText( listener.activity, t.getMessage(), Toast.LENGTH_SHORT).show();
        try {
            listener.btnsave.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
