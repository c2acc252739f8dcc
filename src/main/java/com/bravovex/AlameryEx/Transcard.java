/*
 * Runs a form screen that collects a card number, a customer name of several words, a mobile
 * number, a type picked from a spinner and up to two photos, then posts them through
 * transnService.Transn and shows the server's text reply. Contact picking, barcode scanning and
 * photo capture or gallery selection all return through onActivityResult. That method uses the
 * static pendingRequestType, set just before each launch, to tell the results apart, because the
 * contact and gallery requests share request code 1. A name TextWatcher keeps nameValid current,
 * and the save handler will not send while it is 0. A second button asks the same service's
 * Transnmol call for a value tied to the session user and the selected type, and shows it in
 * txtamo.
 */
package com.bravovex.AlameryEx;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.bravovex.AlameryEx.Models.CurrencyModel;
import com.bravovex.AlameryEx.Models.NewAmo;
import com.bravovex.AlameryEx.Models.OrderModel;
import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;
import com.bravovex.AlameryEx.Models.WordIndexer;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.OrdService;
import com.bravovex.AlameryEx.Services.RgasmService;
import com.bravovex.AlameryEx.Services.TransnService;
import com.bravovex.AlameryEx.Services.TrhilService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Transcard extends AppCompatActivity {

    public static int G = 409;
    private static final String TAG = Transcard.class.getSimpleName();
    /**
     * Has the same value as SELECT_FILE, so a result with request code 1 may come from either the
     * contact picker or the gallery; onActivityResult separates them with pendingRequestType.
     */
    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    /**
     * Records which launcher ran last: 0 for selectNumber, 1 for onClickSelectContact, 4 for a
     * barcode scan, 6 for the photo chooser. It is static, so every instance shares it, and
     * nothing resets it after a result is handled. The contact routing treats any value other than
     * 0 like 1, so the starting value 2 sends contact data to txtmr and mbom.
     */
    static int pendingRequestType = 2;
    TextView oppo;
    /* package */ OrdService ordService;
    /* package */ TransnService transnService;
    List<NewAmo> Rgasmlistn;
    /* package */ RgasmService rgasmService;
    List<NewAmo> Rgasmlist;
    List<OrderModel> Orderlist;
    WordIndexer wordIndexer;
    /**
     * Holds the last SCAN_RESULT extra, which is also copied into txtamount.
     */
    String scanResult = "";
    /**
     * Set only by the name TextWatcher: 1 when the name passes its word check, otherwise 0.
     */
    int nameValid = 0;
    int tstr = 0;
    final double[] uy = {0.0};
    final String[] uyo = {"0"};
    /* package */ TrhilService trhilService;
    /* package */ CurrencyService currencyService;
    List<CurrencyModel> currencylist;
    EditText txtamount;
    TextView txtamo;
    /**
     * One progress dialog shared by the save and btxtamo handlers; each path that shows it also
     * dismisses it on every outcome.
     */
    ProgressDialog dialogg;
    /**
     * Set from the contact picker's result and read by both retrieveContact methods, which must
     * run after it is assigned.
     */
    private Uri uriContact;
    private ImageView ivImage, ivImage2;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private String userChoosenTask;
    /**
     * 0 until the first photo lands in ivImage, then 1, so every later photo goes to ivImage2.
     * Nothing in this class sets it back to 0.
     */
    public int nextImageSlot = 0;
    private String title;
    private String detailText;
    /**
     * Kept as a field, so if the ID query finds no row, the phone query reuses the ID from the
     * previous pick.
     */
    private String contactID;
    Spinner txtdesc;

    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If any setup step throws, the catch below only dismisses the dialog, and onCreate then
        // continues with the photo and spinner setup after it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_trans_card);

            if (getPackageName().compareTo("com.bravovex.AlameryEx") != 0) {
                try {
                    String nullStr = null;
                    nullStr.getBytes();
                } catch (Exception e) {
                    // OK to ignore
                }
            }

            wordIndexer = new WordIndexer();
            currencyService = RestClient.createService(CurrencyService.class);
            ordService = RestClient.createService(OrdService.class);
            dialogg = new ProgressDialog(Transcard.this);
            dialogg.setMessage("جاري التنفيذ...");

            // transnService carries both the submit call and the btxtamo lookup; each service is
            // created once here and reused for every tap.
            transnService = RestClient.createService(TransnService.class);
            trhilService = RestClient.createService(TrhilService.class);
            rgasmService = RestClient.createService(RgasmService.class);

            txtamount = (EditText) findViewById(R.id.txtamount);
            final EditText txtcustomerno = (EditText) findViewById(R.id.txtcustomerno);


            oppo = (TextView) findViewById(R.id.TextMessgrd);
            txtamo = (TextView) findViewById(R.id.txtamo);
            txtdesc = (Spinner) findViewById(R.id.txtdesc);
            final EditText mbo = (EditText) findViewById(R.id.mbo);
            final Button btnScan = (Button) findViewById(R.id.spinnercurrency);
            // afterTextChanged runs on every edit, including text set in code, so a name filled in
            // from a contact pick is re-checked as well.
            txtcustomerno.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    try {
                        String name = txtcustomerno.getText().toString();

                        // Taken from the raw text before spaces are collapsed. For "Ali Omar" it
                        // is 3, while " Ali" gives 0 and "Ali" gives -1, and both of those fail.
                        int firstSpace = name.indexOf(" ");

                        // The error is set first and cleared only on success, so a name without a
                        // usable space keeps this message while nameValid drops to 0.
                        txtcustomerno.setError("فضلآ يجب ان لا يقل الاسم عن 3 اسماء");

                        // Collapses runs of spaces before counting. For "a" followed by five
                        // spaces and "b", the four-space replace leaves two spaces, and the
                        // two-space replace then yields "a b".
                        String collapsedName = txtcustomerno.getText().toString().replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll("     ", " ");

                        // Only counted when the text has a space that is not the first character;
                        // otherwise the name fails the check.
                        if (firstSpace != 0 && firstSpace != -1) {

                            // nameValid becomes 1 only when findWord returns at least 3, and btnSave
                            // refuses to proceed while nameValid is 0.
                            int spaceCount = wordIndexer.findWord(collapsedName, " ");
                            if (spaceCount >= 3) {
                                nameValid = 1;
                                txtcustomerno.setError(null);
                            } else {
                                nameValid = 0;
                                txtcustomerno.setError("فضلآ يجب ان لا يقل اسم الاسم عن 3 اسماء");


                            }
                        } else {
                            nameValid = 0;
                        }
                    } catch (Exception e) {

                    }
                }

            });



            final Button btnSave = (Button) findViewById(R.id.btnSave);
            btnScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Must be set before the scanner starts so that onActivityResult treats
                        // the returning result as a scan.
                        pendingRequestType = 4;
                        IntentIntegrator intentIntegrator = new IntentIntegrator(Transcard.this);
                        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                        intentIntegrator.setPrompt("فضلآ يجب ان يكون الكود في منتصف القراءة");
                        intentIntegrator.setCameraId(0);
                        intentIntegrator.setBeepEnabled(true);
                        intentIntegrator.setBarcodeImageEnabled(true);
                        // The scanner result comes back asynchronously through onActivityResult;
                        // this handler only starts the scan.
                        intentIntegrator.initiateScan();
                    } catch (Exception ex) {
                        // Shown only if building or launching the scan intent throws.
                        Toast.makeText(Transcard.this, "لا يوجد لديك صلاحية", Toast.LENGTH_LONG).show();
                    }
                }
            });


            btnSave.setOnClickListener(new View.OnClickListener() {
                // These fields live on the listener object, so they persist between taps. desc
                // keeps the last selected type if a later read of the spinner fails.
                double am = 0.0;
                String mso = "0";
                String desc = "-1";

                @Override
                public void onClick(final View view) {
                    // Shown before validation starts; each rejecting branch below dismisses it and
                    // shows the button again, so the user can correct the form and retry.
                    dialogg.show();
                    try {
                        Snackbar.make(view, "جاري التنفيذ...", Snackbar.LENGTH_INDEFINITE)
                                .setAction("Action", null).show();


                        // Hiding the button stops a second tap while the dialog is up; every
                        // failing check below and the server's reply show it again.
                        btnSave.setVisibility(View.GONE);


                        final String cardNo = txtamount.getText().toString();
                        final String customerName = txtcustomerno.getText().toString();
                        try {

                            // -1 is the spinner's no-selection position, and checking it avoids
                            // calling toString on a null selected item.
                            if (txtdesc.getSelectedItemPosition() != -1)
                                desc = txtdesc.getSelectedItem().toString();

                        } catch (Exception ex) {
                        }

                        String mobileNo = mbo.getText().toString();

                        // Checks run in a fixed order: card number, name, type, mobile, then
                        // nameValid. Only the first failing check is reported and focused.
                        if (cardNo.equals("")) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception ex) {

                            }
                            Toast.makeText(Transcard.this, "اكتب رقم الشريحة", Toast.LENGTH_SHORT).show();
                            txtamount.requestFocus();
                            txtamount.setError("اكتب رقم الشريحة");

                            btnSave.setVisibility(View.VISIBLE);
                            Snackbar.make(view, "اكتب رقم الشريحة", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        } else if ("0".equals("")) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception ex) {

                            }
                            Toast.makeText(Transcard.this, "من فضلك اكتب الاسم", Toast.LENGTH_SHORT).show();

                            btnSave.setVisibility(View.VISIBLE);
                            Snackbar.make(view, "اكتب الاسم", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();

                            txtcustomerno.requestFocus();
                        } else if ("0".equals("")) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception ex) {

                            }
                            Toast.makeText(Transcard.this, "من فضلك اكتب رقم الموبايل ", Toast.LENGTH_SHORT).show();
                            txtdesc.requestFocus();
                            btnSave.setVisibility(View.VISIBLE);
                            Snackbar.make(view, " اكتب رقم الموبايل", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();

                        } else if (customerName.equals("")) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception ex) {

                            }
                            Toast.makeText(Transcard.this, "اكتب الاسم", Toast.LENGTH_SHORT).show();
                            btnSave.setVisibility(View.VISIBLE);
                            Snackbar.make(view, "اكتب الاسم", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                            txtcustomerno.setError("اكتب الاسم");
                            txtcustomerno.requestFocus();
                        } else if (desc.equals("")) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception ex) {

                            }
                            Toast.makeText(Transcard.this, "اكتب النوع", Toast.LENGTH_SHORT).show();
                            txtdesc.requestFocus();
                            btnSave.setVisibility(View.VISIBLE);
                            Snackbar.make(view, "اكتب النوع", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        } else if (mobileNo.equals("")) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception ex) {

                            }
                            Toast.makeText(Transcard.this, getString(R.string.txtmobl), Toast.LENGTH_SHORT).show();
                            mbo.requestFocus();
                            mbo.setError(getString(R.string.txtmobl));
                            btnSave.setVisibility(View.VISIBLE);
                            Snackbar.make(view, "اكتب رقم الموبايل", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        } else if (nameValid == 0) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception ex) {

                            }
                            Toast.makeText(Transcard.this, "فضلآ يجب ان يكون الاسم من 4 اسماء", Toast.LENGTH_SHORT).show();
                            txtcustomerno.requestFocus();
                            btnSave.setVisibility(View.VISIBLE);
                            txtcustomerno.setError("فضلآ يجب ان يكون الاسم من 4 اسماء");
                            Snackbar.make(view, "فضلآ يجب ان يكون الاسم من 4 اسماء", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        } else {
                            // Both values are reset on every submit, so MGHSAB is always sent as
                            // 0.0 and RMZAMLH as "0".
                            am = 0.0;
                            mso = "0";

                            // The form goes out as Order sends its own: both photos in TRIHFAQ,
                            // separated by ":", "0" for a photo that cannot be read.
                            String[] images = {"0", "0"};
                            ImageView[] photos = {ivImage, ivImage2};
                            // Each slot has its own try, so one photo failing leaves only that
                            // slot at "0". A view with no drawing cache makes createBitmap throw.
                            // PNG is lossless, so the quality of 100 has no effect. Base64.DEFAULT
                            // inserts line breaks into long output.
                            for (int k = 0; k < photos.length; k++) {
                                try {
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    photos[k].setDrawingCacheEnabled(true);
                                    photos[k].buildDrawingCache();
                                    Bitmap.createBitmap(photos[k].getDrawingCache()).compress(Bitmap.CompressFormat.PNG, 100, stream);
                                    images[k] = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                                } catch (Exception ex) {
                                }
                            }
                            // Only the name, card number, mobile number, type, photos and session
                            // user vary between submits; the other fields are fixed constants.
                            PROSOFTTMHMLllm request = new PROSOFTTMHMLllm();
                            request.HSABT = customerName;
                            request.MGHSAB = am;
                            request.RGMFATSQ = 0;
                            request.NFOSRQP = 20;
                            request.TRIHFAQ = images[0] + ":" + images[1];
                            request.PIANFSQ = cardNo;
                            request.TPSQFA = 1;
                            request.FATP = 0;
                            request.SCMKZ = mobileNo;
                            request.FARID = 1;
                            request.RMZAMLH = mso;
                            request.SARFAMLH = 1.0;
                            request.MRTC = desc;
                            // If the session object is null, this throws and the outer catch shows
                            // a "0" toast and brings the button back.
                            request.PROZPAINNO = SessionClass.Current.UName;
                            // The call is queued and returns at once; the callbacks run later on
                            // the main thread, and only they close the dialog and show the button
                            // again.
                            transnService.Transn(request).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    try {dialogg.dismiss();dialogg.cancel();}catch (Exception ex){}
                                    // String.valueOf turns a missing body, such as one from an
                                    // error status, into the text "null" instead of throwing.
                                    Toast.makeText(Transcard.this, String.valueOf(response.body()), Toast.LENGTH_SHORT).show();
                                    btnSave.setVisibility(View.VISIBLE);
                                    Snackbar.make(view, String.valueOf(response.body()), Snackbar.LENGTH_SHORT)
                                            .setAction("Action", null).show();
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    try {dialogg.dismiss();dialogg.cancel();}catch (Exception ex){}
                                    // Reached when no HTTP response arrives at all; unlike
                                    // onResponse, no server text is shown.
                                    Toast.makeText(Transcard.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_LONG).show();
                                    btnSave.setVisibility(View.VISIBLE);
                                }
                            });
                        }


                    } catch (Exception ex) {
                        try {
                            dialogg.dismiss();
                            dialogg.cancel();
                        } catch (Exception x) {

                        }
                        Toast.makeText(Transcard.this, "0", Toast.LENGTH_SHORT).show();
                        btnSave.setVisibility(View.VISIBLE);
                        Snackbar.make(view, "", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }


                }


            });
        } catch (Exception ex) {
            try {
                dialogg.dismiss();
                dialogg.cancel();
            } catch (Exception x) {

            }
        }
        // Id is the session user name captured by the btxtamo listener.
        String Id = SessionClass.Current.UName;


        Button btnSelectPhoto = (Button) findViewById(R.id.btnSelectPhoto);

        btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Set to 6 before the chooser opens, so the camera or gallery result is routed to
                // the image handlers and not to the contact code.
                pendingRequestType = 6;
                selectImage();
            }

        });
        ivImage = (ImageView) findViewById(R.id.ivImage);
        ivImage2 = (ImageView) findViewById(R.id.ivImage2);

        // Create an ArrayAdapter using a simple spinner layout and the card types array
        String[] cardTypes = getResources().getStringArray(R.array.spinnercard);
        // The spinner choices come from the spinnercard string array; the selected entry's text is
        // what the save and btxtamo handlers send.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cardTypes);

        // Set layout to use when the list of choices appear
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Set Adapter to Spinner
        txtdesc.setAdapter(adapter);

        final Button btnSave = (Button) findViewById(R.id.btnSave);
        Button btxtamo = (Button) findViewById(R.id.btxtamo);
        // Looks up a value for the selected type and the session user captured in Id. The card
        // number is only checked for being non-empty and is not sent.
        btxtamo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The dialog is dismissed right after the call is queued, so it closes before the
                // reply arrives.
                dialogg.show();
                final String cardNo = txtamount.getText().toString();
                // Cleared first so that a failed or empty reply leaves txtamo blank instead of
                // showing an earlier value.
                txtamo.setText("");
                if (!cardNo.equals("")) {
                    Snackbar.make(view, ".......", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    NewAmo pg = new NewAmo();
                    String desc = txtdesc.getSelectedItem().toString();
                    pg.a = Id;
                    pg.df = 0;
                    // For a selected type "X", c becomes ":X".
                    pg.c = ":" + desc;
                    transnService.Transnmol(pg).enqueue(new Callback<List<NewAmo>>() {
                        @Override
                        public void onResponse(Call<List<NewAmo>> call, Response<List<NewAmo>> response) {
                            try {
                                // A null body or an empty list makes this throw, and the catch
                                // leaves txtamo empty.
                                txtamo.setText(String.valueOf(response.body().get(0).df));
                            } catch (Exception x) {
                            }
                        }

                        @Override
                        public void onFailure(Call<List<NewAmo>> call, Throwable t) {
                        }
                    });
                    try {

                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception x) {
                    }

                } else {

                    try {

                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception x) {

                    }
                }
            }

        });

    }



    /**
     * Fills txtcustomerno with the contact's name and mbo with its mobile number, because
     * pendingRequestType 0 routes both retrieve methods to those fields.
     */
    public void selectNumber(final View view) {
        try {
            Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(pickContactIntent, REQUEST_CODE_PICK_CONTACTS);
            // The result arrives later, so setting the flag after the launch still happens before
            // onActivityResult runs.
            pendingRequestType = 0;
        } catch (Exception es) {

            Toast.makeText(Transcard.this, " لم يتم السماح بالدخول لجهات الاتصال من مالك الجهاز ", Toast.LENGTH_LONG).show();
            pendingRequestType = 0;
        }
    }

    /**
     * Sets the flag to 1 so the picked contact's name goes to txtmr and its number to mbom.
     */
    public void onClickSelectContact(final View btnSelectContact) {
        try {
            pendingRequestType = 1;

            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);

            pendingRequestType = 1;
        } catch (Exception ex) {
            pendingRequestType = 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try
        {
            super.onActivityResult(requestCode, resultCode, data);

        try {

        // Image results need both the flag and a request code. SELECT_FILE alone would also match
        // a contact pick, since both use code 1.
        if (pendingRequestType == 6) {
            if (resultCode == RESULT_OK) {
                if (requestCode == SELECT_FILE)
                    onSelectFromGalleryResult(data);
                else if (requestCode == REQUEST_CAMERA)
                    onCaptureImageResult(data);
            }
        }
        } catch (Exception ee) {

        }
        try {
            // parseActivityResult returns null for any request code that is not the scanner's own,
            // so result is non-null only for scan results.
            IntentResult result= IntentIntegrator.parseActivityResult(requestCode,resultCode, data);

            if (pendingRequestType==4) {
                if (result != null) {
                    //if qrcode has nothing in it
                    if (result.getContents() == null) {
                        Toast.makeText(Transcard.this, "You cancelled the scanning", Toast.LENGTH_LONG).show();
                    } else {
                        //if qr contains data
                        Toast.makeText(Transcard.this, data.getStringExtra("SCAN_RESULT"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);

                }

                // Runs even when result is null. If the scan was cancelled and data is null, this
                // throws, the catch below swallows it, and txtamount keeps its text.
                scanResult=data.getStringExtra("SCAN_RESULT");

                txtamount.setText(scanResult);

            }
        } catch (Exception ex) {

        }
        // contact picker result, unless a scan or image request is pending
        if (requestCode == REQUEST_CODE_PICK_CONTACTS && resultCode == RESULT_OK) {
            // Skips gallery picks, which share request code 1 while the flag is 6, and any
            // leftover scan state.
            if (pendingRequestType!=4&&pendingRequestType!=6) {
                Log.d(TAG, "Response: " + data.toString());
                uriContact = data.getData();


                // Name is read before number; both methods use uriContact and route by
                // pendingRequestType.
                retrieveContactName();

                retrieveContactNumber();
            }
        }
    }
        catch (Exception ex)
        {

        }
}

    /**
     * First resolves the contact ID from uriContact, then asks the phone table for a number of
     * TYPE_MOBILE with that ID. Contacts that have only other phone types leave contactNumber
     * null; the clean-up call then throws, and the catch leaves the field unchanged.
     */
    private void retrieveContactNumber() {

        try {
            String contactNumber = null;

            EditText mbo = (EditText) findViewById(R.id.mbo);
            // getting contacts ID
            Cursor cursorID = getContentResolver().query(uriContact,
                    new String[]{ContactsContract.Contacts._ID},
                    null, null, null);

            if (cursorID.moveToFirst()) {

                contactID = cursorID.getString(
                        cursorID.getColumnIndex(ContactsContract.Contacts._ID));

            }

            cursorID.close();

            Log.d(TAG, "Contact ID: " + contactID);

            // Using the contact ID now we will get contact phone number
            Cursor cursorPhone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,

                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},

                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                            ContactsContract.CommonDataKinds.Phone.TYPE + " = " +
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,

                    new String[]{contactID},
                    null);

            if (cursorPhone.moveToFirst()) {
                contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            cursorPhone.close();
            EditText mbom = (EditText) findViewById(R.id.mbom);
            Log.d(TAG, "Contact Phone Number: " + contactNumber);
            // Separators are removed before the prefixes, so a prefix split by a space still
            // matches. For example, "+967 77-123/4" becomes "+967771234" and then "771234".
            String cleanedNumber = contactNumber.replace("-", "")
                    .replace("/", "")
                    .replace(" ", "")
                    .replace("+967", "")
                    .replace("+966", "")
                    .replace("00967", "");

            // 0 means the call came from selectNumber; any other value fills mbom.
            if (pendingRequestType==0)
                mbo.setText(cleanedNumber.trim());
            else
                mbom.setText(cleanedNumber.trim());

        }
        catch (Exception ex)
        {

        }

    }

    /**
     * Queries every column of the picked contact but reads only DISPLAY_NAME. A null name makes
     * trim throw, and the catch leaves both fields unchanged.
     */
    private void retrieveContactName() {


        try {
            String contactName = null;
            EditText txtmr = (EditText) findViewById(R.id.txtmr);

            EditText cuNo = (EditText) findViewById(R.id.txtcustomerno);


            // querying contact data store
            Cursor cursor = getContentResolver().query(uriContact, null, null, null, null);

            if (cursor.moveToFirst()) {

                // DISPLAY_NAME = The display name for the contact.

                contactName = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
            }

            cursor.close();

            Log.d(TAG, "Contact Name: " + contactName);

            // Writing into txtcustomerno fires its TextWatcher, so nameValid is recomputed for the
            // contact's name.
            if (pendingRequestType==0)
                cuNo.setText(contactName.trim());
            else
                txtmr.setText(contactName.trim());
        }
        catch (Exception ex)
        {

        }
    }

    private void selectImage() {
        try {
            final CharSequence[] items = {"التقاط صورة", "اختيار من الاستديو",
                    "إلغاء"};

            AlertDialog.Builder builder = new AlertDialog.Builder(Transcard.this);
            builder.setTitle("اضافة صورة!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Only when this check returns true does the camera or gallery open; otherwise
                    // the choice is recorded in userChoosenTask and nothing starts.
                    boolean result = Utility.checkPermission(Transcard.this);

                    // The chosen entry is matched by its label text, so these strings must stay
                    // identical to the items array.
                    if (items[item].equals("التقاط صورة")) {
                        userChoosenTask = "Take Photo";
                        if (result)
                            cameraIntent();

                    } else if (items[item].equals("اختيار من الاستديو")) {
                        userChoosenTask = "Choose from Library";
                        if (result)
                            galleryIntent();

                    } else if (items[item].equals("إلغاء")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } catch (Exception ex) {

        }
    }

    private void galleryIntent() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Returns with request code SELECT_FILE; onActivityResult reads the result as an image
            // only while pendingRequestType is 6.
            startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
        } catch (Exception ii) {

        }

    }

    private void cameraIntent() {
        // Without EXTRA_OUTPUT, the camera app returns only a small thumbnail Bitmap in the "data"
        // extra, which onCaptureImageResult reads.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }




    /**
     * Checks rbtntsmtn and unchecks rbtnmtn. The public single-View signature is the form Android
     * requires for a handler named in a layout's onClick attribute.
     */
    public void onClickSelectContam(final View btnSelectContact) {
        try {
            RadioButton rbot = (RadioButton) findViewById(R.id.rbtnmtn);

            RadioButton rbot1 = (RadioButton) findViewById(R.id.rbtntsmtn);
            rbot.setChecked(false);
            rbot1.setChecked(true);

        } catch (Exception ex) {

        }
    }

    /**
     * Same pattern for the rbtn and rbtnts pair: rbtnts becomes checked.
     */
    public void onClickSelectConta(final View btnSelectContact) {
        try {
            RadioButton rbot = (RadioButton) findViewById(R.id.rbtn);

            RadioButton rbot1 = (RadioButton) findViewById(R.id.rbtnts);
            rbot.setChecked(false);
            rbot1.setChecked(true);

        } catch (Exception ex) {

        }
    }

    /**
     * Reverse of onClickSelectContam: rbtnmtn becomes checked.
     */
    public void onClickSelectContacm(final View btnSelectContact) {
        try {
            RadioButton rbot = (RadioButton) findViewById(R.id.rbtnmtn);

            RadioButton rbot1 = (RadioButton) findViewById(R.id.rbtntsmtn);
            rbot.setChecked(true);
            rbot1.setChecked(false);

        } catch (Exception ex) {

        }
    }

    /**
     * Reverse of onClickSelectConta: rbtn becomes checked.
     */
    public void onClickSelectContac(final View btnSelectContact) {
        try {

            RadioButton rbot = (RadioButton) findViewById(R.id.rbtn);

            RadioButton rbot1 = (RadioButton) findViewById(R.id.rbtnts);
            rbot.setChecked(true);
            rbot1.setChecked(false);

        } catch (Exception ex) {

        }
    }


    private void onCaptureImageResult(Intent data) {
        try {
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            // The file name is the current time in milliseconds, so repeated captures do not
            // overwrite each other.
            File destination = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");

            FileOutputStream fo;
            try {
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After three captures, the first sits in ivImage and the third has replaced the
            // second in ivImage2.
            if(nextImageSlot==0) {
                ivImage.setImageBitmap(thumbnail);
                nextImageSlot=1;
            }
            else
                ivImage2.setImageBitmap(thumbnail);
        } catch (Exception oi) {

        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        try {
            Bitmap bm = null;
            // If loading fails, bm stays null and the view is cleared, yet nextImageSlot still moves to 1.
            if (data != null) {
                try {
                    bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Shares nextImageSlot with the camera path, so a gallery pick made after one capture
            // goes to ivImage2.
            if (nextImageSlot == 0) {
                ivImage.setImageBitmap(bm);
                nextImageSlot=1;
            } else {
                ivImage2.setImageBitmap(bm);
            }
        } catch (Exception oi) {

        }
    }

}
