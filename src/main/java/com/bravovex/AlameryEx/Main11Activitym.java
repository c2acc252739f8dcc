/*
 * Runs the app's home screen. It hides most menu tiles at start-up and shows them again from a
 * server list that a Handler polls every 100 seconds. The same poll refreshes a balance line and
 * raises in-app dialogs and system notifications. onCreate builds the REST services once through
 * RestClient, fetches the currency list to fill the spinner, asks for a supported balance, and
 * wires every tile to start another activity. Spinner selection and one options-menu item request
 * the balance again. onDestroy removes the pending poll, and the settings dialog reads and
 * rewrites the stored login rows through DatabaseHelper.
 */
package com.bravovex.AlameryEx;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.bravovex.AlameryEx.Models.opraty;
import com.bravovex.AlameryEx.Models.procls1;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.LoginService;
import com.bravovex.AlameryEx.Services.OrdService;
import com.bravovex.AlameryEx.Services.tstr;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Main11Activitym extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener
{
    private String detailText;
    private String title;
    private ListView mListView;
    /**
     * p, q and r are public arrays the activity itself does not fill; other code can reach them
     * only through a reference to this activity.
     */
    public String[] p;
    public String[] q;
    public int slis = 0;
    public String[] r ;
    /**
     * Holds the body of the getCurrency response once it arrives. It stays null until then and
     * also when the device is offline at start-up.
     */
    List<CurrencyModel> currencylist;
    OrdService ordService;
    /**
     * Set to the raw body of each successful poll, replacing the previous list, so it holds the
     * rows of the most recent tick.
     */
    List<modelex> Orderlist;
    /**
     * Counts the rows handled in the latest poll response. It is reset to 0 before each loop, so
     * after a response with five rows it is 5.
     */
    public  int clio =0;
    /**
     * The polling task. It reschedules itself through handler, and onDestroy must remove it by
     * this same reference.
     */
    Runnable refresh;
    /**
     * Created in onCreate on the main thread, so every Runnable posted to it runs on the UI thread
     * and may touch views directly.
     */
    Handler handler;
    /**
     * Scratch values for the poll loop: sl7s takes a row's a1 and sdf takes its a4. After each row
     * sl7s is put back to row 0's a1, so once a loop ends it holds the marquee text.
     */
    public String sl7s="0";
    public String sdf="0";
    tstr transeService ;
    /**
     * Filled in onCreateOptionsMenu. It stays null until the action bar menu has been created.
     */
    MenuItem notifMenuItem;
    TextView balanceView;
    LoginService loginService;
    CurrencyService currencyService;
    /**
     * Running total of nbv in the operations report. The opr click resets it to 0 before each
     * request, so totals never carry over between reports.
     */
    public double ko =0.0;
    /**
     * Filled from procls1.device in onCreate and sent as HSABT by the spinner and options-menu
     * balance requests. The poll uses SessionClass.Current.DeviceSerial instead.
     */
    String DeviceSerial;
    public Spinner s;
    String Devicename;
    int pano = 0;
    /**
     * Builds the whole screen and starts three kinds of network work: the repeating poll, a
     * one-time currency fetch and a supported-balance fetch. After that it wires the spinner and
     * every tile. The whole body sits in one try, so an exception part way through, such as a
     * missing view id, ends set-up quietly and leaves any later listeners unset.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main11m);
            handler = new Handler();
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            // Floating button: it shows a Snackbar, then opens the system SMS composer with a
            // fixed recipient and a prefilled greeting body.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Snackbar.make(view, "", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    try {
                        // ACTION_VIEW with an sms: URI hands the message to whichever messaging
                        // app handles it. If no app does, startActivity throws and the catch shows
                        // the exception text as a toast.
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        smsIntent.setData(Uri.parse("sms:700000000"));
                        smsIntent.putExtra("sms_body", "مرحبا بكم  ");
                        startActivity(smsIntent);
                    }catch (Exception ex){Toast.makeText(Main11Activitym.this,ex.getMessage(),Toast.LENGTH_SHORT).show();}
                }
            });
            TextView txtm = (TextView) findViewById(R.id.txtmar);
            // A TextView only runs marquee scrolling while it is selected, so this call is what
            // lets a long row-0 text from the poll scroll across.
            try {
                txtm.setSelected(true);
            }catch (Exception ex){Toast.makeText(Main11Activitym.this,ex.getMessage(),Toast.LENGTH_SHORT).show();}
            final TextView txam = (TextView) findViewById(R.id.txtamount);
            mListView = (ListView) findViewById(R.id.aa4);
            // The four services are created once and shared by every callback below. Each is built
            // by RestClient.createServicem with this activity passed in.
            ordService = RestClient.createServicem(OrdService.class,Main11Activitym.this);
            loginService = RestClient.createServicem(LoginService.class,Main11Activitym.this);
            currencyService = RestClient.createServicem(CurrencyService.class,Main11Activitym.this);
            transeService = RestClient.createServicem(tstr.class,Main11Activitym.this);
            LinearLayout bcard = (LinearLayout)findViewById(R.id.bcardd);
            LinearLayout butcreaacc = (LinearLayout)findViewById(R.id.butcreaacc);
            LinearLayout OrderiGrd = (LinearLayout)findViewById(R.id.OrderiGrd);
            LinearLayout grad2 = (LinearLayout)findViewById(R.id.grad2);
            LinearLayout hrkhajmail = (LinearLayout)findViewById(R.id.hrkhajmail);
            LinearLayout hrkhajmails = (LinearLayout)findViewById(R.id.hrkhajmails);
            LinearLayout kabinhex = (LinearLayout)findViewById(R.id.kabinhex);
            LinearLayout sndtrans = (LinearLayout)findViewById(R.id.sndtrans);
            LinearLayout btnth = (LinearLayout)findViewById(R.id.btntbh);
            LinearLayout bchrpo = (LinearLayout)findViewById(R.id.bchrpo);
            LinearLayout order = (LinearLayout)findViewById(R.id.order);
            LinearLayout Orderi = (LinearLayout)findViewById(R.id.Orderi);
            LinearLayout dddv = (LinearLayout)findViewById(R.id.snns);
            LinearLayout bchmtsrtymnb3 = (LinearLayout)findViewById(R.id.bchmtsrtymnb3);
            LinearLayout bchmtsrtymnb2 = (LinearLayout)findViewById(R.id.bchmtsrtymnb2);
            LinearLayout bchmtsrtymnb1 = (LinearLayout)findViewById(R.id.bchmtsrtymnb1);
            LinearLayout bchmtsrtymnb6 = (LinearLayout)findViewById(R.id.bchmtsrtymnb6);
            LinearLayout bch = (LinearLayout)findViewById(R.id.bch);
            LinearLayout btnk = (LinearLayout)findViewById(R.id.btnk);
            LinearLayout opr = (LinearLayout)findViewById(R.id.oprat);
            LinearLayout Tewhasd = (LinearLayout)findViewById(R.id.Tewhasd);
            final TextView balanceView = (TextView)findViewById(R.id.txtbalance);
            final Spinner spinnerCurrency = (Spinner)findViewById(R.id.spinnercurrency);
            LinearLayout bchm = (LinearLayout)findViewById(R.id.bchm);
            LinearLayout bchmtsrty = (LinearLayout)findViewById(R.id.bchmtsrty);
            LinearLayout bchmtsrtymnb = (LinearLayout)findViewById(R.id.bchmtsrtymnb);
            LinearLayout bchmtsrtyoo = (LinearLayout)findViewById(R.id.bchmtsrtyoo);
            LinearLayout bchmtsrtymnb4 = (LinearLayout)findViewById(R.id.bchmtsrtymnb4);
            LinearLayout bchmtsrtymnb5 = (LinearLayout)findViewById(R.id.bchmtsrtymnb5);
            // Every tile listed here starts hidden, and only the poll response makes them visible.
            // No shown code hides them again, so a tile once revealed stays visible for the life
            // of this activity.
            bchm.setVisibility(View.GONE);
            bchmtsrty.setVisibility(View.GONE);
            bchmtsrtyoo.setVisibility(View.GONE);
            sndtrans.setVisibility(View.GONE);
            btnth.setVisibility(View.GONE);
            order.setVisibility(View.GONE);
            Orderi.setVisibility(View.GONE);
            bchmtsrtymnb.setVisibility(View.GONE);
            bchmtsrtymnb3.setVisibility(View.GONE);
            bchmtsrtymnb2.setVisibility(View.GONE);
            bchmtsrtymnb1.setVisibility(View.GONE);
            bchmtsrtymnb4.setVisibility(View.GONE);
            bchmtsrtymnb5.setVisibility(View.GONE);
            hrkhajmail.setVisibility(View.GONE);
            OrderiGrd.setVisibility(View.GONE);
            butcreaacc.setVisibility(View.GONE);
            grad2.setVisibility(View.GONE);
            bchrpo.setVisibility(View.GONE);
            hrkhajmails.setVisibility(View.GONE);
            dddv.setVisibility(View.GONE);
            // One notification helper, captured by the refresh Runnable and used for every
            // notification row of every poll.
            final  NewMessageNotification notification = new NewMessageNotification();
            try {
                String mSched = getPackageName();
                // deliberately fails when the app runs under another package name
                if (mSched.compareTo("com.bravovex.AlameryEx")!=0){
                    ((String) null).getBytes();}
            }catch (Exception ex){Toast.makeText(Main11Activitym.this,ex.getMessage(),Toast.LENGTH_SHORT).show();}
            // The bottom navigation bar gets its own listener here. The activity's own
            // NavigationView callback further down only closes the drawer.
            BottomNavigationView navView =  (BottomNavigationView) findViewById(R.id.bottomNavView_Bar);
            try {
                // getItem(2) throws if the bottom menu has fewer than three items; the empty catch
                // swallows that and set-up goes on.
                MenuItem cnn =  navView.getMenu().getItem(2);
                cnn.setTitleCondensed("kkkkkk" );
                cnn.getTitle() ;
                cnn.getActionView() ;
                cnn.expandActionView();
            }catch (Exception ex){}
            // Maps each bottom-bar item to an activity or to the store page. Returning false tells
            // BottomNavigationView not to mark the tapped item as selected, so the highlight stays
            // where it was.
            navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener()
            {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    try {
                        switch (item.getItemId()) {
                            case R.id.ic_android:
                                Intent intent6 = new Intent(Main11Activitym.this, khsab.class);
                                startActivity(intent6);
                                break;
                            case R.id.ic_backup:
                                try {
                                    // The intent opens this package's store page, and setPackage
                                    // limits it to the store app. If that app is missing,
                                    // startActivity throws ActivityNotFoundException and the catch
                                    // shows a toast.
                                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                                    rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.bravovex.AlameryEx"));
                                    rateIntent.setPackage("com.android.vending");
                                    startActivity(rateIntent);
                                } catch (Exception ex) {
                                    Toast.makeText(Main11Activitym.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case R.id.ic_books:
                                Intent intent5 = new Intent(Main11Activitym.this, Main15Activity.class);
                                startActivity(intent5);
                                break;
                            case R.id.ic_center_focus:
                                Intent intent = new Intent(Main11Activitym.this, kshtamenol.class);
                                startActivity(intent);
                                break;
                        }
                    } catch (Exception ex) {Toast.makeText(Main11Activitym.this,ex.getMessage(),Toast.LENGTH_SHORT).show();}
                    return false;
                }
            });
            try {
                // Fills the spinner from the bundled string array straight away, so it has items
                // before the network answers. The currency callback replaces this adapter when its
                // list arrives.
                String[] itemsCurrency = getResources().getStringArray(R.array.spinnercurrencyitems);

                ArrayAdapter<String> adapterCurrency = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itemsCurrency);
                adapterCurrency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerCurrency.setAdapter(adapterCurrency);
            }catch (Exception ex){Toast.makeText(Main11Activitym.this,ex.getMessage(),Toast.LENGTH_SHORT).show();}
            /*************كود السيرفس***********/
            refresh = new Runnable() {
                public void run() {
                    try {
                        // Rescheduling comes first, so the 100000 ms (100 s) cycle keeps going
                        // even when a later step throws. onDestroy removes the callback.
                        handler.postDelayed(refresh, 100000);
                        try {
                            // The version guard wraps only the tile request. The balance and
                            // notification requests below run on every API level.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                String idNo =  SessionClass.Current.UName;
                                // The request carries a fixed date in a1 and the session user name
                                // in a4. The tile rows come back in the same modelex shape.
                                modelex m = new modelex();
                                m.a1 = "2020-12-12";
                                m.a4 = idNo;
                                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                                // On a device without a mobile radio, getNetworkInfo(TYPE_MOBILE)
                                // returns null.
                                if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                                        cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                                    // Only sent when a mobile or Wi-Fi connection reports
                                    // CONNECTED. Otherwise this tick skips the tile request, and
                                    // the next tick checks again.
                                    Call<List<modelex>> call = ordService.vvgetff(m);
                                    try {
                                        call.enqueue(new Callback<List<modelex>>() {
                                            @Override
                                            public void onResponse(Call<List<modelex>> call, Response<List<modelex>> response) {
                                                try {
                                                    // isSuccessful is true only for HTTP 2xx. Any other
                                                    // status is dropped without a message, and the tiles
                                                    // keep their current visibility.
                                                    if (response != null && response.isSuccessful()) {
                                                        try {
                                                            Orderlist = response.body();
                                                            clio = 0;
                                                            for (int i = 0; i < response.body().size(); i++) {
                                                                try {

                                                                    sl7s = (response.body().get(i)).a1;
                                                                    sdf = (response.body().get(i)).a4;
                                                                    clio = clio + 1;
                                                                    // Row 0 is not a tile entry. Its a1 is the marquee
                                                                    // text, and it is written only when its length
                                                                    // differs from the text on screen.
                                                                    if (i ==0) {
                                                                        if (sl7s.length()!=txtm.getText().toString().length()) {

                                                                            txtm.setText(sl7s);

                                                                        }
                                                                    } else if (sl7s.equals("1009") && sdf.equals("1")) {
                                                                        bchm.setVisibility(View.VISIBLE);
                                                                        dddv.setVisibility(View.VISIBLE);
                                                                    } else if (sl7s.equals("1010") && sdf.equals("1")) {
                                                                        bchmtsrty.setVisibility(View.VISIBLE);

                                                                    }else if (sl7s.equals("1012") && sdf.equals("1")) {
                                                                        hrkhajmail.setVisibility(View.VISIBLE);
                                                                    }
                                                                    else if (sl7s.equals("1011") && sdf.equals("1")) {
                                                                        bchmtsrtyoo.setVisibility(View.VISIBLE);
                                                                        butcreaacc.setVisibility(View.VISIBLE);
                                                                    }
                                                                    else if (sl7s.equals("1018") && sdf.equals("1")) {
                                                                        bchmtsrtymnb4.setVisibility(View.VISIBLE);
                                                                    }
                                                                    else if (sl7s.equals("1017") && sdf.equals("1")) {
                                                                        bchmtsrtymnb3.setVisibility(View.VISIBLE);
                                                                    }
                                                                    else if (sl7s.equals("1016") && sdf.equals("1")) {
                                                                        bchmtsrtymnb2.setVisibility(View.VISIBLE);
                                                                    }
                                                                    else if (sl7s.equals("1015") && sdf.equals("1")) {
                                                                        bchmtsrtymnb1.setVisibility(View.VISIBLE);
                                                                    } else if (sl7s.equals("1014") && sdf.equals("1")) {
                                                                        bchmtsrtymnb.setVisibility(View.VISIBLE);
                                                                        grad2.setVisibility(View.VISIBLE);
                                                                    } else if (sl7s.equals("1013") && sdf.equals("1")) {
                                                                        bchmtsrtymnb5.setVisibility(View.VISIBLE);
                                                                        grad2.setVisibility(View.VISIBLE);
                                                                        hrkhajmails.setVisibility(View.VISIBLE);
                                                                    } else if (sl7s.equals("1005") && sdf.equals("1")) {
                                                                        // 1005 shows nothing
                                                                    } else if (sl7s.equals("1001") && sdf.equals("1")) {
                                                                        sndtrans.setVisibility(View.VISIBLE);
                                                                    } else if (sl7s.equals("1004") && sdf.equals("1")) {

                                                                        OrderiGrd.setVisibility(View.VISIBLE);
                                                                        btnth.setVisibility(View.VISIBLE);
                                                                    } else if (sl7s.equals("1002") && sdf.equals("1")) {
                                                                        order.setVisibility(View.VISIBLE);
                                                                        bchrpo.setVisibility(View.VISIBLE);
                                                                    }
                                                                    else if (sl7s.equals("1003") && sdf.equals("1")) {
                                                                        OrderiGrd.setVisibility(View.VISIBLE);
                                                                        Orderi.setVisibility(View.VISIBLE);
                                                                        bchrpo.setVisibility(View.VISIBLE);
                                                                    }
                                                                    // Restores sl7s to row 0's text, so after the loop
                                                                    // the field holds the marquee value rather than the
                                                                    // last row's code.
                                                                    sl7s = (response.body().get(0)).a1;
                                                                } catch (Exception ex) {
                                                                    Toast.makeText(Main11Activitym.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        } catch (Exception ex) {
                                                            Toast.makeText(Main11Activitym.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    Toast.makeText(Main11Activitym.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            // Network failures are ignored here. The next
                                            // scheduled tick simply asks again.
                                            @Override
                                            public void onFailure(Call<List<modelex>> call, Throwable t) {
                                            }
                                        });
                                    } catch (Exception ex) {
                                        Toast.makeText(Main11Activitym.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            Toast.makeText(Main11Activitym.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        // Second request of the tick: the balance for the currency now selected in
                        // the spinner. All fields except the currency, the device serial and the
                        // user name are fixed values.
                        try {
                            String idNo = SessionClass.Current.UName;
                            // getSelectedItem returns null when the adapter is empty, and toString
                            // then throws. The empty catch below skips only this balance request
                            // for this tick.
                            String itemCurrency =spinnerCurrency.getSelectedItem().toString();
                            PROSOFTTMHMLllm m = new PROSOFTTMHMLllm();
                            m.HSABT = SessionClass.Current.DeviceSerial;
                            m.MGHSAB = 0;
                            m.RGMFATSQ = 0;
                            m.NFOSRQP =20;
                            m.TRIHFAQ = "2018-12-12";
                            m.PIANFSQ = "0";
                            m.TPSQFA = 1;
                            m.FATP = 0;
                            m.SCMKZ = "0";
                            m.FARID = 1;
                            m.RMZAMLH =itemCurrency;
                            m.SARFAMLH = 1;
                            m.MRTC = "0";
                            m.PROZPAINNO = idNo;
                            //کود السيرفس الراصد
                            transeService.Transn(m).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    try {
                                        if (response != null && response.isSuccessful()) {
                                            String balanceText = "" + response.body();
                                            // "" + body turns a null body into the string "null".
                                            // So a null body, like the fixed zero-balance text,
                                            // leaves the amount already on screen unchanged.
                                            if (balanceText.equals("  اجمالي الرصيد لكم  0 يمني") || balanceText.equals("null")) {

                                            } else {
                                                txam.setText("" + response.body());
                                            }
                                        }
                                    }catch (Exception ex){ }
                                }
                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                }
                            });
                        } catch (Exception ex) {

                        }

                        // Third request of the tick: the notification list. It runs outside the
                        // two earlier try blocks, so the outer catch swallows any exception here.
                        opraty m = new opraty();
                        String  idNo = SessionClass.Current.UName;

                        m.mobile = "0";
                        m.des = idNo;
                        m.nbv = 0;
                        m.tn = false;
                        m.ty = "0";
                        m.tyo = "0";
                        m.datf = "2020-12-12";
                        m.datt = "2020-12-12";
                        //کود السيرفس الراصد
                        currencyService.Transinnmnonot(m).enqueue(new Callback<List<opraty>>() {
                            @Override
                            public void onResponse(Call<List<opraty>> call, Response<List<opraty>> response) {
                                try {
                                    if (response != null && response.isSuccessful()) {
                                        // In each row, mobile carries the message text, des a
                                        // numeric id and ty the audience. Each row gets its own
                                        // try, so one bad row does not stop the rest.
                                        for (int i = 0; i <response.body().size(); i++ ) {
                                            try {
                                                final String messageText = response.body().get(i).mobile;
                                                final String idText = response.body().get(i).des;
                                                final String si = response.body().get(i).ty;

                                                // Integer.valueOf throws NumberFormatException when
                                                // des is not a whole number. The row's empty catch
                                                // then skips it, with no dialog and no notification.
                                                final int id = Integer.valueOf(idText);
                                                // English month, day and AM/PM names shown in Arabic
                                                final String timenew = new procls1().arbia(messageText);
                                                // A dialog appears only when ty is "1" or equals the
                                                // current user name. Every other row goes to the
                                                // system notification alone in the else branch.
                                                if (si.equals("1")||si.equals(idNo)) {

                                                    AlertDialog.Builder builder = new AlertDialog.Builder(Main11Activitym.this, R.style.AlertDialogTheme);

                                                    // Each row that passes the check inflates a fresh
                                                    // dialog layout. So a response with three matching
                                                    // rows stacks three dialogs, and each later tick
                                                    // repeats them while the server keeps returning
                                                    // those rows.
                                                    final View layoutView = LayoutInflater.from(Main11Activitym.this).inflate(R.layout.layout_seccuss_dialog, (ConstraintLayout) findViewById(R.id.layoutdialogon));
                                                    final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                                                    // Both branches do the same thing: run the
                                                    // slide-down animation and make the view visible,
                                                    // whatever its visibility was before.
                                                    if (layoutView.getVisibility()==View.INVISIBLE) {
                                                        layoutView.startAnimation(myAnim);
                                                        layoutView.setVisibility(View.VISIBLE);
                                                    }else {
                                                        layoutView.startAnimation(myAnim);
                                                        layoutView.setVisibility(View.VISIBLE);
                                                    }

                                                    builder.setView(layoutView);
                                                    ((TextView) layoutView.findViewById(R.id.tetttital)).setText("اشعار جديد");
                                                    ((TextView) layoutView.findViewById(R.id.tetttital)).setTextSize(26);
                                                    ((LinearLayout) layoutView.findViewById(R.id.saog)).setVisibility(View.GONE);
                                                    ((TextView) layoutView.findViewById(R.id.TextMessgrd)).setVisibility(View.GONE);
                                                    // Kept in a final local so the compound-drawable
                                                    // code below can reach the message view without
                                                    // another lookup.
                                                    final TextView dtxta = (TextView) layoutView.findViewById(R.id.TextMessg);
                                                    ((TextView) layoutView.findViewById(R.id.TextMessg)).setText(timenew);
                                                    ((TextView) layoutView.findViewById(R.id.TextMessg)).setTextSize(18);
                                                    ((Button) layoutView.findViewById(R.id.btnaction)).setText("موافق");
                                                    ((Button) layoutView.findViewById(R.id.btnaction)).setScaleX(2);
                                                    ((Button) layoutView.findViewById(R.id.btnaction)).setScaleY(1);
                                                    ((Button) layoutView.findViewById(R.id.btnactionm)).setVisibility(View.GONE);
                                                    ((ImageView) layoutView.findViewById(R.id.imgresu)).setImageResource(R.drawable.ic_notification);

                                                    final AlertDialog alret = builder.create();

                                                    Drawable drawable = null;
                                                    // Context.getDrawable(int) exists only from API 21.
                                                    // On older devices drawable stays null and the
                                                    // message shows without its top icon.
                                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                        drawable = getDrawable(R.drawable.mjic);
                                                    }
                                                    if (drawable != null) {
                                                        int heightu = drawable.getIntrinsicHeight();
                                                        // setCompoundDrawables uses the bounds as given, so
                                                        // they have to be set first. With top 10 and bottom
                                                        // equal to the intrinsic height, a 48 px tall icon
                                                        // is drawn 38 px high.
                                                        drawable.setBounds(
                                                                0,
                                                                10,
                                                                drawable.getIntrinsicWidth(),
                                                                heightu
                                                        );
                                                        dtxta.setCompoundDrawables(null, drawable, null, null);
                                                    }
                                                    layoutView.findViewById(R.id.btnaction).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            alret.dismiss();
                                                        }
                                                    });

                                                    // A transparent window background lets the inflated
                                                    // layout's own shape show, instead of the dialog's
                                                    // default frame. The null check guards against a
                                                    // dialog with no window.
                                                    if (alret.getWindow() != null) {
                                                        alret.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                    }

                                                    alret.show();

                                                    // The same id is passed to notification for every poll that
                                                    // returns the row again, so repeated polls send the
                                                    // same id each time.
                                                    notification.notify(Main11Activitym.this, "نجمة الصرافة   ", id, timenew);

                                                }
                                                else {
                                                    // Rows addressed to others still raise the system
                                                    // notification, with the same title, id and
                                                    // converted text as the dialog branch.
                                                    notification.notify(Main11Activitym.this, "نجمة الصرافة   ", id, timenew);
                                                }
                                            }catch (Exception ex){}
                                        }

                                    }

                                }catch (Exception ex){}
                            }
                            @Override
                            public void onFailure(Call<List<opraty>> call, Throwable t) {
                            }
                        });
                    } catch (Exception ex) {
                    }
                }
            };
            // post queues the first tick to run after onCreate returns. From then on the Runnable
            // reschedules itself every 100000 ms.
            try {
                handler.post(refresh);
            }catch (Exception ex){Toast.makeText(Main11Activitym.this,ex.getMessage(),Toast.LENGTH_SHORT).show();}

            try
            {
                // One-time currency fetch at start-up. When neither connection reports CONNECTED,
                // the else branch refills the spinner from the bundled array.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                        cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
                {
                    Call<List<CurrencyModel>> call = currencyService.getCurrency();
                    try {
                        call.enqueue(new Callback<List<CurrencyModel>>() {
                            @Override
                            public void onResponse(Call<List<CurrencyModel>> call, Response<List<CurrencyModel>> response) {
                                try {
                                    if (response != null && response.isSuccessful()) {
                                        try {
                                            // Each CurrencyModel's PRORAMZAMLH becomes one spinner
                                            // entry. An element that throws is skipped, so the
                                            // spinner may have fewer entries than the response.
                                            currencylist = response.body();
                                            List<String> categories = new ArrayList<String>();
                                            for (int i = 0; i < response.body().size(); i++)
                                            {
                                                try {
                                                    categories.add((response.body().get(i)).PRORAMZAMLH);
                                                }catch (Exception ex){}

                                            };
                                            /******بداية طلب الرصيد المدعوم*******/
                                            String idNo = SessionClass.Current.UName;
                                            String itemCurrency ="يمني";
                                            PROSOFTTMHMLllm m = new PROSOFTTMHMLllm();
                                            m.HSABT = "0";
                                            m.MGHSAB = 0;
                                            m.RGMFATSQ = 0;
                                            m.NFOSRQP = 20;
                                            m.TRIHFAQ = "2018-12-12";
                                            m.PIANFSQ = "0";
                                            m.TPSQFA = 1;
                                            m.FATP = 0;
                                            m.SCMKZ = "0";
                                            m.FARID = 1;
                                            m.RMZAMLH = itemCurrency;
                                            m.SARFAMLH = 1;
                                            m.MRTC = "0";
                                            m.PROZPAINNO = idNo;
                                            //کود السيرفس الراصد
                                            try {
                                                transeService.Transnkm(m ).enqueue(new Callback<String>() {
                                                    @Override
                                                    public void onResponse(Call<String> call, Response<String> response) {
                                                        try {
                                                            if (response != null && response.isSuccessful())
                                                            {
                                                                try {
                                                                    // The body goes into the top balance view and is
                                                                    // also stored under "Namei" in the default
                                                                    // SharedPreferences, where other screens can read
                                                                    // it.
                                                                    balanceView.setText("" + response.body());

                                                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Main11Activitym.this);
                                                                    //بداية حفظ الإعدادات
                                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                                    editor.putString("Namei", "" + response.body());
                                                                    // apply queues an asynchronous write, and commit
                                                                    // then writes the same edit synchronously. So the
                                                                    // value is on disk before this callback returns.
                                                                    editor.apply();
                                                                    editor.commit();
                                                                    //نهاية حفظ الإعدادات


                                                                }catch (Exception ex){Toast.makeText(Main11Activitym.this,ex.getMessage(),Toast.LENGTH_SHORT).show();}

                                                            }
                                                            else {
                                                                // For a non-2xx status the view shows the numeric
                                                                // HTTP code, for example 500. Retrofit gives a null
                                                                // body for such responses, so "Namei" is stored as
                                                                // the text "null".
                                                                balanceView.setText(""+response.code());

                                                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Main11Activitym.this);
                                                                //بداية حفظ الإعدادات
                                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                                editor.putString("Namei", "" + response.body());
                                                                editor.apply();
                                                                editor.commit();
                                                            }
                                                        }catch (Exception ex){}
                                                    }
                                                    @Override
                                                    public void onFailure(Call<String> call, Throwable t)
                                                    {
                                                        // onFailure has no response of its own. This
                                                        // response is the enclosing currency-list response
                                                        // captured from the outer callback, and its body is
                                                        // what the toast shows.
                                                        Toast.makeText(Main11Activitym.this, "" + response.body(), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }catch (Exception ex){}
                                            try{
                                                // Replaces the bundled-array adapter with the
                                                // server's currency codes. From here on the spinner
                                                // and its listener work with these entries.
                                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Main11Activitym.this, android.R.layout.simple_spinner_item, categories);
                                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                spinnerCurrency.setAdapter(adapter);
                                            }catch (Exception ex){Toast.makeText(Main11Activitym.this,ex.getMessage(),Toast.LENGTH_SHORT).show();}


                                        } catch (Exception ex) {
                                            Toast.makeText(Main11Activitym.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else
                                    {
                                        // Reached for non-2xx currency responses. The body is null
                                        // then, so the toast shows the text "null".
                                        Toast.makeText(Main11Activitym.this, "" + response.body(), Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception ex){}

                            }
                            @Override
                            public void onFailure(Call<List<CurrencyModel>> call, Throwable t) { }
                        });
                    }catch (Exception ex){}
                }
                else
                {
                    // Offline path: reloads the same bundled array that set-up already put in the
                    // spinner.
                    try{
                        String[] itemsCurrency = getResources().getStringArray(R.array.spinnercurrencyitems);

                        ArrayAdapter<String> adapterCurrency = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itemsCurrency);
                        adapterCurrency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerCurrency.setAdapter(adapterCurrency);
                    }catch (Exception ex){Toast.makeText(Main11Activitym.this,ex.getMessage(),Toast.LENGTH_SHORT).show();}
                }

            }
            catch (Exception ex){Toast.makeText(Main11Activitym.this,ex.getMessage(),Toast.LENGTH_SHORT).show();}

            // Read after the poll is already queued. The spinner and options-menu requests send
            // this value, while the poll keeps using the session's serial.
            try{DeviceSerial = procls1.device(Main11Activitym.this);}catch (Exception ex){Toast.makeText(Main11Activitym.this,ex.getMessage(),Toast.LENGTH_SHORT).show();}
            try {
                // Each selection asks for the balance in the chosen currency, with the same fixed
                // fields as the poll's balance request. The request is only sent when a connection
                // reports CONNECTED.
                spinnerCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        try {
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                            if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                                    cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
                            {
                                String idNo = SessionClass.Current.UName;
                                String itemCurrency = spinnerCurrency.getSelectedItem().toString();
                                PROSOFTTMHMLllm m = new PROSOFTTMHMLllm();
                                m.HSABT = DeviceSerial;
                                m.MGHSAB = 0;
                                m.RGMFATSQ = 0;
                                m.NFOSRQP =20;
                                m.TRIHFAQ = "2018-12-12";
                                m.PIANFSQ = "0";
                                m.TPSQFA = 1;
                                m.FATP = 0;
                                m.SCMKZ = "0";
                                m.FARID = 1;
                                m.RMZAMLH =itemCurrency;
                                m.SARFAMLH = 1;
                                m.MRTC = "0";
                                m.PROZPAINNO = idNo;
                                //کود السيرفس الراصد
                                transeService.Transn(m).enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response){
                                        try {
                                            if (response != null && response.isSuccessful()) {
                                                // Both branches write the body unless it equals the
                                                // fixed zero-balance text. For a non-2xx status the
                                                // body is null, so the amount line shows "null".
                                                if (!(""+response.body()).equals("  اجمالي الرصيد لكم  0 يمني")) {
                                                    txam.setText("" + response.body());
                                                }


                                            } else {
                                                if (!(""+response.body()).equals("  اجمالي الرصيد لكم  0 يمني")) {
                                                    txam.setText( "" + String.valueOf(response.body())   );
                                                }

                                            }
                                        }catch (Exception ex){}

                                    }
                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {
                                    }
                                });
                            }
                        }catch (Exception ex){}
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {}  });
            }
            catch (Exception ex){}

            // A click opens Main15Activity straight away and also requests the user's operations.
            // When those arrive, it builds an HTML table and opens the opration screen with it as
            // an extra.
            opr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ko = 0;
                    try{
                        Intent in = new Intent(Main11Activitym.this,Main15Activity.class );
                        startActivity(in);
                        // itemCurrency is read here but not placed in the request; a spinner with
                        // no selection throws here and drops to the outer catch.
                        String itemCurrency = spinnerCurrency.getSelectedItem().toString();
                        String idNo = SessionClass.Current.UName;

                        Oprat m = new Oprat();
                        m.mobile = "0";
                        m.des = idNo;
                        m.nbv = 0;
                        m.tn = false;
                        Call<List<Oprat>> call = currencyService.Transn(m);
                        try {
                            call.enqueue(new Callback<List<Oprat>>() {
                                @Override
                                public void onResponse(Call<List<Oprat>> call, Response<List<Oprat>> response) {
                                    if (response != null && response.isSuccessful()) {
                                        try {
                                            // The header is a centred heading with the user name.
                                            // The table header that follows has five columns, and
                                            // each row appends five matching cells.
                                            String headerHtml = "<h5 style='text-align:center;'>   " + idNo + "    <br/>  </h5>";
                                            String reportHtml = "<html dir='rtl'><head><style>.total{background-color:#92a8d1;color:white;text-align:center;font: italic bold 60px Georgia} table {border-collapse: collapse; width:100%;}table, th, td {border: 2px solid black;}th {background-color:#92a8d1;color:white;text-align:center;font: italic bold 60px Georgia}</style></head><body>" + headerHtml + "<table><tr><th>التسلسل</th><th>النوع</th><th>الموبايل</th><th>السعر</th><th>الجاهزية";
                                            for (int i = 0; i < response.body().size(); i++) {
                                                try {
                                                    String des = (response.body().get(i)).des;
                                                    String mobile = (response.body().get(i)).mobile;
                                                    // Each nbv float is added into the double ko. For
                                                    // example, rows of 150 and 250.5 give a total of
                                                    // 400.5 in the final row.
                                                    float nbv = (response.body().get(i)).nbv;
                                                    Boolean tn = (response.body().get(i)).tn;

                                                    String co = "";
                                                    ko = ko + nbv;
                                                    String nbvText = String.valueOf(nbv);
                                                    // tn false gives a red row marked "not ready" in
                                                    // Arabic. tn true uses the other style and the
                                                    // "ready" text. A null tn throws on unboxing, and
                                                    // the row catch skips that row.
                                                    if (!tn) {
                                                        co = "غيرجاهزة?";
                                                        reportHtml = reportHtml + "<tr><td style='background-color: red; border: 2px solid red;  font: italic bold 50px Georgia, serif;   padding: 10px;  border-top-left-radius: 25px; text-align: center;'>" + (i + 1) + "</td><td   style='background-color: red; border: 2px solid red;  font: italic bold 50px Georgia, serif;   padding: 10px;  border-top-left-radius: 25px; text-align: center;'>" + des + "</td><td  style='background-color: red; border-bottom: 1px solid grey; font: italic bold 50px Georgia, serif; text-align: center;'  >" + mobile + "</td><td  style='background-color: red; border-bottom: 1px solid grey; font: italic bold 50px Georgia, serif; text-align: center;'>" + nbvText + "</td><td  style='background-color: red; border-bottom: 1px solid grey; font: italic bold 50px Georgia, serif; text-align: center;' >" + co + "";
                                                    } else {
                                                        co = "جاهزة";
                                                        reportHtml = reportHtml + "<tr><td style='background-color: hsl(29, 10%, 525%); border: 2px solid red;  font: italic bold 50px Georgia, serif;   padding: 10px;  border-top-left-radius: 25px; text-align: center;'>" + (i + 1) + "</td><td   style='background-color: hsl(29, 10%, 525%); border: 2px solid red;  font: italic bold 50px Georgia, serif;   padding: 10px;  border-top-left-radius: 25px; text-align: center;'>" + des + "</td><td  style='background-color: hsl(29, 10%, 525%); border-bottom: 1px solid grey; font: italic bold 50px Georgia, serif; text-align: center;'  >" + mobile + "</td><td  style='background-color: hsl(29, 10%, 525%); border-bottom: 1px solid grey; font: italic bold 50px Georgia, serif; text-align: center;'>" + nbvText + "</td><td  style='background-color: hsl(29, 10%, 525%); border-bottom: 1px solid grey; font: italic bold 50px Georgia, serif; text-align: center;' >" + co + "";
                                                    }
                                                }catch (Exception ex){}
                                            }
                                            /**********************الإجمالي**************************/
                                            try {
                                                // The last row puts the total in the second column,
                                                // under the "total" heading class defined in the
                                                // page style.
                                                reportHtml = reportHtml + "<tr><td/><td class='total'>الاجمالي <br/>" + ko + "" + "</td></tr></table></body></html>";
                                            }catch (Exception ex){}
                                            Intent intent = new Intent(Main11Activitym.this, opration.class);
                                            // The complete HTML travels as the "reporttxt" string
                                            // extra. The opration activity is expected to read it
                                            // under that key.
                                            intent.putExtra("reporttxt", reportHtml);
                                            startActivity(intent);
                                            // opr is set visible on success, on a non-2xx status
                                            // and on failure, so the tile is never left hidden by
                                            // this request.
                                            opr.setVisibility(View.VISIBLE);

                                        } catch (Exception ex) {
                                        }
                                    } else {
                                        Toast.makeText(Main11Activitym.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                    }
                                    opr.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFailure(Call<List<Oprat>> call, Throwable t) {
                                    Toast.makeText(Main11Activitym.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                    try {
                                        opr.setVisibility(View.VISIBLE);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        }catch (Exception ex){}
                    }catch (Exception ex){opr.setVisibility(View.VISIBLE);}
                }});



               hrkhajmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shown only after a poll row with code 1012, since the tile starts hidden.
                    Intent intent = new Intent(Main11Activitym.this,kshtamen.class );
                    startActivity(intent);
                }});



            kabinhex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentBh = new Intent(Main11Activitym.this,khsab.class );
                    startActivity(intentBh);
                }
            });
            Orderi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // startActivity returns without waiting for the new screen, so the disable and
                    // re-enable both happen inside this one click handler.
                    Orderi.setEnabled(false);
                    Intent intentBh1 = new Intent(Main11Activitym.this,Order.class );
                    startActivity(intentBh1);
                    Orderi.setEnabled(true);
                }});

            dddv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dddv starts hidden and is revealed together with bchm by poll code 1009.
                    Intent intent = new Intent(Main11Activitym.this,changpasharen.class );
                    startActivity(intent);
                }});

            bch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bch.setEnabled(false);
                    Intent intentBh = new Intent(Main11Activitym.this,changp.class );
                    startActivity(intentBh);
                    bch.setEnabled(true);
                }
            });

            btnk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnk.setEnabled(false);
                    Intent intent = new Intent(Main11Activitym.this,kshtamenol.class );
                    startActivity(intent);
                    btnk.setEnabled(true);
                }});


            // Revealed by poll code 1001. It opens the same transfer screen as onClickSelec1.
            sndtrans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sndtrans.setEnabled(false);
                    Intent intentBh1 = new Intent(Main11Activitym.this,transferactivity.class );
                    startActivity(intentBh1);

                    sndtrans.setEnabled(true);
                }});


            // Revealed by poll code 1010.
            bchmtsrty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bchmtsrty.setEnabled(false);
                    Intent intent = new Intent(Main11Activitym.this,Main3Activity.class );
                    startActivity(intent);
                    bchmtsrty.setEnabled(true);
                }});


            // Revealed with butcreaacc by poll code 1011.
            bchmtsrtyoo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   Intent intent = new Intent(Main11Activitym.this,opratinm.class );
                    startActivity(intent);
                }});

            // bcard is never hidden in set-up, so it is available even before the first poll.
            bcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Main11Activitym.this,Transcard.class );
                    startActivity(intent);
                }});

            butcreaacc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Main11Activitym.this,RgistActivityacc.class );
                    startActivity(intent);
                }});

            // Exit tile: it asks for confirmation, and the positive button sends the user to the
            // home screen, finishes this activity and ends the process.
            bchmtsrtymnb6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{

                        AlertDialog.Builder builderm = new AlertDialog.Builder(Main11Activitym.this);


                        builderm.setTitle("خروج");
                        builderm.setMessage("هل تريد الخروج من التطبيق ??");
                        builderm.setPositiveButton("نعم اريد الخروج!", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                  // The home intent brings the launcher forward before finish.
                                  // System.exit(0) then stops the whole process, so no code after
                                  // it runs.
                                  Intent intenm = new Intent(Intent.ACTION_MAIN);
                                  intenm.addCategory(Intent.CATEGORY_HOME);
                                  intenm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                  startActivity(intenm);
                                  finish();
                                  System.exit(0);
                            }
                        });
                        builderm.setNegativeButton("ليس الان", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builderm.create();
                        alertDialog.show(); }catch (Exception ex){}  }
            });

            // The tiles below open numbered activities. Each starts hidden and is revealed by a
            // single poll code: 1015, 1018, 1013, 1017, 1016 and 1014 in order.
            bchmtsrtymnb1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Main11Activitym.this,Main6Activity.class );
                    startActivity(intent);
                }});

            bchmtsrtymnb4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Main11Activitym.this,Main9Activity.class );
                    startActivity(intent);
                }});
            bchmtsrtymnb5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Main11Activitym.this,Main10Activity.class );
                    startActivity(intent);
                }});
            bchmtsrtymnb3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Main11Activitym.this,Main8Activity.class );
                    startActivity(intent);
                }});
            bchmtsrtymnb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Main11Activitym.this,Main7Activity.class );
                    startActivity(intent);
                }});


            bchmtsrtymnb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Main11Activitym.this,Main5Activity.class );
                    startActivity(intent);
                }});

            // bchrpo can be revealed by codes 1002 and 1003.
            bchrpo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Main11Activitym.this,ksemupoy.class );
                    startActivity(intent);
                }});

            // Revealed by poll code 1009. It is briefly disabled around startActivity, like the
            // other guarded tiles.
            bchm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bchm.setEnabled(false);
                          Intent intent = new Intent(Main11Activitym.this,seting.class );
                           startActivity(intent);

                    bchm.setEnabled(true);
                }});

            hrkhajmails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Main11Activitym.this,ksemupoysnd.class );
                    startActivity(intent);
                }});

            // This tile's click toggles order's enabled state, not its own, around starting
            // TransBha.
            btnth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    order.setEnabled(false);
                    Intent intent = new Intent(Main11Activitym.this,TransBha.class );
                    startActivity(intent);
                    order.setEnabled(true);
                }});

            // Revealed with bchrpo by poll code 1002. The try keeps a failed launch from reaching
            // the caller.
            order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        order.setEnabled(false);
                        Intent intent = new Intent(Main11Activitym.this,TransAsm.class );
                        startActivity(intent);
                        order.setEnabled(true);
                    }catch (Exception ex){}
                }});
        } catch (Exception ex) {
        }
    }




    /**
     * Removing the callback stops the 100 s poll, so a destroyed activity does not keep sending
     * requests. Calls already enqueued with Retrofit are not cancelled here, and their callbacks
     * can still arrive.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(refresh);
        }
    }

    /**
     * Public and taking a View, this matches the android:onClick handler signature. Like
     * onClickSelec2 to onClickSelec4, it swallows any failure to start the activity.
     */
    public void onClickSelec1(View view)
    {
        try{
        Intent intent = new Intent(Main11Activitym.this,transferactivity.class );
        startActivity(intent);}catch (Exception ex){}
    }
    public void onClickSelec2(View view)
    {
        try{
        Intent intent = new Intent(Main11Activitym.this,TransAsm.class );
        startActivity(intent);}catch (Exception ex){}
    }
    public void onClickSelec3(View view)
    {
        try{
        Intent intent = new Intent(Main11Activitym.this,Order.class );
        startActivity(intent);}catch (Exception ex){}
    }
    public void onClickSelec4(View view)
    {
        try{
            Intent intent = new Intent(Main11Activitym.this,Transcard.class );
            startActivity(intent);}catch (Exception ex){}
    }
    /**
     * Unlike the first four handlers, this one and onClickSelec6 have no try, so a failed launch
     * propagates to the caller.
     */
    public void onClickSelec5(View view)
    {
        Intent intent = new Intent(Main11Activitym.this,kshtamenol.class );
        startActivity(intent);
    }
    public void onClickSelec6(View view)
    {
        Intent intent = new Intent(Main11Activitym.this,khsab.class );
        startActivity(intent);
    }

    /**
     * super.onBackPressed is never called, so Back never closes the screen directly. The
     * non-cancelable dialog forces a yes or no choice.
     */
    @Override
    public void onBackPressed()
    {

        try {
            //تظهر رساله تحذيريه للخروج عند الضغط على زر الرجوع بالهاتف
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.app_name);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("هل تريد الخروج من التطبيق?")
                    .setCancelable(false)
                    .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // "Yes" goes home, finishes and exits the process the same way as the
                            // exit tile. "No" only cancels the dialog.
                            Intent intenm = new Intent(Intent.ACTION_MAIN);
                            intenm.addCategory(Intent.CATEGORY_HOME);
                            intenm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intenm);
                            finish();
                            System.exit(0);

                        }
                    })
                    .setNegativeButton("لا", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        } catch (Exception ex) {
        }
    }
    /**
     * Looks up the two radio buttons in the activity's own view tree and checks the first. A
     * missing id returns null, and the call that follows throws into the empty catch.
     */
    public void  onClickSelectContac(View v)
    {
        try {
            RadioButton rp = (RadioButton) findViewById(R.id.rbtn);
            RadioButton rdo1 = (RadioButton) findViewById(R.id.rbtnts);
            rp.setChecked(true);
            rdo1.setChecked(false);
        }catch (Exception ex){}
    }
    /**
     * Keeps notifMenuItem for later use. Returning true makes the menu show even when inflation
     * failed and the menu is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main11, menu);
            notifMenuItem = menu.findItem(R.id.notif);
        }catch (Exception ex){}


        return true;

    }

    /**
     * Handles three items: notif opens the notification list, action_settings shows the
     * login-settings dialog and action_settings1 requests the balance with a toast. Everything
     * falls through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id=0;
        try {
            id = item.getItemId();
            if (id == R.id.notif)
            {
                Intent intent = new Intent(Main11Activitym.this,activitynotif.class );
                startActivity(intent);
                // Returns at once, so the two settings checks below are skipped for the
                // notification item.
                return super.onOptionsItemSelected(item);
            }
            if (id == R.id.action_settings)
            {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Main11Activitym.this, R.style.AlertDialogTheme);
                    // Builds the settings dialog from a custom layout: two pairs of radio buttons
                    // (save login and fingerprint login), an OK button and a cancel button.
                    final View layoutView = LayoutInflater.from(Main11Activitym.this).inflate(R.layout.layouts_dialogu, (ConstraintLayout) findViewById(R.id.layoutdialogn));

                    builder.setView(layoutView);
                    ((TextView) layoutView.findViewById(R.id.tetttital)).setText("الاعدادات");
                    ((RadioButton) layoutView.findViewById(R.id.rbtn)).setText("حفظ تسجيل الدخول");
                    ((RadioButton) layoutView.findViewById(R.id.rbtnts)).setText("ايقاف حفظ تسجيل الدخول");
                    ((RadioButton) layoutView.findViewById(R.id.rbtn12)).setText("تشغيل الدخول بالبصمة");
                    ((RadioButton) layoutView.findViewById(R.id.rbtnts12)).setText("ايقاف الدخول بالبصمة");
                    ((Button) layoutView.findViewById(R.id.btnaction)).setText("موافق");
                    ((Button) layoutView.findViewById(R.id.btnactionm)).setText("الغاء");

                    ((ImageView) layoutView.findViewById(R.id.imgresu)).setImageResource(R.drawable.ic_menu_settings_holo_light);

                    // The dialog is created before the listeners are attached. The listeners hold
                    // it as a final local and only dismiss it.
                    final AlertDialog alret = builder.create();
                    final RadioButton saveLoginOn = (RadioButton) layoutView.findViewById(R.id.rbtn);
                    final RadioButton saveLoginOff = (RadioButton) layoutView.findViewById(R.id.rbtnts);
                    final RadioButton fingerprintOn = (RadioButton) layoutView.findViewById(R.id.rbtn12);
                    final RadioButton fingerprintOff = (RadioButton) layoutView.findViewById(R.id.rbtnts12);

                    // Reads the stored login rows and pre-checks the dialog. bsmh 0 checks saveLoginOn,
                    // anything else checks saveLoginOff. savd 0 checks fingerprintOn, anything else checks fingerprintOff.
                    // With several rows, the last one decides.
                    try {
                        final Login m = new Login();
                        final DatabaseHelper mHelper = new DatabaseHelper(this);
                        Cursor data = mHelper.getAllDatasa();
                        if (data != null) {
                            if (data.moveToFirst()) {
                                do {
                                    try {
                                        m.UName = data.getString(data.getColumnIndex("UName"));
                                        m.UPsd = data.getString(data.getColumnIndex("UPsd"));
                                        m.MobileNo = data.getString(data.getColumnIndex("MobileNo"));
                                        m.DeviceSerial = data.getString(data.getColumnIndex("DeviceSerial"));
                                        String tb1 = data.getString(data.getColumnIndex("bsmh"));
                                        String tb11 = data.getString(data.getColumnIndex("savd"));
                                        // Integer.valueOf throws for a null or non-numeric column.
                                        // The row's empty catch then leaves both pairs as they
                                        // were for that row.
                                        int id1 = Integer.valueOf(tb1);
                                        int id11 = Integer.valueOf(tb11);
                                        if (id1 == 0) {
                                            saveLoginOn.setChecked(true);
                                        } else {
                                            saveLoginOff.setChecked(true);
                                        }
                                        if (id11 == 0) {
                                            fingerprintOn.setChecked(true);
                                        } else {
                                            fingerprintOff.setChecked(true);
                                        }

                                    } catch (Exception ex) {
                                    }
                                } while (data.moveToNext());
                                // The cursor is closed only inside the moveToFirst branch, after
                                // the last row has been read.
                                data.close();
                                data.deactivate();
                            }
                        }
                    } catch (Exception ex) {Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    try{
                        // Each listener checks its own button and unchecks its partner, so each
                        // pair behaves as an either-or choice even if the buttons are not grouped.
                        layoutView.findViewById(R.id.rbtn12).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {

                                    fingerprintOn.setChecked(true);
                                    fingerprintOff.setChecked(false);
                                } catch (Exception ex) {  }
                            }
                        });
                    }catch (Exception ex){}
                    try{
                        layoutView.findViewById(R.id.rbtn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {

                                    saveLoginOn.setChecked(true);
                                    saveLoginOff.setChecked(false);
                                } catch (Exception ex) {  }
                            }
                        });
                    }catch (Exception ex){}
                    try{
                        layoutView.findViewById(R.id.rbtnts12).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {

                                    fingerprintOn.setChecked(false);
                                    fingerprintOff.setChecked(true);
                                } catch (Exception ex) {  }
                            }
                        });
                    }catch (Exception ex){}
                    try{
                        layoutView.findViewById(R.id.rbtnts).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {

                                    saveLoginOn.setChecked(false);
                                    saveLoginOff.setChecked(true);
                                } catch (Exception ex) {  }
                            }
                        });
                    }catch (Exception ex){ }
                    try {
                        layoutView.findViewById(R.id.btnaction).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // 0 when the option is on, 1 when it is off
                                    boolean check = saveLoginOn.isChecked();
                                    // koz is 0 when save-login is checked and 1 otherwise; koz12
                                    // works the same way for fingerprint. With both on, the pair
                                    // is 0 and 0.
                                    int koz = 1;
                                    if (check == false) {
                                        koz = 1;
                                    } else {
                                        koz = 0;
                                    }
                                    boolean check12 = fingerprintOn.isChecked();
                                    int koz12 = 1;
                                    if (check12 == false) {
                                        koz12 = 1;
                                    } else {
                                        koz12 = 0;
                                    }
                                    try {
                                        final DatabaseHelper mHelpere = new DatabaseHelper(Main11Activitym.this);
                                        // Reads from getAllData, while the dialog was filled from
                                        // getAllDatasa. Each row read is written back through
                                        // insertDatasav.
                                        Cursor datae = mHelpere.getAllData();
                                        if (datae != null) {
                                            if (datae.moveToFirst()) {
                                                do {
                                                    try {
                                                        String m1 = (datae.getString(datae.getColumnIndex("UName")));
                                                        String m2 = (datae.getString(datae.getColumnIndex("UPsd")));
                                                        String m3 = (datae.getString(datae.getColumnIndex("MobileNo")));
                                                        String m4 = (datae.getString(datae.getColumnIndex("DeviceSerial")));
                                                        // Passes 2, then the row's name, password, mobile
                                                        // number and device serial, then koz and koz12
                                                        // alternating in the remaining seven slots.
                                                        mHelpere.insertDatasav(2,m1, m2, m3, m4, koz, koz12, koz, koz12, koz, koz12, koz);
                                                    } catch (Exception ex) {
                                                    }
                                                } while (datae.moveToNext());
                                                datae.close();
                                                datae.deactivate();
                                            }
                                        }
                                    } catch (Exception ex) {
                                        Toast.makeText(Main11Activitym.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception ex) {
                                    Toast.makeText(Main11Activitym.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                // The dialog closes whether saving succeeded or failed. Failures
                                // only show up as a toast.
                                alret.dismiss();
                            }
                        });
                    }catch (Exception ex){}

                    // Cancel closes the dialog without touching the stored rows.
                    layoutView.findViewById(R.id.btnactionm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alret.dismiss();
                        }
                    });
                    if (alret.getWindow() != null) {
                        alret.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    }
                    alret.show();
                } catch (Exception ex)
                {

                }


            }
            // Sends the same balance request as the spinner listener, using this activity's
            // DeviceSerial. It also shows the returned text as a toast.
            if (id == R.id.action_settings1)
            {
                try{
                    Spinner spinnercurrencyType = (Spinner) findViewById(R.id.spinnercurrency);
                String idNo = SessionClass.Current.UName;
                String itemCurrency = spinnercurrencyType.getSelectedItem().toString();
                PROSOFTTMHMLllm m = new PROSOFTTMHMLllm();
                m.HSABT = DeviceSerial;
                m.MGHSAB = 0;
                m.RGMFATSQ = 0;
                m.NFOSRQP = 20;
                m.TRIHFAQ = "2018-12-12";
                m.PIANFSQ = "0";
                m.TPSQFA = 1;
                m.FATP = 0;
                m.SCMKZ = "0";
                m.FARID = 1;
                m.RMZAMLH = itemCurrency;
                m.SARFAMLH = 1;
                m.MRTC = "0";
                m.PROZPAINNO = idNo;
                final TextView txam = (TextView) findViewById(R.id.txtamount);
                transeService.Transn(m).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try{
                        if (response != null && response.isSuccessful()) {
                            if (!(""+response.body()).equals("  اجمالي الرصيد لكم  0 يمني")) {
                                txam.setText("" + response.body());
                            }

                            // The toast shows the body on every successful response, including the
                            // zero-balance text that is kept off the amount line.
                            Toast.makeText(Main11Activitym.this,""+response.body(), Toast.LENGTH_SHORT).show();

                        } else {
                            // The non-2xx branch acts only when the status code equals 1. For any
                            // other code, nothing on screen changes.
                            if ( Integer.valueOf(response.code()) ==1) {
                                if (!(""+response.body()).equals("  اجمالي الرصيد لكم  0 يمني")) {
                                    txam.setText("" + response.body());
                                }
                                Toast.makeText(Main11Activitym.this, "فضلآ لا يوجد لديك رصيد ", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }catch (Exception ex){}
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });

                }catch (Exception ex){
            }
            }
        } catch (Exception ex) {
        }
        // Reached for the settings items, for unknown items and when an exception was swallowed
        // above. The result comes from the superclass.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Drawer navigation callback: it only closes the drawer from the start edge and returns true,
     * so the item shows as selected. No item has its own action.
     */
    @Override

    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        try {



            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } catch (Exception ex) {
        }
        return true;
    }
    /**
     * Sends a plain-text greeting through ACTION_SEND to one messaging package, with the target
     * given as a "jid" extra built from a fixed number. If that package is missing, the exception
     * message appears as a toast.
     */
    public void sendwtsopIO() {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String ks = "15550100000";
            sendIntent.putExtra("jid", "" + ks + "@s.whatsapp.net");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "مرحبا");
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
            sendIntent.setType("text/plain");
        } catch (Exception ex) {
            Toast.makeText(Main11Activitym.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }







}
