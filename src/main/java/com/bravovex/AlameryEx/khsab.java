/*
 * Hosts the account-report screen: two date pickers, a currency spinner, an amount field, a
 * checkbox, a report button and a print button over a WebView. On creation it builds the Retrofit
 * services and fills the spinner from a string-array resource. When a mobile or Wi-Fi connection
 * is up, it then replaces those entries with currency names fetched from the server. Choosing a
 * currency sends a PROSOFTTMHMLllm request whose string reply is written into the amount field.
 * ReportClickListener reads this activity's pickers, CurrencyId, services and WebView, and its
 * callbacks store their raw lists here.
 */
package com.bravovex.AlameryEx;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.Ajnk;
import com.bravovex.AlameryEx.Models.CurrencyModel;
import com.bravovex.AlameryEx.Models.NEmbl;
import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;
import com.bravovex.AlameryEx.Models.procls1;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.LoginService;
import com.bravovex.AlameryEx.Services.tstr;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class khsab extends  AppCompatActivity {
    Button btnSavew;
    /**
     * Start-date picker; ReportClickListener turns it into the from date.
     */
    DatePicker fat;
    /**
     * Configured for zoom and wide viewport by ReportClickListener, and printed by the print
     * button.
     */
    WebView webView;
    /**
     * End-date picker; ReportClickListener turns it into the to date.
     */
    DatePicker  tat;
    float rateValue = 0;
    String Devicename;
    String DeviceSerial;
    LoginService loginService;
    /**
     * Created in onCreate. ReportClickListener also uses it for both ledger requests.
     */
    CurrencyService currencyService;
    /**
     * Service for the request sent on each spinner selection.
     */
    tstr transeService;
    /**
     * Raw replies stored by the currency-list request and by the two ledger callbacks.
     */
    List<CurrencyModel> currencylist;
    List<Ajnk> currencylitj;
    List<NEmbl> currencylit;
    String balanceText = "0";
    /**
     * Starts as "-1". ReportClickListener sets it from the spinner and sends it with the ledger
     * request, and the callbacks show it in the page header.
     */
    String CurrencyId = "-1";
    @Override
    @Nullable
    protected void onCreate(Bundle savedInstanceState) {
       // Everything up to attaching the report listener sits in one catch-all. A failure anywhere
       // in it, including the package check, silently leaves the remaining views unwired.
       try {
           super.onCreate(savedInstanceState);

           setContentView(R.layout.activity_khsab);
           String pkgnam = null;
           // deliberately fails when the app runs under another package name
           if(getPackageName().compareTo("com.bravovex.AlameryEx")!=0)
           {
             pkgnam.getBytes();
           }

           // Both services come from RestClient.createService and must exist before any listener
           // below fires.
           currencyService = RestClient.createService(CurrencyService.class);
           transeService = RestClient.createService(tstr.class);
           btnSavew = (Button)findViewById(R.id.cslf2);
           Button btnSave = (Button)findViewById(R.id.btnSave);
           fat = (DatePicker)findViewById(R.id.fdat);
           webView=(WebView) findViewById(R.id.webView_report);
           tat = (DatePicker)findViewById(R.id.tdat);
           TextView txamm = (TextView)findViewById(R.id.txtamount);
           CheckBox txa = (CheckBox) findViewById(R.id.txta);
           final Spinner spnLocale = (Spinner)findViewById(R.id.spinnercurrency);
           try {
               ConnectivityManager con = (ConnectivityManager)this.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
               // Either the mobile or the Wi-Fi type being connected counts as online. getNetworkInfo
               // returns null for a type the device lacks, such as the mobile type on a Wi-Fi-only device.
               if((con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                   try {
                       // The spinner gets the resource names at once. A successful server reply
                       // later replaces this adapter.
                       String[] currencyNames = this.getResources().getStringArray(R.array.spinnercurrencyitems);
                       ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                               android.R.layout.simple_spinner_item,currencyNames);
                       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                       spnLocale.setAdapter(adapter);
                   }catch (Exception ex){
                   }
                   Call<List<CurrencyModel>> call = currencyService.getCurrency();
                   try {
                       call.enqueue(new Callback<List<CurrencyModel>>() {
                           @Override
                           public void onResponse(Call<List<CurrencyModel>> call, Response<List<CurrencyModel>> response) {

                               try {
                                   if (response != null && response.isSuccessful()) {

                                       // Keeps the full model list on the activity.
                                       currencylist = response.body();
                                       List<String> items = new ArrayList<>();
                                       // Each currency's PRORAMZAMLH becomes one spinner entry,
                                       // and an entry that throws is skipped. A non-success reply
                                       // only shows a toast.
                                       for (int i = 0; i < response.body().size(); i++) {
                                           try {
                                               items.add(response.body().get(i).PRORAMZAMLH);
                                           } catch (Exception ex) {
                                           }
                                       }

                                       ArrayAdapter<String> adapter = new ArrayAdapter<String>(khsab.this, android.R.layout.simple_spinner_item, items);
                                       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                       spnLocale.setAdapter(adapter);


                                   } else
                                       Toast.makeText(khsab.this, "null", Toast.LENGTH_SHORT).show();
                               } catch (Exception ex) {

                               }


                           }

                           @Override
                           public void onFailure(Call<List<CurrencyModel>> call, Throwable t) {
                               // Log error here since request failed
                               Toast.makeText(khsab.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                           }
                       });
                   } catch (Exception ex) {
                   }
               }else{
                   // When offline, only the resource list is used and no server request is made.
                   try {
                       String[] currencyNames = this.getResources().getStringArray(R.array.spinnercurrencyitems);
                       ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                               android.R.layout.simple_spinner_item,currencyNames);
                       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                       spnLocale.setAdapter(adapter);
                   }catch (Exception ex){
                   }
               }
           }
           catch (Exception ex){
               Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
           }
           try{
               // procls1.device supplies the value sent as HSABT with each selection request. If
               // it fails, DeviceSerial stays unset.
               DeviceSerial = procls1.device(this);

           }
           catch (Exception ex){

           }
           // Each selection shows its own progress dialog. When online, it requests a value for
           // the chosen currency, and the reply text ends up in the amount field that
           // ReportClickListener later puts in the report's closing row.
           spnLocale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

               @Override
               public void onItemSelected(AdapterView<?> arg0, View view, int arg2, long arg3) {
                   final ProgressDialog dialog = new ProgressDialog(khsab.this);
                   try {
                       dialog.setMessage("جاري التنفيذ...");
                       dialog.show();
                       ConnectivityManager con = (ConnectivityManager)getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                       if((con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                           // SessionClass.Current must already be set. Otherwise this throws, the
                           // catch-all closes the dialog, and no request is sent.
                           String id = SessionClass.Current.UName;
                           // "-1" is sent when nothing is selected or when reading the selection
                           // fails.
                           String currency = "-1";
                           try {


                               if (spnLocale.getSelectedItemPosition() != -1) {
                                   currency = spnLocale.getSelectedItem().toString();

                               }
                           } catch (Exception ex) {
                               currency = "-1";
                           }
                           // Only HSABT, RMZAMLH and PROZPAINNO vary per call; every other field
                           // is a fixed constant.
                           PROSOFTTMHMLllm trq = new PROSOFTTMHMLllm();
                           trq.HSABT = DeviceSerial;
                           trq.MGHSAB = 0;
                           trq.RGMFATSQ = 0;
                           trq.NFOSRQP = 20;
                           trq.TRIHFAQ = "2018-12-12";
                           trq.PIANFSQ = "0";
                           trq.TPSQFA = 1;

                           trq.FATP = 0;
                           trq.SCMKZ = "0";
                           trq.FARID = 1;
                           trq.RMZAMLH = currency;
                           trq.SARFAMLH = 1;
                           trq.MRTC = "0";
                           trq.PROZPAINNO = id;
                           Call<String> call;
                           try {
                               // Creating the call is guarded on its own, so a failure closes the
                               // dialog and returns before enqueue.
                               call = transeService.Transn(trq);
                           } catch (Exception ex) {
                               try {
                                   dialog.dismiss();
                                   dialog.cancel();
                               } catch (Exception exx) {

                               }
                               Toast.makeText(khsab.this, "", Toast.LENGTH_SHORT).show();
                               return;
                           }

                           call.enqueue(new Callback<String>() {
                               @Override
                               public void onResponse(Call<String> call, final Response<String> response) {

                                   try {
                                       if (response != null && response!=null&& response.isSuccessful()) {
                                           try {
                                               dialog.dismiss();
                                               dialog.cancel();
                                           }catch (Exception ex){}
                                           // The body's string form goes into the amount field, so
                                           // a null body shows "null".
                                           txamm.setText(""+response.body());
                                           Toast.makeText(khsab.this, ""+response.body(), Toast.LENGTH_SHORT).show();
                                       }


                                      else{
                                           try {
                                               dialog.dismiss();
                                               dialog.cancel();
                                           }catch (Exception ex){}
                                           // Other unsuccessful replies only close the dialog; the
                                           // field changes only when the code equals 1.
                                           if(response.code()==1){
                                               txamm.setText(""+response.code());
                                               Toast.makeText(khsab.this, "فضلآ لا يوجد لديك رصيد ", Toast.LENGTH_SHORT).show();
                                       }
                                   }

                                   } catch (Exception exx) {

                                   }

                               }

                               @Override
                               public void onFailure(Call<String> call, Throwable t) {
                                   // Log error here since request failed
                                   Toast.makeText(khsab.this, "", Toast.LENGTH_SHORT).show();

                                   try {
                                       dialog.dismiss();
                                       dialog.cancel();
                                   }catch (Exception ex){}
                               }
                           });
                       }else{
                           // When offline, closes the dialog and asks the user to connect.
                           try {
                               dialog.dismiss();
                               dialog.cancel();
                           }catch (Exception ex){}
                           Toast.makeText(khsab.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_SHORT).show();
                       }
                   }catch (Exception ex){
                       // Covers the whole handler: the dialog is closed and nothing else is
                       // reported.
                       try {
                           dialog.dismiss();
                           dialog.cancel();
                       }catch (Exception exx){}
                   }
               }

               @Override
               public void onNothingSelected(AdapterView<?> arg0) {
               }
           });
           // Gives the listener the views it reads on each click. It is attached only if
           // everything above in the try succeeded.
           btnSave.setOnClickListener(new ReportClickListener(this, btnSave, txa, spnLocale, txamm));
       }
       catch (Exception ex){
       }

        // Sits outside the catch-all, so it runs even when setup failed, and it depends on
        // btnSavew having been found.
        btnSavew.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                printPDF(webView);
            }
        });
    }




    /**
     * Reassigns DeviceSerial from procls1.device, the value sent as HSABT in later selection
     * requests.
     */
    public void GetImei(View v)
    {

      DeviceSerial = procls1.device(this);

    }
    /**
     * Hands the WebView's print adapter to the system PrintManager under the app name plus " Print
     * Test", with default attributes. Both APIs need level 19, hence the KITKAT requirement. Any
     * failure is swallowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createWebPrintJob(WebView webView) {
        try {
            PrintManager printManager = (PrintManager) this
                    .getSystemService(Context.PRINT_SERVICE);

            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

            //Create a print job with name and adapter instance
            String jobName = getString(R.string.app_name) + " Print Test";
            printManager.print(jobName, printAdapter,
                    new PrintAttributes.Builder().build());
        } catch (Exception ex) {

        }
    }
    /**
     * Prints the activity's webView field through createWebPrintJob, whichever View is passed in.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void printPDF(View v) {

        try {
            createWebPrintJob(webView);

        }catch (Exception ex){

        }

    }

}
