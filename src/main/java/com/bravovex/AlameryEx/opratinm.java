/*
 * Shows a list of records for the signed-in user and the date in the fdat picker, fetched through
 * the getff call of OrdService. onCreate sends one request at once with the picker's initial date,
 * and btnSave sends the same request again for whatever date is picked later. Both paths build a
 * modelex with the date text in a1 and the session user name in a4. On a successful reply each
 * returned item becomes two lines in the aa4 list, a1 then a4, while a failed or empty reply only
 * shows a short toast.
 */
package com.bravovex.AlameryEx;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.CurrencyModel;
import com.bravovex.AlameryEx.Models.RgmasModel;
import com.bravovex.AlameryEx.Models.modelex;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.OrdService;
import com.bravovex.AlameryEx.Services.RgasmService;
import com.bravovex.AlameryEx.Services.TranseService;
import com.bravovex.AlameryEx.Services.TrhilService;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The views and service proxies are kept in fields so the click handler and the Retrofit callbacks
 * can still reach them after onCreate has returned.
 */
public class opratinm extends AppCompatActivity {

    private Button btnSelect;


    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    private Uri uriContact;
    private String contactID;

    private final static String TAG = opration.class.getSimpleName();


    private ImageView ivImage,ivImage2;
    private String userChoosenTask;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    private ListView mListView;
    private WebView webView;
    TrhilService trhilService;
    TranseService transeService;
    CurrencyService currencyService;
    OrdService ordService;
    RgasmService rgasmService;

    List<modelex> Orderlist;
    List<CurrencyModel> currencylist;
    List<RgmasModel> Rgasmlist;

    DatePicker fat;
    DatePicker tat;
    public  int iop = 0;

    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any exception in setup is swallowed by the final catch, with nothing logged, so the
        // screen can be left without list data and without a button listener.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_opratinm);
            // Under a foreign package name this throws and the rest of the setup is skipped
            String expectedPackage = "com.bravovex.AlameryEx";
            if (getPackageName().compareTo(expectedPackage) != 0) {
                expectedPackage = null;
                expectedPackage.getBytes();
            }

            mListView = (ListView) findViewById(R.id.aa4);
            transeService = RestClient.createService(TranseService.class);
            currencyService = RestClient.createService(CurrencyService.class);
            // ordService is the proxy that both requests below go through.
            ordService = RestClient.createService(OrdService.class);
            trhilService = RestClient.createService(TrhilService.class);
            rgasmService = RestClient.createService(RgasmService.class);


            fat = (DatePicker) this.findViewById(R.id.fdat);

            final Button btnSave = (Button) this.findViewById(R.id.btnSave);


