/*
 * An Android screen that collects a transfer request and posts it to a server. On creation it
 * binds the views and wires suggestion and validation watchers on four text fields, backed by a
 * local SQLite table named prosearch. It fills the type and currency spinners from the server when
 * a network is connected, or from string-array resources otherwise. The save button parses the
 * amount, blocks an identical repeat, asks for confirmation, packs the form and two images into a
 * PROSOFTTMHMLllm and sends it through TranseService, opening Ret when the reply is handled as
 * sent. Camera and gallery picks fill ivImage first and ivImage2 after that.
 */
package com.bravovex.AlameryEx;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.CurrencyModel;
import com.bravovex.AlameryEx.Models.OrderModel;
import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;
import com.bravovex.AlameryEx.Models.RgmasModel;
import com.bravovex.AlameryEx.Models.WordIndexer;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.OrdService;
import com.bravovex.AlameryEx.Services.RgasmService;
import com.bravovex.AlameryEx.Services.TranseService;
import com.bravovex.AlameryEx.Services.TrhilService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every listener built in onCreate is an inner object that reads and writes this activity's
 * fields, so db, cursor, dialogg and the image views are shared by all of them and by the network
 * callbacks that arrive later on the main thread.
 */
public class Order extends AppCompatActivity {

    /**
     * Request code passed with the camera intent; onActivityResult tells the two pickers apart
     * only by comparing the returned code against this and SELECT_FILE.
     */
    private int REQUEST_CAMERA=0;

    /**
     * Name of the app-private SQLite file that holds the prosearch suggestion table; every open in
     * this class uses it.
     */
    private String DATABASE_NAME = "AlameryEx";
    /**
     * Reopened by each watcher before it queries and closed again by executeSql, so whether it is
     * open depends on which of the two ran last.
     */
    private SQLiteDatabase db;
    /**
     * Scratch holder for the INSERT text each watcher builds just before passing it to executeSql.
     */
    String SQLiteDataBaseQueryHolder;
    /**
     * One cursor field shared by all four suggestion watchers; each query overwrites it.
     */
    Cursor cursor;
    String NameHolder, NumberHolder;
List<RgmasModel>Rgasmlist;
    /**
     * A single progress dialog reused by the two spinner loads and by every save attempt; each
     * exit path dismisses it.
     */
    ProgressDialog dialogg ;
    /**
     * Request code for the gallery chooser; it must differ from REQUEST_CAMERA for the dispatch in
     * onActivityResult.
     */
    private int SELECT_FILE=1;
    private ImageView ivImage;
    private ImageView ivImage2;
    /**
     * Used for the word check on the two name fields; its static ConvertToArabicAlpha is also
     * called for the amount label.
     */
    WordIndexer wordIndexer;
    /**
     * Remembers which picker was chosen, so onRequestPermissionsResult can open it once permission
     * is granted.
     */
    private String userChoosenTask;
    private Button btnSelect;
    public int nextImageSlot = 0; // indicate which image slot is free
    /**
     * Filled from the currency response; the spinner shows each entry's PRORAMZAMLH text in the
     * same order.
     */
    List<CurrencyModel> currencylist;

