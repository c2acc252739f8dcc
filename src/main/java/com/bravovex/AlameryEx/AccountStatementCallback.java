/*
 * Turns the server's list of Ajnk movement rows into an HTML account statement and shows it in the
 * activity's WebView. AccountStatementClickListener creates one instance per request for any
 * currency other than "يمني" and enqueues it on getCurrec; Retrofit then calls onResponse or
 * onFailure. Both paths close the shared progress dialog and make the listener's save button
 * visible again, because the listener hides that button before sending. The HTML builds up in the
 * listener's reporttxt field, and the received list is kept on the activity as currencylitj.
 */
package com.bravovex.AlameryEx;

import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.Ajnk;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The header values are fixed when the click handler builds this object, so the page header shows
 * the inputs the query was sent with even if the date fields change before the reply arrives.
 */
class AccountStatementCallback implements Callback<List<Ajnk>> {

    final AccountStatementClickListener listener;

    final String accountLabel;
    final String id;
    final String fda;
    final String tda;
    final String currencyId;
    /**
     * Anchor for the Snackbar calls; it is the button whose click started the request.
     */
    final View view ;

    AccountStatementCallback(final AccountStatementClickListener listener, final String accountLabel, final String id, final String fda, final String tda, final String currencyId, final View view) {
        this.listener = listener;
        this.accountLabel = accountLabel;
        this.id = id;
        this.fda = fda;
        this.tda = tda;
        this.currencyId = currencyId;
        this.view = view;
    }

