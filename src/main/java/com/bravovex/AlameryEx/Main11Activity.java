/*
 * Main home screen of the app, built in onCreate. It sets up the toolbar drawer, the bottom bar, a
 * floating SMS button and a group of tappable panels, each of which opens another activity. Most
 * panels start hidden and are revealed by a poll that re-posts itself every 10 seconds through the
 * Handler han. Each poll fetches a list of coded entries and a balance string, and raises a
 * notification when the entry count changes. A currency list fetched once fills the spinner, and
 * picking a currency asks for that currency's balance. The options menu refreshes the balance or
 * opens a settings dialog that reads and rewrites flags kept by DatabaseHelper. onDestroy clears
 * han so the poll stops with the activity.
 */
package com.bravovex.AlameryEx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.CurrencyModel;
import com.bravovex.AlameryEx.Models.Login;
import com.bravovex.AlameryEx.Models.Oprat;
import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;
import com.bravovex.AlameryEx.Models.modelex;
import com.bravovex.AlameryEx.Models.procls1;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.LoginService;
import com.bravovex.AlameryEx.Services.OrdService;
import com.bravovex.AlameryEx.Services.tstr;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers as the NavigationView item listener; its handler at the bottom of the class only
 * closes the drawer.
 */
public class Main11Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Filled once in onCreate from procls1.device and sent as HSABT in the balance requests made
     * by the poll, the spinner listener and the refresh menu item.
     */
    String DeviceSerial;
    String Devicename;
    /**
     * Holds the body of the most recent successful poll response; it is replaced whole on every
     * response.
     */
    List<modelex> Orderlist;
    /**
     * Holds the last successful currency list; the spinner labels are built from it in the same
     * callback.
     */
    List<CurrencyModel> currencylist;
    public String[] labelsA;
    public String[] labelsB;
    public String[] labelsC;
    private String title;
    private String detailText;
    TextView counterText;
    MenuItem notifMenuItem;
    OrdService ordService;
    LoginService loginService;
    tstr transeService;
    public Spinner currencySpinner;
    DatePicker datePicker;
    private ListView mListView;
    CurrencyService currencyService;

    /**
     * slis is the entry count at the last notification and clio is the count from the latest poll
     * response; the poll notifies whenever the two differ, then copies clio into slis.
     */
    public int slis=0,clio=0;
    /**
     * After each poll response this ends up holding the first entry's a1 text, which is both the
     * marquee text and the notification body.
     */
    public String sl7s="0";

    /**
     * a4 of the entry being examined in the poll loop; an entry's code only reveals a panel when
     * this is "1".
     */
    public String sdf ="0";
    /**
     * Running total of nbv over the rows of the operations report; reset on each tap so totals do
     * not carry over between reports.
     */
    public    double ko=0;
    /**
     * Set to 1 once a change notification has been raised.
     */
    int pano=0;
    /**
     * Created on the main thread in onCreate, so every runnable it runs, including the poll,
     * executes on the UI thread and may touch views directly.
     */
    Handler han;
    /**
     * Builds the whole screen in one guarded block, so any exception thrown while wiring views
     * ends setup silently at the outer catch. The later steps then never run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main11);
            han = new Handler();
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows an empty snackbar, then opens the SMS composer for a fixed number with
                    // a prefilled body; a failure to launch, such as having no SMS app, is
                    // swallowed.
                    Snackbar.make(view, "", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    try {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse("sms:" + "500000000"));
                        sendIntent.putExtra("sms_body", "مرحبا بكم  ");
                        startActivity(sendIntent);
                    } catch (Exception f) {
                    }

                }
            });
            try {
                Toolbar toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // The toggle ties the drawer to the toolbar's navigation button, and syncState
                // makes that button's icon match whether the drawer is open or closed.
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.addDrawerListener(toggle);
                toggle.syncState();
            } catch (Exception tol) {

            }
            TextView marqueeText = (TextView) findViewById(R.id.txtmar);
            try {

                marqueeText.setSelected(true);// Begin to scroll the text
                // A marquee only scrolls single-line text, so this works together with setSelected
                // above.
                marqueeText.setSingleLine();
            } catch (Exception s) {
            }
            datePicker = findViewById(R.id.fdat);
            mListView = findViewById(R.id.aa4);
            // Retrofit service proxies made once here and used by all the network callbacks below.
            ordService = RestClient.createService(OrdService.class);
            loginService = RestClient.createService(LoginService.class);
            currencyService = RestClient.createService(CurrencyService.class);
            transeService = RestClient.createService(tstr.class);

            LinearLayout kabm66 = (LinearLayout) findViewById(R.id.hrkhajmail);
            LinearLayout kktamen = (LinearLayout) findViewById(R.id.kabinhex);
            LinearLayout snt = (LinearLayout) findViewById(R.id.sndtrans);
            LinearLayout btnktamenbqa = (LinearLayout) findViewById(R.id.btntbh);

            LinearLayout bcpopy = (LinearLayout) findViewById(R.id.bchrpo);
            LinearLayout bchmm = (LinearLayout) findViewById(R.id.order);
            LinearLayout bchmbh = (LinearLayout) findViewById(R.id.btnts);
            LinearLayout bchgg = (LinearLayout) findViewById(R.id.Orderi);

            LinearLayout lvl1x = (LinearLayout) findViewById(R.id.snns);

            LinearLayout lvl = (LinearLayout) findViewById(R.id.bchmtsrtymnb3);
            LinearLayout lvl1 = (LinearLayout) findViewById(R.id.bchmtsrtymnb2);
            LinearLayout lvl1m = (LinearLayout) findViewById(R.id.bchmtsrtymnb1);
            LinearLayout lvl1m66 = (LinearLayout) findViewById(R.id.bchmtsrtymnb6);

            LinearLayout lvl1ch = (LinearLayout) findViewById(R.id.bch);

            LinearLayout btnktambb = (LinearLayout) findViewById(R.id.btnk);
            TextView txt = (TextView) findViewById(R.id.txtamount);
            LinearLayout opara = (LinearLayout) findViewById(R.id.oprat);
            TextView txtbalance = (TextView) findViewById(R.id.txtbalance);
            // Local spinner that shadows the field of the same name; every listener and callback
            // set up in onCreate captures this local.
            Spinner currencySpinner = (Spinner) findViewById(R.id.spinnercurrency);
            LinearLayout bchm = (LinearLayout) findViewById(R.id.bchm);
            LinearLayout bchmtsrty = (LinearLayout) findViewById(R.id.bchmtsrty);

            LinearLayout bchmtsrtymn = (LinearLayout) findViewById(R.id.bchmtsrtymnb);
            LinearLayout bchmtsrtyoo = (LinearLayout) findViewById(R.id.bchmtsrtyoo);
            LinearLayout bchmtsrtymnb4 = (LinearLayout) findViewById(R.id.bchmtsrtymnb4);
            LinearLayout bchmtsrtymnb5 = (LinearLayout) findViewById(R.id.bchmtsrtymnb5);


            // These fourteen panels stay hidden until a poll response carries their code with a4
            // equal to "1"; the other panels looked up above are not hidden here.
            bchm.setVisibility(View.GONE);
            bchmtsrty.setVisibility(View.GONE);
            bchmtsrtyoo.setVisibility(View.GONE);
            snt.setVisibility(View.GONE);
            btnktamenbqa.setVisibility(View.GONE);
            bchmm.setVisibility(View.GONE);
            bchgg.setVisibility(View.GONE);
            bchmtsrtymn.setVisibility(View.GONE);
            lvl.setVisibility(View.GONE);
            lvl1.setVisibility(View.GONE);
            lvl1m.setVisibility(View.GONE);
            bchmtsrtymnb4.setVisibility(View.GONE);
            bchmtsrtymnb5.setVisibility(View.GONE);
            kabm66.setVisibility(View.GONE);

            try {
                // Package-name check; the forced exception is swallowed below
                if (getPackageName().compareTo("com.bravovex.AlameryEx") != 0) {
                    String x = null;
                    x.getBytes();
                }
            } catch (Exception fg) {
            }
            BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavView_Bar);
            try {
                // Marks the first bottom bar item as checked on start; the catch covers a menu
                // with no items.
                bottomNavigationView.getMenu().getItem(0).setChecked(true);
            } catch (Exception y) {

            }
            // Each bottom bar item opens a screen, either the store page in the Play Store app or
            // an in-app activity.
            bottomNavigationView.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            try {
                                switch (item.getItemId()) {
                                    case R.id.ic_backup:
                                        Intent sendIntent = new Intent("android.intent.action.VIEW");
                                        sendIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.bravovex.AlameryEx"));
                                        sendIntent.setPackage("com.android.vending"); //run on GP app only
                                        startActivity(sendIntent);
                                        break;
                                    case R.id.ic_android:
                                        Intent s6 = new Intent(Main11Activity.this, khsab.class);
                                        startActivity(s6);

                                        break;
                                    case R.id.ic_center_focus:
                                        Intent s7 = new Intent(Main11Activity.this, kshtamenol.class);
                                        startActivity(s7);
                                        break;
                                    case R.id.ic_books:
                                        Intent s8 = new Intent(Main11Activity.this, Main15Activity.class);
                                        startActivity(s8);

                                        break;
                                }
                            } catch (Exception g) {
                            }
                            // Returning false tells BottomNavigationView not to show the tapped
                            // item as selected, so the first item stays highlighted.
                            return false;
                        }
                    });

// create an ArrayAdapter from the String Array
            try {
                // Default currency labels from resources; when online this adapter is replaced by
                // the server list once the currency request returns.
                String[] itemsCurrency = this.getResources().getStringArray(R.array.spinnercurrencyitems);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter(this,
                        android.R.layout.simple_spinner_item, itemsCurrency);
                // Drop down layout style - list view with radio button
                dataAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // attaching data adapter to spinner
                currencySpinner.setAdapter(dataAdapter);
            } catch (Exception f) {

            }
            // Starts the poll on the next main-loop turn, which comes after onCreate returns, so
            // DeviceSerial is already assigned on the first run.
            han.post(new Runnable() {

                public void run() {

                    try {
                        // polls again every 10 s
                        han.postDelayed(this, 10000);
                        // Rescheduling comes before any work, so the offline return and the
                        // swallowed exceptions further down never break the 10-second chain; only
                        // onDestroy stops it.
                        try {
                            String useruniq = SessionClass.Current.UName;
                            // java.sql.Date takes years since 1900 and a 0-based month, matching
                            // DatePicker's 0-based month. For example, year Y, month index 0 and
                            // day 5 gives Y-01-05 through toString.
                            Date date = new Date((datePicker.getYear() - 1900), datePicker.getMonth(), datePicker.getDayOfMonth());
                            String orderdate = date.toString();
                            // Request body: a1 carries the picked date as yyyy-mm-dd and a4 the
                            // session user name.
                            modelex lk = new modelex();
                            lk.a1 = orderdate;
                            lk.a4 = useruniq;

                            ConnectivityManager conMgr =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

                            // Sends the request only when mobile data or Wi-Fi reports CONNECTED;
                            // if getNetworkInfo returns null for Wi-Fi, the exception lands in the
                            // outer catch and is shown as a toast.
                            if ( (conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ) {
                                Call<List<modelex>> vc = ordService.vvgetff(lk);
                                try {

                                    vc.enqueue(new Callback<List<modelex>>() {
                                        @Override
                                        public void onResponse(Call<List<modelex>> call, Response<List<modelex>> response) {
                                            // A null or non-2xx response leaves all panels and
                                            // counters as they were.
                                            if (response != null) {
                                                if (!response.isSuccessful()) {
                                                    return;
                                                }
                                            } else {
                                                return;
                                            }
                                            try {
                                                Orderlist = response.body();
                                                // Counting restarts at zero for each response, so
                                                // clio equals the number of entries in this response
                                                // body.
                                                clio = 0;
                                                for (int i = 0; i < response.body().size(); i++) {
                                                    try {
                                                        // Only an entry with a1 equal to a known code and a4
                                                        // equal to "1" reveals panels. For example, with
                                                        // entries {"Hello",…}, {"1001","1"} and
                                                        // {"1002","0"}, the marquee shows Hello, snt
                                                        // appears, bchmm stays hidden and clio becomes 3.
                                                        sl7s=response.body().get(i).a1;
                                                        sdf=response.body().get(i).a4;

                                                        clio=clio+1;
                                                        // the first entry is shown as text, the others unlock buttons
                                                        if(i==0){
                                                            // Index 0 is never treated as a code, even if its a1
                                                            // is one.
                                                            marqueeText.setText(sl7s);
                                                        }else  if(sl7s.equals("1009") && sdf.equals("1"))
                                                        {
                                                                    // Panels are only ever made visible here; a later
                                                                    // poll without the code does not hide them again.
                                                                    bchm.setVisibility(View.VISIBLE);
                                                        }
                                                        else if(sl7s.equals("1010")&& sdf.equals("1"))
                                                        {
                                                                    // Code 1010 reveals eight panels at once: bchmtsrty,
                                                                    // bchmtsrtyoo, bchmtsrtymn, lvl, lvl1, lvl1m and the
                                                                    // two numbered panels.
                                                                    bchmtsrty.setVisibility(View.VISIBLE);
                                                                    bchmtsrtyoo.setVisibility(View.VISIBLE);
                                                                    bchmtsrtymn.setVisibility(View.VISIBLE);
                                                                    lvl.setVisibility(View.VISIBLE);
                                                                    lvl1.setVisibility(View.VISIBLE);
                                                                    lvl1m.setVisibility(View.VISIBLE);
                                                                    bchmtsrtymnb4.setVisibility(View.VISIBLE);
                                                                    bchmtsrtymnb5.setVisibility(View.VISIBLE);

                                                        }
                                                        else if(sl7s.equals("1012")&& sdf.equals("1"))
                                                        {
                                                            // Code 1012 reveals the kabm66 panel, and code 1005
                                                            // reveals nothing.
                                                            kabm66.setVisibility(View.VISIBLE);
                                                        }
                                                        else if(sl7s.equals("1005")&& sdf.equals("1"))
                                                        {
                                                        }
                                                        else if(sl7s.equals("1001")&& sdf.equals("1"))
                                                        {
                                                            // Codes 1001, 1004, 1002 and 1003 each reveal a
                                                            // single panel: snt, btnktamenbqa, bchmm and bchgg
                                                            // in that order.
                                                            snt.setVisibility(View.VISIBLE);
                                                        }
                                                        else if(sl7s.equals("1004")&& sdf.equals("1"))
                                                        {
                                                            btnktamenbqa.setVisibility(View.VISIBLE);
                                                        }
                                                        else if(sl7s.equals("1002")&& sdf.equals("1"))
                                                        {
                                                            bchmm.setVisibility(View.VISIBLE);
                                                        }
                                                        else if(sl7s.equals("1003")&& sdf.equals("1"))
                                                        {
                                                            bchgg.setVisibility(View.VISIBLE);
                                                        }

                                                        // Put back to the first entry's text after each
                                                        // entry, so once the loop ends sl7s holds the
                                                        // marquee text rather than the last code.
                                                        sl7s =response.body().get(0).a1;
                                                    } catch (Exception f) {

                                                    }
                                                }
                                            } catch (Exception f) {
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<List<modelex>> call, Throwable t) {

                                        }
                                    });
                                } catch (Exception f) {

                                    Toast.makeText(Main11Activity.this, f.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception f) {
                            Toast.makeText(Main11Activity.this, f.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // This runs right after enqueue, before that response arrives, so it
                        // compares the count from the previous response. With counts 0, then 3,
                        // the first tick does not notify and the next tick notifies once and sets
                        // slis to 3.
                        if (clio != slis) {

                            NewMessageNotification obj = new NewMessageNotification();
                            pano = 1;
                            // Uses id 102 each time, and the body is the first entry's text.
                            obj.notify(Main11Activity.this, "شركة المثال ", 102, sl7s);
                            slis = clio;
                        }

                        han.postDelayed(null, 10000);
                        // Balance request with fixed values, a fixed currency label and the device
                        // serial; PROZPAINNO carries the session user name.
                        String useruniq = SessionClass.Current.UName;
                        PROSOFTTMHMLllm trans = new PROSOFTTMHMLllm();
                        trans.HSABT = DeviceSerial;
                        trans.MGHSAB = 0;
                        trans.RGMFATSQ = 0;
                        trans.NFOSRQP = 20;
                        trans.TRIHFAQ = "2018-12-12";
                        trans.PIANFSQ = "0";
                        trans.TPSQFA = 1;
                        trans.FATP = 0;
                        trans.SCMKZ = "0";
                        trans.FARID = 1;
                        trans.RMZAMLH = "يمني";
                        trans.SARFAMLH = 1;
                        trans.MRTC = "0";
                        trans.PROZPAINNO = useruniq;
                        Call<String> r;
                        TextView txt;
                        try{
                            // Target view for the balance text; it is captured by the callback
                            // below.
                            txt = (TextView)findViewById(R.id.txtamount);
                            ConnectivityManager conMgr =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

                            // The inverse of the earlier online test, so with no connection the
                            // balance step is skipped for this tick while the next tick is already
                            // scheduled.
                            if ( (conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED) && conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED ) {
                                return;
                            }
                            // If building the call throws, the error message is toasted and the
                            // tick ends without a request.
                            r = transeService.Transn(trans);
                        }catch (Exception f){
                            try {
                                Toast.makeText(Main11Activity.this, f.getMessage(), Toast.LENGTH_SHORT).show();
                            }catch (Exception v){

                            }
                            return;
                        }
                        try {
                            r.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call,
                                                       Response<String> response) {
                                    try {
                                        if (response != null) {
                                            if (!response.isSuccessful()) {
                                                // A non-2xx reply shows its HTTP status code in
                                                // place of the balance, and a success shows the body
                                                // text.
                                                txt.setText("" + response.code());
                                            } else {
                                                txt.setText("" + response.body());
                                            }
                                        }

                                    } catch (Exception f) {

                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call,
                                                      Throwable t) {

                                }
                            });
                        }catch (Exception f){
                            try {
                                Toast.makeText(Main11Activity.this, f.getMessage(), Toast.LENGTH_SHORT).show();
                            }catch (Exception v){

                            }
                        }
                    } catch (Exception g) {
                    }
                }
            });

            try{
                ConnectivityManager conMgr =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

                if ( (conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ) {
                    // Fetches the currency list once per onCreate and only when online; offline,
                    // the else branch keeps the resource labels.
                    Call<List<CurrencyModel>> cur = currencyService.getCurrency();
                    try {
                        cur.enqueue(new Callback<List<CurrencyModel>>() {
                            @Override
                            public void onResponse(Call<List<CurrencyModel>> call,
                                                   Response<List<CurrencyModel>> response) {

                                try {
                                    // On success the spinner labels come from each entry's
                                    // PRORAMZAMLH; an entry that throws is skipped, so the list
                                    // can be shorter than the body.
                                    if (response != null && response.isSuccessful()) {
                                        currencylist = response.body();
                                        List<String> labels = new ArrayList<String>();
                                        for (int i = 0; i < response.body().size(); i++) {
                                            try {
                                                labels.add(response.body().get(i).PRORAMZAMLH);
                                            } catch (Exception ex) {

                                            }
                                        }

                                        String useruniq= SessionClass.Current.UName;
                                        // Second balance request through Transnkm, with HSABT
                                        // fixed to "0" where the other requests send the device
                                        // serial; its result goes to txtbalance and the "Namei"
                                        // preference.
                                        PROSOFTTMHMLllm trans = new PROSOFTTMHMLllm();
                                        trans.HSABT = "0";
                                        trans.MGHSAB = 0;
                                        trans.RGMFATSQ = 0;
                                        trans.NFOSRQP = 20;
                                        trans.TRIHFAQ = "2018-12-12";
                                        trans.PIANFSQ = "0";
                                        trans.TPSQFA = 1;
                                        trans.FATP = 0;
                                        trans.SCMKZ = "0";
                                        trans.FARID = 1;
                                        trans.RMZAMLH = "يمني";
                                        trans.SARFAMLH = 1;
                                        trans.MRTC = "0";
                                        trans.PROZPAINNO = useruniq;
                                        Call<String> r = null;
                                        try{
                                            r = transeService.Transnkm(trans);
                                            r.enqueue(new Callback<String>() {
                                                @Override
                                                public void onResponse(Call<String> call,
                                                                       Response<String> response) {
                                                    try {
                                                        if (response != null) {
                                                            if (!response.isSuccessful()) {
                                                                // The status code is shown, but the stored
                                                                // preference is the string form of the body, which
                                                                // Retrofit leaves null for non-2xx replies, giving
                                                                // "null".
                                                                txtbalance.setText("" + response.code());
                                                                SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(Main11Activity.this);
                                                                SharedPreferences.Editor editor = shared.edit();
                                                                editor.putString("Namei", ""+response.body());
                                                                editor.apply();
                                                                editor.commit();
                                                            } else {
                                                                // Saves the same balance text under "Namei" in the
                                                                // default SharedPreferences, where other screens can
                                                                // read it.
                                                                txtbalance.setText("" + response.body());
                                                                SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(Main11Activity.this);
                                                                SharedPreferences.Editor editor = shared.edit();
                                                                editor.putString("Namei", ""+response.body());
                                                                editor.apply();
                                                                editor.commit();
                                                            }

                                                        }

                                                    } catch (Exception f) {

                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<String> call,
                                                                      Throwable t) {
                                                    Toast.makeText(Main11Activity.this,""+ String.valueOf(response.body()),Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }catch (Exception f){

                                        }
                                        // Replaces the resource-based adapter with the server
                                        // labels, in response order.
                                        ArrayAdapter<String> dataAdapter = new ArrayAdapter(Main11Activity.this, android.R.layout.simple_spinner_item, labels);

                                        // Drop down layout style - list view with radio button
                                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                        // attaching data adapter to spinner
                                        currencySpinner.setAdapter(dataAdapter);
                                    } else {
                                        Toast.makeText(Main11Activity.this, "" + String.valueOf(response.body()), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception f) {

                                }
                            }

                            @Override
                            public void onFailure(Call<List<CurrencyModel>> call, Throwable t) {

                            }
                        });
                    } catch (Exception f) {
                    }
                }
                else{
                    try {
                        // Offline fallback that sets the same resource labels again.
                        String[] itemsCurrency = this.getResources().getStringArray(R.array.spinnercurrencyitems);
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter(this,
                                android.R.layout.simple_spinner_item, itemsCurrency);
                        // Drop down layout style - list view with radio button
                        dataAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // attaching data adapter to spinner
                        currencySpinner.setAdapter(dataAdapter);
                    } catch (Exception f) {
                    }
                }
            }catch (Exception f){
                // Any error in the currency step is toasted, and setup continues with the device
                // serial and the listeners.
                Toast.makeText(this, f.getMessage(), Toast.LENGTH_SHORT).show();
            }

            try {
                // A failure leaves DeviceSerial null, and the balance requests then send a null
                // HSABT.
                DeviceSerial = procls1.device(Main11Activity.this);
            } catch (Exception f) {
            }

            // Choosing a currency asks the server for that currency's balance and shows it in
            // txtamount and a toast; nothing happens offline.
            currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try{

                        ConnectivityManager conMgr =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

                        if ( (conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ) {

                        String useruniq= SessionClass.Current.UName;
                        // The adapter holds strings, so toString returns the label, which is sent
                        // as RMZAMLH.
                        String currencycode=   currencySpinner.getSelectedItem().toString();
                        PROSOFTTMHMLllm trans = new PROSOFTTMHMLllm();
                        trans.HSABT = DeviceSerial;
                        trans.MGHSAB = 0;
                        trans.RGMFATSQ = 0;
                        trans.NFOSRQP = 20;
                        trans.TRIHFAQ = "2018-12-12";
                        trans.PIANFSQ = "0";
                        trans.TPSQFA = 1;
                        trans.FATP = 0;
                        trans.SCMKZ = "0";
                        trans.FARID = 1;
                        trans.RMZAMLH =currencycode;
                        trans.SARFAMLH = 1;
                        trans.MRTC = "0";
                        trans.PROZPAINNO = useruniq;
                        Call<String> r = null;
                        try{

                            r = transeService.Transn(trans);
                        }catch (Exception f){
                             // A failure to build the call shows a session-expired message and
                             // sends nothing.
                             Toast.makeText(Main11Activity.this, " تم انتهاء الجلسة يرجى الخروج والدخول مرة اخرى ..", Toast.LENGTH_SHORT).show();
                             return;
                         }
                            r.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call,
                                                       Response<String> response) {
                                    try {
                                        if (response != null) {
                                            if (!response.isSuccessful()) {
                                                // A non-2xx reply shows its status code and a
                                                // no-balance message, and a success shows the body
                                                // in both the text view and a toast.
                                                txt.setText("" + response.code());

                                                Toast.makeText(Main11Activity.this, "فضلآ لا يوجد لديك رصيد ", Toast.LENGTH_SHORT).show();
                                            } else {
                                                txt.setText("" + response.body());
                                                Toast.makeText(Main11Activity.this, "" + response.body(), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    } catch (Exception f) {

                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call,
                                                      Throwable t) {
                                    // Network failures also show the session-expired message.
                                    Toast.makeText(Main11Activity.this, " تم انتهاء الجلسة يرجى الخروج والدخول مرة اخرى..",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }catch (Exception h){

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Opens Main15Activity right away, then fetches the user's operations and, on success,
            // opens the opration screen with an HTML report built from them.
            opara.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ko=0.0;
                    String Id;
                    Call<List<Oprat>> call2;
                    try {
                        // Main15Activity is launched before the request is built, so it opens even
                        // when the request later fails.
                        Intent s6 = new Intent(Main11Activity.this, Main15Activity.class);
                        startActivity(s6);

                        String ccurry=currencySpinner.getSelectedItem().toString();
                        Id = SessionClass.Current.UName;
                        // Query object whose des carries the session user name, with the other
                        // fields set to zero or false.
                        Oprat oprats = new Oprat();

                        oprats.mobile="0";
                        oprats.des =Id;
                        oprats.nbv =0;
                        oprats.tn=false;
                        call2 = currencyService.Transn (oprats);
                    }catch (Exception f){
                        // If the request cannot be built, the panel is kept visible and the tap
                        // ends.
                        opara.setVisibility(View.VISIBLE);
                        return;
                    }
                    try {
                        call2.enqueue(new Callback<List<Oprat>>() {
                            @Override
                            public void onResponse(Call<List<Oprat>> call, Response<List<Oprat>> response) {
                                if (response != null) {
                                    if (response.isSuccessful()) {

                                        try {
                                            // The report is RTL HTML: a centered user-name
                                            // heading, then a five-column table with sequence,
                                            // type, mobile, price and readiness.
                                            String displayName = "<h5 style='text-align:center;'>   "+Id +"    <br/>  </h5>";
                                            String myData = "<html dir='rtl'><head><style>.total{background-color:#92a8d1;color:white;text-align:center;font: italic bold 60px Georgia} table {border-collapse: collapse; width:100%;}table, th, td {border: 2px solid black;}th {background-color:#92a8d1;color:white;text-align:center;font: italic bold 60px Georgia}</style></head><body>" + displayName + "<table><tr><th>التسلسل</th><th>النوع</th><th>الموبايل</th><th>السعر</th><th>الجاهزية";
                                            // One row per operation, numbered from 1 by z+1; a row
                                            // that throws is left out, and its nbv is then not
                                            // added to the total.
                                            for (int z = 0; z < response.body().size(); z++) {
                                                try {
                                                    String des=response.body().get(z).des;
                                                    String mobile=response.body().get(z).mobile;
                                                    float nbvi=response.body().get(z).nbv;
                                                    boolean tns=response.body().get(z).tn;
                                                    // Builds the total as it goes: rows with nbv 2.5 and
                                                    // 3.0 leave ko at 5.5, which the closing total row
                                                    // shows.
                                                    ko=ko+nbvi;
                                                    String nbv=String.valueOf(nbvi);
                                                    String isav="";
                                                    String co="";
                                                    // tn false marks the row as not ready with a red
                                                    // background, and tn true marks it as ready.
                                                    if(tns==false){
                                                      isav="غيرجاهزة?";
                                                       co="'background-color: red";
                                                    }else{
                                                       isav="جاهزة";
                                                        co="'background-color: hsl(29, 10%, 525%)";

                                                    }
                                                    myData += "<tr><td style="+ co+"; border: 2px solid red;  font: italic bold 50px Georgia, serif;   padding: 10px;  border-top-left-radius: 25px; text-align: center;'>" + (z + 1) + "</td><td   style="+ co+"; border: 2px solid red;  font: italic bold 50px Georgia, serif;   padding: 10px;  border-top-left-radius: 25px; text-align: center;'>" + des + "</td><td  style="+ co+"; border-bottom: 1px solid grey; font: italic bold 50px Georgia, serif; text-align: center;'  >" + mobile + "</td><td  style="+ co+"; border-bottom: 1px solid grey; font: italic bold 50px Georgia, serif; text-align: center;'>" + nbv + "</td><td  style="+ co+"; border-bottom: 1px solid grey; font: italic bold 50px Georgia, serif; text-align: center;' >" + isav ;}catch (Exception f){}
                                            }
                                            // The total row puts the summed ko in the second
                                            // column.
                                            myData = myData + "<tr><td/><td class='total'>الاجمالي <br/>" +ko+
                                                    "</td></tr></table>" +
                                                    "</body></html>";
                                            Intent intent = new Intent(Main11Activity.this, opration.class);
                                            // The finished HTML travels in the "reporttxt" extra.
                                            intent.putExtra("reporttxt", myData);
                                            startActivity(intent);

                                            opara.setVisibility(View.VISIBLE);
                                         } catch (Exception k) {

                                        }
                                    } else {
                                        // A non-2xx reply, a null response or a network failure
                                        // all show the no-data toast and keep the panel visible.
                                        Toast.makeText(Main11Activity.this, "لايوجد بيانات" , Toast.LENGTH_SHORT).show();

                                    }
                                    opara.setVisibility(View.VISIBLE);
                                }else{
                                    Toast.makeText(Main11Activity.this, "لايوجد بيانات" , Toast.LENGTH_SHORT).show();
                                    opara.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(Call<List<Oprat>> call, Throwable t) {
                                Toast.makeText(Main11Activity.this, "لايوجد بيانات" , Toast.LENGTH_SHORT).show();
                                opara.setVisibility(View.VISIBLE);
                            }
                        });
                    }catch (Exception f){
                    }
                }
            });

            // This panel and most below it only start one activity each. Some disable a view
            // around startActivity and enable it again in the same handler.
            bchmbh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bchmbh.setEnabled( false);
                    Intent s6 = new Intent(Main11Activity.this, khsab.class);
                    startActivity(s6);
                    bchmbh.setEnabled( true);
                }
            });
            kabm66.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // kabm66 opens kshtamen, while kktamen and the bottom bar open khsab.
                    Intent s6 = new Intent(Main11Activity.this, kshtamen.class);
                    startActivity(s6);
                }
            });
            kktamen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent s6 = new Intent(Main11Activity.this, khsab.class);
                    startActivity(s6);
                }
            });
            bchgg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bchgg.setEnabled( false);
                    Intent s6 = new Intent(Main11Activity.this, Order.class);
                    startActivity(s6);
                    bchgg.setEnabled( true);
                }
            });
            // Opens the notifications screen, toggling btnktambb rather than itself.
            lvl1x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnktambb.setEnabled( false);
                    Intent s6 = new Intent(Main11Activity.this, activitynotif.class);
                    startActivity(s6);
                    btnktambb.setEnabled( true);
                }
            });
            btnktambb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnktambb.setEnabled( false);
                    Intent s6 = new Intent(Main11Activity.this, kshtamenol.class);
                    startActivity(s6);
                    btnktambb.setEnabled( true);
                }
            });
            snt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snt.setEnabled(false);
                    Intent s6 = new Intent(Main11Activity.this, transferactivity.class);
                    startActivity(s6);
                    snt.setEnabled(true);
                }
            });
            bchmtsrty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bchmtsrty.setEnabled(false);
                    Intent s6 = new Intent(Main11Activity.this, Main3Activity.class);
                    startActivity(s6);
                    bchmtsrty.setEnabled(true);
                }
            });
            bchmtsrtyoo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent s6 = new Intent(Main11Activity.this, opratinm.class);
                    startActivity(s6);
                }
            });
            bchmtsrtymn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent s6 = new Intent(Main11Activity.this, Main5Activity.class);
                    startActivity(s6);
                }
            });
            lvl1m.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent s6 = new Intent(Main11Activity.this, Main6Activity.class);
                    startActivity(s6);
                }
            });
            bchmtsrtymnb4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent s6 = new Intent(Main11Activity.this, Main9Activity.class);
                    startActivity(s6);
                }
            });
            // Asks for confirmation before exiting; the negative button only dismisses the dialog.
            lvl1m66.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Main11Activity.this);
                        dialogBuilder.setTitle("خروج");
                        dialogBuilder.setMessage("هل تريد الخروج من التطبيق ??");
                        dialogBuilder.setPositiveButton("نعم اريد الخروج!", new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Brings the home screen forward, finishes this activity
                                        // and ends the process with System.exit(0).
                                        Intent a = new Intent(Intent.ACTION_MAIN);
                                        a.addCategory(Intent.CATEGORY_HOME);
                                        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(a);
                                        finish();
                                        System.exit(0);
                                    }
                                });
                        dialogBuilder.setNegativeButton("ليس الان", new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = dialogBuilder.create();

                        alertDialog.show();
                    }catch (Exception fr){

                    }

                }
            });
            lvl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent s6 = new Intent(Main11Activity.this, Main7Activity.class);
                    startActivity(s6);
                }
            });
            bchmtsrtymnb5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent s6 = new Intent(Main11Activity.this, Main10Activity.class);
                    startActivity(s6);
                }
            });
            lvl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent s6 = new Intent(Main11Activity.this, Main8Activity.class);
                    startActivity(s6);
                }
            });
            bchm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bchm.setEnabled(false);
                    Intent s6 = new Intent(Main11Activity.this, seting.class);
                    startActivity(s6);
                    bchm.setEnabled(true);
                }
            });

            lvl1ch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lvl1ch.setEnabled(false);
                    Intent s6 = new Intent(Main11Activity.this, changp.class);
                    startActivity(s6);
                    lvl1ch.setEnabled(true);
                }
            });
            bcpopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent s6 = new Intent(Main11Activity.this, ksemupoy.class);
                    startActivity(s6);
                }
            });
            // Opens TransBha, toggling the bchmm panel rather than itself.
            btnktamenbqa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bchmm.setEnabled( false);
                    Intent s6 = new Intent(Main11Activity.this, TransBha.class);
                    startActivity(s6);
                    bchmm.setEnabled( true);
                }
            });
            // The launch is guarded, so a failing startActivity leaves bchmm disabled.
            bchmm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        bchmm.setEnabled(false);
                        Intent s6 = new Intent(Main11Activity.this, TransAsm.class);
                        startActivity(s6);
                        bchmm.setEnabled(true);
                    }catch (Exception f){

                    }
                }
            });

        } catch (Exception d) {

        }
    }

    /**
     * Removing every callback on han ends the poll. Each run re-posts itself, so without this it
     * would keep firing and touching this activity's views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (han != null) {
            han.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Public, takes a View and returns void, the signature android:onClick layout handlers need;
     * it opens the transfer screen.
     */
    public void onClickSelec1(View view) {
        try {
            Intent intent = new Intent(this, transferactivity.class);
            startActivity(intent);
        } catch (Exception f) {

        }

    }

    /**
     * Same pattern; opens TransAsm.
     */
    public void onClickSelec2(View view) {
        try {
            Intent intent = new Intent(this, TransAsm.class);
            startActivity(intent);
        } catch (Exception f) {

        }
    }

    /**
     * Same pattern; opens Order.
     */
    public void onClickSelec3(View view) {
        try {
            Intent ord1 = new Intent(this, Order.class);
            startActivity(ord1);
        } catch (Exception f) {

        }

    }

    /**
     * Same pattern; opens Transcard.
     */
    public void onClickSelec4(View view) {
        try {
            Intent pop0 = new Intent(this, Transcard.class);
            startActivity(pop0);
        } catch (Exception f) {

        }

    }

    /**
     * Same pattern without a guard, so a failed launch propagates; opens kshtamenol.
     */
    public void onClickSelec5(View view) {

        Intent bchmm5 = new Intent(this, kshtamenol.class);
        startActivity(bchmm5);
    }

    /**
     * Same unguarded pattern; opens khsab.
     */
    public void onClickSelec6(View view) {

        Intent bchmm6 = new Intent(this, khsab.class);
        startActivity(bchmm6);
    }

    /**
     * Replaces the default back behaviour with a non-cancelable exit prompt, so back alone never
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        try {


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("هل تريد الخروج من التطبيق?")
                    .setCancelable(false)
                    .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Same exit sequence as the drawer exit panel: home screen, finish,
                            // then System.exit(0).
                            Intent a = new Intent(Intent.ACTION_MAIN);
                            a.addCategory(Intent.CATEGORY_HOME);
                            a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(a);
                            finish();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("لا", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception h){

        }
    }

    /**
     * Checks rbtn and unchecks rbtnts in the activity's own layout, setting the pair by hand.
     */
    public void onClickSelectContac(View view) {
        try {

            RadioButton rb1 = (RadioButton)findViewById(R.id.rbtn);
            RadioButton rb2 = (RadioButton)findViewById(R.id.rbtnts);
            rb1.setChecked(true);
            rb2.setChecked(false);
        }catch (Exception fff){

        }
    }

    /**
     * Returning true makes the inflated menu show; notifMenuItem keeps the notifications item for
     * later use.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
            getMenuInflater().inflate(R.menu.main11, menu);
            notifMenuItem = menu.findItem(R.id.notif);

        } catch (Exception s) {

        }
        return true;
    }

    /**
     * Handles three items: notifications, a balance refresh and the settings dialog. Every path
     * ends in the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();

            if (id == R.id.notif) {
                Intent intent = new Intent(Main11Activity.this, activitynotif.class);
                startActivity(intent);
            }
            else if (id == R.id.action_settings1) {

                // Looks the spinner up again, since the field of that name is not the one set up
                // in onCreate.
                Spinner currencySpinner = (Spinner) findViewById(R.id.spinnercurrency);
                String useruniq= SessionClass.Current.UName;
                // Builds the same balance payload as the spinner listener and sends it without
                // checking connectivity first.
                String currencycode=   currencySpinner.getSelectedItem().toString();
                PROSOFTTMHMLllm trans = new PROSOFTTMHMLllm();
                trans.HSABT = DeviceSerial;
                trans.MGHSAB = 0;
                trans.RGMFATSQ = 0;
                trans.NFOSRQP = 20;
                trans.TRIHFAQ = "2018-12-12";
                trans.PIANFSQ = "0";
                trans.TPSQFA = 1;
                trans.FATP = 0;
                trans.SCMKZ = "0";
                trans.FARID = 1;
                trans.RMZAMLH =currencycode;
                trans.SARFAMLH = 1;
                trans.MRTC = "0";
                trans.PROZPAINNO = useruniq;
                TextView txt = (TextView)findViewById(R.id.txtamount);
                transeService.Transn(trans).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call,
                                           Response<String> response) {
                        try {
                            // Success shows the balance in txtamount and a toast.
                            if (response != null && response.isSuccessful()) {
                                txt.setText("" + response.body());
                                Toast.makeText(Main11Activity.this, "" + response.body(), Toast.LENGTH_SHORT).show();
                            } else if(Integer.valueOf(response.code() ) ==1 ) {
                                // Otherwise only a response code of 1 shows the no-balance
                                // message; any other outcome leaves the screen unchanged.
                                txt.setText("" + response.code());
                                Toast.makeText(Main11Activity.this, "فضلآ لا يوجد لديك رصيد ", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception f) {

                        }
                    }

                    @Override
                    public void onFailure(Call<String> call,
                                          Throwable t) {
                    }
                });
            } else if (id == R.id.action_settings) {
                // Defaults for the two stored flags, used when no row could be read.
                String autosave = "0";
                String saveh = "0";
                // Custom settings dialog with two radio pairs, one for saving the login and one
                // for fingerprint login, plus OK and cancel buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(Main11Activity.this, R.style.AlertDialogTheme);
                View viewe = LayoutInflater.from(this).inflate(R.layout.layouts_dialogu, (ConstraintLayout)findViewById(R.id.layoutdialogn));
                builder.setView(viewe);
                ((TextView) viewe.findViewById(R.id.tetttital)).setText("الاعدادات");
                ((RadioButton) viewe.findViewById(R.id.rbtn)).setText("حفظ تسجيل الدخول");
                ((RadioButton) viewe.findViewById(R.id.rbtnts)).setText("ايقاف حفظ تسجيل الدخول");
                ((RadioButton) viewe.findViewById(R.id.rbtn12)).setText("تشغيل الدخول بالبصمة");
                ((RadioButton) viewe.findViewById(R.id.rbtnts12)).setText("ايقاف الدخول بالبصمة");
                ((Button) viewe.findViewById(R.id.btnaction)).setText("موافق");
                ((Button) viewe.findViewById(R.id.btnactionm)).setText("الغاء");
                ((ImageView) viewe.findViewById(R.id.imgresu)).setImageResource(R.drawable.ic_menu_settings_holo_light);
                // Built before the listeners so they can dismiss it.
                final AlertDialog alret = builder.create();
                final RadioButton saveLoginOn = viewe.findViewById(R.id.rbtn);
                final RadioButton saveLoginOff = viewe.findViewById(R.id.rbtnts);
                final RadioButton fingerprintOn = (viewe).findViewById(R.id.rbtn12);
                final RadioButton fingerprintOff = viewe.findViewById(R.id.rbtnts12);
                Cursor res = null;
                try {
                    Login s = new Login();
                    try {
                        // Reads the stored rows through getAllDatasa; with several rows the last
                        // one decides the radio states.
                        DatabaseHelper mDatabase = new DatabaseHelper(this);
                        res = mDatabase.getAllDatasa();
                        if (res == null) {
                        } else {
                            if (!res.moveToFirst()) {
                            } else {
                                try {
                                    do {

                                        try {

                                            s.UName = res.getString(res.getColumnIndex("UName"));
                                            s.UPsd = res.getString(res.getColumnIndex("UPsd"));
                                            s.MobileNo = res.getString(res.getColumnIndex("MobileNo"));
                                            s.DeviceSerial = res.getString(res.getColumnIndex("DeviceSerial"));
                                            // Column bsmh drives the save-login pair and column
                                            // savd drives the fingerprint pair; 0 checks the "on"
                                            // button of each.
                                            autosave = res.getString(res.getColumnIndex("bsmh"));
                                            saveh = res.getString(res.getColumnIndex("savd"));
                                            // A non-numeric value throws here, and that row is
                                            // skipped, leaving the radios as they were.
                                            int intaut = Integer.valueOf(autosave);
                                            int intasav = Integer.valueOf(saveh);
                                            if (intaut == 0) {
                                                saveLoginOn.setChecked(true);

                                            } else {
                                                saveLoginOff.setChecked(true);

                                            }
                                            if (intasav == 0) {
                                                fingerprintOn.setChecked(true);

                                            } else {
                                                fingerprintOff.setChecked(true);

                                            }
                                        } catch (Exception f) {

                                        }
                                    } while (res.moveToNext());
                                    // Closes the cursor once every row has been read.
                                    res.close();
                                    res.deactivate();
                                } catch (Exception f) {

                                    Toast.makeText(this, f.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception f) {
                    }
                } catch (Exception f) {

                    Toast.makeText(this, f.getMessage(), Toast.LENGTH_SHORT).show();
                }

                try {
                    // Each radio's click sets both members of its pair explicitly, so exactly one
                    // of each pair is checked after any click.
                    viewe.findViewById(R.id.rbtn12).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                fingerprintOn.setChecked(true);
                                fingerprintOff.setChecked(false);
                            } catch (Exception g) {
                            }
                        }
                    });

                    viewe.findViewById(R.id.rbtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                saveLoginOn.setChecked(true);
                                saveLoginOff.setChecked(false);
                            } catch (Exception g) {
                            }
                        }
                    });
                    viewe.findViewById(R.id.rbtnts12).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                fingerprintOn.setChecked(false);
                                fingerprintOff.setChecked(true);
                            } catch (Exception g) {
                            }
                        }
                    });

                    viewe.findViewById(R.id.rbtnts).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                saveLoginOn.setChecked(false);
                                saveLoginOff.setChecked(true);
                            } catch (Exception g) {
                            }
                        }
                    });

                    // Saves the choices. a is 0 when save-login is on, else 1, and b is 0 when
                    // fingerprint is on, else 1.
                    viewe.findViewById(R.id.btnaction).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int a = 0;
                            int b = 0;
                            try {
                                a = ((saveLoginOn.isChecked())) ? 0 : 1;
                                b = ((fingerprintOn.isChecked())) ? 0 : 1;
                            } catch (Exception l) {
                                Toast.makeText(Main11Activity.this, l.getMessage(), Toast.LENGTH_SHORT).show();
                                alret.dismiss();
                                return;
                            }

                            try {


                                // Reads rows through getAllData, not the getAllDatasa used for
                                // display, and writes one record back per row.
                                DatabaseHelper mDatabase = new DatabaseHelper(Main11Activity.this);
                                Cursor res = mDatabase.getAllData();
                                if (res == null) {
                                } else if (!res.moveToFirst()) {
                                } else {
                                    try {

                                        do {
                                            try {
                                                String u1 = res.getString(res.getColumnIndex("UName"));
                                                String p1 = res.getString(res.getColumnIndex("UPsd"));
                                                String m1 = res.getString(res.getColumnIndex("MobileNo"));
                                                String dd = res.getString(res.getColumnIndex("DeviceSerial"));
                                                // Passes 2, the row's user, password, mobile and
                                                // serial, then a and b alternately. For example,
                                                // save-login on and fingerprint off give a=0 and
                                                // b=1, so the flag arguments are 0,1,0,1,0,1,0.
                                                mDatabase.insertDatasav(2, u1, p1, m1, dd, a, b, a, b, a, b, a);

                                            } catch (Exception g) {
                                            }
                                        } while (res.moveToNext());
                                        if (res != null) {
                                            res.close();
                                            res.deactivate();
                                        }

                                    } catch (Exception h) {
                                        Toast.makeText(Main11Activity.this, h.getMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } catch (Exception ll) {
                            }
                            // Dismissed whether or not saving succeeded; save errors inside the
                            // row loop are toasted first.
                            alret.dismiss();
                        }
                    });


                    viewe.findViewById(R.id.btnactionm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alret.dismiss();
                        }
                    });
                    // A transparent window background lets the custom layout's own shape and
                    // colors show at the edges.
                    if (alret.getWindow() != null) {
                        alret.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    alret.show();
                } catch (Exception m) {
                }
            }
        } catch (Exception f) {

        }


        // Returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Selecting any drawer item only closes the drawer; no screen is opened.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        try {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } catch (Exception s) {

        }
        // True tells NavigationView to show the tapped item as selected.
        return true;
    }
}
