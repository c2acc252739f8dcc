/*
 * Hosts the account report screen: two date fields, a currency spinner, a WebView for the
 * generated HTML, and buttons for the two reports and for printing. onCreate wires up the views,
 * fills the spinner from a string-array resource and, when a mobile or Wi-Fi network is connected,
 * replaces that list with currency codes fetched from CurrencyService. The click listeners and
 * callbacks share its fields: they read the date fields, the service and the dialog, and they
 * write to the WebView and the stored reply lists. Both date fields use one picker, and
 * pickerTarget records which field receives the chosen date.
 */
package com.bravovex.AlameryEx;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.Ajnk;
import com.bravovex.AlameryEx.Models.CurrencyModel;
import com.bravovex.AlameryEx.Models.DatePickerFragment;
import com.bravovex.AlameryEx.Models.NEmbl;
import com.bravovex.AlameryEx.Models.procls1;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.tstr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class kshtamenol extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    TextView fate,fatet,todat;
    WebView webView ;
    /**
     * 0 selects the start-date field fate and 1 the end-date field fatet; it is set just before
     * the picker is shown.
     */
    int  pickerTarget = 0;
    tstr transeService;
    CurrencyService currencyService;
    List <CurrencyModel> currencylist;
    /**
     * The last reply to the statement request, stored by AccountStatementCallback.
     */
    List <Ajnk> currencylitj;
    /**
     * The last reply stored by AccountTotalsCallback or CurrencyRequestCallback, whichever
     * answered most recently.
     */
    List <NEmbl> currencylit;
    /**
     * One progress dialog, shown by both click listeners and closed by their callbacks.
     */
    ProgressDialog dialogg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kshtamenol);
        if (getPackageName().compareTo("com.bravovex.AlameryEx")!=0){
            // Deliberately crashes when the app runs under a different package name
            String packageCheck=null;
            packageCheck.getBytes();
        }
        fate=findViewById(R.id.fate);
        fatet =findViewById(R.id.fatet);
        webView =  findViewById(R.id.webView_report);
        String date = procls1.getDateTime(new Date());
        // Both date fields start at the first ten characters of procls1.getDateTime for the
        // current moment.
        fate .setText(date.substring(0,10));
        currencyService= RestClient.createService(CurrencyService.class);
        transeService=RestClient.createService(tstr.class);
        fatet .setText(date.substring(0,10));
        Button cslf2 = findViewById(R.id.cslf2);
        Button agmali= findViewById(R.id.s1);
        final Button btnsave = findViewById(R.id.btnSave);
        final Spinner spnLocale =findViewById(R.id.spinnercurrency);
        dialogg = new ProgressDialog(this);
        dialogg.setMessage("جاري التنفيذ...");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cm.getNetworkInfo(cm.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(cm.TYPE_WIFI);
        // The server list is requested only when a mobile or Wi-Fi network reports CONNECTED;
        // otherwise the spinner keeps the resource list.
        if ((mobileInfo != null && mobileInfo.getState()== NetworkInfo.State.CONNECTED) ||(wifiInfo != null && wifiInfo.getState()== NetworkInfo.State.CONNECTED)) {
            try {
                // The resource list goes in first so the spinner has entries while the request is
                // pending, or if it fails.
                List<String> currencyNames = Arrays.asList(getResources().getStringArray(R.array.spinnercurrencyitems));
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, currencyNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnLocale.setAdapter(adapter);
            } catch (Exception e) {
            }
            Call<List<CurrencyModel>> kshtame = currencyService.getCurrency();
            try {

                kshtame.enqueue(new Callback<List<CurrencyModel>>() {
                    @Override
                    public void onResponse(Call<List<CurrencyModel>> call, Response<List<CurrencyModel>> response) {
                        try {
                            if (response == null || response.isSuccessful() == false) {
                                // On an unsuccessful reply there is a toast and the resource list
                                // stays.
                                Toast.makeText(kshtamenol.this, "null", Toast.LENGTH_SHORT).show();
                            } else {
                                        // On success the adapter is replaced with each entry's
                                        // PRORAMZAMLH, and entries that throw are skipped; an
                                        // empty body leaves the spinner with no items, so the
                                        // listeners fall back to "يمني".
                                        currencylist=response.body();
                                        List<String> currencyNames = new ArrayList<>();
                                        for (int i = 0; i < response.body().size(); i++) {
                                            try {
                                                currencyNames.add(response.body().get(i).PRORAMZAMLH);
                                            } catch (Exception ex) {
                                            }
                                        }
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(kshtamenol.this, android.R.layout.simple_spinner_item, currencyNames);
                                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spnLocale.setAdapter(adapter);
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CurrencyModel>> call, Throwable t) {
                        Toast.makeText(kshtamenol.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
            }
        }else{
            try {
                List<String> currencyNames = Arrays.asList(getResources().getStringArray(R.array.spinnercurrencyitems));
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, currencyNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnLocale.setAdapter(adapter);
            }catch (Exception e){

            }
        }

        fate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Sets the target to the start-date field before the shared picker opens.
                    pickerTarget = 0;
                    DatePickerFragment datePicker = new DatePickerFragment();
                    datePicker.show(getSupportFragmentManager(), "date picker");
                }catch (Exception e){

                }
            }
        });
        fatet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Sets the target to the end-date field before the shared picker opens.
                    pickerTarget = 1;
                    DatePickerFragment datePicker = new DatePickerFragment();
                    datePicker.show(getSupportFragmentManager(), "date picker");
                }catch (Exception e){

                }
            }
        });

        cslf2.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                    // Prints whatever report the WebView currently shows.
                    printPDF(webView);
            }
        });
        // Both listeners get the same buttons and spinner, so each can hide btnsave and show it
        // again around its own request.
        agmali.setOnClickListener(new CurrencyRequestClickListener(this, btnsave,agmali,spnLocale));
        btnsave.setOnClickListener(new AccountStatementClickListener(this, btnsave,agmali,spnLocale));

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        try {
            // Calendar.MONTH and the picker's month are both zero-based, so the value is passed
            // through unchanged; the time of day stays at the current time.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String datestr = procls1.getDateTime(calendar.getTime());
            // pickerTarget sends the date to one field; any other value changes neither field.
            if (pickerTarget == 0) {
                fate.setText(datestr.substring(0, 10));
            } else if (pickerTarget == 1) {
                fatet.setText(datestr.substring(0, 10));
            }
        }catch (Exception e){

        }
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void printPDF(View anyView) {
        try {

            // Any exception from printing is swallowed and no message is shown.
            createWebPrintJob(webView);

        }catch (Exception e){

        }
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createWebPrintJob(WebView webView) {
        try {
            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
            String jobName = this.getString(R.string.app_name) + " Print Test";
            // The job name is the app_name string plus a fixed suffix; the empty PrintAttributes
            // leave page settings to the system print dialog.
            printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
        }catch (Exception e){

        }

    }

}