    /**
     * Every server or user value placed in the page goes through this, so characters such as < and
     * & show as text, not markup; String.valueOf turns null into the text "null" first.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void onResponse(Call<List<Ajnk>> call, Response<List<Ajnk>> response) {
        if (response == null || response.isSuccessful() == false) {
            try{
                // Any exception from closing the dialog is swallowed so the handler always goes on
                // to the next step.
                listener.activity.dialogg.dismiss();
                listener.activity.dialogg.cancel();

            }catch (Exception e){}
            Toast.makeText(listener.activity, "200", Toast.LENGTH_SHORT).show();
        } else {
            try{
                listener.activity.dialogg.dismiss();
                listener.activity.dialogg.cancel();

            }catch (Exception e){}
            try {
                listener.activity.currencylitj = response.body();
                String sw = "لا";
                // FirstRow is the header table: account label, user id, a logo from the app's
                // drawable resources, the date range and the currency.
                String FirstRow = "<html dir='rtl'><head><style>.total{background-color:LightCyan;color:black;text-align:center;} " +
                        "table {" +
                        "border-collapse: separate;" +
                        " width:100%;" +
                        "}" +
                        "table, th, td {" +
                        "border: 1.5px solid black;" +
                        "}" +
                        "th {" +
                        "background-color:LightCyan;" +
                        "color:black;" +
                        "text-align:center;" +
                        "}</style>" +
                        "</head><body><table><tr><th></th><th>" + escapeHtml(accountLabel) + "//" + "رقم المميز :  " + escapeHtml(id) + "" +
                        "<img width=150 height=120 style=vertical-align:center src='file:///android_res/drawable/mj.png' />" + " من تاريخ    "
                        + escapeHtml(fda) + "\n " + "الى تاريخ" + escapeHtml(tda) + " " + "\n " + "العملة//" + escapeHtml(currencyId) + "</th></tr>";
                // reporttxt is reassigned, not appended to, so each reply replaces the previous
                // report; the seven header cells here must line up with the seven cells each data
                // row writes.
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
                // Each row has its own try, so a bad row is skipped with a toast and later rows
                // still render; the sequence cell uses i + 1, so a skipped row leaves a gap in the
                // numbering.
                for (int i = 0; i < response.body().size(); i++) {
                    try {
                        String st = response.body().get(i).PROTRIH;
                        // The movement date is the first ten characters of PROTRIH; a null or
                        // shorter value throws here, and the outer catch drops the whole row.
                        String movementDate = st.substring(0, 10);
                        if (sw.equals("لا")) {
                            try {
                                int rownum = response.body().get(i).PROOCTTP;
                            } catch (Exception se) {
                                sw = "نعم";
                            }
                        }
                        String hsabtpp="0";

                        double total = 0, dainn = 0, midin = 0;
                        try {
                            dainn = 0;
                            midin = 0;
                            // The sign of PROHSABOT picks the column: zero or positive goes to
                            // debit (midin), negative goes to credit (dainn); if reading it
                            // throws, both stay 0 and the row renders with blank amounts.
                            total = response.body().get(i).PROHSABOT;
                            if (total >= 0) {
                                midin = total;
                                dainn = 0;
                            } else {
                                midin = 0;
                                dainn = total;
                            }
                        } catch (Exception e) {
                            Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        try {
                            hsabtpp = response.body().get(i).PROHSABTPP;
                        } catch (Exception e) {
                            Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        try {
                            // Example: PROHSABOT -250.5 gives midin 0 and dainn -250.5, which
                            // flips here to 250.5; formatting then yields datam "0.00", which is
                            // blanked, and datad "250.50".
                            if (dainn < 0) {
                                dainn = dainn * -1;
                            }
                            Snackbar.make(view, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                            String datam = String.format("%.2f", midin);
                            String datad = String.format("%.2f", dainn);
                            // Zero amounts show as empty cells, not as "0.00".
                            if (datam.equals("0.00")) {
                                datam = "";
                            }
                            if (datad.equals("0.00")) {
                                datad = "";
                            }
                            int rownums = response.body().get(i).PROOCRGM;
                            // A null PROPIAN throws here; the enclosing catch closes the dialog,
                            // shows a toast and the row is not written.
                            String description = response.body().get(i).PROPIAN.replace("#", "/");

                            // A row numbered 999999999 carries the totals as "debit:credit"
                            if (rownums == 999999999) {
                                // The two parts replace the formatted amounts exactly as sent,
                                // with no rounding: "1200:800" gives debit "1200" and credit
                                // "800". A value with no ":" throws ArrayIndexOutOfBoundsException
                                // and the row is dropped.
                                String totals = response.body().get(i).PROHSABTPP;
                                datam = totals.split(":")[0];
                                datad = totals.split(":")[1];
                                hsabtpp = "";
                            }
                            // From the 402nd row on (i above 400), the document-type cell gets a
                            // fixed Arabic note instead of PROHSABTPP; totals rows are affected
                            // too, because this runs after the totals branch.
                            if (i > 400) {
                                hsabtpp = " الاجمالي حسب التاريخ ويتبقى عرض حركة ولكن تم تحميل حسب قدرات هاتفك";
                            }
                            // A totals row leaves the date and document-number cells empty, while
                            // other rows fill them with movementDate and PROOCRGM.
                            if (rownums == 999999999) {
                                try {
                                    listener.reporttxt = listener.reporttxt + "<tr><td style='background:white ; border-bottom: 1px solid grey; text-align: center;'>" + (i + 1) + "" +
                                            "</td><td>" + escapeHtml(description) + "</td>" +
                                            "<td  style='background: White; border-bottom: 1px solid grey;font-family: Bold;\n\t" +
                                            "color: red;\n\t" +
                                            " text-align: center;'  >" + escapeHtml(datam) + "</td>" +
                                            "<td  style='background: white; border-bottom: 1px solid grey; color: Blue; text-align: center;'>"
                                            + escapeHtml(datad) + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>"
                                            + escapeHtml(hsabtpp) + "</td><td ></td>" +
                                            "<td style='background: white; border-bottom: 1px solid grey; text-align: center;'></td>" +
                                            "</tr>";
                                } catch (Exception e) {
                                    Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                try {
                                    listener.reporttxt = listener.reporttxt + "<tr><td style='background:white ; border-bottom: 1px solid grey; text-align: center;'>" + (i + 1) + "" +
                                            "</td><td>" + escapeHtml(description) + "</td>" +
                                            "<td  style='background: White; border-bottom: 1px solid grey;font-family: Bold;\n\t" +
                                            "color: red;\n\t" +
                                            " text-align: center;'  >" + escapeHtml(datam) + "</td>" +
                                            "<td  style='background: white; border-bottom: 1px solid grey; color: Blue; text-align: center;'>" + escapeHtml(datad) + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>"
                                            + escapeHtml(hsabtpp) + "</td><td >" + escapeHtml(movementDate) + "</td>" +
                                            "<td style='background: white; border-bottom: 1px solid grey; text-align: center;'>" + response.body().get(i).PROOCRGM + "</td>" +
                                            "</tr>";
                                } catch (Exception e) {
                                    Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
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
                }
                Snackbar.make(view, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                try {
                    listener.btnsave.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Loads reporttxt as the loop left it; unlike AccountTotalsCallback, this callback
                // appends no balance row.
                listener.activity.webView.loadDataWithBaseURL(null, listener.reporttxt, "text/HTML", "UTF-8", null);
            } catch (Exception e) {
                // Failures outside the per-row handlers, such as a null body making size() throw,
                // end the build here, and the WebView is not reloaded.
                try{
                    listener.activity.dialogg.dismiss();
                    listener.activity.dialogg.cancel();
                }catch (Exception e1){}
                Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        try{
            // This runs after both the success and non-success branches, so the save button always
            // returns once a reply arrives.
            listener.btnsave.setVisibility(View.VISIBLE);
        }catch (Exception e){
            Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return;
    }

    @Override
    public void onFailure(Call<List<Ajnk>> call, Throwable t) {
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
