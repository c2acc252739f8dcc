/*
 * Shows a list of price packages in a spinner, lets the user edit the selling price of the
 * selected package and sends the change to a server after a confirmation dialog. onCreate picks
 * the list's source by connectivity: offline it reads rows cached in a local SQLite table, online
 * it fetches the list, rebuilds that table (SQLiteDataBaseBuild, then one executeSql insert per
 * row) and reads the table back. Both paths append to packageList and to the spinner labels
 * together, so the selection listener and the save button can look up the chosen row by spinner
 * position. A contact picker fills the same two text fields from a chosen contact's name and
 * mobile number. The db and cursor fields are shared and reassigned by several methods, and each
 * helper opens the database again before using it.
 */
package com.bravovex.AlameryEx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.ModlClsr;
import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;
import com.bravovex.AlameryEx.Services.IntrCls;
import com.bravovex.AlameryEx.Services.RgasmService;
import com.bravovex.AlameryEx.Services.Rsidmtn;
import com.bravovex.AlameryEx.Services.TrhilService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instance field initializers run at construction, before onCreate, so the fields declared further
 * down already hold their values when onCreate uses them.
 */
public class Main7Activity extends AppCompatActivity {

    /**
     * Tag for the Log.d calls made during contact lookups.
     */
    private static final String TAG = Main7Activity.class.getSimpleName();

    /**
     * Shared handle that onCreate, executeSql and SQLiteDataBaseBuild each reassign by reopening
     * the same database file.
     */
    private SQLiteDatabase db;

    @Override
    @Nullable
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception that escapes the inner handlers lands in the outer catch, which returns
        // quietly and leaves the screen only partly wired.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main7);
            // Deliberately crash when running under a different package name
            if (getPackageName().compareTo("com.bravovex.AlameryEx") != 0) {
                ((String) null).getBytes();
            }

