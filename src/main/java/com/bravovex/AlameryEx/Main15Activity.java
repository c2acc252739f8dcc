/*
 * Queries a remote service for operation records filtered by operator, period, date range and
 * mobile number, shows them as list rows, and lets a row be sent back to the service by its
 * number. onCreate finds the views, fills the two spinners and attaches the listeners. The refresh
 * label turns the spinner labels into letter codes, adds the dates, the mobile number and the
 * session user name to an opraty request, and enqueues it on CurrencyService; each returned
 * element's joined text is then split into rows for DesertAdapterYmnewt. The two date labels share
 * one date picker, and dateTarget tells onDateSet which label receives the date. selectNumber,
 * onActivityResult and retrieveContactNumber run in that order to fill the mobile field from a
 * picked contact.
 */
package com.bravovex.AlameryEx;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.DatePickerFragment;
import com.bravovex.AlameryEx.Models.opraty;
import com.bravovex.AlameryEx.Models.procls1;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.OrdService;
import com.bravovex.AlameryEx.Services.comprsid;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Main15Activity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Passed to startActivityForResult in selectNumber and matched in onActivityResult, so results
     * from any other request are ignored there.
     */
    private final static int REQUEST_CODE_PICK_CONTACTS = 1;
    private final static String TAG = Main15Activity.class.getSimpleName();
    /**
     * Set in onActivityResult from the pick result and read by retrieveContactNumber, so it must
     * be assigned before that method runs.
     */
    private Uri uriContact;
    /**
     * Filled by the first query in retrieveContactNumber and used as the only selection argument
     * of the phone-number query that follows.
     */
    private String contactID;
    OrdService ordService;
    /**
     * Created in onCreate; the refresh listener and both row handlers use it, so it must exist
     * before any of them runs.
     */
    CurrencyService currencyService;
    EditText mobileEditText;
    /**
     * fate holds the start date and fatet the end date; todat is shown and hidden together with
     * fatet by the period listener.
     */
    TextView fate,todat,fatet;
    /**
     * Shown only for the two period labels that use an end date, and hidden for the others.
     */
    LinearLayout laympp;
    TextView refTextView;
    /**
     * 0 routes the next picked date to fate and 1 routes it to fatet; set by the label clicks just
     * before the picker opens, and read in onDateSet.
     */
    int dateTarget = 0;
    ListView listViewq;
    comprsid Comprsid ;

    @Override
    @Nullable
    protected void onCreate(Bundle savedInstanceState) {
        // All setup sits in one try whose catch is empty, so a failure at any step silently skips
        // every later step, leaving views unbound and listeners unattached.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_main15);
            // Fails on purpose when the app runs under another package name
            String noo = null;
            // compareTo returns 0 only for an equal string, so any other package name reaches the
            // null dereference; its NullPointerException goes to the empty outer catch and the
            // rest of setup never runs.
            if(this.getPackageName().compareTo("com.bravovex.AlameryEx")!=0)
            {
                noo.getBytes(); }


            // This field dialog is the one used by the refresh listener; runinhuu and runinhuuph
            // each create a local dialog with the same name that hides this field.
            dialogg = new ProgressDialog(Main15Activity.this);
            dialogg.setMessage("جاري التنفيذ...");



            fate =(TextView)findViewById(R.id.fate);
            fatet =(TextView)findViewById(R.id.fatet);
            todat =(TextView)findViewById(R.id.todat);
            mobileEditText= (EditText) findViewById(R.id.mbo);
            refTextView =(TextView) findViewById(R.id.txtref);
            listViewq =(ListView) findViewById(R.id.listview_dessertp);
            laympp =(LinearLayout) findViewById(R.id.laympp);
            Comprsid = RestClient.createService(comprsid.class);

            Spinner spinnerttyio = (Spinner)findViewById(R.id.spinnerttyio);
            Spinner spinnerttyiopo = (Spinner)findViewById(R.id.spinnerttyiopo);

            // The refresh and period listeners compare the selected text against hard-coded
            // labels, so entries in this array must match those labels exactly to get a code or
            // show the end date.
            String[] periodItems = getResources().getStringArray(R.array.spinnerttyiopo);


            currencyService = RestClient.createService(CurrencyService.class);
            ordService = RestClient.createService(OrdService.class);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(Main15Activity.this,
                    android.R.layout.simple_spinner_item, periodItems);

            // The closed spinner uses simple_spinner_item and the opened list uses the dropdown
            // layout set here.
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinnerttyiopo.setAdapter(adapter);



            // These operator labels are turned into single-letter codes in the refresh listener; a
            // label not listed there is sent unchanged.
            String[] operatorItems = getResources().getStringArray(R.array.spinnerttyio);


            ArrayAdapter<String> adapter2 = new ArrayAdapter<>(Main15Activity.this,
                    android.R.layout.simple_spinner_item, operatorItems);

            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinnerttyio.setAdapter(adapter2);




            // Only the first ten characters of getDateTime's result are shown; a shorter result
            // makes substring throw, and the outer catch then skips the rest of setup.
            String date= procls1.getDateTime(new Date());
            fate.setText(date.substring(0,10));


            // dateTarget is set before the picker is shown because onDateSet reads it to decide
            // which label to write.
            fate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dateTarget = 0;

                        DatePickerFragment datePickerFragment = new DatePickerFragment();
                        datePickerFragment.show(getSupportFragmentManager(), "date picker");
                    } catch (Exception E) {
                    }
                }
            });

            // Same picker as the start date, but dateTarget 1 sends the picked date to the
            // end-date label.
            fatet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dateTarget = 1;
                        DatePickerFragment datePickerFragment = new DatePickerFragment();
                        datePickerFragment.show(getSupportFragmentManager(), "date picker");
                    } catch (Exception E) {
                    }
                }
            });
            // Refresh: builds a request from the current inputs, queues it, and refills the list
            // from the response.
            refTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The label is hidden while the request is built and made visible again at
                        // the end of this handler, once the call has been queued.
                        dialogg.show();
                        refTextView.setVisibility(View.GONE);
                        Snackbar.make(v, " جاري التنفيذ.....", Snackbar.LENGTH_INDEFINITE)
                                .setAction("Action", null).show();
                        try {

                            // getSelectedItem returns null for an empty spinner, and toString
                            // would then throw into the catch that shows "3".
                            String typeu = spinnerttyio.getSelectedItem().toString();
                            String typeo = spinnerttyiopo.getSelectedItem().toString();

                            String mobile = mobileEditText.getText().toString();
                            String datef= fate.getText().toString();
                            // datet starts as the start date, so for periods other than the month
                            // and range labels both dates in the request are the same; only those
                            // two labels replace it with the end-date field below.
                            String datet= fate.getText().toString();

                            String typeou = spinnerttyiopo.getSelectedItem().toString();
                            if(typeou.equals("خلال شهر") || typeou.equals("خلال فترة"))
                            {
                                try {
                                    datet= fatet.getText().toString();
                                } catch (Exception eqw2) {
                                }
                            }
                            // The session user name must be present and numeric: Integer.valueOf
                            // throws NumberFormatException otherwise, which goes to the catch that
                            // dismisses the dialog and shows "3".
                            String userName=  SessionClass.Current.UName ;
                            int userNumber=  Integer.valueOf(userName);


                            // Each line replaces only an exact match and passes anything else
                            // through, so at most one mapping applies. Example: "الكل" becomes
                            // "A", and the following lines compare "A", find no match, and keep
                            // it.
                            typeu=typeu.equals("الكل") ? "A" : typeu;
                            typeu=typeu.equals("يمن موبايل") ? "B" : typeu;
                            typeu=typeu.equals("ام تي ان") ? "C" : typeu;
                            typeu=typeu.equals("سبافون") ? "D" : typeu;
                            typeu=typeu.equals("الثابت والانترنت") ? "E" : typeu;
                            typeu=typeu.equals("واي") ? "F" : typeu;

                            // Same pass-through chain for the period: "خلال شهر" becomes "C" and
                            // stays "C" through the last line.
                            typeo=typeo.equals("حتى تاريخ") ? "A" : typeo;
                            typeo=typeo.equals("خلال يوم") ? "B" : typeo;
                            typeo=typeo.equals("خلال شهر") ? "C" : typeo;
                            typeo=typeo.equals("خلال فترة") ? "D" : typeo;


                            // An empty mobile field is sent as "0" rather than an empty string.
                            mobile=mobile.equals("") ? "0" : mobile;
                            try {
                                // Same opraty shape as the row requests in runinhuu and
                                // runinhuuph, but here the values come from the user's inputs and
                                // the session.
                                opraty opraty = new opraty();
                                opraty.mobile =mobile;
                                opraty.des =userName;
                                opraty.nbv=0;
                                opraty.tn= false;
                                opraty.ty=typeu; //الحقل الاول
                                opraty.tyo= typeo; //الحقل الثاني
                                opraty.datf=datef;
                                opraty.datt=datet;
                                // enqueue runs the call in the background, and Retrofit on Android
                                // delivers onResponse and onFailure on the main thread, so the
                                // callbacks may touch views directly.
                                Call<List<opraty>> call = currencyService.Transnnm(opraty);

                                try {
                                    call.enqueue(new Callback<List<opraty>>() {
                                        @Override
                                        public void onResponse(Call<List<opraty>> call, final Response<List<opraty>> response) {

                                            try{
                                                // Only a successful response is parsed; any other
                                                // status closes the dialog and shows the no-data
                                                // toast.
                                                if (response != null && response.isSuccessful()) {
                                                    try {
                                                        dialogg.dismiss();
                                                        dialogg.cancel();
                                                    } catch (Exception eqw2) {
                                                    }

                                                    try {



                                                        // Rows from all elements of the body go into this
                                                        // one list, in body order.
                                                        List<DessertYMnewt> desserts2 = new ArrayList<>();
                                                        // A successful call with a null body throws here;
                                                        // the catch below shows the no-data snackbar and
                                                        // leaves the list unchanged.
                                                        for(int er=0;er<response.body().size();er++)

                                                        {
                                                            try {
                                                                // Each element's mobile field holds several records
                                                                // joined by the literal "splitingss", and its des
                                                                // value becomes the description shared by every row
                                                                // from that element.
                                                                String joinedRecords=response.body().get(er).mobile;
                                                                final String description=response.body().get(er).des;
                                                                // An empty short snackbar takes the place of the
                                                                // indefinite "executing" one, which Snackbar allows
                                                                // only one of at a time.
                                                                Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                                                        .setAction("Action", null).show();
                                                                final String[] records = joinedRecords.split("splitingss");

                                                                try {
                                                                    // The value is never used: the indexing throws when
                                                                    // the first record has no "^", which shows the
                                                                    // no-data snackbar, and the record loop below still
                                                                    // runs afterwards.
                                                                    String aa1=records[0].split("\\^")[1];
                                                                } catch (Exception eqw2) {
                                                                    Snackbar.make(v, "لا يوجد بيانات", Snackbar.LENGTH_INDEFINITE)
                                                                            .setAction("Action", null).show();
                                                                }

                                                                for(int erioo=0;erioo<records.length;erioo++)
                                                                {
                                                                    try {
                                                                        String record=records[erioo].trim();


                                                                        // Example: "ab^12345678splitingss  x  " splits into
                                                                        // "ab^12345678" and "  x  "; the trimmed lengths are
                                                                        // 11 and 1, so only the first becomes a row.
                                                                        if(record.length()>7)
                                                                        {
                                                                            try {
                                                                                desserts2.add(new DessertYMnewt("" +record,description,R.drawable.ic_nott,1,"0"));
                                                                            } catch (Exception eqw2) {
                                                                            }
                                                                        }
                                                                    } catch (Exception eqw2) {
                                                                        try {
                                                                            dialogg.dismiss();
                                                                            dialogg.cancel();
                                                                        } catch (Exception eqww) {
                                                                        }
                                                                    }
                                                                }



                                                                Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                                                        .setAction("Action", null).show();
                                                            } catch (Exception eqw2) {
                                                                try {
                                                                    dialogg.dismiss();
                                                                    dialogg.cancel();
                                                                } catch (Exception eqww) {
                                                                }
                                                            }


                                                        }
                                                        // A new adapter replaces the old one on each
                                                        // response, so earlier rows are dropped, and an
                                                        // empty result clears the list.
                                                        DesertAdapterYmnewt itemsAdapterabf = new DesertAdapterYmnewt(Main15Activity.this, desserts2);
                                                        ListView listView = (ListView) findViewById(R.id.listview_dessertp);
                                                        listView.setAdapter(itemsAdapterabf);

                                                    }catch (Exception eq)
                                                    {try {
                                                        Snackbar.make(v, "لا يوجد بيانات", Snackbar.LENGTH_INDEFINITE)
                                                                .setAction("Action", null).show();
                                                    } catch (Exception eqw2) {
                                                    }
                                                    }
                                                }else
                                                {
                                                    try {
                                                        dialogg.dismiss();
                                                        dialogg.cancel();
                                                    } catch (Exception eqw2) {
                                                    }
                                                    // A non-success status gets the same no-data message
                                                    // as a response with no records.
                                                    Toast.makeText(Main15Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                                }
                                            }catch (Exception ft)
                                            {try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception eqw2) {
                                            }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<List<opraty>> call, Throwable t) {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception eqw2) {
                                            }
                                            // A transport failure shows the same toast; the
                                            // Throwable's message is not shown.
                                            Toast.makeText(Main15Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                catch (Exception t)
                                {try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception eqw2) {
                                }

                                }


                                // Runs right after enqueue returns, before any response, and
                                // replaces the "executing" snackbar with a blank one.
                                Snackbar.make(v, " ", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }catch(Exception frsv)
                            {try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception eqw2) {
                            }
                                // "3" marks a failure inside the request-building block, while "2"
                                // below marks one outside it.
                                Snackbar.make(v, "3", Snackbar.LENGTH_INDEFINITE)
                                        .setAction("Action", null).show();
                            }
                        }catch(Exception t)
                        {try {
                            dialogg.dismiss();
                            dialogg.cancel();
                        } catch (Exception eqw2) {
                        }
                            Snackbar.make(v, "2", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("Action", null).show();
                        }
                        // Runs once the call is queued, not when its response arrives.
                        refTextView.setVisibility(View.VISIBLE);
                    }catch(Exception efr)
                    {try {
                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception eqw2) {
                    }
                    }}
            });

            // Android calls onItemSelected for the initial selection after the adapter is set, so
            // the end-date views start shown or hidden to match the first label.
            spinnerttyiopo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        String period=spinnerttyiopo.getSelectedItem().toString();
                        if(period.equals("خلال شهر"))
                        { laympp.setVisibility(View.VISIBLE);todat.setVisibility(View.VISIBLE);fatet.setVisibility(View.VISIBLE);
                            // Prefilled with today in the start date's format.
                            String date=procls1.getDateTime(new Date());
                            // Each time a month or range period is selected the end date is reset
                            // to today, replacing any date picked earlier.
                            fatet.setText(date.substring(0,10));
                        }else if(period.equals("خلال فترة"))
                        {laympp.setVisibility(View.VISIBLE);todat.setVisibility(View.VISIBLE);fatet.setVisibility(View.VISIBLE);
                            String date=procls1.getDateTime(new Date());
                            fatet.setText(date.substring(0,10));
                        }
                        else
                        {   laympp.setVisibility(View.GONE);todat.setVisibility(View.GONE);fatet.setVisibility(View.GONE); }
                    }catch(Exception iur)
                    {

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }catch(Exception fffff)
        {}
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        try {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String date = procls1.getDateTime(c.getTime());

            // A dateTarget other than 0 or 1 writes nothing.
            if (dateTarget == 0) {
                fate.setText(date.substring(0, 10));
            } else {
                if (dateTarget == 1) {
                    fatet.setText(date.substring(0, 10));
                }
            }

        } catch (Exception E) {
        }


    }

    /**
     * Takes a View so it can serve as a click handler; the chosen contact comes back through
     * onActivityResult.
     */
    public void selectNumber(View v) {

        try {
            // ACTION_PICK on the contacts URI opens a contact chooser that returns the chosen
            // contact's URI in the result Intent's data.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);
        }
        catch(Exception ef)
        {
            // Shown when starting the pick throws, for example when no activity can handle the
            // Intent; the message tells the user that contacts access was not allowed.
            Toast.makeText(this," لم يتم السماح بالدخول لجهات الاتصال من مالك الجهاز ",Toast.LENGTH_LONG).show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {


            // super runs first so the base activity and its fragments still receive their results.
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled pick is not RESULT_OK and leaves the mobile field untouched.
            if (requestCode == REQUEST_CODE_PICK_CONTACTS && resultCode == RESULT_OK) {
                Log.d(TAG, "Response: " + data.toString());
                uriContact = data.getData();

                retrieveContactNumber();

            }
        } catch (Exception FF) {
        }

    }

    /**
     * Two queries: the picked contact URI gives its _ID, then the phone table filtered by that ID
     * and the mobile type gives a number. A contact with no mobile-type number leaves
     * contactNumber null, the first replace throws, and the empty catch leaves the field
     * unchanged.
     */
    private void retrieveContactNumber() {
        try {
            EditText mobileField = (EditText) findViewById(R.id.mbo);

            String contactNumber = null;

            // getting contacts ID
            Cursor cursorID = getContentResolver().query(uriContact,
                    new String[]{ContactsContract.Contacts._ID},
                    null, null, null);

            // Only the first row is read; a contact URI matches a single contact.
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

            // When several mobile numbers match, the first row returned wins.
            if (cursorPhone.moveToFirst()) {
                contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            cursorPhone.close();

            Log.d(TAG, "Contact Phone Number: " + contactNumber);

            // Strip separators and the international prefixes
            contactNumber = contactNumber.replace("-", "");
            // Example: "+966 5-00/00" loses "-", "/" and spaces to give "+9665000", then "+966" is
            // removed, leaving "5000".
            contactNumber = contactNumber.replace("/", "");
            contactNumber = contactNumber.replace(" ", "");
            // String.replace removes every occurrence, not only a leading one, and spaces were
            // removed first so a prefix split by a space is still matched.
            contactNumber = contactNumber.replace("+967", "");
            contactNumber = contactNumber.replace("+966", "");
            contactNumber = contactNumber.replace("00967", "");
            mobileField.setText(contactNumber.trim());
        } catch (Exception eD) {
        }
    }

    /**
     * Holds the row number parsed by the most recent runinhuu or runinhuuph call.
     */
    int desertNumber;
    ProgressDialog dialogg;
    /**
     * Row handler: the clicked view's parent must be a LinearLayout holding a dessert_number
     * TextView with an integer in it. A failed cast or parse goes to the outermost catch, which
     * shows the exception message as a toast while this dialog stays open. Each element of a
     * successful response opens its own notice screen.
     */
    public void runinhuu(final View view) {
        try {

            // This local dialog hides the field of the same name, so the callbacks below close
            // only the dialog created for this click.
            final ProgressDialog dialogg = new ProgressDialog(Main15Activity.this);
            dialogg.setMessage("جاري التنفيذ...");


            dialogg.show();

            Snackbar.make(view, " جاري التنفيذ.....", Snackbar.LENGTH_INDEFINITE).setAction("Action", null).show();

            LinearLayout vwParentRow = (LinearLayout) view.getParent();
            TextView numberTextView = (TextView) vwParentRow.findViewById(R.id.dessert_number);

            // parseInt throws NumberFormatException on blank text or non-digits such as "12a".
            desertNumber = Integer.parseInt(numberTextView.getText().toString());
            String desertNo = "0";
            try {
                // The parsed number is turned back into text, so a row showing "007" is sent as
                // "7".
                desertNo = String.valueOf(desertNumber);

            } catch (Exception eett) {

                Toast.makeText(Main15Activity.this, eett.getMessage(), Toast.LENGTH_SHORT).show();

            }
            try {
                final String mobile, datef, datet, des;

                mobile = mobileEditText.getText().toString();
                datef = fate.getText().toString();
                datet = fatet.getText().toString();
                des = SessionClass.Current.UName;


                try {

                    // Unlike the refresh request, only des and ty depend on state here; mobile,
                    // tyo and both date strings are fixed values.
                    opraty opraty = new opraty();
                    opraty.mobile = "1";
                    opraty.des = des;
                    opraty.nbv = 0;
                    opraty.tn = false;

                    opraty.ty = desertNo; //الحقل الاول
                    opraty.tyo = "125"; //الحقل الثاني
                    opraty.datf = "2022/01/01";
                    opraty.datt = "2022/01/01";

                    Call<List<opraty>> call = currencyService.TransnnmRppsd(opraty);

                    try {
                        call.enqueue(new Callback<List<opraty>>() {
                            @Override
                            public void onResponse(Call<List<opraty>> call, final Response<List<opraty>> response) {

                                try {
                                    // A success only closes the dialog and falls through to the
                                    // loop below; any other status shows the body text and returns
                                    // before the loop.
                                    if (response != null && response.isSuccessful()) {
                                        try {
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception eqw2) {
                                        }
                                    } else {
                                        try {
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception eqw2) {
                                        }

                                        Snackbar.make(view, "" + String.valueOf(response.body()), Snackbar.LENGTH_INDEFINITE)
                                                .setAction("Action", null).show();

                                        Toast.makeText(Main15Activity.this, "" + String.valueOf(response.body()), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } catch (Exception eqw) {
                                    try {
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    } catch (Exception eqw2) {
                                    }
                                    Snackbar.make(view, "" + String.valueOf(response.body()), Snackbar.LENGTH_INDEFINITE)
                                            .setAction("Action", null).show();
                                    return;
                                }


                                try {
                                    // One notice screen is started per body element, in order, so
                                    // a body with three elements starts three ksemupoyprin
                                    // activities.
                                    for (int er = 0; er < response.body().size(); er++) {
                                        try {


                                            Snackbar.make(view, "", Snackbar.LENGTH_SHORT)
                                                    .setAction("Action", null).show();
                                            procls1 translator = new procls1();
                                            // The text passed on is procls1.arbia applied to the
                                            // element's mobile field rather than the raw field.
                                            String noticeText = translator.arbia(response.body().get(er).mobile);


                                            String description = response.body().get(er).des;
                                            Intent noticeIntent = new Intent(Main15Activity.this, ksemupoyprin.class);
                                            // The receiving activity has to read the same extra
                                            // keys: "hallostring" for the notice text, "hallo" for
                                            // the description, and "notif" for the title.
                                            noticeIntent.putExtra("hallostring", noticeText);
                                            noticeIntent.putExtra("hallo", description);
                                            noticeIntent.putExtra("notif", "اشعار سداد");
                                            startActivity(noticeIntent);

                                            Snackbar.make(view, "", Snackbar.LENGTH_SHORT)
                                                    .setAction("Action", null).show();

                                        } catch (Exception ioerr) {
                                        }
                                    }


                                } catch (Exception eq) {
                                    try {
                                        // Each nested catch tries another snackbar; only when all
                                        // of them fail does the innermost one close the dialog and
                                        // return, otherwise the dialog is closed below.
                                        Snackbar.make(view, eq.getMessage(), Snackbar.LENGTH_INDEFINITE)
                                                .setAction("Action", null).show();
                                    } catch (Exception innerException) {
                                        try {
                                            Snackbar.make(view, innerException.getMessage(), Snackbar.LENGTH_INDEFINITE)
                                                    .setAction("Action", null).show();
                                        } catch (Exception gg) {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception eqw2) {
                                            }
                                            Snackbar.make(view, "" + String.valueOf(response.body()), Snackbar.LENGTH_INDEFINITE)
                                                    .setAction("Action", null).show();
                                            return;
                                        }
                                    }
                                    try {
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    } catch (Exception eqw2) {
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<List<opraty>> call, Throwable t) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception eqw2) {
                                }
                                // The failure message is shown both as a snackbar and as a toast.
                                Snackbar.make(view, t.getMessage(), Snackbar.LENGTH_INDEFINITE)
                                        .setAction("Action", null).show();
                                Toast.makeText(Main15Activity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception t) {
                    }


                    // Runs right after enqueue returns and replaces the "executing" snackbar with
                    // a blank one before any response arrives.
                    Snackbar.make(view, " ", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } catch (Exception efffttt) {

                    try {
                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception eqw2) {
                    }
                    // "3" marks a failure while building or queuing the request; "2" below marks a
                    // failure in the enclosing block.
                    Snackbar.make(view, "3", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Action", null).show();
                }
            } catch (Exception fff) {
                try {
                    Snackbar.make(view, "2", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Action", null).show();
                } catch (Exception hhh) {
                    Toast.makeText(Main15Activity.this, hhh.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        } catch (Exception ef) {
            // Reached by cast or parse failures on the row view; the toast shows the exception's
            // message.
            Toast.makeText(this, ef.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }



    /**
     * Row handler that sends the same request as runinhuu, but instead of opening notice screens
     * it refills the list from the response and then shows a toast.
     */
    public void runinhuuph(final View view) {
        try{

            // A local dialog again, hiding the field dialogg for this click and its callbacks.
            final ProgressDialog dialogg = new ProgressDialog(Main15Activity.this);
            dialogg.setMessage("جاري التنفيذ...");

            dialogg.show();
            LinearLayout vwParentRow = (LinearLayout) view.getParent();
            TextView numberTextView = (TextView) vwParentRow.findViewById(R.id.dessert_number);

            desertNumber = Integer.parseInt(numberTextView.getText().toString());
            String desertNo = "0";
            try{
                desertNo = String.valueOf(desertNumber);
                }catch(Exception eett) {
                Toast.makeText(Main15Activity.this, eett.getMessage(), Toast.LENGTH_SHORT).show();

            }
            try {
                final String mobile,datef,datet,des;

                mobile = mobileEditText.getText().toString();
                datef =fate.getText().toString();
                datet =fatet.getText().toString();
                des=  SessionClass.Current.UName ;


                try{

                    opraty opraty = new opraty();
                    opraty.mobile =  "1";
                    opraty.des = des;
                    opraty.nbv=0;
                    opraty.tn= false;

                    opraty.ty=desertNo; //الحقل الاول
                    opraty.tyo= "125"; //الحقل الثاني
                    opraty.datf="2022/01/01";
                    opraty.datt="2022/01/01";

                    Call<List<opraty>> call = currencyService.TransnnmRppsd(opraty);

                    try{
                        call.enqueue(new Callback<List<opraty>>() {
                            @Override
                            public void onResponse(Call<List<opraty>> call, final Response<List<opraty>> response) {

                                try {
                                    // A non-success response returns at once, so the list keeps
                                    // its current rows.
                                    if (response == null || !response.isSuccessful()) {
                                        return;
                                    }
                                } catch (Exception eqw) {
                                    try {
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    }catch(Exception dd ){}
                                    Snackbar.make(view, "" + String.valueOf( response.body()), Snackbar.LENGTH_INDEFINITE)
                                            .setAction("Action", null).show();
                                    return;
                                }

                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                }catch(Exception dd ){}


                                try{

                                    // Uses the same splitting rule as the refresh listener:
                                    // records joined by "splitingss", with each trimmed record
                                    // longer than 7 characters becoming a row.
                                    ArrayList<DessertYMnewt> desserts = new ArrayList<>();
                                    for(int er=0;er<response.body().size();er++)
                                    {
                                        try {
                                            String joinedRecords=response.body().get(er).mobile;

                                            String description=response.body().get(er).des;
                                            final String[] records = joinedRecords.split("splitingss");

                                            try {
                                                // The same probe as in the refresh listener, but
                                                // here a failure is ignored and no snackbar is
                                                // shown.
                                                String aa1 = records[0].split("\\^")[1];
                                            } catch (Exception bdcds) {
                                            }

                                            for(int i=0;i<records.length;i++) {
                                                try {
                                                    String record = records[i].trim();
                                                    if (record.length() > 7) {
                                                        try {
                                                            desserts.add(new DessertYMnewt("" + record, description, R.drawable.ic_nott, 1, "0"));
                                                        } catch (Exception dd) {
                                                        }
                                                    }
                                                } catch (Exception ee) {
                                                    try {
                                                        dialogg.dismiss();
                                                        dialogg.cancel();
                                                    }catch(Exception dd ){}
                                                }
                                            }
                                        } catch (Exception bdcds) {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            }catch(Exception dd ){}
                                        }
                                    }

                                    // The adapter is replaced, so the rows from this response
                                    // replace whatever the list was showing.
                                    DesertAdapterYmnewt itemsAdapterabf = new DesertAdapterYmnewt(Main15Activity.this, desserts);
                                    ListView listView = (ListView) findViewById(R.id.listview_dessertp);
                                    listView.setAdapter(itemsAdapterabf);



                                }catch(Exception eq)
                                {
                                    // A failure while building the list returns here, so the toast
                                    // below is not shown.
                                    return;
                                }
                                try {
                                    // The toast tells the user that the readiness check is done;
                                    // the nested catches only matter if showing it throws.
                                    Toast.makeText(Main15Activity.this, "تم فحص الجاهزية", Toast.LENGTH_LONG).show();
                                }catch(Exception eq)
                                {
                                    try {
                                        Snackbar.make(view, eq.getMessage(), Snackbar.LENGTH_INDEFINITE)
                                                .setAction("Action", null).show();
                                    }catch(Exception innerException)
                                    {try {
                                        Snackbar.make(view, innerException.getMessage(), Snackbar.LENGTH_INDEFINITE)
                                                .setAction("Action", null).show();
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    }catch(Exception gg ){}
                                        return;
                                    }
                                    try {
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    }catch(Exception dd ){}
                                }
                            }

                            @Override
                            public void onFailure(Call<List<opraty>> call, Throwable t) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                }catch(Exception dd ){}
                                Snackbar.make(view, t.getMessage(), Snackbar.LENGTH_INDEFINITE)
                                        .setAction("Action", null).show();
                                Toast.makeText(Main15Activity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });}catch(Exception t){
                    }


                    // A blank long snackbar, shown once the call is queued.
                    Snackbar.make(view, " ", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                catch (Exception efffttt)
                {
                    try {
                        dialogg.dismiss();
                        dialogg.cancel();
                    }catch(Exception dd ){}
                    Snackbar.make(view, "3", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Action", null).show();
                }
            } catch (Exception fff) {
                try {
                    Snackbar.make(view, "2", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Action", null).show();
                }catch(Exception hhh ){
                    Toast.makeText(Main15Activity.this, hhh.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            try {
                dialogg.dismiss();
                dialogg.cancel();
            }catch(Exception dd ){}
        }catch(Exception ef)
        {
            // Reached by cast or parse failures on the row view; the toast shows the exception's
            // message.
            Toast.makeText(this, ef.getMessage(), Toast.LENGTH_SHORT).show();

        }


    }

}
