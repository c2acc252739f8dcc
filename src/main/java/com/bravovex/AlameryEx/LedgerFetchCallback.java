/*
 * Turns a successful list of Ajnk rows into an HTML statement and shows it in the activity's
 * WebView. LedgerFetchClickListener builds the callback with the header values and the clicked
 * view. On a good response it stores the rows in activity.currencylitj, rebuilds the listener's
 * reporttxt from scratch, appends one table row per entry and loads the result. Every path,
 * including failure and an unsuccessful response, closes the shared progress dialog and makes the
 * listener's save button visible again, undoing what the click did before the request.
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

class LedgerFetchCallback implements Callback<List<Ajnk>> {
    /**
     * Owner of reporttxt and of the activity and button this callback updates; the report is
     * written straight into the listener's field, not kept here.
     */
    final LedgerFetchClickListener listener;
    /**
     * Values shown only in the report header; each passes through html() so markup characters
     * print as text.
     */
    final String accountLabel, accountId, fromDate, toDate, currencyId;
    /**
     * Anchor view for the empty short Snackbars shown while rows are built.
     */
    final View view;

    LedgerFetchCallback(LedgerFetchClickListener listener, String accountLabel, String accountId,
                        String fromDate, String toDate, String currencyId, View view) {
        this.listener = listener;
        this.accountLabel = accountLabel;
        this.accountId = accountId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.currencyId = currencyId;
        this.view = view;
    }

    /**
     * Escapes any value for HTML text; String.valueOf turns null into the word null, so a missing
     * field prints as that word instead of throwing.
     */
    private static String html(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void onResponse(Call<List<Ajnk>> call, Response<List<Ajnk>> response) {
        // A null response or a non-2xx status skips the report and goes to the else branch.
        if (response != null && response.isSuccessful()) {
            try {
                // Keeps the raw rows on the activity; a null body is stored as it is, and the
                // size() call below then throws into the outer catch.
                listener.activity.currencylitj = response.body();
                // Closing the dialog is wrapped on its own so a failure here cannot stop the
                // report from being built.
                try {
                    listener.activity.dialogg.dismiss();
                    listener.activity.dialogg.cancel();
                } catch (Exception ex) {
                }
                // The header is its own table with one heading cell holding the label, the id, the
                // logo image and the date range with currency.
                String header = "<html dir='rtl'><head><style>.total{background-color:LightCyan;color:black;text-align:center;} table {border-collapse: separate; width:100%;}table, th, td {border: 1.5px solid black;}th {background-color:LightCyan;color:black;text-align:center;}</style></head><body><table><tr><th></th><th>" +
                        html(accountLabel) +
                        "//رقم المميز :  " + html(accountId) + "<img width=150 height=120 style=vertical-align:center src='file:///android_res/drawable/mj.png' />" +
                        " من تاريخ    " + html(fromDate) +
                        "\n الى تاريخ" + html(toDate) +
                        " \n العملة//" + html(currencyId) + "</th></tr>";
                // Assigning rather than appending resets the report, so each response replaces
                // whatever an earlier fetch left in reporttxt.
                listener.reporttxt = "<html dir='rtl'><head><style>.total{background-color:FireBrick;color:white;text-align:center;} table {border-collapse: separate; width:100%;}table, th, td {border: 1px solid black;}th {background-color:FireBrick;color:white;text-align:center;}</style></head><body>" + header + "<table><tr><th>التسلسل</th><th>البيان</th><th>مدين/عليه</th><th>دائن/له</th><th>نوع المستند</th><th> تاريخ الحركة</th><th> رقم المستند </th></tr>";
                int typreg = 0;
                for (int i = 0; i < response.body().size(); i++) {
                    try {
                        // First 10 characters of the date; a shorter or null PROTRIH throws into
                        // the per-row catch, which toasts and skips only this row.
                        String dater = response.body().get(i).PROTRIH.substring(0, 10);
                        if (typreg == 0) {
                            try {
                                int PROOCTTPp = response.body().get(i).PROOCTTP;
                            } catch (Exception ex3) {
                                typreg = 1;
                            }
                        }
                        String docType = "0";
                        double datain = 0.0, dataout = 0.0;
                        // The sign decides the column. -300 gives datain 0.0 and dataout -300,
                        // later flipped to 300; 450 gives datain 450 and dataout 0.0. If reading
                        // the field throws, both stay 0.0 and a toast shows the message.
                        try {
                            Double m1 = response.body().get(i).PROHSABOT;
                            if (m1 < 0) {
                                datain = 0.0; dataout = m1;
                            } else {
                                datain = m1; dataout = 0.0;
                            }
                        } catch (Exception ex) {
                            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        try {
                            docType = response.body().get(i).PROHSABTPP;
                        } catch (Exception ex) {
                            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        if (dataout < 0) {
                            dataout = dataout * -1;
                        }
                        Snackbar.make(view, "", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                        try {
                            // A zero amount formats as "0.00" and is blanked so its cell stays
                            // empty; this formatting uses the default locale.
                            String debitText = String.format("%.2f", datain);
                            String creditText = String.format("%.2f", dataout);
                            if (debitText.equals("0.00")) {
                                debitText = "";
                            }
                            if (creditText.equals("0.00")) {
                                creditText = "";
                            }
                            int pa = 0;
                            // PROOCRGM serves both as the document number printed in the last cell
                            // and as the totals marker checked below.
                            pa = response.body().get(i).PROOCRGM;
                            // Rows with this PROOCRGM carry totals: "1500.25:300" in PROHSABTPP
                            // gives debitText "1500.25", creditText "300" and an empty docType.
                            // Without a ':' index 1 throws, the catch below toasts, and the row is
                            // not added.
                            if (pa == 999999999) {
                                String totals = response.body().get(i).PROHSABTPP;
                                debitText = totals.split(":")[0];
                                creditText = totals.split(":")[1];
                                docType = "";
                            }
                            String description = response.body().get(i).PROPIAN;
                            description = description.replace("#", "/");
                            // From the 402nd row on (i of 401 and above), the document-type cell
                            // shows a fixed notice string in place of the row's type.
                            if (i > 400) {
                                docType = " الاجمالي حسب التاريخ ويتبقى عرض حركة ولكن تم تحميل حسب قدرات هاتفك";
                            }
                            // Ordinary rows fill all seven columns, with debit in red and credit
                            // in blue; the totals row leaves the date and document-number cells
                            // empty.
                            if (pa != 999999999)
                                listener.reporttxt = listener.reporttxt + "<tr><td style='background:white ; border-bottom: 1px solid grey; text-align: center;'>" + (i + 1) + "</td><td>" + html(description) + "</td><td  style='background: White; border-bottom: 1px solid grey;font-family: Bold;\n" +
                                        "\tcolor: red;\n" +
                                        "\t text-align: center;'  >" + html(debitText) + "</td><td  style='background: white; border-bottom: 1px solid grey; color: Blue; text-align: center;'>" + html(creditText) + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>" + html(docType) + "</td><td >" + html(dater) + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>" + response.body().get(i).PROOCRGM + "</td></tr>";
                            else
                                listener.reporttxt = listener.reporttxt + "<tr><td style='background:white ; border-bottom: 1px solid grey; text-align: center;'>" + (i + 1) + "</td><td>" + html(description) + "</td><td  style='background: White; border-bottom: 1px solid grey;font-family: Bold;\n" +
                                        "\tcolor: red;\n" +
                                        "\t text-align: center;'  >" + html(debitText) + "</td><td  style='background: white; border-bottom: 1px solid grey; color: Blue; text-align: center;'>" + html(creditText) + "</td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'>" + html(docType) + "</td><td ></td><td style='background: white; border-bottom: 1px solid grey; text-align: center;'></td></tr>";
                        } catch (Exception ex) {
                            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        // A row that fails before its amounts are formatted is dropped with a
                        // toast, and the loop goes on to the next row.
                        try {
                            listener.activity.dialogg.dismiss();
                            listener.activity.dialogg.cancel();
                        } catch (Exception ex2) {
                        }
                        Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                Snackbar.make(view, "", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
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
                // The whole report is loaded in one call after the loop, as a UTF-8 string with a
                // null base URL.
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
            // Closes the dialog and shows the fixed text "200"; no report is built and reporttxt
            // keeps its previous value.
            try {
                listener.activity.dialogg.dismiss();
                listener.activity.dialogg.cancel();
            } catch (Exception ex) {
            }
            Toast.makeText(listener.activity, "200", Toast.LENGTH_SHORT).show();
        }
        // Runs on every response path, restoring the save button that onClick hid before
        // enqueueing.
        try {
            listener.saveButton.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<List<Ajnk>> call, Throwable t) {
        // When the call fails without a response, the report is left unchanged; the dialog closes
        // and the error message is toasted.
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