            // The services are created before any listener is attached, because the save button's
            // confirm handler calls transnService.
            currencyService = RestClient.createService(IntrCls.class);
            transnService = RestClient.createService(Rsidmtn.class);
            rgasmService = RestClient.createService(RgasmService.class);
            // packageList starts empty. On the online path the spinner stays empty until the
            // asynchronous callback fills it.
            packageList = new ArrayList<ModlClsr>();
            final TextView txtcustomerno = (TextView) findViewById(R.id.txtcustomerno);
            final EditText mbo = (EditText) findViewById(R.id.mbo);
            final Spinner packageSpinner = (Spinner) findViewById(R.id.spinnertype);
            try {
                ConnectivityManager conMgr =  (ConnectivityManager)  getSystemService(Context.CONNECTIVITY_SERVICE);
                // With neither mobile nor Wi-Fi connected, the spinner is filled from the local
                // cache instead of the server. A device without a mobile radio has no mobile info.
                if ((conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED) &&
                        conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
                    // Offline path: only the last downloaded copy is shown, and no request is
                    // sent.
                    try {
                        List<String> names = new ArrayList<>();
                        // This is the same file the online path rebuilds. If nothing was ever
                        // downloaded, the query throws, the empty catch swallows it and the
                        // spinner gets no adapter.
                        db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                        cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                try {
                                    String bname = cursor.getString(cursor.getColumnIndex("bname"));
                                    ModlClsr row = new ModlClsr();
                                    // Id is read as text and parsed. A parse failure skips the row
                                    // before either list is appended, so the label list and
                                    // packageList keep matching positions.
                                    row.Id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Id")));
                                    row.bname = cursor.getString(cursor.getColumnIndex("bname"));
                                    row.pricym = cursor.getString(cursor.getColumnIndex("pricym"));
                                    row.pricboy = cursor.getString(cursor.getColumnIndex("pricboy"));
                                    // name is set to "0" for each row read back, whatever the
                                    // stored column holds.
                                    row.name = "0";
                                    packageList.add(row);
                                    names.add(bname);
                                } catch (Exception mex) {
                                }
                            } while (cursor.moveToNext());
                        }
                        // Labels appear in cursor order, and that order is what spinner positions
                        // index into packageList.
                        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
                        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        packageSpinner.setAdapter(adapter4);

                        cursor.close();
                    } catch (Exception ex) {
                    }
                } else {
                    try {
                        // Runs asynchronously. Retrofit on Android delivers onResponse and
                        // onFailure on the main thread, so the callbacks may touch views directly.
                        currencyService.getCur().enqueue(new Callback<List<ModlClsr>>() {
                            @Override
                            public void onResponse(Call<List<ModlClsr>> call, Response<List<ModlClsr>> response) {
                                try {
                                    if (response != null && response.isSuccessful()) {

                                        List<String> names = new ArrayList<>();
                                        try {
                                            // Drops and recreates the table, so no rows from an
                                            // earlier download survive into this one.
                                            SQLiteDataBaseBuild();
                                        } catch (Exception ex) {
                                            Toast.makeText(Main7Activity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                        try {
                                            db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                                            SQLiteDataBaseQueryHolder = "DELETE FROM " + TABLE_NAME;
                                            db.execSQL(SQLiteDataBaseQueryHolder);
                                            db.close();
                                        } catch (Exception ex) {
                                            Toast.makeText(Main7Activity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                        // Inserts one row per list entry. executeSql opens and
                                        // closes the database for every statement and swallows its
                                        // own errors, so this toast only appears when building the
                                        // statement fails, for example on a null list entry.
                                        for (int i = 0; i < response.body().size(); i++) {
                                            try {
                                                // Id is concatenated unquoted as a number, and the
                                                // text values go through escapeSql. The name column
                                                // receives bname again. Example: a bname of O'Neil
                                                // becomes 'O''Neil' in the statement.
                                                SQLiteDataBaseQueryHolder = "INSERT INTO " + TABLE_NAME + " (Id,bname,pricym,pricboy,name) VALUES(" + response.body().get(i).Id + ",'" + escapeSql(response.body().get(i).bname) + "'," +
                                                        "'" + escapeSql(response.body().get(i).pricym) + "','" + escapeSql(response.body().get(i).pricboy) + "','" + escapeSql(response.body().get(i).bname) + "');";

                                                executeSql(SQLiteDataBaseQueryHolder);
                                            } catch (Exception ex) {
                                                Toast.makeText(Main7Activity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        // The table is read back instead of using the response
                                        // directly, so the spinner shows only what the inserts
                                        // accepted.
                                        db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                                        cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
                                        if (cursor != null && cursor.moveToFirst()) {
                                            do {
                                                try {
                                                    String bname = cursor.getString(cursor.getColumnIndex("bname"));
                                                    ModlClsr row = new ModlClsr();
                                                    row.Id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Id")));
                                                    row.bname = cursor.getString(cursor.getColumnIndex("bname"));
                                                    row.pricym = cursor.getString(cursor.getColumnIndex("pricym"));
                                                    row.pricboy = cursor.getString(cursor.getColumnIndex("pricboy"));
                                                    row.name = "0";
                                                    packageList.add(row);
                                                    names.add(bname);
                                                } catch (Exception mex) {
                                                }
                                            } while (cursor.moveToNext());
                                        }
                                        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(Main7Activity.this, android.R.layout.simple_spinner_item, names);
                                        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        packageSpinner.setAdapter(adapter4);

                                        cursor.close();
                                    } else {
                                        // An unsuccessful response only shows a toast. The spinner
                                        // and cache are left as they were.
                                        Toast.makeText(Main7Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                }
                            }

                            @Override
                            public void onFailure(Call<List<ModlClsr>> call, Throwable t) {
                                Toast.makeText(Main7Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex) {
                Toast.makeText(Main7Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
            }
            // On each selection, copies the matching row's prices into the two fields the save
            // button reads.
            packageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long arg3) {
                    try {
                        String ToCustomer11 = SessionClass.Current.UName;
                        String data = packageSpinner.getSelectedItem().toString();
                        // The list index must equal the spinner position. Both loaders add to
                        // packageList and to the label list in the same try block, so a skipped
                        // row drops from both and they stay aligned. An out-of-range index falls
                        // to the catch below and only shows a toast.
                        String pricboy = packageList.get(packageSpinner.getSelectedItemPosition()).pricboy;
                        String pricym = packageList.get(packageSpinner.getSelectedItemPosition()).pricym;
                        // txtcustomerno receives pricym and mbo receives pricboy. The contact
                        // picker later writes into these same two fields.
                        txtcustomerno.setText(pricym);
                        mbo.setText(pricboy);
                    } catch (Exception mex) {
                        Toast.makeText(Main7Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            final Button btnSave = (Button) findViewById(R.id.btnSave);
            // The fields of this anonymous listener live as long as the listener, so their values
            // carry over between clicks.
            btnSave.setOnClickListener(new View.OnClickListener() {
                int clickCount = 0;
                double amount = 0;
                String confirmedMobile = "0";
                String paymentType = "prepaid";

                @Override
                public void onClick(View v) {
                    try {
                        // The button is hidden first so a second tap can't start another dialog.
                        // The branches below show it again when input is rejected, the dialog is
                        // cancelled or dismissed, or the request completes or fails.
                        btnSave.setVisibility(View.GONE);
                        String enteredPrice = mbo.getText().toString();
                        String Id = SessionClass.Current.UName;
                        // Only an exactly empty price is rejected. A price made only of spaces
                        // passes this check.
                        if (enteredPrice.equals("")) {
                            Toast.makeText(Main7Activity.this, "فضلآ اكتب سعر البيع", Toast.LENGTH_SHORT).show();
                            mbo.requestFocus();
                            btnSave.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Captured as final so the dialog callbacks use the values from the moment
                        // of the click, not later edits.
                        final String ToCustomer = txtcustomerno.getText().toString();
                        final String mob = mbo.getText().toString();
                        clickCount++;

                        // If the spinner has no items, getSelectedItem returns null. The resulting
                        // exception is caught by the outer catch, which shows a toast and restores
                        // the button.
                        final String typrsid = packageSpinner.getSelectedItem().toString();
                        try {


                            final Random r = new Random();
                             // "44" is prefixed to a random value from 0 to 8999999 with no zero
                             // padding. Example: 1234 gives "441234", which parses to 441234. The
                             // largest value, 448999999, still fits in an int.
                             final int referenceNumber = Integer.valueOf(44 + "" + r.nextInt(9000000));
                            AlertDialog.Builder builder = new AlertDialog.Builder(Main7Activity.this);
                            builder.setTitle("يجب تأكيد العملية");
                            // The message shows the selected row's current pricboy, then
                            // ToCustomer and the new value mob.
                            builder.setMessage(" هــل انت متأكد من تعديل  سعر " + packageList.get(packageSpinner.getSelectedItemPosition()).pricboy + "   " + ToCustomer + " الى  " + mob);
                            builder.setIcon(R.drawable.mj);
                            builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmedMobile = mob;
                                    // The selected row's Id is sent as FARID. It is read from
                                    // packageList by the same spinner position the listener uses.
                                    final int farId = packageList.get(packageSpinner.getSelectedItemPosition()).Id;
                                    Toast.makeText(getApplicationContext(), " جاري التنفيذ يرجى الإنتظار ...", Toast.LENGTH_SHORT).show();
                                    // Connectivity is checked again at confirm time using the
                                    // inverse of onCreate's test, because the network may have
                                    // dropped while the dialog was open.
                                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                    if ((conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                                            conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

                                        try {
                                            // The request combines the captured field values, the
                                            // selected row, the session value and referenceNumber.
                                            // The remaining fields are fixed constants.
                                            PROSOFTTMHMLllm transactionRequest = new PROSOFTTMHMLllm();
                                            transactionRequest.HSABT = ToCustomer;
                                            transactionRequest.MGHSAB = 0;

                                            transactionRequest.RGMFATSQ = referenceNumber;
                                            transactionRequest.NFOSRQP = 77;
                                            transactionRequest.TRIHFAQ = typrsid;
                                            transactionRequest.PIANFSQ = ToCustomer + " تسديد رصيد -  الى الرقم " + mob;
                                            transactionRequest.TPSQFA = 1;
                                            transactionRequest.FATP = 0;
                                            transactionRequest.SCMKZ = mob;
                                            transactionRequest.FARID = farId;
                                            transactionRequest.RMZAMLH = "يمني";
                                            transactionRequest.SARFAMLH = 2;
                                            transactionRequest.MRTC = typrsid;
                                            transactionRequest.PROZPAINNO = Id;
                                            Call<String> call;
                                            try {
                                                // If building the call throws, the button is
                                                // restored and the handler returns without sending
                                                // anything.
                                                call = transnService.ppset554momtn(transactionRequest);
                                            } catch (Exception mex) {


                                                Toast.makeText(Main7Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();

                                                btnSave.setVisibility(View.VISIBLE);


                                                return;
                                            }


                                            // The button stays hidden until one of the two
                                            // callbacks runs.
                                            call.enqueue(new Callback<String>() {
                                                @Override
                                                public void onResponse(Call<String> call, Response<String> response) {

                                                    try {
                                                        if (response != null && response.isSuccessful()) {


                                                            // On success the button is restored and the server's
                                                            // reply text is shown as-is.
                                                            btnSave.setVisibility(View.VISIBLE);
                                                            boolean ok = response.body().equals("تم التعديل");
                                                            Toast.makeText(Main7Activity.this, "" + response.body(), Toast.LENGTH_SHORT).show();

                                                        } else {
                                                            // The button and the toast come before the body is
                                                            // read. For an unsuccessful Retrofit response body()
                                                            // is null, so the read throws into the empty catch,
                                                            // after both have already taken effect.
                                                            btnSave.setVisibility(View.VISIBLE);
                                                            Toast.makeText(Main7Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                                            boolean ok = response.body().equals("تم التعديل");


                                                        }
                                                    } catch (Exception mex) {

                                                    }
                                                }


                                                @Override
                                                public void onFailure(Call<String> call, Throwable t) {


                                                    // Transport failure: a toast asks for a connection
                                                    // and the button comes back.
                                                    Toast.makeText(Main7Activity.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_SHORT).show();
                                                    btnSave.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        } catch (Exception mex) {

                                        }

                                    } else {
                                        // No mobile or Wi-Fi connection at confirm time: nothing
                                        // is sent and the button comes back.
                                        Toast.makeText(Main7Activity.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_LONG).show();
                                        btnSave.setVisibility(View.VISIBLE);
                                    }
                                }

                            }).setNeutralButton("إلغاء", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The neutral button acts as cancel. Nothing is sent.
                                    Toast.makeText(getApplicationContext(), "لم يتم التعديل", Toast.LENGTH_SHORT).show();
                                    btnSave.setVisibility(View.VISIBLE);


                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Dismissing the dialog with back or an outside tap doesn't
                                    // reach either button, so this listener restores the button.
                                    btnSave.setVisibility(View.VISIBLE);
                                }
                            });

                            builder.show();

                        } catch (Exception ex) {
                            Toast.makeText(Main7Activity.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_LONG).show();
                            btnSave.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception ex) {
                        // Also catches the null from getSelectedItem when the spinner is empty, as
                        // noted above.
                        Toast.makeText(Main7Activity.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_LONG).show();
                        btnSave.setVisibility(View.VISIBLE);
                    }
                }
            });
        }catch (Exception ex){
            return;
        }

    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside a single-quoted SQL literal.
        // Example: it's becomes it''s. String.valueOf turns a null into the text "null", which is
        // stored as that four-letter string.
        return String.valueOf(value).replace("'", "''");
    }

    ListView LISTVIEW;
    EditText editTextName;
    EditText editTextPhoneNumber;
    String NameHolder;
    String NumberHolder;
    public String name;
    /**
     * Shared by both loaders in onCreate. retrieveContactName declares its own local cursor with
     * the same name.
     */
    Cursor cursor;
    ListAdapter listAdapter ;
    SQLiteHelper sqLiteHelper;
    SQLiteDatabase sqLiteDatabaseObj;
    /**
     * Holds the most recent statement built in the download callback.
     */
    String SQLiteDataBaseQueryHolder ;
    SQLiteDatabase sqLiteDatabase;
    public static int G=409;
    /**
     * Kept parallel to the spinner's labels: index i describes spinner position i.
     */
    List<ModlClsr> packageList;
    IntrCls currencyService;
    Rsidmtn transnService;
    RgasmService rgasmService;
    TrhilService trhilService;
    private String contactID;
    private String title;
    private String detailText;
    /**
     * Name of the database file used by every open call in this class.
     */
    private String DATABASE_NAME = "AlameryEx";
    /**
     * Opens the database, runs one statement and closes it again. Any error is swallowed, so
     * callers can't tell whether the statement ran.
     */
    public void executeSql( String sql){
        try {


            db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            db.execSQL(sql);
            db.close();
        }catch (Exception ex){
            return;
        }
    }

    /**
     * Instance initializers run in textual order, so TABLE_NAME has to stay above SQL_CREATE,
     * which concatenates it.
     */
    private String TABLE_NAME = "promtn";
    private String SQL_SELECT_ALL = "iii0o";
    private String SQL_SELECT_ID= "pp0po";
    /**
     * Id is the primary key. If the server sends two rows with the same Id, the second insert
     * fails silently in executeSql and the first row wins.
     */
    private String SQL_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    "Id INTEGER PRIMARY KEY," + "bname VARCHAR ," + "pricym VARCHAR," + "pricboy VARCHAR," +
                    " name VARCHAR" +
                    ");";
    /**
     * Checks rbtn and unchecks rbtnts, so the two radio buttons behave as a pair.
     * onClickSelectConta does the reverse.
     */
    public void onClickSelectContac(View view) {
        try {
            RadioButton rbtn=(RadioButton) findViewById(R.id.rbtn);
            RadioButton rbtnts=(RadioButton) findViewById(R.id.rbtnts);
            rbtn.setChecked(true);
            rbtnts.setChecked(false);
        }catch (Exception ex){
            return;
        }
    }
    /**
     * Mirror of onClickSelectContac: checks rbtnts and unchecks rbtn.
     */
    public void onClickSelectConta(View view) {
        try {
        RadioButton rbtn=(RadioButton) findViewById(R.id.rbtn);
        RadioButton rbtnts=(RadioButton) findViewById(R.id.rbtnts);
        rbtn.setChecked(false);
        rbtnts.setChecked(true);
        }catch (Exception ex){
            return;
        }
    }
    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    private Uri uriContact;

    /**
     * Opens the system contact picker. The chosen contact comes back through onActivityResult.
     */
    public void onClickSelectContact(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);
        }catch (Exception ex){
            return;
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(reqCode, resultCode, data);

            // Results from other requests, or a cancelled pick, leave the fields untouched.
            if (reqCode == REQUEST_CODE_PICK_CONTACTS && resultCode == RESULT_OK) {
                Log.d(TAG, "Response: " + data.toString());
                uriContact = data.getData();

                // Both lookups read uriContact. The name goes into txtcustomerno and the number
                // into mbo.
                retrieveContactName();
                retrieveContactNumber();
            }
        }catch (Exception ex){
            return;
        }
    }

    /**
     * Makes two queries: the contact's ID from the picked URI, then that contact's phone rows of
     * mobile type. The first matching number is used.
     */
    private void retrieveContactNumber() {
        try {
            final EditText mbo = (EditText) findViewById(R.id.mbo);
            String contactNumber = null;

            // getting contacts ID
            Cursor cursorID = getContentResolver().query(uriContact,
                    new String[]{ContactsContract.Contacts._ID},
                    null, null, null);

            // With no row, contactID keeps its value from an earlier pick, because it is a field
            // and not a local.
            if (cursorID.moveToFirst()) {

                contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
            }

            cursorID.close();

            Log.d(TAG, "Contact ID: " + contactID);

            // Using the contact ID now we will get contact phone number
            Cursor cursorPhone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,

                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},

                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +

                            ContactsContract.CommonDataKinds.Phone.TYPE + " = " +

                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,

                    new String[]{contactID},
                    null);

            // With no mobile number, contactNumber stays null, the replace below throws, and the
            // catch leaves mbo unchanged.
            if (cursorPhone.moveToFirst()) {
                contactNumber = cursorPhone.getString(cursorPhone.
                        getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }

            cursorPhone.close();

            Log.d(TAG, "Contact Phone Number: " + contactNumber);
            // Removes separators, then country prefixes, wherever they occur. Example: "+967
            // 77-123/4567" becomes "+967771234567" and then "771234567".
            contactNumber=contactNumber.replace("-","").replace("/","").replace(" ","");
            contactNumber=contactNumber.replace("+967","").replace("+966","");
            // Only the 00967 form is removed. A 00966 prefix stays in the number.
            contactNumber=contactNumber.replace("00967","");
            contactNumber=contactNumber.trim();
            // The cleaned number goes into mbo, the field the save button sends as mob.
            mbo.setText(contactNumber);

        }catch (Exception ex){
            return;
        }
    }
    /**
     * Wipes and recreates the cache table. It is called before each download is stored. Errors
     * show as a toast and are not passed back to the caller.
     */
    public void SQLiteDataBaseBuild(){

        try {
            this.DATABASE_NAME = (this.DATABASE_NAME);
            this.TABLE_NAME = (this.TABLE_NAME);
            this.SQL_SELECT_ALL = (this.SQL_SELECT_ALL);
            this.SQL_SELECT_ID = (this.SQL_SELECT_ID);
            this.SQL_CREATE = (this.SQL_CREATE);
            this.db= openOrCreateDatabase(this.DATABASE_NAME, Context.MODE_PRIVATE, null);
            // The table is dropped before it is created, so the SQL_CREATE schema applies even if
            // an older table with different columns exists.
            this.db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
            this.db.execSQL(this.SQL_CREATE);
            this.db.close();
        }catch (Exception ex){
          Toast.makeText(Main7Activity.this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reads DISPLAY_NAME from the picked contact's first row and writes it into txtcustomerno. Any
     * failure leaves the field unchanged.
     */
    private void retrieveContactName() {
        try {
            EditText txtcustomerno =(EditText) findViewById(R.id.txtcustomerno);
            String contactName = null;

            // querying contact data store
            Cursor cursor = getContentResolver().query(uriContact, null, null, null, null);

            // With no row, contactName stays null and the field is set to empty text.
            if (cursor.moveToFirst()) {

                // DISPLAY_NAME = The display name for the contact.
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            }

            cursor.close();

            Log.d(TAG, "Contact Name: " + contactName);
            txtcustomerno.setText(contactName);

        }catch (Exception ex){
            return;
        }
    }

}