    CurrencyService currencyService;
    /**
     * Filled from the type response; the type spinner shows each entry's name in the same order.
     */
    List<OrderModel> Orderlist;
    OrdService ordService;
    /**
     * txtamo is bound to the same view id as the amount field; amountWordsText is the label the
     * amount watcher writes into.
     */
    TextView txtamo,amountWordsText;
    TextView TextMessgrd;
    private String title;
    private String detailText;
    /**
     * Retrofit service that carries the save request; the other services are built in onCreate
     * alongside it.
     */
    TranseService transeService;
    TrhilService trhilService;
    RgasmService rgasmService;
    List<CurrencyModel> currencylistt;
    /**
     * Binds views and services, prepares the suggestion table and the text watchers, loads the
     * spinner lists, then wires the save button and the amount watcher. All of this runs inside
     * one try, so the first exception ends setup at that point with no message, and any listener
     * not yet attached stays unattached.
     */
    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_order);
            // The running package name is compared with the expected one, and a mismatch leads
            // into the branch below.
            String pack = getPackageName();
            String stpack = "com.bravovex.AlameryEx";
            // deliberately crash when running under another package name
            if (pack.compareTo(stpack) != 0) {
                // Calling getBytes on the null datas throws NullPointerException. The catch at the
                // end of onCreate receives it, so no view after this point gets wired.
                String datas = null;
                byte[] data = datas.getBytes();
            }
            // Created once here; the same instance is shown for both spinner loads and for each
            // save, so whichever callback finishes first hides it.
            dialogg = new ProgressDialog(this);
            dialogg.setMessage("جاري التنفيذ...");
            // The select-photo button opens the picker menu; each pick goes into the next free
            // image slot.
            btnSelect = (Button) findViewById(R.id.btnSelectPhoto);
            btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();
                }
            });

            ivImage = (ImageView) findViewById(R.id.ivImage);
            wordIndexer = new WordIndexer();
            ivImage2 = (ImageView) findViewById(R.id.ivImage2);
            // Each service is built by RestClient from its interface before any watcher or button
            // can use it.
            transeService = RestClient.createService(TranseService.class);
            currencyService = RestClient.createService(CurrencyService.class);
            ordService = RestClient.createService(OrdService.class);
            trhilService = RestClient.createService(TrhilService.class);
            rgasmService = RestClient.createService(RgasmService.class);

            // Declared final so the anonymous listeners below can read these views.
            final EditText txtamount = (EditText) findViewById(R.id.txtamount);
            final AutoCompleteTextView txtcustomerno = (AutoCompleteTextView) findViewById(R.id.txtcustomerno);
            final AutoCompleteTextView txtdesc = (AutoCompleteTextView) findViewById(R.id.txtdesc);
            final AutoCompleteTextView txtdescpian = (AutoCompleteTextView) findViewById(R.id.txtdescpian);
            final AutoCompleteTextView mst = (AutoCompleteTextView) findViewById(R.id.mst);

            amountWordsText = (TextView) findViewById(R.id.TextMessgrd);
            txtamo = (TextView) findViewById(R.id.txtamount);
            // spnLocale is the type spinner (id spinnercommitiontype); the save button later looks
            // up the same view again as spinnercommitiontype.
            final Spinner spnLocale = (Spinner) findViewById(R.id.spinnercommitiontype);
            final Spinner spinnercurrency = (Spinner) findViewById(R.id.spinnercurrency);
            // The table has one text column and no key, so the same text can be stored many times,
            // and the LIKE queries then return those copies as separate suggestions.
            db = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS prosearch (bname VARCHAR)");
            // Sender field: each edit stores the text and refreshes suggestions, and
            // afterTextChanged checks that the name has enough words.
            txtcustomerno.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the whole current text rather than the changed slice s, so every
                    // keystroke works on the full value.
                    String stx_sorce = txtcustomerno.getText().toString();
                    if (stx_sorce.equals("")) {
                    } else {
                        try {
                            try {
                                // Only texts of 5 or more characters are stored. Typing abcdefg
                                // one key at a time stores abcde, abcdef and abcdefg, one row per
                                // keystroke.
                                if (stx_sorce.length() >= 5) {
                                    // Single quotes are doubled so the text stays one SQL string
                                    // literal; the input a'b is written as 'a''b'.
                                    SQLiteDataBaseQueryHolder = "INSERT INTO prosearch (bname) VALUES('" + stx_sorce.replace("'", "''") + "');";
                                    // executeSql opens the database, writes and closes it, which
                                    // is why the block below reopens db before querying.
                                    executeSql(SQLiteDataBaseQueryHolder);
                                }
                            } catch (Exception ex) {

                                Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            try {
                                // Reopened because executeSql may just have closed db;
                                // openOrCreateDatabase returns a usable handle either way.
                                db = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
                                // The text is bound as a parameter, but % and _ typed by the user
                                // still act as LIKE wildcards. With no ORDER BY, SQLite decides
                                // which 8 matching rows come back, and the row just inserted is
                                // among the candidates.
                                cursor = db.rawQuery("SELECT *  FROM prosearch where bname LIKE ? LIMIT 8", new String[]{"%" + stx_sorce + "%"});

                                List<String> MyData = new ArrayList<>();
                                // Leaves without touching the adapter if no cursor came back.
                                if (cursor == null) {
                                    return;
                                }
                                // moveToFirst is false for zero matches, so MyData stays empty and
                                // the field gets an empty adapter.
                                if (cursor.moveToFirst()) {
                                    try {
                                        do {
                                            try {
                                                // A failed read of one row is skipped so the
                                                // remaining rows still load.
                                                String name = cursor.getString(cursor.getColumnIndex("bname"));

                                                MyData.add(name);
                                            } catch (Exception ex) {
                                            }
                                        } while (cursor.moveToNext());
                                        // Closed after the rows are copied; MyData holds plain
                                        // strings, so it outlives the cursor.
                                        cursor.close();
                                        cursor.deactivate();
                                    } catch (Exception ex) {
                                        Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // MyData was created just above, so this branch runs every time
                                // and replaces the adapter, even with an empty list.
                                if (MyData != null) {
                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Order.this, android.R.layout.simple_spinner_dropdown_item, MyData);
                                    // A threshold of 1 lets the dropdown open after one typed
                                    // character.
                                    txtcustomerno.setThreshold(1);
                                    txtcustomerno.setAdapter(arrayAdapter);
                                    // The text turns red once a suggestion refresh succeeds;
                                    // nothing in this class sets the color back.
                                    txtcustomerno.setTextColor(Color.RED);

                                }
                            } catch (Exception ex) {
                                Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String text = txtcustomerno.getText().toString();
                        int first = text.indexOf(" ");
                        // A text with no space (-1) or one starting with a space (0) gets the
                        // error at once, before any counting.
                        if (first == 0 || first == -1) {
                            txtcustomerno.setError("فضلآ يجب ان لا يقل اسم المرسل عن 3 اسماء");
                        } else {
                            String cust = txtcustomerno.getText().toString();
                            // Runs of spaces are collapsed in the order 4, 3, 2, 5. Five spaces
                            // between two words become two after the first call and one after the
                            // third, and the last call then finds nothing to match.
                            cust = cust.replaceAll("    ", " ");
                            cust = cust.replaceAll("   ", " ");
                            cust = cust.replaceAll("  ", " ");
                            cust = cust.replaceAll("     ", " ");
                            // The value findWord returns for the collapsed text and a single space
                            // must be at least 3 for the error to clear.
                            int spaceCount = wordIndexer.findWord(cust, " ");
                            if (spaceCount >= 3) {
                                txtcustomerno.setError(null);
                            } else {
                                txtcustomerno.setError("فضلآ يجب ان لا يقل اسم المرسل عن 3 اسماء");
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            });
            // Receiver field: the same store, suggest and word-check steps as the sender field,
            // with its own error message.
            mst.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String stx_sorce = mst.getText().toString();
                    if (stx_sorce.equals("")) {
                    } else {
                        try {
                            try {
                                // Same 5-character floor as the sender field. Both fields write
                                // into the one prosearch table, so names typed in one are
                                // suggested in the other.
                                if (stx_sorce.length() >= 5) {
                                    SQLiteDataBaseQueryHolder = "INSERT INTO prosearch (bname) VALUES('" + stx_sorce.replace("'", "''") + "');";
                                    executeSql(SQLiteDataBaseQueryHolder);
                                }
                            } catch (Exception ex) {

                                Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            try {
                                // Reopened for the same reason as in the sender watcher:
                                // executeSql closes db.
                                db = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
                                cursor = db.rawQuery("SELECT * FROM prosearch where bname LIKE ? LIMIT 8", new String[]{"%" + stx_sorce + "%"});

                                List<String> MyData = new ArrayList<>();
                                if (cursor == null) {
                                    return;
                                }
                                if (cursor.moveToFirst()) {
                                    try {
                                        do {
                                            try {
                                                String name = cursor.getString(cursor.getColumnIndex("bname"));

                                                MyData.add(name);
                                            } catch (Exception ex) {
                                            }
                                        } while (cursor.moveToNext());
                                        cursor.close();
                                        cursor.deactivate();
                                    } catch (Exception ex) {
                                        Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // True every time, so the adapter is replaced on every non-empty
                                // edit.
                                if (MyData != null) {
                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Order.this, android.R.layout.simple_spinner_dropdown_item, MyData);
                                    mst.setThreshold(1);
                                    mst.setAdapter(arrayAdapter);
                                    mst.setTextColor(Color.RED);

                                }
                            } catch (Exception ex) {
                                Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String text = mst.getText().toString();
                        int first = text.indexOf(" ");
                        // No space, or a leading space, fails at once, as for the sender.
                        if (first == 0 || first == -1) {
                            mst.setError("فضلآ يجب ان لا يقل اسم المستلم عن 3 اسماء");
                        } else {
                            String cust = mst.getText().toString();
                            cust = cust.replaceAll("    ", " ");
                            cust = cust.replaceAll("   ", " ");
                            cust = cust.replaceAll("  ", " ");
                            cust = cust.replaceAll("     ", " ");
                            // At least 3 is needed, just as for the sender.
                            int spaceCount = wordIndexer.findWord(cust, " ");
                            if (spaceCount >= 3) {
                                mst.setError(null);
                            } else {
                                mst.setError("فضلآ يجب ان لا يقل اسم المستلم عن 3 اسماء");
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            });

            // Description field: suggestions only. afterTextChanged does no check, so any text,
            // including empty, is accepted for it on save.
            txtdescpian.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String stx_sorce = txtdescpian.getText().toString();
                    if (stx_sorce.equals("")) {
                    } else {
                        try {
                            try {
                                // Descriptions share prosearch with the names, so a long
                                // description also shows up as a suggestion in the name fields.
                                if (stx_sorce.length() >= 5) {
                                    SQLiteDataBaseQueryHolder = "INSERT INTO prosearch (bname) VALUES('" + stx_sorce.replace("'", "''") + "');";
                                    executeSql(SQLiteDataBaseQueryHolder);
                                }
                            } catch (Exception ex) {

                                Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            try {
                                db = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
                                // LIMIT 8 caps the dropdown at eight entries.
                                cursor = db.rawQuery("SELECT * FROM prosearch where bname LIKE ? LIMIT 8", new String[]{"%" + stx_sorce + "%"});

                                List<String> MyData = new ArrayList<>();
                                if (cursor == null) {
                                    return;
                                }
                                if (cursor.moveToFirst()) {
                                    try {
                                        do {
                                            try {
                                                String name = cursor.getString(cursor.getColumnIndex("bname"));

                                                MyData.add(name);
                                            } catch (Exception ex) {
                                            }
                                        } while (cursor.moveToNext());
                                        cursor.close();
                                        cursor.deactivate();
                                    } catch (Exception ex) {
                                        Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                if (MyData != null) {
                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Order.this, android.R.layout.simple_spinner_dropdown_item, MyData);
                                    txtdescpian.setThreshold(1);
                                    txtdescpian.setAdapter(arrayAdapter);
                                    txtdescpian.setTextColor(Color.RED);

                                }
                            } catch (Exception ex) {
                                Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // No validation for this field; its text is sent as it stands, possibly empty.
                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // txtdesc gets suggestions as the other fields do, plus a length check; it is the one
            // field the save button requires to be non-empty.
            txtdesc.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String stx_sorce = txtdesc.getText().toString();
                    if (stx_sorce.equals("")) {
                    } else {
                        try {
                            try {
                                // Texts under 5 characters are never stored, so a 4-character
                                // entry adds no row.
                                if (stx_sorce.length() >= 5) {
                                    SQLiteDataBaseQueryHolder = "INSERT INTO prosearch (bname) VALUES('" + stx_sorce.replace("'", "''") + "');";
                                    executeSql(SQLiteDataBaseQueryHolder);
                                }
                            } catch (Exception ex) {

                                Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            try {
                                db = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
                                cursor = db.rawQuery("SELECT * FROM prosearch where bname LIKE ? LIMIT 8", new String[]{"%" + stx_sorce + "%"});

                                List<String> MyData = new ArrayList<>();
                                if (cursor == null) {
                                    return;
                                }
                                if (cursor.moveToFirst()) {
                                    try {
                                        do {
                                            try {
                                                String name = cursor.getString(cursor.getColumnIndex("bname"));

                                                MyData.add(name);
                                            } catch (Exception ex) {
                                            }
                                        } while (cursor.moveToNext());
                                        cursor.close();
                                        cursor.deactivate();
                                    } catch (Exception ex) {
                                        Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                if (MyData != null) {
                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Order.this, android.R.layout.simple_spinner_dropdown_item, MyData);
                                    txtdesc.setThreshold(1);
                                    txtdesc.setAdapter(arrayAdapter);
                                    txtdesc.setTextColor(Color.RED);

                                }
                            } catch (Exception ex) {
                                Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(Order.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String text = txtdesc.getText().toString();
                        // Only a leading space is rejected here; a number with no space, such as
                        // "12345", is measured by its length below.
                        int first = text.indexOf(" ");
                        if (first == 0) {
                            txtdesc.setError("فضلآ يجب ان لا يقل رقم الحوالة عن 5 ارقام");
                        } else {
                            String cust = txtdesc.getText().toString();
                            cust = cust.replaceAll("    ", " ");
                            cust = cust.replaceAll("   ", " ");
                            cust = cust.replaceAll("  ", " ");
                            cust = cust.replaceAll("     ", " ");
                            // Length is measured after collapsing, so 12  3 becomes 12 3 and fails
                            // with 4 characters, while 12345 passes with 5. Trailing spaces still
                            // count toward the length.
                            int len = cust.length();
                            if (len >= 5) {
                                txtdesc.setError(null);
                            } else {
                                txtdesc.setError("فضلآ يجب ان لا يقل رقم الحولة عن 5 ارقام");
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            });

            // With a connected mobile or Wi-Fi network both lists come from the server; otherwise
            // the spinners are filled from string arrays bundled with the app.
            final ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if ((connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                    connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

                Call<List<OrderModel>> typesCall;
                try {
                    // The dialog is shown before the call is built and is hidden again on every
                    // outcome below.
                    dialogg.show();
                    // ordService.getCurrency yields the OrderModel list whose names fill the type
                    // spinner.
                    typesCall = ordService.getCurrency();
                } catch (Exception ex) {
                    try {
                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception exx) {
                    }
                    Toast.makeText(Order.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                    // A null call skips the enqueue below, but the currency request still goes
                    // ahead.
                    typesCall = null;
                }
                if (typesCall != null) {
                    try {
                        // enqueue runs the request off the main thread and delivers the callback
                        // on it, so the spinner can be set directly.
                        typesCall.enqueue(new Callback<List<OrderModel>>() {
                            @Override
                            public void onResponse(Call<List<OrderModel>> call, Response<List<OrderModel>> response) {
                                try {
                                    // A null response, an error status and a failure all end the
                                    // same way: the dialog is hidden, a no-data toast appears, and
                                    // the type spinner gets no adapter.
                                    if (response == null) {
                                        try {
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception ex) {
                                        }
                                        Toast.makeText(Order.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                        return;
                                    } else {
                                        // An error status is handled as no data, and the body is
                                        // not read.
                                        if (!response.isSuccessful()) {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception ex) {
                                            }
                                            Toast.makeText(Order.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception ex) {
                                            }
                                            try {
                                                // Orderlist holds the models in the same order as
                                                // the spinner rows, so position i here is row i
                                                // there; the save path sends only the row text.
                                                Orderlist = response.body();
                                                List<String> ag = new ArrayList<>();
                                                int i = 0;
                                                // body() is read again on each pass, and an element
                                                // whose name is null is added as the text "null" by
                                                // String.valueOf rather than skipped.
                                                for (i = 0; i < response.body().size(); i++) {
                                                    try {

                                                        String tx = String.valueOf(response.body().get(i).name);
                                                        ag.add(tx);

                                                    } catch (Exception ex) {
                                                    }

                                                }

                                                // simple_spinner_item draws the closed spinner and
                                                // simple_spinner_dropdown_item the open list; both
                                                // are stock Android layouts.
                                                ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(Order.this, android.R.layout.simple_spinner_item, ag);
                                                typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                spnLocale.setAdapter(typeAdapter);
                                            } catch (Exception ex) {
                                                // If building the adapter fails, the spinner keeps
                                                // no adapter and no toast is shown.
                                                try {
                                                    dialogg.dismiss();
                                                    dialogg.cancel();
                                                } catch (Exception exx) {
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    try {
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    } catch (Exception exx) {
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<List<OrderModel>> call, Throwable t) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception ex) {
                                }
                                Toast.makeText(Order.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception ex) {
                        try {
                            dialogg.dismiss();
                            dialogg.cancel();
                        } catch (Exception exx) {
                        }
                    }
                }

                // The second request starts right after the first is queued, without waiting for
                // it, so the two callbacks may arrive in either order.
                Call<List<CurrencyModel>> currenciesCall;
                try {
                    // Shown again even if it is already showing; show on a visible dialog leaves
                    // it showing, so one dismiss hides it for both requests.
                    dialogg.show();
                    currenciesCall = currencyService.getCurrency();
                } catch (Exception ex) {
                    try {
                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception exx) {
                    }
                    Toast.makeText(Order.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                    currenciesCall = null;
                }
                if (currenciesCall != null) {
                    try {
                        currenciesCall.enqueue(new Callback<List<CurrencyModel>>() {
                            @Override
                            public void onResponse(Call<List<CurrencyModel>> call, Response<List<CurrencyModel>> response) {
                                try {
                                    if (response == null) {
                                        try {
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception ex) {
                                        }
                                        Toast.makeText(Order.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                        return;
                                    } else {
                                        // As with the types, an error status leaves the currency
                                        // spinner without an adapter.
                                        if (!response.isSuccessful()) {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception ex) {
                                            }
                                            Toast.makeText(Order.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception ex) {
                                            }
                                            try {
                                                // currencylist keeps the models in spinner order.
                                                currencylist = response.body();
                                                List<String> ag = new ArrayList<>();
                                                int i = 0;
                                                for (i = 0; i < response.body().size(); i++) {
                                                    try {

                                                        // Only the PRORAMZAMLH text is shown for each
                                                        // currency. The request later reads it back as text,
                                                        // so the spinner text and the value sent must stay
                                                        // the same thing.
                                                        String tx = response.body().get(i).PRORAMZAMLH;
                                                        // A null PRORAMZAMLH becomes the text "null", which
                                                        // the save path would then send as the currency.
                                                        ag.add(String.valueOf(tx));

                                                    } catch (Exception ex) {
                                                    }

                                                }

                                                ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(Order.this, android.R.layout.simple_spinner_item, ag);
                                                currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                spinnercurrency.setAdapter(currencyAdapter);
                                            } catch (Exception ex) {
                                                try {
                                                    dialogg.dismiss();
                                                    dialogg.cancel();
                                                } catch (Exception exx) {
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    try {
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    } catch (Exception exx) {
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<List<CurrencyModel>> call, Throwable t) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception ex) {
                                }
                                Toast.makeText(Order.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception ex) {
                        try {
                            dialogg.dismiss();
                            dialogg.cancel();
                        } catch (Exception exx) {
                        }
                    }
                }
            } else {
                try {
                    // Offline fallback: both spinners get fixed lists from resources, and the save
                    // path then sends whatever text those arrays hold.
                    String[] arr = getResources().getStringArray(R.array.spinnercurrencyitems);
                    ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(Order.this, android.R.layout.simple_spinner_item, arr);
                    currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnercurrency.setAdapter(currencyAdapter);
                    String[] typeArr = getResources().getStringArray(R.array.spinnertypeor);
                    ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(Order.this, android.R.layout.simple_spinner_item, typeArr);
                    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnLocale.setAdapter(typeAdapter);
                } catch (Exception exc) {
                }
            }

            // If this read throws, the catch at the end of onCreate ends setup before the save
            // button gets its listener.
            String bname = SessionClass.Current.UName;

            // The same view as spnLocale, looked up again here for use in the confirm handler.
            final Spinner spinnercommitiontype = (Spinner) findViewById(R.id.spinnercommitiontype);
            final Button btnSave;
            btnSave = (Button) findViewById(R.id.btnSave);
            // The listener object lives as long as the screen, so its fields below keep their
            // values between clicks.
            btnSave.setOnClickListener(new View.OnClickListener() {
                // Sent when no currency row is selected; once set, it keeps the last selected text
                // for later clicks.
                String CurrencyId = "-1";
                // Sent as MRTC when no type row is selected; it is read only after the user
                // confirms.
                String DiscountType = "-1";
                // count is the number of submits since the last reset; lastAmount and lastSender
                // hold the previous submit for the repeat check.
                int count = 0; double lastAmount = 0;String lastSender = "0";

                @Override
                public void onClick(final View v) {

                    try {
                        // The dialog, an indefinite snackbar and the hidden button mark the submit
                        // as in progress, and every exit path below undoes them. Hiding the button
                        // stops a second tap while the first is handled.
                        dialogg.show();
                        Snackbar.make(v, "جاري التنفيذ....", Snackbar.LENGTH_INDEFINITE)
                                .setAction("Action", null).show();
                        btnSave.setVisibility(View.GONE);
                        String am = txtamount.getText().toString();
                        String cust = txtcustomerno.getText().toString();
                        String dc = txtdesc.getText().toString();
                        String dc1 = mst.getText().toString();
                        // Only txtdesc is required; the sender, receiver and amount fall back to
                        // "0" when empty.
                        if (dc.equals("")) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception ex) {
                            }
                            // R.string.x8 is the message shown for the missing field, and focus
                            // moves there so it can be filled in.
                            Toast.makeText(Order.this, getString(R.string.x8), Toast.LENGTH_SHORT).show();
                            txtdesc.requestFocus();
                            btnSave.setVisibility(View.VISIBLE);
                            // An empty short snackbar replaces the indefinite one, which would
                            // otherwise stay on screen.
                            Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        }
                        else if (!dc.equals("")) {
                            if (am.equals("")) {
                                // Setting the text fires that field's watchers again: "0" is too
                                // short to be stored, but the amount label is rewritten for it.
                                txtamount.setText("0");
                            }
                            if (cust.equals("")) {
                                // "0" has no space, so the sender watcher marks the field with its
                                // word-check error, yet submission continues, since setError does
                                // not block it.
                                txtcustomerno.setText("0");
                            }
                            if (dc1.equals("")) {
                                mst.setText("0");
                            }
                            // Re-read so the "0" just written is parsed instead of the empty
                            // string.
                            am = txtamount.getText().toString();
                            // A non-numeric amount throws NumberFormatException here. The outer
                            // catch dismisses the progress dialog and shows the button again.
                            final double amount = Double.parseDouble(am);
                            final String sender = txtcustomerno.getText().toString();
                            // Incremented before the check, so the first click after a reset is
                            // never treated as a repeat.
                            count++;
                            // ignore a repeated submit of the same amount for the same sender
                            if (count > 1 && lastAmount == amount && lastSender.equals(sender)) {
                                // Example: a submit of 100 for sender a b c that the server
                                // accepts leaves count at 1 with those values. A second identical
                                // submit makes count 2 and lands here. Changing the amount or
                                // sender, or a failure or cancel that sets count to 0, lets it
                                // through.
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception ex) {
                                }
                                Toast.makeText(Order.this, "لقد تم ارسال طلبك يرجئ الانتظار ", Toast.LENGTH_SHORT).show();
                                // The button comes back, and the toast says the request was
                                // already sent; no request is made.
                                btnSave.setVisibility(View.VISIBLE);
                            } else {
                                try {
                                    // -1 means no selection, and CurrencyId then keeps its
                                    // previous value, which is "-1" on the first click.
                                    if (spinnercurrency.getSelectedItemPosition() != -1) {
                                        CurrencyId = spinnercurrency.getSelectedItem().toString();
                                    }
                                }
                                catch (Exception ex)
                                {
                                }
                                // Stored before the confirmation; a cancel still sets count to 0,
                                // so these values matter only while count stays above 0.
                                lastAmount = amount; lastSender = sender;
                                final String receiver = mst.getText().toString();
                                final String dessc = txtdesc.getText().toString();
                                final String dessc1 = txtdescpian.getText().toString();
                                try {
                                    // Disabled while the confirmation is open; the cancel, failure
                                    // and HTTP-error paths enable it again.
                                    btnSave.setEnabled(false);
                                    // The confirmation message shows the parsed double, so an
                                    // input of 100 appears as 100.0, followed by the receiver
                                    // text.
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                            Order.this);
                                    // Setting Dialog Title
                                    alertDialog.setTitle("يجب تأكيد العملية");
                                    // Setting Dialog Message
                                    alertDialog.setMessage(" هــل انت متأكد من ارسال الطلب " + amount + "   بإسم المستلم " + receiver);
                                    // Setting Icon to Dialog
                                    alertDialog.setIcon(R.drawable.mj);
                                    // Setting Positive "Yes" Button
                                    alertDialog.setPositiveButton("نعم",
                                            new DialogInterface.OnClickListener() {
                                                // Positive choice: reads the type, encodes the
                                                // images, builds the request and sends it.
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    try {
                                                        // -1 means no selection, and DiscountType then keeps
                                                        // its previous value.
                                                        if(spinnercommitiontype.getSelectedItemPosition()!=-1) {
                                                            DiscountType = spinnercommitiontype.getSelectedItem().toString();
                                                        }
                                                    }catch (Exception ex){}
                                                    Toast.makeText(getApplicationContext(), " جاري التنفيذ يرجى الإنتظار ...",
                                                            Toast.LENGTH_LONG).show();
                                                    // "0" marks a missing image and is kept when
                                                    // encoding fails.
                                                    String imageString = "0";
                                                    String imageString2 = "0";
                                                    try {
                                                        // Each image view is drawn into its cache, copied
                                                        // and saved as PNG, where the quality argument of
                                                        // 100 is ignored because PNG is lossless. If the
                                                        // first copy throws, both strings stay "0"; if only
                                                        // the second throws, the first image is sent with
                                                        // "0" for the second.
                                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                        ivImage.setDrawingCacheEnabled(true);
                                                        ivImage.buildDrawingCache();
                                                        Bitmap bitmap = Bitmap.createBitmap(ivImage.getDrawingCache());
                                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                                        byte[] byteArray = stream.toByteArray();
                                                        // Base64.DEFAULT breaks the output into lines of 76
                                                        // characters.
                                                        imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                                        ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                                                        ivImage2.setDrawingCacheEnabled(true);
                                                        ivImage2.buildDrawingCache();
                                                        Bitmap bitmap2 = Bitmap.createBitmap(ivImage2.getDrawingCache());
                                                        bitmap2.compress(Bitmap.CompressFormat.PNG, 100, stream2);
                                                        byte[] byteArray2 = stream2.toByteArray();
                                                        imageString2 = Base64.encodeToString(byteArray2, Base64.DEFAULT);
                                                    }
                                                    catch (Exception ex)
                                                    {

                                                    }
                                                    // The request is filled from the form and from fixed
                                                    // numbers: sender goes to HSABT, the parsed amount
                                                    // to MGHSAB, receiver to SCMKZ, the currency text to
                                                    // RMZAMLH and the type text to MRTC.
                                                    PROSOFTTMHMLllm request=new PROSOFTTMHMLllm();
                                                    request.HSABT=sender;
                                                    request.MGHSAB=amount;
                                                    request.RGMFATSQ=0;
                                                    request.NFOSRQP=20;
                                                    // ':' is not in the Base64 alphabet, so the two
                                                    // images can be split on it; with no images the
                                                    // value is 0:0.
                                                    request.TRIHFAQ=imageString+":"+imageString2;
                                                    // Built from the txtdesc text, a fixed Arabic
                                                    // phrase, the sender text, a space and the
                                                    // txtdescpian text.
                                                    request.PIANFSQ=dessc+"  ارسال طلب     بإسم المستلم "+sender+" "+dessc1;
                                                    request.TPSQFA=1;
                                                    request.FATP=0;
                                                    request.SCMKZ=receiver;
                                                    request.FARID=1;
                                                    request.RMZAMLH=CurrencyId;
                                                    // SARFAMLH is 1.0 here whatever currency is chosen.
                                                    request.SARFAMLH=1.0;
                                                    request.MRTC=DiscountType;
                                                    // The txtdesc text is sent a second time, on its
                                                    // own, in PROZPAINNO.
                                                    request.PROZPAINNO=dessc;
                                                    // Stays null if building the call throws; the return
                                                    // in that catch keeps it from being used.
                                                    Call<String> sendCall=null;
                                                    try{
                                                        // A new RSA(1024) is created for every send.
                                                        // encryptServer is applied to the session token, and
                                                        // the result follows "Basic " in the header passed
                                                        // to Transe.
                                                        RSA rrr = new RSA(1024);
                                                        sendCall=transeService.Transe( "Basic " + rrr.encryptServer(SessionClass.getToken(Order.this)) ,request);
                                                    }catch (Exception ex){
                                                        // Any error while building the call, including one
                                                        // from the token or RSA step, is reported as a
                                                        // connection problem and resets the form for another
                                                        // try.
                                                        try{
                                                            dialogg.dismiss();
                                                            dialogg.cancel();
                                                        }catch (Exception eeex){}
                                                        Toast.makeText(Order.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_LONG).show();
                                                        count = 0;
                                                        btnSave.setVisibility(View.VISIBLE);
                                                        btnSave.setEnabled(true);
                                                        Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                                                .setAction("Action", null).show();
                                                        return;
                                                    }
                                                    try {

                                                        // Response handling runs on the main thread, so the
                                                        // snackbar, toast and activity start happen
                                                        // directly.
                                                        sendCall.enqueue(new Callback<String>() {
                                                            @Override
                                                            public void onResponse(Call<String> call, Response<String> response) {
                                                                try {
                                                                    // A null response is treated like success and Ret
                                                                    // opens; the button comes back but stays disabled,
                                                                    // and count is not reset.
                                                                    if (response == null) {
                                                                        try {dialogg.dismiss();dialogg.cancel();}catch (Exception ex){}
                                                                        btnSave.setVisibility(View.VISIBLE);
                                                                        Snackbar.make(v, "تم ارسال طلبك بنجاح", Snackbar.LENGTH_SHORT)
                                                                                .setAction("Action", null).show();
                                                                        Toast.makeText(Order.this, "تم ارسال طلبك بنجاح  ", Toast.LENGTH_SHORT).show();
                                                                        Intent retIntent = new Intent(Order.this, Ret.class);
                                                                        startActivity(retIntent);

                                                                        return;
                                                                    } else {
                                                                        // A non-2xx status resets count, so the same values
                                                                        // can be sent again, and re-enables the button.
                                                                        if (!response.isSuccessful()) {
                                                                            try {dialogg.dismiss();dialogg.cancel();}catch (Exception ex){}
                                                                            count = 0;
                                                                            btnSave.setVisibility(View.VISIBLE);
                                                                            btnSave.setEnabled(true);
                                                                            Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                                                                    .setAction("Action", null).show();
                                                                            Toast.makeText(Order.this, "لم يتم ارسال الطلب", Toast.LENGTH_SHORT).show();
                                                                            return;
                                                                        } else {
                                                                            // On success count is not reset, so an identical
                                                                            // amount and sender on this screen are blocked until
                                                                            // a cancel or failure resets it.
                                                                            try {dialogg.dismiss();dialogg.cancel();}catch (Exception ex){}
                                                                            try
                                                                            {
                                                                                Snackbar.make(v, "تم ارسال طلبك بنجاح", Snackbar.LENGTH_SHORT)
                                                                                        .setAction("Action", null).show();
                                                                                btnSave.setVisibility(View.VISIBLE);
                                                                                btnSave.setEnabled(true);
                                                                                Toast.makeText(Order.this, "تم ارسال طلبك بنجاح ", Toast.LENGTH_SHORT).show();
                                                                                // Ret is started without finishing this activity, so
                                                                                // going back returns to the filled-in form.
                                                                                Intent retIntent = new Intent(Order.this, Ret.class);
                                                                                startActivity(retIntent);
                                                                                return;
                                                                            }
                                                                            catch (Exception ex) {
                                                                                try {dialogg.dismiss();dialogg.cancel();}catch (Exception ex1){}
                                                                            }
                                                                        }
                                                                    }
                                                                } catch (Exception ex) {
                                                                    // An exception while handling the reply hides only
                                                                    // the dialog, and the button stays as it was.
                                                                    try {dialogg.dismiss();dialogg.cancel();}catch (Exception ex1){}
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<String> call, Throwable t) {
                                                                try {dialogg.dismiss();dialogg.cancel();}catch (Exception ex){}
                                                                Toast.makeText(Order.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_LONG).show();
                                                                count = 0;
                                                                btnSave.setVisibility(View.VISIBLE);
                                                                btnSave.setEnabled(true);
                                                                Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                                                        .setAction("Action", null).show();
                                                            }
                                                        });
                                                    }catch (Exception exx){
                                                        // If enqueue itself fails, only the dialog is
                                                        // dismissed; the button stays hidden and disabled.
                                                        try{
                                                            dialogg.dismiss();
                                                            dialogg.cancel();
                                                        }catch (Exception ex1){}
                                                    }
                                                }
                                            });
                                    // Setting Neutral "Cancel" Button
                                    alertDialog.setNeutralButton("إلغاء",
                                            new DialogInterface.OnClickListener() {
                                                // Cancelling restores the button and resets count, so
                                                // an unchanged resubmit after a cancel is sent.
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try{
                                                        dialogg.dismiss();
                                                        dialogg.cancel();
                                                    }catch (Exception ecx){}
                                                    Toast.makeText(getApplicationContext(), "لم يتم ارسال الطلب", Toast.LENGTH_SHORT)
                                                            .show();
                                                    count = 0;
                                                    btnSave.setVisibility(View.VISIBLE);
                                                    btnSave.setEnabled(true);
                                                    Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                                            .setAction("Action", null).show();
                                                }
                                            });
                                    // Showing Alert Message
                                alertDialog.show();

                            }
                                catch (Exception ex1) {
                                // Reached if building or showing the confirmation fails. count is
                                // not reset here.
                                try {dialogg.dismiss();dialogg.cancel();}catch (Exception ex){}
                                Toast.makeText(Order.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_LONG).show();
                                btnSave.setVisibility(View.VISIBLE);
                                btnSave.setEnabled(true);
                                Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                        .setAction("Action", null).show();
                                }
                            }
                        }


                    } catch (Exception ex) {
                     // Reached for errors before the confirmation, such as a bad amount. The
                     // button was not yet disabled, so showing it is enough.
                     try {dialogg.dismiss();dialogg.cancel();}catch (Exception xx){}
                        Toast.makeText(Order.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                        btnSave.setVisibility(View.VISIBLE);
                        Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();

                    }
                }
            });
            // Amount watcher: rewrites the amount-in-words label on each change.
            txtamount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try{
                        String am=txtamount.getText().toString();
                        if(am.equals("")){
                            amountWordsText.setText("");
                        }
                        else  {
                            String cu="";
                            try {
                                // The currency text is read when the amount is typed. Changing the
                                // currency later does not refresh the label until the amount
                                // changes again.
                                cu=spinnercurrency.getSelectedItem().toString();
                            } catch (Exception ex) {
                            }
                            // ConvertToArabicAlpha receives the raw text, not the parsed number;
                            // an empty field clears the label instead.
                            String amountWords= WordIndexer.ConvertToArabicAlpha(am);
                            amountWordsText.setText("المبلغ كتابة:"+amountWords+" "+cu);
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Only request code 123 is acted on. When its first result is granted, userChoosenTask picks
     * the camera or the gallery. A denial does nothing, and a null userChoosenTask throws into the
     * empty catch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try{
            switch (requestCode) {
                case 123:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // These English keys are set in selectImage and must match it exactly; the
                        // Arabic menu texts are never compared here.
                        if(userChoosenTask.equals("Take Photo"))
                            cameraIntent();
                        else if(userChoosenTask.equals("Choose from Library"))
                            galleryIntent();
                    }
                    break;

            }
        }
        catch (Exception ex )
        {

        }
    }
    /**
     * Shows a three-item menu. The two picker items record userChoosenTask and open the picker
     * only if Utility.checkPermission returned true; otherwise the picker waits for
     * onRequestPermissionsResult.
     */
    private void selectImage() {
        try{
            // Only the first two items open a picker; the third just closes the menu.
            final CharSequence[] items = { "التقاط صورة", "اختيار من الاستديو",
                    "إلغاء" };

            AlertDialog.Builder builder = new AlertDialog.Builder(Order.this);
            builder.setTitle("اضافة صورة!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Checked on every item, including cancel, before the choice is known.
                    boolean result=Utility.checkPermission(Order.this);

                    // Items are matched by their exact text, so the labels here and in the array
                    // must stay identical.
                    if (items[which].equals("التقاط صورة")) {
                        userChoosenTask ="Take Photo";
                        if(result)
                            cameraIntent();

                    } else if (items[which].equals("اختيار من الاستديو")) {
                        userChoosenTask ="Choose from Library";
                        if(result)
                            galleryIntent();

                    } else if (items[which].equals("إلغاء")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Opens a chooser for any image type, and the pick comes back through onActivityResult with
     * SELECT_FILE.
     */
    private void galleryIntent()
    {
        try{

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);}
        catch (Exception ex)
        {

        }
    }

    /**
     * Without EXTRA_OUTPUT the camera returns only a small preview bitmap in the "data" extra,
     * which onCaptureImageResult reads.
     */
    private void cameraIntent()
    {

        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Forwards to super first, then routes successful results to the matching handler by request
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            super.onActivityResult(requestCode, resultCode, data);

            // Cancelled or failed picks return a code other than RESULT_OK and leave both slots
            // and nextImageSlot unchanged. REQUEST_CAMERA (0) and SELECT_FILE (1) must stay distinct for
            // this dispatch to work.
            if (resultCode == RESULT_OK) {

                if (requestCode == SELECT_FILE)
                    onSelectFromGalleryResult(data);

                else if (requestCode == REQUEST_CAMERA)
                    onCaptureImageResult(data);
            }

        }
        catch (Exception ex)
        {

        }
    }


    /**
     * Reads the preview bitmap, writes it as a JPEG of quality 90 to a file in external storage,
     * then shows it. A write failure is only printed, so the image is still shown, while a missing
     * extra throws before anything is shown.
     */
    private void onCaptureImageResult(Intent data) {
        try{

            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            // Named by System.currentTimeMillis(), so each capture normally gets a new file at the
            // storage root.
            File destination = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis()+ ".jpg");

            FileOutputStream fo;
            try {
                // createNewFile returns false, without error, for an existing file, and the stream
                // then overwrites it.
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The first image received goes into ivImage and sets nextImageSlot to 1. Every later image,
            // from camera or gallery, replaces ivImage2. Nothing resets nextImageSlot, so ivImage can't be
            // changed again on this screen.
            if (nextImageSlot == 0) {
                ivImage.setImageBitmap(thumbnail);
                nextImageSlot = 1;
            } else {
                ivImage2.setImageBitmap(thumbnail);
            }
        }
        catch (Exception ex)
        {

        }
    }
    /**
     * Loads the picked image through the content resolver; an IOException is printed and leaves bm
     * null.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        try{

            Bitmap bm = null;
            if (data != null) {
                try {
                    // getBitmap decodes the whole image at full resolution in memory.
                    bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // bm is null when data is null or loading fails. The slot is then set to no image, but
            // nextImageSlot still advances, so the next image goes into ivImage2.
            if (nextImageSlot == 0) {
                ivImage.setImageBitmap(bm);
                nextImageSlot = 1;
            } else {
                ivImage2.setImageBitmap(bm);
            }

        }
        catch (Exception ex)
        {

        }
    }




    /**
     * Opens the database, runs the statement and closes it. Any SQL error is swallowed, so the
     * caller cannot tell whether the row was written.
     */
    public void executeSql(String sql) {
        try{

            // Opens the database afresh and assigns the field, so after this call db refers to a
            // closed database until a watcher reopens it.
            db = openOrCreateDatabase(DATABASE_NAME,MODE_PRIVATE,null);
            db.execSQL(sql);
            db.close();}
        catch (Exception ex)
        {

        }
    }

}
