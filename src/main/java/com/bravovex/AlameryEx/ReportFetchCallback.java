/*
 * Turns a list of NEmbl rows into a per-entry balance table and loads it into the activity's
 * WebView. ReportFetchClickListener creates the callback with the header values and a two-slot
 * amounts array. For each row, the amount's sign picks the debit or the credit column, and both
 * sides are rounded into amounts. The larger side then chooses a label, which fills the row's
 * second cell together with the converted amount and the row's currency. The progress dialog is
 * closed when a successful response arrives, and every path ends by showing the save button again.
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
 * Callback for report balance summary fetch.
 */
class ReportFetchCallback implements Callback<List<NEmbl>> {
    /**
     * Owner of reporttxt, the activity and the save button; the report is written into the
     * listener's reporttxt.
     */
    final ReportFetchClickListener listener;
    /**
     * Used only in the report header, each escaped through html().
     */
    final String accountLabel, accountId, fromDate, toDate, currencyId;
    /**
     * Reused for every row: each iteration overwrites both slots with that row's whole-number
     * amounts before reading them back, so after the loop they hold the last processed row's
     * values.
     */
    final String[] amounts;
    /**
     * Anchor for the empty Snackbar shown for each row.
     */
    final View view;

    ReportFetchCallback(ReportFetchClickListener listener, String accountLabel, String accountId,
                        String fromDate, String toDate, String currencyId, String[] amounts, View view) {
        this.listener = listener;
        this.accountLabel = accountLabel;
        this.accountId = accountId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.currencyId = currencyId;
        this.amounts = amounts;
        this.view = view;
    }

