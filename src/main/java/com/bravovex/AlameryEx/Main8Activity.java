/*
 * Loads a list of packages, shows them in a spinner with two price values, and sends a request
 * built from the edited value after a confirmation dialog. When mobile or Wi-Fi is connected,
 * onCreate fetches the list over Retrofit, rebuilds the local SQLite table protable3 from the
 * response, and reads that table back into packageList and the spinner. With no connection it
 * reads whatever the last online load left in the table. The selection listener and the save
 * button both index packageList by spinner position. A contact-picker flow fills the name and
 * number fields from the device contacts.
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
import com.bravovex.AlameryEx.Services.Sabaph;
import com.bravovex.AlameryEx.Services.TrhilService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Main8Activity extends AppCompatActivity {
    EditText editTextName;
    EditText editTextPhoneNumber;
    Sabaph transnService;
    IntrCls currencyService;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Parallel to the spinner's string list: entry i holds the Id and prices for spinner position
     * i. It is only appended to, once per onCreate.
     */
    List<ModlClsr> packageList;
    Cursor cursor;
    ListView LISTVIEW;
    /**
     * Shared handle that every database helper reassigns. Each helper opens it by DATABASE_NAME
     * and closes it again, except the two read-back paths in onCreate.
     */
    private SQLiteDatabase db;
    RgasmService rgasmService;
    public static int G = 409;
    TrhilService trhilService;
    ListAdapter listAdapter;
    SQLiteHelper sqLiteHelper;
    SQLiteDatabase sqLiteDatabaseObj;
    String SQLiteDataBaseQueryHolder;
    String NameHolder;
    String NumberHolder;
    public String name ;
    /**
     * Sent with the contact-pick intent and checked in onActivityResult, so only that result
     * triggers the contact lookups.
     */
    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    /**
     * Set in onActivityResult before either retrieve method runs; both methods query this URI.
     */
    private Uri uriContact;
    /**
     * Keeps its previous value if the ID query returns no row. The phone lookup then runs with the
     * old ID.
     */
    private String contactID;
    private static final String TAG = Main8Activity.class.getSimpleName();
    private String title;
    private String detailText;
    private String SQL_SELECT_ID = "pppo";
    private String SQL_SELECT_ALL = "iiio";
    private String DATABASE_NAME = "AlameryEx";
    private String TABLE_NAME = "portable3";
    /**
     * The Id column is INTEGER PRIMARY KEY, and the other columns are text. Rows are inserted with
     * Id values from the server response.
     */
    private String SQL_CREATE = "CREATE TABLE IF NOT EXISTS protable3(Id INTEGER PRIMARY KEY,bname VARCHAR ,pricym VARCHAR,pricboy VARCHAR, name VARCHAR);";

    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final TextView txtcustomerno;
        final EditText mbo;
        final Spinner packageSpinner;
        // Any exception during setup returns from onCreate immediately. No network load and no
        // listeners are installed after that, but the layout may already be shown.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main8);
            String pkg = this.getPackageName();
            // A foreign package name makes the next call throw, which ends onCreate
            if (pkg.compareTo("com.bravovex.AlameryEx") != 0)
                pkg = null;
            byte[] s = pkg.getBytes();
            // Retrofit service proxies are created once here and reused by the callbacks below;
            // the button reads transnService when a request is confirmed.
            currencyService = RestClient.createService(IntrCls.class);
            packageList = new ArrayList<ModlClsr>();
            transnService = RestClient.createService(Sabaph.class);
            rgasmService = RestClient.createService(RgasmService.class);
            txtcustomerno = (TextView) findViewById(R.id.txtcustomerno);
            mbo = (EditText) findViewById(R.id.mbo);
            packageSpinner = (Spinner) findViewById(R.id.spinnertype);

        } catch (Exception e) {
            return;
        }
        try {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // The mobile network info is null-checked before its state is read. Either a connected
            // mobile network or a connected Wi-Fi network selects the online path. Otherwise the
            // cached table is read.
            if ((conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                try {
                    // The callback runs on the main thread after onCreate returns, so the spinner
                    // listener registered further down is already in place when the adapter
                    // arrives.
                    currencyService.getsba().enqueue(new Callback<List<ModlClsr>>() {
                        @Override
                        public void onResponse(Call<List<ModlClsr>> call, Response<List<ModlClsr>> response) {
                            // The cache is rebuilt only on a successful response. On failure, or
                            // on an unsuccessful response, the old table is left untouched, but it
                            // is not read back either, so the spinner stays empty.
                            if (response != null && response.isSuccessful()) {

                                List<String> categories = new ArrayList<String>();

                                try {
                                    // Drops and recreates protable3, so every earlier cached row
                                    // is gone before the new ones are inserted. The DELETE that
                                    // follows runs on the freshly created table.
                                    SQLiteDataBaseBuild();
                                } catch (Exception ex) {
                                    Toast.makeText(Main8Activity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                try {
                                    db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                                    SQLiteDataBaseQueryHolder = "DELETE FROM protable3";
                                    db.execSQL(SQLiteDataBaseQueryHolder);
                                    db.close();
                                } catch (Exception ex) {
                                    Toast.makeText(Main8Activity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                                // Each row is inserted by its own executeSql call, which opens and
                                // closes the database every time. A failing insert shows a toast
                                // and the loop continues. The name column receives bname as well.
                                for (int i = 0; i < response.body().size(); i++) {
                                    try {
                                        SQLiteDataBaseQueryHolder = "INSERT INTO protable3 (Id,bname,pricym,pricboy,name) VALUES(?,?,?,?,?);";
                                        executeSql(SQLiteDataBaseQueryHolder, new Object[]{
                                                response.body().get(i).Id,
                                                String.valueOf(response.body().get(i).bname),
                                                String.valueOf(response.body().get(i).pricym),
                                                String.valueOf(response.body().get(i).pricboy),
                                                String.valueOf(response.body().get(i).bname)});
                                    } catch (Exception ee) {
                                        Toast.makeText(Main8Activity.this, ee.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }


                                // Reads the rows back from the table rather than straight from the
                                // response. This path fills packageList and categories the same
                                // way as the offline branch below.
                                db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                                cursor = db.rawQuery("SELECT * FROM protable3", null);
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {


                                        do {
                                            try {
                                                String bname = cursor.getString(cursor.getColumnIndex("bname"));
                                                ModlClsr row = new ModlClsr();
                                                // Id is read as text and parsed. If a stored value
                                                // does not parse, the exception skips this row
                                                // before it reaches either list.
                                                row.Id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Id")));
                                                row.bname = cursor.getString(cursor.getColumnIndex("bname"));
                                                row.pricym = cursor.getString(cursor.getColumnIndex("pricym"));
                                                row.pricboy = cursor.getString(cursor.getColumnIndex("pricboy"));
                                                // Every row built from the cache gets name "0"; the
                                                // stored name column is not read.
                                                row.name = "0";
                                                packageList.add(row);

                                                // packageList and categories must grow together,
                                                // because the spinner position is used as an index
                                                // into packageList when an item is selected or
                                                // saved. A row whose Id does not parse throws before
                                                // either add, so it is dropped from both lists and
                                                // the positions stay aligned.
                                                categories.add(bname);
                                            } catch (Exception ex) {

                                            }
                                        }

                                        while (cursor.moveToNext());

                                    }

                                }

                                // Spinner positions follow the order of categories, which matches
                                // the order of packageList.
                                final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main8Activity.this, android.R.layout.simple_spinner_item, categories);


                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                packageSpinner.setAdapter(dataAdapter);
                                // Only the cursor is closed here; db stays open after this read.
                                cursor.close();
                            } else {
                                // Reached for a null or unsuccessful response. Nothing is written
                                // to the database in this case.
                                Toast.makeText(Main8Activity.this, "لايوجد بيانات" , Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<ModlClsr>> call, Throwable t) {
                            Toast.makeText(Main8Activity.this, "لايوجد بيانات" , Toast.LENGTH_SHORT).show();


                        }


                    });
                } catch (Exception ex) {

                }
            } else {
                try {
                    // Offline path: builds both lists from the table saved by the last successful
                    // online load. If the table was never created, rawQuery throws, the empty
                    // catch swallows it, and the spinner gets no adapter.
                    List<String> categories = new ArrayList<String>();
                    db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                    cursor = db.rawQuery("SELECT * FROM protable3", null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {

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

                                    categories.add(bname);
                                } catch (Exception ex) {

                                }
                            }


                            while (cursor.moveToNext());

                        }

                    }
                    // Here the adapter is set synchronously, before the selection listener below
                    // is registered.
                    final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main8Activity.this, android.R.layout.simple_spinner_item, categories);


                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    packageSpinner.setAdapter(dataAdapter);
                    cursor.close();
                } catch (Exception ex) {

                }
            }
        } catch (Exception ex) {
            // Reached if reading the connectivity state throws.
            Toast.makeText(Main8Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
        }
        try {
            packageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner position indexes packageList. txtcustomerno gets pricym and mbo
                    // gets pricboy, overwriting anything typed there. If the list is shorter than
                    // the position, the toast is shown instead.
                    try {
                        String name1 = SessionClass.Current.UName;
                        String team = packageSpinner.getSelectedItem().toString();
                        String pricb = packageList.get(packageSpinner.getSelectedItemPosition()).pricboy;
                        String pricym = packageList.get(packageSpinner.getSelectedItemPosition()).pricym;

                        txtcustomerno.setText(pricym);
                        mbo.setText(pricb);
                    } catch (Exception ex) {

                        Toast.makeText(Main8Activity.this, "لايوجد بيانات" , Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            Button btnSave = (Button) findViewById(R.id.btnSave);
            // The fields below belong to this single listener instance, so their values persist
            // from one click to the next.
            btnSave.setOnClickListener(new View.OnClickListener() {
                int clickCount = 0 ;
                double amount = 0;
                String lastMobile = "0" ;
                String selectedType = "-1";
                String paymentType = "prepaid";
                @Override
                public void onClick(View v) {
                    try {
                        // Hiding the button blocks a second submission while one is pending. It is
                        // shown again on empty input, on cancel, when building the dialog or the
                        // call fails, on any response or network failure, and when confirming with
                        // neither network connected, which sends nothing.
                        btnSave.setVisibility(View.GONE);
                        // The value submitted is the mbo field, which holds the selected row's
                        // pricboy unless the user has edited it. An empty field stops here with a
                        // prompt.
                        final String enteredMobile = mbo.getText().toString();
                        String name1 = SessionClass.Current.UName;
                        if (enteredMobile.equals("")) {
                            Toast.makeText(Main8Activity.this, getString(R.string.txtmobl), Toast.LENGTH_SHORT).show();
                            mbo.requestFocus();
                            btnSave.setVisibility(View.VISIBLE);
                        } else {
                            final String txtcsn = txtcustomerno.getText().toString();
                            final String mobileno = mbo.getText().toString();

                            clickCount ++  ;

                            try{
                                // selectedType stays "-1" until an item is chosen. After that it
                                // keeps the last chosen text across clicks, since it is a field of
                                // this listener.
                                if(packageSpinner.getSelectedItemPosition() != -1)
                                {
                                    selectedType = packageSpinner.getSelectedItem().toString();
                                }
                            }catch (Exception e){

                            }

                            try {
                                // Prefixes "44" to a random number in [0, 8999999] without
                                // padding. For example, 123 becomes 44123 and 8999999 becomes
                                // 448999999. The result always fits in an int, but its digit count
                                // varies.
                                final int ranNo = Integer.valueOf("44" + String.valueOf(new Random().nextInt(9000000)));
                                AlertDialog.Builder builder = new AlertDialog.Builder(Main8Activity.this);
                                // With an empty spinner the position is -1, so get throws. The
                                // outer catch then shows a toast and restores the button, and no
                                // dialog appears.
                                String pricb = packageList.get(packageSpinner.getSelectedItemPosition()).pricboy;
                                builder.setTitle("يجب تأكيد العملية");
                                builder.setMessage(" هــل انت متأكد من تعديل  سعر " + pricb + "   " + txtcsn + " الى المبلغ " + mobileno);
                                builder.setIcon(R.drawable.mj);
                                builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        lastMobile = mobileno;
                                        // The position is read again when "yes" is pressed. The Id
                                        // sent is the one for the row selected at that moment.
                                        int selectedID = packageList.get(packageSpinner.getSelectedItemPosition()).Id;
                                        Toast.makeText(getApplicationContext(), " جاري التنفيذ يرجى الإنتظار ...", Toast.LENGTH_SHORT).show();
                                        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                        // Connectivity is checked again at confirmation time,
                                        // because it may have changed since the list was loaded.
                                        if ((conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
                                        {
                                            Call<String> call;
                                            // HSABT carries the txtcustomerno text, SCMKZ the mbo
                                            // text, FARID the row Id, and TRIHFAQ and MRTC the
                                            // spinner text. PROZPAINNO carries the session user
                                            // name, RGMFATSQ the random number above, and the
                                            // remaining fields are fixed values.
                                            PROSOFTTMHMLllm transferRequest = new PROSOFTTMHMLllm();
                                            transferRequest.HSABT = txtcsn;
                                            transferRequest.MGHSAB = 0;
                                            transferRequest.RGMFATSQ = ranNo;
                                            transferRequest.NFOSRQP = 77;
                                            transferRequest.TRIHFAQ = selectedType;
                                            transferRequest.PIANFSQ = txtcsn + " تسديد رصيد   الى الرقم " + mobileno;
                                            transferRequest.TPSQFA = 1;
                                            transferRequest.FATP = 0;
                                            transferRequest.SCMKZ = mobileno;
                                            transferRequest.FARID = selectedID;
                                            transferRequest.RMZAMLH = "يمني";
                                            transferRequest.SARFAMLH = 2;
                                            transferRequest.MRTC = selectedType;
                                            transferRequest.PROZPAINNO = name1;
                                            try {
                                                // If building the call throws, a failure toast is
                                                // shown and the button comes back; the request is not
                                                // sent.
                                                call = transnService.ppset554mosaba(transferRequest);
                                            } catch (Exception ex) {
                                                Toast.makeText(Main8Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                                btnSave.setVisibility(View.VISIBLE);
                                                return;
                                            }
                                            try {
                                                // The button is restored in both callbacks. If
                                                // enqueue itself throws, the empty catch leaves the
                                                // button hidden.
                                                call.enqueue(new Callback<String>() {
                                                    @Override
                                                    public void onResponse(Call<String> call, Response<String> response) {
                                                        try {
                                                            // On success the response body is shown as a toast.
                                                            if (response != null && response.isSuccessful()) {
                                                                btnSave.setVisibility(View.VISIBLE);
                                                                boolean rfg = response.body().equals("تم التعديل");
                                                                Toast.makeText(Main8Activity.this, "" + response.body(), Toast.LENGTH_SHORT).show();

                                                            } else {
                                                                // Retrofit gives a null body for an unsuccessful
                                                                // response, so reading it below throws into the empty
                                                                // catch. The button and the failure toast come first.
                                                                btnSave.setVisibility(View.VISIBLE);
                                                                Toast.makeText(Main8Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                                                boolean rfg = response.body().equals("تم التعديل");
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<String> call, Throwable t) {

                                                        // Called on a network error or when the response
                                                        // cannot be converted to a String.
                                                        Toast.makeText(Main8Activity.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_SHORT).show();
                                                        btnSave.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                            } catch (Exception ex) {
                                            }
                                        }
                                        else
                                        {
                                            Toast.makeText(Main8Activity.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_LONG).show();
                                            btnSave.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                // The neutral button cancels without sending anything and restores
                                // the button.
                                builder.setNeutralButton("إلغاء", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Toast.makeText(getApplicationContext(), "لم يتم التعديل", Toast.LENGTH_SHORT).show();
                                        btnSave.setVisibility(View.VISIBLE);
                                    }
                                });
                                // Covers closing the dialog with back or by touching outside it,
                                // which fires neither button listener. Without this, the save
                                // button would stay hidden.
                                builder.setOnCancelListener(new DialogInterface.OnCancelListener()
                                {
                                    public void onCancel(DialogInterface dialog) {
                                        btnSave.setVisibility(View.VISIBLE);
                                    }
                                });
                                // The dialog closes over the current values: txtcsn, mobileno,
                                // selectedType and ranNo are captured when the button is clicked.
                                builder.show();

                            } catch (Exception ex) {
                                try {

                                    // Reached when the dialog cannot be built, for example when no
                                    // package is selected.
                                    Toast.makeText(Main8Activity.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_LONG).show();
                                    btnSave.setVisibility(View.VISIBLE);
                                } catch (Exception ee) {
                                }
                            }
                        }

                    } catch (Exception ex) {
                    }
                }
            });

        } catch (Exception ex) {
        }
    }

    /**
     * Takes a View so it fits the onClick handler signature. It checks rbtn and clears rbtnts,
     * keeping the pair exclusive in code.
     */
    public void onClickSelectContac(View v) {
        try {
            final RadioButton rd1 = findViewById(R.id.rbtn);
            final RadioButton rd2 = findViewById(R.id.rbtnts);
            rd1.setChecked(true);
            rd2.setChecked(false);
        } catch (Exception ex) {

        }
    }

    /**
     * Mirror of onClickSelectContac: checks rbtnts and clears rbtn.
     */
    public void onClickSelectConta(View v) {
        try {
            final RadioButton rd1 = findViewById(R.id.rbtn);
            final RadioButton rd2 = findViewById(R.id.rbtnts);
            rd1.setChecked(false);
            rd2.setChecked(true);
        } catch (Exception ex) {

        }
    }

    public void onClickSelectContact(View btnSelectContact) {
        try {
            // Start an activity for the user to pick a contact
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // The result comes back to onActivityResult under REQUEST_CODE_PICK_CONTACTS.
            startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // A cancelled pick, or any other request code, is ignored. The name lookup runs before
            // the number lookup, and each catches its own errors, so one failing does not stop the
            // other.
            if (requestCode == REQUEST_CODE_PICK_CONTACTS && resultCode == RESULT_OK) {
                Log.d(TAG, "Response: " + data.toString());
                uriContact = data.getData();
                retrieveContactName();
                retrieveContactNumber();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Runs one statement with no bound arguments on a fresh connection and closes it. Any failure
     * is swallowed.
     */
    public void executeSql(String sql) {
        try {
            db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            db.execSQL(sql);
            db.close();
        } catch (Exception ex) {

        }
    }

    // Runs a statement with bound arguments, ignoring any failure
    private void executeSql(String sql, Object[] args) {
        // The args are bound in order to the ? placeholders. Because the connection is opened and
        // closed on every call, a loop of inserts reconnects once per row.
        try {
            db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            db.execSQL(sql, args);
            db.close();
        } catch (Exception ex) {

        }
    }

    /**
     * Must run before inserts on a new install, because protable3 exists only after this create.
     * Calling it discards all cached packages.
     */
    public void SQLiteDataBaseBuild() {
        try {
            db = db;
            DATABASE_NAME = DATABASE_NAME;
            TABLE_NAME = TABLE_NAME;
            SQL_SELECT_ALL = SQL_SELECT_ALL;
            SQL_SELECT_ID = SQL_SELECT_ID;
            SQL_CREATE = SQL_CREATE;
            db = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            // Dropping first means a changed SQL_CREATE takes effect even when the table already
            // exists, because CREATE TABLE IF NOT EXISTS alone would keep the old schema.
            db.execSQL("DROP TABLE IF EXISTS protable3");
            db.execSQL(SQL_CREATE);
            db.close();
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void retrieveContactNumber() {
        EditText editTextPhoneNumber;
        // Getting the ID of the contact to BE USED for getting the phone number
        try {
            editTextPhoneNumber = (EditText) findViewById(R.id.mbo);
            // First query: reads the contact's _ID from the picked contact URI. This ID keys the
            // phone table lookup below.
            Cursor cursorID = getContentResolver().query(uriContact,
                    new String[]{ContactsContract.Contacts._ID},
                    null, null, null);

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

            // Only numbers of type TYPE_MOBILE for that contact are matched, and the first one
            // wins. If there is none, contactNumber stays null, replace throws, and mbo is left
            // unchanged.
            String contactNumber = null;

            // If the cursor returned is valid, get the phone number
            if (cursorPhone.moveToFirst()) {
                contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }

            cursorPhone.close();

            Log.d(TAG, "Contact Phone Number: " + contactNumber);

            // Separators are removed before the country prefixes, so spaced forms still match. For
            // example, "+967 77-123" becomes "+96777123" and then "77123". Each replace removes
            // every occurrence, not only a leading one.
            editTextPhoneNumber.setText(contactNumber.replace("-", "").replace("/", "").replace(" ", "").replace("+967", "").replace("+966", "").replace("00967", "").trim());
        } catch (Exception ex) {

        }

    }

    private void retrieveContactName() {
        EditText editTextName;
        try {
            // The contact's name goes into the same txtcustomerno field that the spinner selection
            // fills with pricym.
            editTextName = (EditText) findViewById(R.id.txtcustomerno);

            String contactName = null;

            // querying contact data store
            Cursor cursor = getContentResolver().query(uriContact, null, null, null, null);

            // A null projection returns all columns, so DISPLAY_NAME can be looked up by name. If
            // there is no row, the name stays null.
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            }

            cursor.close();

            Log.d(TAG, "Contact Name: " + contactName);

            // A null name is set as is; any exception leaves the field unchanged.
            editTextName.setText(contactName);
        } catch (Exception ex) {

        }
    }
}