            try {

            try {


               final String UserName = SessionClass.Current.UName;
                // The deprecated java.sql.Date constructor counts years from 1900 and months from
                // zero. DatePicker already returns a zero-based month, so only the year is
                // shifted. Its toString gives yyyy-mm-dd, which is the date text sent to the
                // server.
                int year = fat.getYear() - 1900;
                int month = fat.getMonth();
                int day = fat.getDayOfMonth();
                java.util.Date d1 = new Date(year, month, day);

                final String fdt1 = d1.toString();

                // The request body carries the date text in a1 and the user name in a4; no other
                // field is set here.
                modelex o = new modelex();
                o.a1 = fdt1;
                o.a4 = UserName;
                Call<List<modelex>> result1 = ordService.getff(o);
                try {
                    // enqueue returns at once and the reply arrives later in onResponse or
                    // onFailure. Retrofit runs these on the main thread on Android, so they can
                    // update the views directly.
                    result1.enqueue(new Callback<List<modelex>>() {

                        @Override
                        public void onResponse(Call<List<modelex>> call, Response<List<modelex>> response) {
                            try {
                                // An unsuccessful status and an absent body are both treated as no
                                // data.
                                if (response == null || response.isSuccessful() == false || response.body() == null) {
                                    Toast.makeText(opratinm.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();

                                } else {
                                    Orderlist = response.body();
                                    // Each item adds two lines, so three items give six: a1 of
                                    // item 1, a4 of item 1, a1 of item 2, and so on. Both fields
                                    // are read before anything is added, so an item that throws
                                    // adds neither line.
                                    ArrayList<String> rows = new ArrayList<String>();
                                    for (int i = 0; i < response.body().size(); i++) {
                                        try {
                                            String a1= response.body().get(i).a1;
                                            String a4 = response.body().get(i).a4;
                                               rows.add(a1);
                                            rows.add(a4);
                                        } catch (Exception innnnn) {


                                        }


                                    }

                                    // A new adapter replaces whatever the list showed before, so
                                    // each reply shows only its own items, and a reply with an
                                    // empty list clears the view.
                                    ArrayAdapter adapter = new ArrayAdapter<String>(opratinm.this, android.R.layout.simple_list_item_1, rows);
                                    mListView.setAdapter(adapter);


                                }
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onFailure(Call<List<modelex>> call, Throwable throwable) {
                            // A network failure, or a reply that cannot be converted, ends here
                            // with the same toast as empty data.
                            Toast.makeText(opratinm.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();


                        }
                    });
                } catch (Exception exxx) {
                }


            } catch (Exception y) {
                // Reached when reading the session or the picker throws before any request is
                // sent, for example when SessionClass.Current is null.
                Toast.makeText(this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();

            }


            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(
                        AdapterView<?> parent, View view, int position, long id) {
                }

            });

            {

                // Each click repeats the startup request with whatever date the picker holds at
                // that moment.
                btnSave.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                            // Hidden while a request is in flight so it cannot be sent twice. The
                            // reply, a failure and a missing session each show it again.
                            btnSave.setVisibility(View.GONE);

                            try {
                                // If the session cannot be read, this line throws. The request is
                                // then skipped and the catch below shows the button again.
                                final String UserName = SessionClass.Current.UName;

                                int year = fat.getYear() - 1900;
                                int month = fat.getMonth();
                                int day = fat.getDayOfMonth();
                                java.util.Date d1 = new Date(year, month, day);

                                final String fdt1 = d1.toString();

                                modelex o = new modelex();
                                o.a1 = fdt1;

                                o.a4 = UserName;


                                Call<List<modelex>> result1 = ordService.getff(o);
                                try {
                                    result1.enqueue(new Callback<List<modelex>>() {
                                        @Override
                                        public void onResponse(Call<List<modelex>> call, Response<List<modelex>> response) {
                                            try {
                                                // Both the no-data branch and the list branch make
                                                // btnSave visible again; without that it would stay
                                                // hidden after this reply.
                                                if (response == null || response.isSuccessful() == false || response.body() == null) {

                                                    Toast.makeText(opratinm.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                                    btnSave.setVisibility(View.VISIBLE);

                                                } else {
                                                    Orderlist = response.body();
                                                    ArrayList<String> rows = new ArrayList<String>();
                                                    for (int i = 0; i < response.body().size(); i++) {
                                                        try {

                                                            String a1= response.body().get(i).a1;
                                                            String a4 = response.body().get(i).a4;

                                                            rows.add(a1);
                                                            rows.add(a4);
                                                        } catch (Exception innnnn) {


                                                        }


                                                    }

                                                    ArrayAdapter adapter = new ArrayAdapter<String>(opratinm.this, android.R.layout.simple_list_item_1, rows);
                                                    mListView.setAdapter(adapter);
                                                    btnSave.setVisibility(View.VISIBLE);

                                                }
                                            } catch (Exception ex) {
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<List<modelex>> call, Throwable throwable) {

                                            Toast.makeText(opratinm.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                            btnSave.setVisibility(View.VISIBLE);

                                        }
                                    });
                                } catch (Exception exxx) {
                                }


                            } catch (Exception y) {
                                // The session-expired toast is reached only if showing the first
                                // toast itself throws, and the button is made visible in that case
                                // too.
                                try {
                                    Toast.makeText(opratinm.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                    btnSave.setVisibility(View.VISIBLE);
                                } catch (Exception exin) {
                                    Toast.makeText(opratinm.this, " تم انتهاء الجلسة يرجى الخروج والدخول مرة اخرى..", Toast.LENGTH_SHORT).show();
                                    btnSave.setVisibility(View.VISIBLE);

                                }

                            }

                        }


                });


            }

            }catch (Exception in){}

        } catch (Exception ins) {
        }
    }

}
