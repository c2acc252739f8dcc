/*
 * Hosts the account report screen: two tappable date fields, a WebView that shows the generated
 * HTML report, a print button and two fetch buttons. onCreate fills both dates with today, creates
 * the REST services and the shared progress dialog, and attaches ReportFetchClickListener and
 * LedgerFetchClickListener, which read these fields when clicked. The two date fields share one
 * picker flow, with dateTarget recording which field onDateSet updates.
 */
package com.bravovex.AlameryEx;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bravovex.AlameryEx.Models.Ajnk;
import com.bravovex.AlameryEx.Models.CurrencyModel;
import com.bravovex.AlameryEx.Models.DatePickerFragment;
import com.bravovex.AlameryEx.Models.NEmbl;
import com.bravovex.AlameryEx.Models.procls1;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.tstr;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class kshtamen extends AppCompatActivity
        implements DatePickerDialog.OnDateSetListener {
    /**
     * Created in onCreate and used by both click listeners to build their calls.
     */
    CurrencyService currencyService;
    tstr transeService;
    List<CurrencyModel> currencylist;
    TextView fate, fatet,todat;
    /**
     * Last rows received by the summary and report callbacks; currencylitj holds the Ajnk rows
     * from the ledger callback.
     */
    List<NEmbl> currencylit;
    List<Ajnk> currencylitj;
    /**
     * A value of 0 makes onDateSet update fate and 1 makes it update fatet; each field's click
     * handler sets it.
     */
    int dateTarget=0;
    WebView webView;
    /**
     * Shared progress dialog: shown by the click listeners, closed by the callbacks and the error
     * paths.
     */
    ProgressDialog dialogg ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kshtamen);
        // Crash on purpose when the app runs under another package name.
        String KJ = "com.bravovex.AlameryEx"; String j = null;
        if(getPackageName().compareTo(KJ) != 0)
        { j.getBytes();
        }
        fate =  (TextView) findViewById(R.id.fate);
        fatet =  (TextView) findViewById(R.id.fatet);
        webView = (WebView) findViewById(R.id.webView_report);
        Date dte = new Date();
        String today;
        // Both date fields start with the first 10 characters of the formatted current date and
        // time.
        today=procls1.getDateTime(dte);
        fate.setText(today.substring(0,10));
        // The services exist before the listeners are attached, since the listeners read them at
        // click time.
        currencyService = RestClient.createService(CurrencyService.class);
        transeService = RestClient.createService(tstr.class);
        fatet.setText(today.substring(0,10));
        Button cslf2 = (Button) findViewById(R.id.cslf2);
        // Created before the listeners below, which call show() on it.
        dialogg = new ProgressDialog(this);
        dialogg.setMessage("جاري التنفيذ...");
         Button btnSave = (Button) findViewById(R.id.btnSave);
          Button agmali= (Button) findViewById(R.id.s1);
        fate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Set before the picker is shown so that onDateSet writes to fate.
                    dateTarget = 0;
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "date picker");
                }catch (Exception ex){
                }
            }
        });
        fatet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dateTarget = 1;
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "date picker");
                }catch (Exception ex){
                }
            }
        });
        // Prints whatever report the WebView currently shows.
        cslf2.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View v) {
                printPDF(webView);
            }
        });
        // agmali runs the balance report; both listeners get the same two buttons, so either one
        // can hide and restore btnSave.
        agmali.setOnClickListener(new ReportFetchClickListener(this, agmali, btnSave));
        // btnSave starts the ledger fetch, and that listener hides btnSave itself while its
        // request runs.
        btnSave.setOnClickListener(new LedgerFetchClickListener(kshtamen.this, agmali, btnSave));
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // Starts from the current moment and replaces only the year, month and day; the
            // picker's month is zero-based like Calendar.MONTH, so it is set as it is.
            Calendar calendar = Calendar.getInstance();
            Date pickedDate;
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            pickedDate = calendar.getTime();
            String dateText;
            dateText = procls1.getDateTime(pickedDate);
            // Any dateTarget other than 0 or 1 leaves both fields unchanged; errors are swallowed.
            if (dateTarget == 0) {
                fate.setText(dateText.substring(0, 10));
            } else if (dateTarget == 1) {
                fatet.setText(dateText.substring(0, 10));
            }
        }catch (Exception ex){
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void printPDF(View v){//you can put this directly in any onClick.
        try {
            // Prints the webView field; any exception is ignored.
            createWebPrintJob(webView);
        }catch (Exception ex){
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createWebPrintJob(WebView webView) {
        try {
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);
        // The adapter renders the WebView's loaded content; the job uses default print attributes
        // and a name built from the app name.
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        String jobName = getString(R.string.app_name) + " Print Test";
        printManager.print(jobName, printAdapter,
                    new PrintAttributes.Builder().build()); }catch (Exception ex){
        }
    }
}
