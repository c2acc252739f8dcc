/*
 * Shows mobile numbers with their descriptions for the logged-in user, fetched once when the
 * screen opens, and lets the user confirm an action on a numbered row. onCreate sets up two
 * spinners and two date fields. It builds an opraty request from their initial values and the
 * session user name, and fills listview_dessertp from currencyService's reply. The date fields
 * open a DatePickerFragment, and onDateSet writes the chosen date into whichever field dateTarget
 * names. selectNumber and onActivityResult copy a contact's mobile number into the mobile field,
 * and Decrement asks for confirmation before sending a row's number through ordService and filling
 * listview_dessert from the reply.
 */
package com.bravovex.AlameryEx;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.DatePickerFragment;
import com.bravovex.AlameryEx.Models.modelex;
import com.bravovex.AlameryEx.Models.opraty;
import com.bravovex.AlameryEx.Models.procls1;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.OrdService;
import com.bravovex.AlameryEx.Services.comprsid;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnDateSetListener so picked dates can reach onDateSet, which relies on the shared
 * dateTarget field, set just before each picker is shown, to choose the target text field.
 */
public class activitynotif extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Container for the end-date controls; the period spinner listener shows it only for the two
     * multi-day period labels and hides it otherwise.
     */
    LinearLayout laympp;
    ListView listViewq;

    CurrencyService currencyService;
    OrdService ordService;
    // 0 = start date field, 1 = end date field
    int dateTarget = 0;
    /**
     * Row number read by Decrement. It is kept in a field because the dialog's Yes handler reads
     * it later, after Decrement has returned, so a second Decrement call before confirmation
     * changes what gets sent.
     */
    int desertNumber;
    @Override
    @Nullable
    protected void onCreate(Bundle savedInstanceState) {
        // Every setup step sits inside this try, so any exception silently stops the rest of the
        // setup and leaves the screen partly wired.
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activitynotif);
            // Deliberately crash when running under a different package name
            if (getPackageName().compareTo("com.bravovex.AlameryEx") != 0)
            {
                // Because this line is inside onCreate's try, the NullPointerException is caught
                // here: the layout stays on screen, but none of the fields, spinners, listeners or
                // the request below are set up.
                String s = null;
                byte[] array = s.getBytes();
            }
            // fate holds the start date, and fatet with its label todat holds the end date; fatet
            // and todat keep the layout's visibility until the period listener changes it.
            fate = (TextView) findViewById(R.id.fate);
            fatet= (TextView) findViewById(R.id.fatet);
            todat = (TextView) findViewById(R.id.todat);
            mobileEdit = findViewById(R.id.mbo);
            referenceText = (TextView) findViewById(R.id.txtref);
            listViewq = (ListView) findViewById(R.id.listview_dessertp);
            laympp = (LinearLayout) findViewById(R.id.laympp);
            Comprsid = RestClient.createService(comprsid.class);
            final Spinner operatorSpinner =  findViewById(R.id.spinnerttyio);
            final Spinner periodSpinner =  findViewById(R.id.spinnerttyiopo);
            // The label comparisons further down must match these resource strings exactly;
            // renaming an entry in the array changes which code is sent without any error.
            String [] periodItems = getResources().getStringArray(R.array.spinnerttyiopo);
            currencyService = RestClient.createService(CurrencyService.class);
            ordService = RestClient.createService(OrdService.class);
            ArrayAdapter<String> dataAdaptert = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item,  periodItems);
            dataAdaptert.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);
            periodSpinner.setAdapter(dataAdaptert);
            String [] operatorItems = getResources().getStringArray(R.array.spinnerttyio);
            ArrayAdapter<String> dataAdaptertype = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item,  operatorItems);
            dataAdaptertype.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);
            operatorSpinner.setAdapter(dataAdaptertype);



            {


                Date currentTime = new Date();



                // The start field shows the first ten characters of procls1.getDateTime for the
                // current time, the same cut onDateSet applies, so the default and a picked date
                // share one form.
                final String button_text =  procls1.getDateTime(currentTime);


                fate.setText(button_text.substring(0, 10));
                fate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            // dateTarget has to be set before the picker is shown, because
                            // onDateSet only sees this index, not which view was tapped.
                            dateTarget = 0;
                            DatePickerFragment datePickerFragment = new DatePickerFragment();
                            datePickerFragment.show(getSupportFragmentManager(),"date picker");
                        }
                        catch (Exception e)
                        {
                        }
                    }
                });
                fatet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            dateTarget =1;
                            DatePickerFragment datePickerFragment = new DatePickerFragment();
                            datePickerFragment.show(getSupportFragmentManager(),"date picker");
                        }
                        catch (Exception e)
                        {
                        }
                    }
                });

                // The request is built from the controls' state at this moment, which means their
                // initial selections and today's start date; later spinner or date changes do not
                // resend it anywhere in this class.
                try {
                    String ty = operatorSpinner.getSelectedItem().toString();
                    String tyo =periodSpinner.getSelectedItem().toString();
                    String mbo =mobileEdit.getText().toString();
                    String sd =fate.getText().toString();
                    // The end date defaults to the start field's text, and only the two multi-day
                    // period labels replace it with fatet, so the other periods send the same date
                    // twice.
                    String ed =fate.getText().toString();
                    String speriod = periodSpinner.getSelectedItem().toString();

                    if (speriod.equals("خلال شهر")|| speriod.equals("خلال فترة")){
                        try {
                            ed= fatet.getText().toString();
                        }catch (Exception ex){}
                    }

                    String ind= SessionClass.Current.UName;
                    // The parsed value is discarded; this call only matters because it throws if
                    // the session user name is not an integer, which jumps to the catch and skips
                    // the request.
                    Integer.valueOf(ind);
                    // Each operator label maps to a one-letter code from A to F; a label that
                    // matches none of them is sent unchanged.
                    if(ty.equals("الكل")){
                        ty="A";
                    }else if(ty.equals("يمن موبايل")){
                        ty="B";
                    }
                    else if(ty.equals("ام تي ان")){
                        ty="C";
                    }
                    else if(ty.equals("سبافون")){
                        ty="D";
                    }
                    else if(ty.equals("الثابت والانترنت")){
                        ty="E";
                    }
                    else if(ty.equals("واي")){
                        ty="F";
                    }

                    // Period labels map to codes A to D the same way, and an unmatched label is
                    // also sent as is.
                    if(tyo.equals("حتى تاريخ")){ tyo="A";
                    }

                    else if(tyo.equals("خلال يوم")){ tyo="B";
                    }

                    else if(tyo.equals("خلال شهر")){ tyo="C";
                    }
                    else if(tyo.equals("خلال فترة")){ tyo="D";
                    }

                    // An empty mobile field is sent as "0" rather than as an empty string.
                    if (mbo.equals("")) mbo="0";
                    opraty request = new opraty();
                    request.mobile=mbo;
                    request.des=ind;
                    request.nbv=0;
                    request.tn=false;
                    request.ty=ty;
                    request.tyo=tyo;
                    // datf and datt carry the displayed text of the date fields, not a parsed
                    // date.
                    request.datf =sd;
                    request.datt = ed;

                    // Retrofit's enqueue runs the call off the main thread and delivers onResponse
                    // or onFailure back on it on Android, so the handlers can touch views
                    // directly.
                    Call<List<opraty>> call_lst = currencyService.Transnnmnot(request);
                    call_lst.enqueue(new Callback<List<opraty>>()
                    {
                        @Override
                        public void onResponse(Call<List<opraty>> call, Response<List<opraty>> response)
                        {
                            try {


                            // A successful status with a null body throws at size(), and the
                            // surrounding catch swallows it, so neither a list nor a toast
                            // appears.
                            if (response != null && response.isSuccessful())
                            {
                                final ArrayList<DessertYNot> rows = new ArrayList<DessertYNot>();
                                for(int i=0;i<response.body().size();i++){
                                    try {
                                        String mbo =response.body().get(i).mobile;
                                        String des = response.body().get(i).des;
                                        // A record's mobile field may hold several numbers joined
                                        // by the literal "splitingss"; for "777123456splitingss
                                        // 12" the parts are "777123456" and " 12".
                                        String []numbers=mbo.split("splitingss");
                                        try {
                                            String vpn = numbers[0].toString();
                                            String vpn1=   vpn.split("")[1].toString();
                                        } catch (Exception ex1) {
                                        }

                                        for(int ii=0;ii<numbers.length;ii++){
                                            try {
                                                String number=numbers[ii].trim();
                                                // Only trimmed parts longer than seven characters
                                                // become rows, so in that example "777123456" (nine
                                                // characters) is kept and "12" is dropped; each row
                                                // takes its record's des text and the ic_nott icon.
                                                if(number.length()>7  ){
                                                    rows.add(new DessertYNot(number, des, R.drawable.ic_nott,1,"0"));
                                                }
                                            }catch (Exception ex){}
                                        }
                                    }
                                    catch (Exception eg)
                                    {
                                    }
                                }
                                // The adapter is replaced outright, so a successful reply with no
                                // usable numbers shows an empty list rather than the no-data
                                // toast.
                                DesertAdapterNot adap =   new DesertAdapterNot(activitynotif.this,rows);
                                ListView listviewpend= (ListView)findViewById(R.id.listview_dessertp);
                                listviewpend.setAdapter(adap);
                            }
                            else
                            {
                                Toast.makeText(activitynotif.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                            }
                            }catch (Exception e){
                            }

                        }
                        @Override
                        public void onFailure(Call<List<opraty>> call, Throwable t)
                        {
                            // A network failure shows the same no-data toast as a non-success
                            // status.
                            Toast.makeText(activitynotif.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                catch (Exception e) {
                }

                // This listener only toggles the end-date controls; it does not rebuild or resend
                // the request.
                periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        try {
                            String speriod = periodSpinner.getSelectedItem().toString();

                            // Both multi-day labels show the end-date row and preset fatet to the
                            // first twelve characters of the locale's default date-time text,
                            // which is a different source from the procls1 form used for the start
                            // field.
                            if (speriod.equals("خلال شهر"))
                            {
                                laympp.setVisibility(View.VISIBLE);
                                todat.setVisibility(View.VISIBLE);
                                fatet.setVisibility(View.VISIBLE);
                                String sk_dt_time = DateFormat.getDateTimeInstance().format(new Date());
                                fatet.setText(sk_dt_time.substring(0,12));


                            }
                            else if (speriod.equals("خلال فترة"))
                            {
                                laympp.setVisibility(View.VISIBLE);
                                todat.setVisibility(View.VISIBLE);
                                fatet.setVisibility(View.VISIBLE);
                                String sk_dt_time = DateFormat.getDateTimeInstance().format(new Date());
                                fatet.setText(sk_dt_time.substring(0,12));

                            }
                            else  {
                                // Other periods hide the end-date row, but fatet keeps its text;
                                // the request code reads fatet only for the two multi-day labels.
                                laympp.setVisibility(View.GONE);
                                todat.setVisibility(View.GONE);
                                fatet.setVisibility(View.GONE);

                            }
                        } catch (Exception ex){
                        }


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

            }

        }
        catch (Exception e) {
        }
    }
    @Override
    public void onDateSet(DatePicker datePicker , int year,int month,int day)
    {

        try {
            // The calendar starts from the current moment and only year, month and day are
            // overwritten, so the time of day stays current; DatePicker and Calendar both count
            // months from zero, so month passes through unchanged.
            Calendar calPicker= Calendar.getInstance();

            calPicker.set(Calendar.YEAR,year);

            calPicker.set(Calendar.MONTH,month);

            calPicker.set(Calendar.DAY_OF_MONTH, day);



            String selectedDate = procls1.getDateTime(calPicker.getTime());



            // A dateTarget other than 0 or 1 leaves both fields unchanged.
            if (dateTarget == 0)
            {
                fate.setText(selectedDate.substring(0, 10));
            }
            else if (dateTarget == 1)
            {
                fatet.setText(selectedDate.substring(0, 10));

            }
        }
        catch (Exception edad){} }

    /**
     * Request code that links the contact-picker launch in selectNumber to the check in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    /**
     * Set in onActivityResult and read by retrieveContactNumber, so the two must run in that
     * order.
     */
    private Uri uriContact;
    /**
     * Kept as a field, so if the ID query finds no row, the ID from an earlier pick is reused in
     * the phone query.
     */
    private String contactID;

    private static final String TAG = activitynotif.class .getSimpleName();

    EditText mobileEdit;

    TextView referenceText;
    TextView fate;
    TextView fatet;
    TextView todat;
    comprsid Comprsid;
    public void selectNumber(View view) {
        try {
            // ACTION_PICK on the contacts URI returns the chosen contact's URI to onActivityResult
            // under REQUEST_CODE_PICK_CONTACTS.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);
        }catch (Exception eer){Toast.makeText(activitynotif.this,
                " لم يتم السماح بالدخول لجهات الاتصال من مالك الجهاز ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        try {
            super.onActivityResult(requestCode, resultCode, data);

            // A cancelled pick, or a result for another request code, leaves the mobile field as
            // it was.
            if (requestCode == REQUEST_CODE_PICK_CONTACTS && resultCode == RESULT_OK)
            {
                Log.d(TAG, "Response: " + data.toString());
                uriContact = data.getData();

                retrieveContactNumber();

            }
        }catch (Exception erear){}


    }

    private void retrieveContactNumber()
    {

        try {
            String contactNumber = null;
            final EditText mobileText = (EditText) findViewById(R.id.mbo);
        // getting contacts ID
        Cursor cursorID = getContentResolver().query(uriContact,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);

        if (cursorID.moveToFirst()) {

            contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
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



        // Only the first phone row of mobile type is used. For a contact with no mobile-type
        // number, contactNumber stays null, the replace below throws, and the catch leaves the
        // field untouched.
        if (cursorPhone.moveToFirst())
        {
            contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        cursorPhone.close();
        Log.d(TAG, "Contact Phone Number: " + contactNumber);
        // Separators are removed before the country prefixes, so "+967 77-123-4567" becomes
        // "+967771234567" and then "771234567"; replace removes a prefix anywhere in the string,
        // not just at the start.
        contactNumber=contactNumber.replace("-","");
        contactNumber=contactNumber.replace("/","");
        contactNumber=contactNumber.replace(" ","");
        contactNumber=contactNumber.replace("+967","");
        contactNumber=contactNumber.replace("+966","");
        contactNumber=contactNumber.replace("00967","");
            mobileText.setText(contactNumber.trim());
            contactNumber.trim();
        }catch (Exception err){}
    }




    /**
     * Reads the integer shown in dessert_number inside the tapped view's parent LinearLayout, asks
     * for confirmation, and on Yes sends that number with the session user name. If the parent is
     * not a LinearLayout or the text is not an integer, the exception message is shown as a toast
     * and no dialog appears.
     */
    public void Decrement(View v)
    {

        try {
            LinearLayout vwParentRow = (LinearLayout) v.getParent();
            TextView k = (TextView) vwParentRow.findViewById(R.id.dessert_number);
            desertNumber= Integer.parseInt((k.getText()).toString());
            String numberText ="0";

            try {

                // numberText stays "0" when the row number is 0. It is used only in the dialog text.
                if (desertNumber!=0)
                {
                    numberText=String.valueOf(desertNumber);
                    numberText=  String.valueOf(Integer.valueOf(numberText));
                }
                else { }

            }
            catch (Exception ex)
            {
                Toast.makeText(activitynotif.this, ex.getMessage(), Toast.LENGTH_SHORT).show();

            }


            try {
                // The dialog text shows numberText, but the request sends desertNumber, which is
                // read again only when Yes is pressed.
                AlertDialog.Builder alert = new AlertDialog.Builder(activitynotif.this);
                alert.setTitle("يجب تأكيد العملية");
                alert.setMessage(" هــل انت متأكد من  الموافقة على تصريح جهاز المحدد "+numberText);
                alert.setIcon(R.drawable.mj);
                alert.setPositiveButton("نعم", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        String ind= SessionClass.Current.UName;
                        modelex request = new modelex();
                        request.a1 = String.valueOf(desertNumber);
                        request.a4=ind;



                        // The reply fills listview_dessert, which is a different list from the
                        // listview_dessertp filled in onCreate.
                        Call<List<modelex>> call_lst = ordService.ioooppgetff(request);
                        call_lst.enqueue(new Callback<List<modelex>>()
                        {
                            @Override
                            public void onResponse(Call<List<modelex>> call, Response<List<modelex>> response)
                            {
                                if (response != null && response.isSuccessful())
                                {


                                    final ArrayList<Dessert> desserts= new ArrayList<Dessert>();
                                    final ArrayList<String> ProdMname = new ArrayList<String>();


                                    // For each returned record, a4 becomes the row label and a1
                                    // its integer value; a record whose a1 is not an integer is
                                    // skipped, and the parse message is shown as a toast.
                                    for(int i=0;i<response.body().size();i++)
                                    {
                                        String Mname = response.body().get(i).a1;
                                        ProdMname.add(Mname);
                                        String cpno = response.body().get(i).a4;
                                        ProdMname.add(cpno);
                                        try {

                                            String.valueOf(Integer.valueOf( response.body().get(i).a1));
                                            desserts.add(new Dessert(response.body().get(i).a4,Integer.valueOf( response.body().get(i).a1), 0));

                                        }catch (Exception e){Toast.makeText(activitynotif.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    final DesertAdapter adap=new DesertAdapter(activitynotif.this,desserts);
                                    ListView listviewpend= (ListView)findViewById(R.id.listview_dessert);
                                    listviewpend.setAdapter(adap);



                                }
                                else
                                {
                                    Toast.makeText(activitynotif.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onFailure(Call<List<modelex>> call, Throwable t)
                            {
                                Toast.makeText(activitynotif.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });

                // Cancel only shows a short toast; no request is sent.
                alert.setNeutralButton("إلغاء", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        Toast.makeText(activitynotif.this
                                .getApplicationContext(), "0", Toast.LENGTH_SHORT)
                                .show();
                    }
                });

                alert.show();

            }
            catch(Exception ex) {
                Toast.makeText(activitynotif.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(activitynotif.this, ex.getMessage(), Toast.LENGTH_SHORT).show();

        }


    }

}
