/*
 * Shows a list of packages in a spinner and sends a price change for the chosen package to a
 * remote service. When a mobile or wifi network is connected, the package list comes from
 * currencyService.getCurrency(). The response replaces every row in the local protable table, and
 * the spinner is then filled from what was stored. Offline, the spinner is filled from the rows
 * the last refresh left in protable. packageList and the spinner adapter are filled together, so
 * position i in the spinner is row i in packageList, and the selection and save handlers depend on
 * that. After a confirmation dialog, the save button builds a PROSOFTTMHMLllm request and sends it
 * with bagService.ppset554mo. A contact picker can fill the two text fields from the device
 * contacts.
 */
package com.bravovex.AlameryEx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.ModlClsr;
import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;
import com.bravovex.AlameryEx.Models.Tstrsidm;
import com.bravovex.AlameryEx.Models.procls1;
import com.bravovex.AlameryEx.Services.BagService;
import com.bravovex.AlameryEx.Services.IntrCls;
import com.bravovex.AlameryEx.Services.RgasmService;
import com.bravovex.AlameryEx.Services.ServicSlfh;
import com.bravovex.AlameryEx.Services.Tranmobily;
import com.bravovex.AlameryEx.Services.TrhilService;
import com.bravovex.AlameryEx.Services.comprsid;
import com.bravovex.AlameryEx.Services.tstr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Main6Activity extends AppCompatActivity {
    /**
     * Supplies the package list through getCurrency(). It is created in onCreate before the
     * connectivity check that uses it.
     */
    IntrCls currencyService;
    /**
     * Holds one ModlClsr per protable row that was read without error, in cursor order. The
     * spinner shows the same rows' name column at the same positions.
     */
    List<ModlClsr> packageList;
    List<Tstrsidm> currencylitj;
    private static final String TAG = Main6Activity.class.getSimpleName();
    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;

    comprsid Comprsid;
    Tranmobily transnService1;
    BagService bagService;
    RgasmService rgasmService;
    ServicSlfh servicSlfh;
    tstr transeService;
    TrhilService trhilService;
    public static int G = 409;
    public String name;
    private Uri uriContact;
    private String contactID;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * onActivityResult treats a result with this request code and RESULT_OK as a picked contact.
     */
    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    private static final int REQUEST_CONTACTS = 1;
    String NumberHolder, NameHolder, SQLiteDataBaseQueryHolder;

    public String firstText;
    public String firstExtraText;
    public String secondText;
    public String thirdText;
    public String thirdExtraText;
    public String fourthText;
    public String fourthExtraText;
    public String prepaidLabel = " دفع مسبق ";
    public String ko = "0";

    Button ButtonDisplayData;

    private ArrayList<HashMap<String, String>> listd;
    ListView LISTVIEW;
    /**
     * These five names must match the column names in SQL_CREATE, because every cursor read looks
     * columns up with getColumnIndex on them.
     */
    public static final String FIRST_COLUMN = "Id";
    public static final String SECOND_COLUMN = "bname";
    public static final String THIRD_COLUMN = "pricym";
    public static final String FOURTH_COLUMN = "pricboy";
    public static final String FIFTH_COLUMN = "name";
    ListAdapter listAdapter;

    SQLiteHelper sqLiteHelper;

    SQLiteDatabase sqLiteDatabaseObj;

    Button EnterData;

    EditText editTextName, editTextPhoneNumber;

    Boolean EditTextEmptyHold;

    Cursor cursor;
    /**
     * Shared handle that executeSql, SQLiteDataBaseBuild and both read paths in onCreate assign in
     * turn. It holds whichever database was opened last.
     */
    private SQLiteDatabase db;
    SQLiteDatabase sqLiteDatabase;
    String Devicename, DeviceSerial;
    private String title, detailText;

    /**
     * File name given to every openOrCreateDatabase call in this class except OpenSQLiteDataBase,
     * which uses SQLiteHelper.DATABASE_NAME instead.
     */
    private String DATABASE_NAME = "AlameryEx";
    private String TABLE_NAME = "portable";
    private String SQL_SELECT_ALL = "iiio";
    private String SQL_SELECT_ID = "pppo";

    /**
     * Id is the primary key, so a second row with an Id already stored fails to insert. Because
     * executeSql swallows that error, the first row with a given Id is kept and later ones are
     * dropped. The other columns are text, so prices are stored and read back as strings.
     */
    private String SQL_CREATE = "CREATE TABLE IF NOT EXISTS protable(Id INTEGER PRIMARY KEY,bname VARCHAR ,pricym VARCHAR,pricboy VARCHAR, name VARCHAR);";

    @Override
    @Nullable
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main6);
            // deliberately crashes when running under another package name
            if (getPackageName().compareTo("com.bravovex.AlameryEx") == 0)
            { }
            else
            {
                String b = null;
                b.getBytes();
            }
            // Every REST service this screen uses is created before any listener or callback is
            // registered, since those anonymous classes read these fields.
            transnService1 = RestClient.createService(Tranmobily.class);

            Comprsid = RestClient.createService(comprsid.class);
            currencyService = RestClient.createService(IntrCls.class);
            servicSlfh = RestClient.createService(ServicSlfh.class);
            transeService = RestClient.createService(tstr.class);
            bagService = RestClient.createService(BagService.class);
            packageList = new ArrayList<>();
            rgasmService = RestClient.createService(RgasmService.class);
            // The views are held in final locals so the anonymous listeners and callbacks below
            // can use them.
            final TextView txtcustomerno = (TextView) findViewById(R.id.txtcustomerno);
            final EditText mbo = (EditText) findViewById(R.id.mbo);
            final Button btnSave = (Button) findViewById(R.id.btnSave);


            final TextView chslf = (TextView) findViewById(R.id.chslf);
            final Spinner packageSpinner = (Spinner) findViewById(R.id.spinnert);
            try {
                DeviceSerial = procls1.device(this);
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // The package list is fetched only when the mobile or wifi network is connected.
                // Otherwise the cached table is read. A device without a mobile radio has no
                // mobile network info, so it is checked on wifi alone.
                if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
                // connected to the internet
                {
                    // The request runs in the background, and Retrofit on Android runs the
                    // callback on the main thread. So the spinner is filled after onCreate has
                    // returned, and the listeners set further down are already in place by then.
                    Call<List<ModlClsr>> cr = currencyService.getCurrency();
                    try {
                        cr.enqueue(new Callback<List<ModlClsr>>() {
                            @Override
                            public void onResponse(Call<List<ModlClsr>> call, Response<List<ModlClsr>> response) {
                                try {
                                    if (response != null && response.isSuccessful()) {
                                        try {
                                            final ArrayList<String> packageNames = new ArrayList<String>();
                                            try {
                                                // Drops and recreates protable, which empties it.
                                                // The DELETE that follows then finds the table
                                                // empty, and the only rows left are the ones this
                                                // response inserts.
                                                SQLiteDataBaseBuild();
                                                ;
                                            } catch (Exception e) {
                                                Toast.makeText(Main6Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }

                                            try {
                                                db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                                                SQLiteDataBaseQueryHolder = "DELETE FROM protable";
                                                db.execSQL(SQLiteDataBaseQueryHolder);
                                                db.close();
                                            } catch (Exception e) {
                                                Toast.makeText(Main6Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }

                                            // A null body throws here and falls through to the
                                            // catch that shows the no-data message. An empty list
                                            // inserts nothing, so the table and the spinner end up
                                            // empty.
                                            for (int i = 0; i < response.body().size(); i++) {
                                                try {
                                                    // Id goes into the statement as a bare number. Each
                                                    // text field is quoted by sqlEscapeString, which
                                                    // wraps it in single quotes and doubles any quote
                                                    // inside, so a bname of O'Neil is stored from
                                                    // 'O''Neil'. A null field becomes the text null
                                                    // through String.valueOf.
                                                    SQLiteDataBaseQueryHolder = "INSERT INTO protable (Id,bname,pricym,pricboy,name) VALUES("
                                                            + response.body().get(i).Id + ","
                                                            + DatabaseUtils.sqlEscapeString(String.valueOf(response.body().get(i).bname)) + ","
                                                            + DatabaseUtils.sqlEscapeString(String.valueOf(response.body().get(i).pricym)) + ","
                                                            + DatabaseUtils.sqlEscapeString(String.valueOf(response.body().get(i).pricboy)) + ","
                                                            + DatabaseUtils.sqlEscapeString(String.valueOf(response.body().get(i).name)) + ");";
                                                    // Each row opens and closes the database on its own.
                                                    // Insert errors are swallowed inside executeSql, so a
                                                    // bad row is skipped silently and the loop
                                                    // continues.
                                                    executeSql(SQLiteDataBaseQueryHolder);

                                                } catch (Exception e) {
                                                    Toast.makeText(Main6Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            // The rows are read back from the table instead of
                                            // taken from the response. Any row whose insert
                                            // failed, such as a duplicate Id, is therefore missing
                                            // from packageList and from the spinner.
                                            db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

                                            cursor = db.rawQuery("SELECT * FROM protable", null);
                                            // moveToFirst returns false on an empty table, so both
                                            // lists stay empty and the spinner gets an adapter
                                            // with no items.
                                            if (cursor != null && cursor.moveToFirst()) {
                                                do {
                                                    // If the Id text fails to parse, the exception comes
                                                    // before either add, so that row is left out of both
                                                    // lists and the positions stay aligned.
                                                    try {
                                                        String name = cursor.getString(cursor.getColumnIndex(FIFTH_COLUMN));
                                                        ModlClsr row = new ModlClsr();
                                                        row.Id = Integer.parseInt(cursor.getString(cursor.getColumnIndex(FIRST_COLUMN)));
                                                        row.bname = cursor.getString(cursor.getColumnIndex(SECOND_COLUMN));
                                                        row.pricym = cursor.getString(cursor.getColumnIndex(THIRD_COLUMN));
                                                        row.pricboy = cursor.getString(cursor.getColumnIndex(FOURTH_COLUMN));
                                                        row.name = cursor.getString(cursor.getColumnIndex(FIFTH_COLUMN));
                                                        packageList.add(row);
                                                        packageNames.add(name);
                                                    } catch (Exception e) {

                                                    }

                                                } while (cursor.moveToNext());
                                            }

                                            // The spinner shows the name column, in the same order
                                            // as packageList.
                                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main6Activity.this, android.R.layout.simple_spinner_item, packageNames);
                                            // setAdapter replaces any adapter set before, so the
                                            // spinner shows only this callback's names.
                                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            packageSpinner.setAdapter(dataAdapter);
                                            cursor.close();
                                        } catch (Exception e) {
                                            try {
                                                Toast.makeText(Main6Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                            } catch (Exception e2) {
                                                Toast.makeText(Main6Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(Main6Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    try {
                                        Toast.makeText(Main6Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                    } catch (Exception ee) {
                                        Toast.makeText(Main6Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<List<ModlClsr>> call, Throwable t) {
                                Toast.makeText(Main6Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();

                            }
                        });
                    } catch (Exception e) {
                        Toast.makeText(this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Offline, the spinner is built from the rows the last successful refresh
                    // stored. If protable has never been created, rawQuery throws and the no-data
                    // message is shown instead.
                    final ArrayList<String> packageNames = new ArrayList<String>();
                    try {

                        db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                        cursor = db.rawQuery("SELECT * FROM protable", null);
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                try {
                                    String name = cursor.getString(cursor.getColumnIndex(FIFTH_COLUMN));
                                    ModlClsr row = new ModlClsr();
                                    row.Id = Integer.parseInt(cursor.getString(cursor.getColumnIndex(FIRST_COLUMN)));
                                    row.bname = cursor.getString(cursor.getColumnIndex(SECOND_COLUMN));
                                    row.pricym = cursor.getString(cursor.getColumnIndex(THIRD_COLUMN));
                                    row.pricboy = cursor.getString(cursor.getColumnIndex(FOURTH_COLUMN));
                                    row.name = cursor.getString(cursor.getColumnIndex(FIFTH_COLUMN));
                                    packageList.add(row);
                                    packageNames.add(name);
                                } catch (Exception e) {

                                }

                            } while (cursor.moveToNext());
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, packageNames);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        packageSpinner.setAdapter(dataAdapter);
                        cursor.close();
                    } catch (Exception ex) {
                        Toast.makeText(this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
            }
            // Each selection copies the row's pricym into txtcustomerno and its pricboy into mbo,
            // replacing whatever was typed in those fields.
            packageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {

                        String UID = SessionClass.Current.UName;
                        String item = packageSpinner.getSelectedItem().toString();
                        // The spinner position indexes packageList directly. This relies on the
                        // two lists being filled in step.
                        String pr = packageList.get(packageSpinner.getSelectedItemPosition()).pricboy;
                        // If the lists are empty or shorter than the spinner, get throws and the
                        // catch shows the no-data message without changing either field.
                        String pricym = packageList.get(packageSpinner.getSelectedItemPosition()).pricym;
                        txtcustomerno.setText(pricym);
                        mbo.setText(pr);
                    } catch (Exception ex) {
                        Toast.makeText(Main6Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // These fields belong to the listener object, so they keep their values from one click
            // to the next. Only opp is reset at the start of each click, and mo goes up by one on
            // each click that passes validation.
            btnSave.setOnClickListener(new View.OnClickListener() {
                String tc = "0";
                double mn = 0d;
                String tp = "-1";
                int CurrencyId = -1;
                int opp = 0;
                int mo = 0;

                @Override
                public void onClick(final View v) {


                    opp = 0;

                    // The button stays hidden while the dialog or the request is pending, so a
                    // second tap cannot start another one. The branches below show it again when
                    // the dialog is dismissed or the request finishes.
                    btnSave.setVisibility(View.GONE);
                    try {
                        // The position is -1 when nothing is selected, for example when no rows
                        // were loaded. That sets opp, and the click stops with the
                        // choose-a-package message.
                        if (packageSpinner.getSelectedItemPosition() != -1) {
                            String item1 = packageSpinner.getSelectedItem().toString();
                            CurrencyId = packageList.get(packageSpinner.getSelectedItemPosition()).Id;
                        } else {
                            opp = 1;
                        }
                    } catch (Exception ex2) {

                    }

                    txtcustomerno.getText().toString();
                    // mbo holds the amount to send. Selecting a package prefills it with pricboy,
                    // so it is empty only if the user cleared it.
                    String enteredMobile = mbo.getText().toString();
                    String Id = SessionClass.Current.UName;

                    if(opp == 1) {
                        Toast.makeText(Main6Activity.this, "من فضلك اختار نوع الباقة", Toast.LENGTH_SHORT).show();
                        btnSave.setVisibility(View.VISIBLE);
                        txtcustomerno.requestFocus();
                    }else{
                    // Only mbo is checked for an empty value here. txtcustomerno is sent as it
                    // stands, whatever its content.
                    if (enteredMobile.equals("")) {
                        Toast.makeText(Main6Activity.this, getString(R.string.txtmobl), Toast.LENGTH_SHORT).show();
                        mbo.requestFocus();
                        btnSave.setVisibility(View.VISIBLE);
                    } else {
                        final String ToCustomer = txtcustomerno.getText().toString();
                        final String mob = mbo.getText().toString();
                        mo = mo + 1;
                        try {
                            tc = mob;
                            try {
                                if (packageSpinner.getSelectedItemPosition() != -1) {
                                    tp = packageSpinner.getSelectedItem().toString();
                                }
                            } catch (Exception exg) {

                            }

                            // nextInt(9000000) returns a value from 0 to 8999999. That value is
                            // appended to the digits 44 and parsed, so n = 123 gives 44123 and the
                            // largest n gives 448999999, which still fits in an int.
                            Random rand = new Random();
                            int n = rand.nextInt(9000000);
                            final int referenceNumber = Integer.valueOf("44" + String.valueOf(n));

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Main6Activity.this);

                            // Setting Dialog Title
                            alertDialog.setTitle("يجب تأكيد العملية");

                            // Setting Dialog Message
                            alertDialog.setMessage(" هــل انت متأكد من تعديل سعر  باقة  " + tp + " بمبلغ " + packageList.get(packageSpinner.getSelectedItemPosition()).pricboy + " الى المبلغ " + mob);

                            // Setting Icon to Dialog
                            alertDialog.setIcon(R.drawable.mj);

                            // Setting Positive "Yes" Button
                            alertDialog.setPositiveButton("نعم",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Toast.makeText(getApplicationContext(), " جاري التنفيذ يرجى الإنتظار ...", Toast.LENGTH_SHORT).show();

                                            try {

                                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                                                // Connectivity is checked again at confirmation
                                                // time, because the network state may have changed
                                                // since onCreate chose between the network and the
                                                // cached table.
                                                if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                                                    // The request takes ToCustomer from txtcustomerno,
                                                    // mob from mbo, tp and CurrencyId from the selection
                                                    // at click time, and Id from the session's UName.
                                                    // The other fields get fixed values.
                                                    PROSOFTTMHMLllm transactionRequest = new PROSOFTTMHMLllm();
                                                    transactionRequest.HSABT = ToCustomer;
                                                    transactionRequest.MGHSAB = 0d;
                                                    transactionRequest.RGMFATSQ = referenceNumber;
                                                    transactionRequest.NFOSRQP = 77;
                                                    transactionRequest.TRIHFAQ = "2018-12-12";
                                                    transactionRequest.PIANFSQ = ToCustomer + " " + "تسديد رصيد" + " - " + " " + "الى الرقم" + " " + mob;
                                                    transactionRequest.TPSQFA = 1;
                                                    transactionRequest.FATP = 0;
                                                    transactionRequest.SCMKZ = mob;
                                                    // The Id of the row selected at click time, taken
                                                    // from packageList.
                                                    transactionRequest.FARID = CurrencyId;
                                                    transactionRequest.RMZAMLH = "يمني";
                                                    transactionRequest.SARFAMLH = 1d;
                                                    transactionRequest.MRTC = tp;
                                                    transactionRequest.PROZPAINNO = Id;
                                                    // Building the call is kept apart from enqueueing
                                                    // it, so a failure while creating it shows the
                                                    // button again and returns before any request is
                                                    // sent.
                                                    final Call<String> call;
                                                    try {
                                                        call = bagService.ppset554mo(transactionRequest);
                                                    } catch (Exception ex) {
                                                        Toast.makeText(Main6Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                        btnSave.setVisibility(View.VISIBLE);
                                                        return;
                                                    }
                                                    try {
                                                        call.enqueue(new Callback<String>() {
                                                            @Override
                                                            public void onResponse(Call<String> call, Response<String> response) {
                                                                // On success the button is shown again before the
                                                                // body is read. A matching body shows two toasts,
                                                                // the fixed text and then the body itself. A null
                                                                // body throws in equals, and the catch shows the
                                                                // no-data message.
                                                                if (response != null && response.isSuccessful()) {
                                                                    try {
                                                                        btnSave.setVisibility(View.VISIBLE);
                                                                        if (response.body().equals("تم التعديل")) {
                                                                            Toast.makeText(Main6Activity.this, "تم التعديل", Toast.LENGTH_SHORT).show();

                                                                        }
                                                                        Toast.makeText(Main6Activity.this, response.body() + "", Toast.LENGTH_SHORT).show();

                                                                    } catch (Exception ex) {
                                                                        Toast.makeText(Main6Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                } else {
                                                                    btnSave.setVisibility(View.VISIBLE);
                                                                    Toast.makeText(Main6Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                                                    // Retrofit gives no body for an unsuccessful
                                                                    // response, so this check does not match it.
                                                                    if (response != null && "تم التعديل".equals(response.body())) {

                                                                        Toast.makeText(Main6Activity.this, "تم التعديل", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<String> call, Throwable t) {
                                                                btnSave.setVisibility(View.VISIBLE);
                                                                Toast.makeText(Main6Activity.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    } catch (Exception ex) {
                                                        try {
                                                            btnSave.setVisibility(View.VISIBLE);
                                                            Toast.makeText(Main6Activity.this, "2", Toast.LENGTH_SHORT).show();
                                                        } catch (Exception e) {
                                                            Toast.makeText(Main6Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } else {
                                                    Toast.makeText(Main6Activity.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_LONG).show();
                                                    btnSave.setVisibility(View.VISIBLE);
                                                }
                                            } catch (Exception e) {
                                                Toast.makeText(Main6Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                btnSave.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                            // The neutral button only shows the button again. Nothing is sent.
                            alertDialog.setNeutralButton("إلغاء",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Toast.makeText(getApplicationContext(), "3", Toast.LENGTH_SHORT).show();
                                            btnSave.setVisibility(View.VISIBLE);

                                        }
                                    });
                            // Covers the dialog being dismissed with the back key or by a tap
                            // outside it, which runs neither button's listener and would otherwise
                            // leave the save button hidden.
                            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    btnSave.setVisibility(View.VISIBLE);
                                }
                            });

                            // Showing Alert Message
                            alertDialog.show();
                        } catch (Exception exa) {
                            Toast.makeText(Main6Activity.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_LONG).show();
                            btnSave.setVisibility(View.VISIBLE);
                        }
                    }}
                }
            });
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes the activity and returns true, so the key press is consumed and super.onKeyDown
        // is not called for the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                finish();
                return true;
            } catch (Exception ex2) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS and WRITE_CONTACTS in one
     * call with REQUEST_ID_MULTIPLE_PERMISSIONS. It returns false after making the request and
     * true only when an exception stops it first.
     */
    private boolean checkAndRequestPermissions() {
        try {
            int permissionReadState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
            int permissionWriteState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionReadContactsState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS);
            int permissionWriteContactsState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CONTACTS);
            List<String> permissionsToRequest = new ArrayList<>();
            // every permission is requested, whatever its current state
            if (permissionReadState == permissionReadState) {
                permissionsToRequest.add(android.Manifest.permission.READ_PHONE_STATE);
            }
            if (permissionWriteState == permissionWriteState) {
                permissionsToRequest.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionReadContactsState == permissionReadContactsState) {
                permissionsToRequest.add(android.Manifest.permission.READ_CONTACTS);
            }
            if (permissionWriteContactsState == permissionWriteContactsState) {
                permissionsToRequest.add(android.Manifest.permission.WRITE_CONTACTS);
            }
            if (!permissionsToRequest.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                return false;
            }
        } catch (Exception exWZ) {
        }
        return true;
    }

    /**
     * Opens DATABASE_NAME, runs one statement and closes the database. Any failure is swallowed,
     * so the caller gets no sign of whether the statement ran.
     */
    public void executeSql(String sql) {
        try {
            db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            db.execSQL(sql);
            db.close();
        } catch (Exception ss) {

        }
    }

    /**
     * Rebuilds protable from scratch. A failure shows the exception message as a toast, and the
     * network callback then goes on with the delete and the inserts.
     */
    public void SQLiteDataBaseBuild() {
        try {
            db = db;
            DATABASE_NAME = DATABASE_NAME;
            TABLE_NAME = TABLE_NAME;
            SQL_SELECT_ALL = SQL_SELECT_ALL;
            SQL_SELECT_ID = SQL_SELECT_ID;
            SQL_CREATE = SQL_CREATE;

            // Dropping the table before running SQL_CREATE discards all cached rows, and it lets a
            // changed SQL_CREATE take effect even though CREATE uses IF NOT EXISTS.
            db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            db.execSQL("DROP TABLE IF EXISTS protable");
            db.execSQL(SQL_CREATE);
            db.close();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void SQLiteTableBuild() {
    }

    /**
     * Sets EditTextEmptyHold to true only when both fields have text. TextUtils.isEmpty counts
     * null as empty, and any exception leaves the flag unchanged.
     */
    public void CheckEditTextStatus() {

        try {

            // Getting value from All EditText widgets.
            NameHolder = editTextName.getText().toString();
            NumberHolder = editTextPhoneNumber.getText().toString();

            // Checking EditText is empty or no using TextUtils.
            if (TextUtils.isEmpty(NameHolder) || TextUtils.isEmpty(NumberHolder)) {

                EditTextEmptyHold = false;

            } else {

                EditTextEmptyHold = true;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Clears both fields in place through their Editable text. If either field is not set, the
     * no-data message is shown.
     */
    public void EmptyEditTextAfterDataInsert() {
        try {
            editTextName.getText().clear();

            editTextPhoneNumber.getText().clear();
        } catch (Exception ex) {
            Toast.makeText(this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The boolean from checkAndRequestPermissions is discarded, and the contact picker starts at
     * once without waiting for the permission result.
     */
    public void onClickSelectContact(View btnWhichInstanciated) {
        try {
            checkAndRequestPermissions();
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);
        } catch (Exception exw43) {
            Toast.makeText(this, " لم يتم السماح بالدخول لجهات الاتصال من مالك الجهاز ", Toast.LENGTH_LONG).show();
        }
    }

    // توابع استدعاء العلاقات ...
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Matches the picker's request code with RESULT_OK and reads the picked contact's URI.
            // It fills the name first and then the number, and both lookups use uriContact.
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_PICK_CONTACTS && resultCode == RESULT_OK) {
                Log.d(TAG, "Response: " + data.toString());
                uriContact = data.getData();
                try {
                    retrieveContactName();
                    retrieveContactNumber();
                } catch (Exception ex) {
                    Toast.makeText(this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Makes two queries. The first gets the contact's _ID from the picked URI. The second finds
     * that contact's phone rows of TYPE_MOBILE and takes the first number.
     */
    private void retrieveContactNumber() {
        try {
            final EditText mbo = (EditText) findViewById(R.id.mbo);
            String contactNumber = null;

            // getting contacts ID
            Cursor cursorID = getContentResolver().query(uriContact,
                    new String[]{ContactsContract.Contacts._ID},
                    null, null, null);
            // If the picked URI returns no row, contactID keeps its previous value, and the phone
            // query uses that value.
            if (cursorID.moveToFirst()) {
                contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
            }
            cursorID.close();

            Log.d(TAG, "Contact ID: " + contactID);

            // Using the contact ID now we will get contact phone number
            Cursor cursorPhone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                    new String[]{contactID},
                    null);
            if (cursorPhone.moveToFirst()) {
                contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            cursorPhone.close();

            Log.d(TAG, "Contact Phone Number: " + contactNumber);
            // If no mobile number was found, contactNumber is null, replace throws, and the catch
            // leaves mbo unchanged.
            contactNumber = contactNumber.replace("-", "");
            contactNumber = contactNumber.replace("/", "");
            // Spaces, dashes and slashes are removed before the prefixes so that a prefix split by
            // them still matches. For example, +967 77-123/4567 becomes +967771234567 and then
            // 771234567. replace removes a prefix wherever it occurs in the string, not only at
            // the start.
            contactNumber = contactNumber.replace(" ", "");
            contactNumber = contactNumber.replace("+967", "");
            contactNumber = contactNumber.replace("+966", "");
            contactNumber = contactNumber.replace("00967", "");
            contactNumber = contactNumber.trim();
            mbo.setText(contactNumber);
        } catch (Exception ex) {

        }
    }

    /**
     * Reads the picked contact's DISPLAY_NAME from the first row and writes it into txtcustomerno.
     * If there is no row, the name is null and that null is passed to setText.
     */
    private void retrieveContactName() {
        try {
            final EditText txtcustomerno = (EditText) findViewById(R.id.txtcustomerno);
            String contactName = null;

            // querying contact data store
            Cursor cursor = getContentResolver().query(uriContact, null, null, null, null);

            if (cursor.moveToFirst()) {
                // DISPLAY_NAME = The display name for the contact.
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            }
            cursor.close();

            Log.d(TAG, "Contact Name: " + contactName);
            txtcustomerno.setText(contactName);
        } catch (Exception ex) {

        }
    }

    /**
     * Opens the database named by SQLiteHelper.DATABASE_NAME into sqLiteDatabaseObj. That handle
     * is separate from db, and any error is swallowed.
     */
    public void OpenSQLiteDataBase() {
        try {

            sqLiteDatabaseObj = openOrCreateDatabase(SQLiteHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);

        } catch (Exception ex) {

        }
    }

    public void InsertDataIntoSQLiteDatabase() {
    }

}