    /**
     * HTML-escapes text; null prints as the word null.
     */
    private static String html(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void onResponse(Call<List<NEmbl>> call, Response<List<NEmbl>> response) {
        // A null or non-2xx response takes the else branch without touching reporttxt.
        if (response != null && response.isSuccessful()) {
            try {
                listener.activity.dialogg.dismiss();
                listener.activity.dialogg.cancel();
            } catch (Exception ex) {
            }
            try {
                // Raw rows stored on the activity; a null body throws at size() into the catch
                // below.
                listener.activity.currencylit = response.body();
                // Header table with three heading cells: the label, the id, and the date range
                // with currency.
                String header = "<html dir='rtl'><head><style>.total{background-color:LightCyan;color:black;text-align:center;} table {border-collapse: separate; width:100%;}table, th, td {border: 1px solid black;}th {background-color:LightCyan;color:black;text-align:center;}</style></head><body><table><tr><th></th><th>" +
                        html(accountLabel) + "</th><th>" +
                        "رقم المميز   " + html(accountId) +
                        "</th><th> من تاريخ    " + html(fromDate) + " الى تاريخ" + html(toDate) + "  العملة" + html(currencyId) +
                        "</th></tr>";
                // Resets reporttxt and opens a five-column table: sequence, amount text, debit,
                // credit and currency.
                listener.reporttxt = "<html dir='rtl'><head><style>.total{background-color:FireBrick;color:white;text-align:center;} table {border-collapse: separate; width:100%;}table, th, td {border: 1px solid black;}th {background-color:FireBrick;color:white;text-align:center;}</style></head><body>"+header+"<table><tr><th>التسلسل</th><th>المبلغ كتابة</th><th>مدين/عليه</th><th>دائن/له</th><th>العملة</th></tr>";
                int typreg = 0;
                try {
                    for (int i = 0; i < response.body().size(); i++) {
                        try {
                            // A short or null PROTRIH throws into the row catch, and the row is
                            // skipped.
                            String dater = response.body().get(i).PROTRIH.substring(0, 10);
                            if (typreg == 0) {
                                try {
                                    int PROOCTTPp = response.body().get(i).PROOCTTP;
                                } catch (Exception ex3) {
                                    typreg = 1;
                                }
                            }
                            String balanceText = "";
                            Double datain = Double.valueOf("0.0");
                            Double dataout = Double.valueOf("0.0");
                            // A null PROHSABYR becomes the string "null", fails to parse, and the
                            // row is dropped.
                            Double m1 = Double.valueOf(String.valueOf(response.body().get(i).PROHSABYR));
                            // Negative amounts go to dataout and are flipped positive below, so
                            // for each row one of the two sides is always 0.
                            if (m1 < 0) {
                                datain = Double.valueOf(0.0);
                                dataout = m1;
                            } else {
                                datain = m1;
                                dataout = Double.valueOf(0.0);
                            }
                            String vk;
                            try {
                                vk = response.body().get(i).PROHSABTPP;
                            } catch (Exception ex) {
                                Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            if (dataout < 0) {
                                dataout = Double.valueOf(dataout * -1);
                            }
                            try {
                                // Default-locale formatting for the cells; "0.00" is blanked so
                                // the zero side prints empty.
                                String debitText = String.format("%.2f", datain);
                                String creditText = String.format("%.2f", dataout);
                                // Locale.ENGLISH keeps a dot so that Double.valueOf below can
                                // parse these; "%.0f" rounds half up, so 250.6 becomes "251".
                                amounts[0] = String.format(Locale.ENGLISH, "%.0f", datain);
                                amounts[1] = String.format(Locale.ENGLISH, "%.0f", dataout);
                                if (debitText.equals("0.00")) {
                                    debitText = "";
                                }
                                if (creditText.equals("0.00")) {
                                    creditText = "";
                                }
                                {
                                    int pa = 0;
                                    try {
                                        pa = response.body().get(i).PROOCRGM;
                                    } catch (Exception ex) {
                                        Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    try {
                                        Snackbar.make(view, "", Snackbar.LENGTH_SHORT)
                                                .setAction("Action", null).show();
                                        String balanceLabel = "";
                                        try {
                                            // Since one side is always 0, the label follows the
                                            // sign: -250.6 gives amounts "0" and "251", iemadin
                                            // 251 wins, and the second label is used with 251. An
                                            // amount of 0.4 rounds to 0 on both sides and takes
                                            // the neutral label.
                                            double iemal = Double.valueOf(amounts[0]);
                                            double iemadin = Double.valueOf(amounts[1]);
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
                                            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                        try {
                                            // The label, the converted amount and the row's
                                            // PRORAMZAMLH make the second cell; if the conversion
                                            // or any read here throws, the whole row is skipped
                                            // with a toast.
                                            balanceText = WordIndexer.ConvertToArabicAlpha(balanceText);
                                            balanceText = balanceLabel + balanceText + " " + response.body().get(i).PRORAMZAMLH;
                                            listener.reporttxt = listener.reporttxt + "<tr><td>" + (i + 1) + " </td><td>" + html(balanceText) + "</td><td>" + html(debitText) + "</td><td >" + html(creditText) + "</td><td>" + html(response.body().get(i).PRORAMZAMLH) + "</td></tr>";
                                        } catch (Exception ex) {
                                            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception ex) {
                                        try {
                                            listener.activity.dialogg.dismiss();
                                            listener.activity.dialogg.cancel();
                                        } catch (Exception ex2) {
                                        }
                                        Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception ex) {
                                try {
                                    listener.activity.dialogg.dismiss();
                                    listener.activity.dialogg.cancel();
                                } catch (Exception ex2) {
                                }
                                Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            try {
                                listener.activity.dialogg.dismiss();
                                listener.activity.dialogg.cancel();
                            } catch (Exception ex2) {
                            }
                            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs after the loop, even if some rows were skipped.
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
                    // The report is loaded once, after all rows, with a null base URL.
                    listener.activity.webView.loadDataWithBaseURL(null,
                            listener.reporttxt,
                            "text/HTML", "UTF-8", null);
                } catch (Exception ex) {
                    // An exception outside the per-row handling skips loading the report; the
                    // toast is shown before the dialog is closed.
                    Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    try {
                        listener.activity.dialogg.dismiss();
                        listener.activity.dialogg.cancel();
                    } catch (Exception ex2) {
                    }
                }
            } catch (Exception ex) {
                Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                try {
                    listener.activity.dialogg.dismiss();
                    listener.activity.dialogg.cancel();
                } catch (Exception ex2) {
                }
            }
        } else {
            // On an unsuccessful response the dialog closes, the fixed text "200" is toasted and
            // the report is not changed.
            try {
                listener.activity.dialogg.dismiss();
                listener.activity.dialogg.cancel();
            } catch (Exception ex) {
            }
            Toast.makeText(listener.activity, "200", Toast.LENGTH_SHORT).show();
        }
        // Runs on every response path, restoring the save button that onClick hid.
        try {
            listener.saveButton.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<List<NEmbl>> call, Throwable t) {
        // On transport failure the error is toasted, the dialog closed and the save button
        // restored; reporttxt is left as it was.
        Toast.makeText(listener.activity, t.getMessage(), Toast.LENGTH_SHORT).show();
        try {
            listener.activity.dialogg.dismiss();
            listener.activity.dialogg.cancel();
        } catch (Exception ex) {
        }
        try {
            listener.saveButton.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Toast.makeText(listener.activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
