/*
 * Displays an HTML report in a WebView and can rebuild it from the server for a date picked in
 * fdat. On start it loads the HTML passed in the launching intent's reporttxt extra. Pressing
 * btnSave clears the view, resets the running total ko and sends an Oprat with the date text and
 * the session user name through currencyService.Transn. The reply becomes a right-to-left table
 * with one row per item, cells coloured by readiness and a closing total row. That HTML is written
 * back to the intent extra and loaded, and the button is hidden while the request runs.
 */
package com.bravovex.AlameryEx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.NEmbl;
import com.bravovex.AlameryEx.Models.Oprat;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.LoginService;
import com.bravovex.AlameryEx.Services.RgasmService;
import com.bravovex.AlameryEx.Services.TrhilService;
import com.bravovex.AlameryEx.Services.tstr;

import java.sql.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The views, the picker and the service proxies are fields so the click handler and the Retrofit
 * callbacks can reach them after onCreate returns.
 */
public class opration extends AppCompatActivity {

    String DeviceSerial;
    String Devicename;

    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    private Uri uriContact;
    private String contactID;

    private WebView webView;
    public static int G = 409;
    /**
     * Running total of nbv for the report being built. The click handler zeroes it and the reply
     * callback adds to it.
     */
    public double ko = 0;
    LoginService loginService;
    DatePicker fat;
    tstr transeService;
    CurrencyService currencyService;
    RgasmService rgasmService;
    TrhilService trhilService;
    public Spinner s;
    public String[] p;
    public String[] q;
    public String[] r;
    List<NEmbl> currencylist;
    DatePicker tat;

    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_opration);
            // Under a foreign package name this throws and the rest of the setup is skipped
            String expectedPackage = "com.bravovex.AlameryEx";
            if (getPackageName().compareTo(expectedPackage) != 0) {
                expectedPackage = null;
                expectedPackage.getBytes();
            }


            // Each proxy comes from RestClient.createService, and the report request goes through
            // currencyService.
            loginService = RestClient.createService(LoginService.class);
            currencyService = RestClient.createService(CurrencyService.class);
            transeService = RestClient.createService(tstr.class);


            webView = (WebView) this.findViewById(R.id.webView_report);

            fat = (DatePicker) this.findViewById(R.id.fdat);


            final Button btnSave = (Button) this.findViewById(R.id.btnSave);


            // Built-in pinch zoom and overview mode let the user scale the report, whose fonts are
            // set at 50 to 60 pixels. JavaScript is enabled for the loaded page.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);

            // Returning false lets the WebView itself load any link tapped in the report, rather
            // than passing it to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });

            Intent intent = this.getIntent();

            // The launching intent must carry extras. If it has none, getExtras() returns null and
            // this line throws. The outer catch then ends onCreate, and btnSave never gets its
            // listener.
            String reports = intent.getExtras().getString("reporttxt");
            // Loaded as a document, not a data URL, so a '#' colour in the style does not end it;
            // the encoding makes the Arabic text decode as UTF-8.
            webView.loadDataWithBaseURL(null, reports, "text/html", "UTF-8", null);

            {

                btnSave.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        try {

                            // Blanks the old report at once, so the previous table is not left on
                            // screen while the new request is pending.
                            webView.clearView();
                            // The total is summed inside the reply, so it must be zeroed here;
                            // otherwise a second search would add onto the first one's total.
                            ko = 0;


                            btnSave.setVisibility(View.GONE);

                            try {
                                final String UserName = SessionClass.Current.UName;

                                // This is the same conversion as the list screen: the year less
                                // 1900 and the zero-based picker month go to java.sql.Date, whose
                                // toString yields yyyy-mm-dd.
                                int year = fat.getYear() - 1900;
                                int month = fat.getMonth();
                                int day = fat.getDayOfMonth();
                                java.util.Date d1 = new Date(year, month, day);

                                final String fdt1 = d1.toString();
                                // The request sends the date text in mobile and the user name in
                                // des, with nbv zero and tn false. The reply reuses the Oprat type
                                // for its rows.
                                Oprat o = new Oprat();
                                o.mobile = fdt1;
                                o.des = UserName;
                                o.nbv = 0;
                                o.tn = false;

                                Call<List<Oprat>> result1 = currencyService.Transn(o);
                                try {
                                    result1.enqueue(new Callback<List<Oprat>>() {
                                        @Override
                                        public void onResponse(Call<List<Oprat>> call, Response<List<Oprat>> response) {
                                            try {


                                                // Only the status is checked here. A successful
                                                // reply with a null body throws inside the
                                                // table-building try below, that exception is
                                                // caught, and the button is still restored after the
                                                // branch.
                                                if (response == null || response.isSuccessful() == false) {

                                                    Toast.makeText(opration.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();

                                                } else {

                                                    try {
                                                        // The title line above the table, with the user name
                                                        // escaped before it is placed in the HTML.
                                                        String reportTxt = "<h5 style='text-align:center;'>العمليات   " +
                                                                escapeHtml(UserName) +
                                                                "    <br/>  </h5>";
                                                        // dir='rtl' lays out the Arabic headings and columns
                                                        // from right to left. The style block gives the
                                                        // table collapsed borders and full width, and styles
                                                        // the header cells and the total cell alike.
                                                        String tableTxtA = "<html dir='rtl'>" +
                                                                "<head>" +
                                                                "<style>.total{background-color:#92a8d1;color:white;text-align:center;font: italic bold 60px Georgia}" +
                                                                " table {" +
                                                                "border-collapse: collapse; width:100%;" +
                                                                "}" +
                                                                "table, th, td {" +
                                                                "border: 2px solid black;" +
                                                                "}" +
                                                                "th {" +
                                                                "background-color:#92a8d1;color:white;text-align:center;font: italic bold 60px Georgia" +
                                                                "}" +
                                                                "</style>" +
                                                                "</head>" +
                                                                "<body>" +
                                                                reportTxt +
                                                                "<table>" +
                                                                "<tr>" +

                                                                "<th>" + "التسلسل" + "</th>" +
                                                                "<th>" + "النوع" + "</th>" +
                                                                "<th>" + "الموبايل" + "</th>" +

                                                                "<th>" + "السعر" + "</th>" +
                                                                "<th>" + "الجاهزية";




                                                        // One row per item, in reply order. The first cell
                                                        // numbers rows from 1, so the item at index 0 shows
                                                        // as 1.
                                                        for (int i = 0; i < response.body().size(); i++) {
                                                            // If an item throws part way, the cells already
                                                            // appended for it stay in the HTML and the loop
                                                            // moves on to the next item.
                                                            try {


                                                                String des = response.body().get(i).des;
                                                                String mobile = response.body().get(i).mobile;
                                                                // nbv is a float, summed into
                                                                // the double ko. Prices 10.5 and 4.5 give a total of
                                                                // 15.0.
                                                                float nbv = response.body().get(i).nbv;
                                                                boolean tn = response.body().get(i).tn;
                                                                ko += nbv;
                                                                // String.valueOf on a float always prints a decimal
                                                                // part, so a price of 7 shows as 7.0.
                                                                String priceText = String.valueOf(nbv);
                                                                String readinessText;
                                                                // The readiness text and the cell colour both follow
                                                                // tn: false gives the red background, true the hsl
                                                                // background.
                                                                if (tn == false)
                                                                    readinessText = "غيرجاهزة?";
                                                                else readinessText = "جاهزة";
                                                                // The opening quote of the style attribute is closed by the cell's style text below
                                                                String colorTxt = "'background-color: red";
                                                                if (tn == true)
                                                                    colorTxt = "'background-color: hsl(29, 10%, 525%)";

                                                                // Each row adds five cells in the order of the
                                                                // headings: row number, des, mobile, price and
                                                                // readiness text. Only des and mobile come from
                                                                // server text, and those two are escaped.
                                                                tableTxtA += "<tr>";
                                                                tableTxtA += "<td style=" + colorTxt + "; border: 2px solid red;  font: italic bold 50px Georgia, serif;   padding: 10px;  " +
                                                                        "border-top-left-radius: 25px; text-align: center;'>";

                                                                tableTxtA += "" + (i + 1);
                                                                tableTxtA += "</td>";


                                                                tableTxtA += "<td   style=" + colorTxt + "; border: 2px solid red;  font: italic bold 50px Georgia, serif;   padding: 10px;  " +
                                                                        "border-top-left-radius: 25px; text-align: center;'>";
                                                                tableTxtA += escapeHtml(des);
                                                                tableTxtA += "</td>";

                                                                tableTxtA += "<td  style=" + colorTxt + "; border-bottom: 1px solid grey; font: italic bold 50px Georgia, serif; text-align: center;'  >";
                                                                tableTxtA += escapeHtml(mobile);
                                                                tableTxtA += "</td>";
                                                                tableTxtA += "<td  style=" + colorTxt + "; border-bottom: 1px solid grey; font: italic bold 50px Georgia, serif; text-align: center;'>";
                                                                tableTxtA += priceText;
                                                                tableTxtA += "</td>";

                                                                tableTxtA += "<td  style=" + colorTxt + "; border-bottom: 1px solid grey; font: italic bold 50px Georgia, serif; text-align: center;' >";
                                                                tableTxtA += readinessText;

                                                            } catch (Exception innnnn) {


                                                            }


                                                        }


                                                        // The closing row puts the label and ko in the
                                                        // second column. ko is a double, so prices 3.25 and
                                                        // 2 give 5.25, and a whole total prints with .0.
                                                        tableTxtA += "<tr>" +
                                                                "<td/>" +
                                                                "<td class='total'>" + "الاجمالي" + "<br/>" + ko + "</td>" +
                                                                "</tr>" +
                                                                "</table>" +
                                                                "</body>" +
                                                                "</html>";
                                                        // The button is shown here and again after the
                                                        // branch; a second call with the same visibility has
                                                        // no further effect.
                                                        btnSave.setVisibility(View.VISIBLE);


                                                        // The finished HTML replaces the reporttxt extra on
                                                        // the activity's own intent and is read straight
                                                        // back to load it, so the intent then holds the
                                                        // latest report built.
                                                        Intent con1 = opration.this.getIntent();
                                                        con1.putExtra("reporttxt", tableTxtA);
                                                        webView.loadDataWithBaseURL(null, con1.getExtras().getString("reporttxt"), "text/html", "UTF-8", null);


                                                    } catch (Exception iii) {
                                                    }

                                                }
                                                // This runs after both branches, so the no-data path
                                                // and an error caught while building the report both
                                                // bring the button back.
                                                btnSave.setVisibility(View.VISIBLE);
                                            } catch (Exception ex) {
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<List<Oprat>> call, Throwable throwable) {
                                            // On a network or conversion failure the cleared view
                                            // stays blank, and only the button is restored.
                                            Toast.makeText(opration.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();

                                            btnSave.setVisibility(View.VISIBLE);

                                        }
                                    });
                                } catch (Exception exxx) {
                                }


                            } catch (Exception y) {
                                // Reading the session or the picker threw before any request was
                                // sent, and that case is reported as an ended session.
                                Toast.makeText(opration.this, " تم انتهاء الجلسة يرجى الخروج والدخول مرة اخرى..", Toast.LENGTH_SHORT).show();
                                btnSave.setVisibility(View.VISIBLE);

                            }
                        } catch (Exception ex4) {
                        }
                    }


                });


            }
        } catch (Exception ins) {
        }
    }

    // Escapes server-provided text before it is placed in the report HTML; null stays null
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }


}
