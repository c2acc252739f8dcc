/*
 * Runs a screen for entering an amount and an account, then posting a disbursement request through
 * Retrofit services. onCreate fills the currency spinner from the server when mobile or Wi-Fi is
 * connected, or from a string resource otherwise. It then wires these listeners: amount and
 * currency changes redraw the amount in words, account typing fetches suggestions, a tap on the
 * description label fetches a text to show, and the save button runs a lookup, a confirmation and
 * a posting. The account text must hold "::" followed by the account number, which the tap and
 * save paths split out. All paths share the one progress dialog dialogg, and the save listener
 * keeps a repeat guard across taps.
 */
package com.bravovex.AlameryEx;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.CurrencyModel;
import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;
import com.bravovex.AlameryEx.Models.RgmasModel;
import com.bravovex.AlameryEx.Models.WordIndexer;
import com.bravovex.AlameryEx.Models.modelex;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.OrdService;
import com.bravovex.AlameryEx.Services.RgasmService;
import com.bravovex.AlameryEx.Services.TrhilService;
import com.bravovex.AlameryEx.Services.tstr;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the service proxies and the last lists received from the server. The anonymous listeners
 * and callbacks created in onCreate read and write these fields.
 */
public class Main10Activity extends AppCompatActivity {

    private String title;
    private String detailText;
    /**
     * One progress dialog shared by every request path. The handlers call dismiss and then cancel,
     * each pair wrapped in an empty catch, so closing a dialog that is not showing, or is still
     * null, cannot escape a handler.
     */
    ProgressDialog dialogg;
    /**
     * Set to the body of a successful currency response, whose PRORAMZAMLH values become the
     * currency spinner items.
     */
    List<CurrencyModel> currencylist;
    /**
     * Set to the body of a successful account lookup made by the save button.
     */
    List<RgmasModel> Rgasmlist;
    /**
     * Set to the body of a successful suggestion response, whose a4 values become the autocomplete
     * entries.
     */
    List<modelex> Orderlist;
    /**
     * Created in onCreate by RestClient.createService before any listener is registered. The
     * listeners call these proxies, so creating them later would leave the listeners with null
     * fields.
     */
    CurrencyService currencyService;
    TrhilService trhilService;
    RgasmService rgasmService;
    OrdService ordService;
    tstr transeService;


    /**
     * Builds the whole screen in one pass inside an outer try whose catch only closes the dialog.
     * An exception part way through therefore leaves every later view without its listener.
     */
    @Override
    protected @Nullable
    void onCreate(Bundle savedInstanceState) {


        try {

            super.onCreate(savedInstanceState);
            // The layout must be in place before the findViewById calls below, because those
            // lookups search the content view.
            setContentView(R.layout.activity_main10);

            // Stop setting up the screen when running under another package name
            if (!getPackageName().equals("com.bravovex.AlameryEx")) {
                // The throw happens before dialogg is created, so the outer catch's dismiss on a
                // null dialog throws too and is swallowed by its own inner catch.
                throw new IllegalStateException();
            }

            // Each proxy is built once here and reused by every later request. The suggestion,
            // lookup, posting and description requests all go through these fields.
            currencyService = RestClient.createService(CurrencyService.class);
            trhilService = RestClient.createService(TrhilService.class);
            rgasmService = RestClient.createService(RgasmService.class);

            // The amount field is read by the amount watcher, the currency selection listener and
            // the save button.
            final EditText txtamount = (EditText) findViewById(R.id.txtamount);
            ordService = RestClient.createService(OrdService.class);
            // Shows the amount in words followed by the selected currency name.
            final TextView amountWordsText = (TextView) findViewById(R.id.TextMessgrd);
            // Tapping this label fetches a text from transeService. Before any change to the
            // account or amount text, a watcher clears it.
            final TextView txtdescr = (TextView) findViewById(R.id.txtdescr);
            // Unlike the others, this proxy is built by RestClient.createServicem with the
            // activity passed in.
            transeService = RestClient.createServicem(tstr.class,this);
            final EditText txtdesc = (EditText) findViewById(R.id.txtdesc);
            // Account field. The tap and save paths take the piece after "::" as the account
            // number, so "abc::1203" yields "1203", and text without "::" makes split(...)[1]
            // throw.
            final AutoCompleteTextView actv = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);

            // Created before any request is sent, so every callback below can refer to it.
            dialogg = new ProgressDialog(Main10Activity.this);
            dialogg.setMessage("جاري التنفيذ...");
            final Spinner spinnercurrency = (Spinner) findViewById(R.id.spinnercurrency);
            // Any exception in the connectivity check or the offline fill is swallowed here, which
            // leaves the currency spinner without an adapter.
            try {
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // The currency list is requested only when mobile or Wi-Fi reports CONNECTED.
                // Otherwise the spinner is filled from the local string array. A device without a
                // mobile radio has no mobile network info.
                if ((conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
                        || conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    try {
                        // The dialog is shown before the call and closed in each outcome handler
                        // below.
                        dialogg.show();
                        Call<List<CurrencyModel>> c= currencyService.getCurrency();
                        try {
                            // enqueue returns at once and the response arrives later. Until then
                            // the spinner has no adapter and getSelectedItem returns null, a case
                            // the word-rendering code catches.
                            c.enqueue(new Callback<List<CurrencyModel>>() {
                                @Override
                                public void onResponse(Call<List<CurrencyModel>> call, Response<List<CurrencyModel>> response) {
                                    // Retrofit reports isSuccessful only for HTTP status 200 to
                                    // 299, so any other code goes to the no-data branch.
                                    if (response != null && response.isSuccessful()) {
                                        try {
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception rr) {

                                        }
                                        try {
                                            currencylist = response.body();
                                            List<String> list = new ArrayList<String>();
                                            // If the body is null, size() throws. ee2 catches
                                            // that, only closes the dialog, and leaves the spinner
                                            // as it was. An entry whose field access throws is
                                            // skipped on its own.
                                            for (int i = 0; i < response.body().size(); i++) {
                                                try {
                                                    list.add(response.body().get(i).PRORAMZAMLH);
                                                } catch (Exception ie) {
                                                }
                                            }
                                            // A new adapter replaces any earlier one, so the
                                            // spinner always reflects the latest successful
                                            // response.
                                            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(Main10Activity.this, android.R.layout.simple_spinner_item, list);
                                            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            spinnercurrency.setAdapter(dataAdapter1);
                                        } catch (Exception ee2) {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception rr) {

                                            }
                                        }
                                    } else {
                                        try {
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception rr) {

                                        }
                                        Toast.makeText(Main10Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<CurrencyModel>> call, Throwable t) {
                                    try {
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    } catch (Exception rr) {
                                    }
                                    Toast.makeText(Main10Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception ee) {
                            // Reached only when enqueue itself throws. The dismiss here is not
                            // wrapped, so an error there goes to the outer catch.
                            dialogg.dismiss();
                            dialogg.cancel();
                        }
                    } catch (Exception eeq) {
                        try {
                            dialogg.dismiss();
                            dialogg.cancel();
                        } catch (Exception rr) {

                        }
                        Toast.makeText(Main10Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The offline branch never showed the dialog. The dismiss is wrapped, so it
                    // cannot fail this branch.
                    try {
                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception tt) {

                    }
                    // The offline list comes from R.array.spinnercurrencyitems, so the spinner
                    // text later sent as RMZAMLH is the resource text rather than a server value.
                    String[] strings = getResources().getStringArray(R.array.spinnercurrencyitems);
                    ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(Main10Activity.this, android.R.layout.simple_spinner_item, strings);
                    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnercurrency.setAdapter(dataAdapter1);
                }
            } catch (Exception rr) {
            }
            // A one-element array is used so the anonymous callbacks can change the value, since
            // captured locals must be effectively final. The save flow sets it to "0" before each
            // lookup and fills it from the lookup response.
            final String[] accountName ={"0"};
            // Redraws the amount in words whenever the currency changes, so the currency name
            // after the words matches the spinner.
            spinnercurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // With an empty amount, only the dialog is closed and the words label keeps
                    // whatever it showed before.
                    boolean empty = txtamount.getText().toString().equals("");
                    try {
                        if (!empty) {

                            String amount = txtamount.getText().toString();
                            if (amount.equals("")) {
                               amountWordsText.setText("");
                            } else {
                                String currencyName = "";
                                try {
                                    // getSelectedItem is null when the spinner has no adapter or
                                    // no items. The exception is caught and the name stays "", so
                                    // only the words and a trailing space are shown.
                                    currencyName = spinnercurrency.getSelectedItem().toString();
                                } catch (Exception qw) {

                                }
                                // The raw text is passed unparsed to
                                // WordIndexer.ConvertToArabicAlpha, and its result, a space and
                                // the currency name form the label. For example, amount "150" with
                                // currency item X gives "<words for 150> X".
                                String amountWords= WordIndexer.ConvertToArabicAlpha(amount);
                                amountWordsText.setText(amountWords  + " " + currencyName);
                            }
                        } else {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception yy) {
                            }
                        }
                    } catch (Exception rr) {

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Read once while the screen is built. The posting later sends this value as
            // PROZPAINNO, so a session change after this point is not seen by the save path.
            String Id= SessionClass.Current.UName;
            // Filled from R.array.spinnertypeitems and then hidden. It keeps its default first
            // selection, which the confirmation handler still reads and sends as MRTC.
            Spinner spinnercommitiontype = (Spinner) findViewById(R.id.spinnercommitiontype);
            String[] strings = getResources().getStringArray(R.array.spinnertypeitems);
            try {
                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(Main10Activity.this, android.R.layout.simple_spinner_item, strings);
                dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnercommitiontype.setAdapter(dataAdapter1);
                spinnercommitiontype.setVisibility(View.GONE);
            } catch (Exception ww) {

            }

            // Holds the account number split out of the account text on each save press. It is
            // reset to "0" first, so a failed split leaves "0".
            final String[] ToCustomer = {"0"};

            // The save button is hidden while a save is in progress and shown again on the outcome
            // paths.
            final Button btnSave = (Button) (findViewById(R.id.btnSave));


            // Sends one suggestion request for each change of the account text, including changes
            // made by picking an entry.
            actv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    // Clears the description label before every edit, so a text fetched for the
                    // old account is not left beside a new one.
                    txtdescr.setText("");
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    // In onTextChanged the field already holds the new text, so the request uses
                    // what the user now sees.
                    String accountText = actv.getText().toString();
                    // Empty text sends nothing and only closes the dialog.
                    if (!accountText.equals("")) {

                        try {
                            Call<List<modelex>> send5 = null;
                            try {
                                // The request carries the typed text in a1 and the session user
                                // name in a4.
                                String user = SessionClass.Current.UName;
                                modelex m = new modelex();
                                m.a1 = accountText;
                                m.a4 = user;
                                // If building the call throws, toast "2" marks that case and the
                                // handler returns without sending.
                                send5 = ordService.ppsettytatsrtuopp(m);
                            } catch (Exception ffs) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception ii) {
                                }
                                Toast.makeText(Main10Activity.this, "2", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                // Requests from fast typing may overlap. Whichever response
                                // arrives last sets the adapter, so the suggestions can come from
                                // an earlier keystroke.
                                send5.enqueue(new Callback<List<modelex>>() {
                                    @Override
                                    public void onResponse(Call<List<modelex>> call5, Response<List<modelex>> response5) {
                                        if (response5 != null && response5.isSuccessful()) {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception ww) {

                                            }
                                            try {
                                                Orderlist = response5.body();
                                                List<String> list = new ArrayList<String>();
                                                for (int i = 0; i < response5.body().size(); i++) {
                                                    try {
                                                        // The a4 value of each entry becomes one suggestion.
                                                        // Picking one puts that exact text in the field, so
                                                        // it must contain "::" and the account number for
                                                        // the save path to find the account.
                                                        list.add(response5.body().get(i).a4);
                                                    } catch (Exception ee) {
                                                    }
                                                }
                                                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(Main10Activity.this, android.R.layout.simple_spinner_dropdown_item, list);

                                                // A threshold of 1 lets the dropdown open after a
                                                // single typed character.
                                                actv.setThreshold(1);
                                                // Each successful response replaces the adapter with
                                                // a fresh list rather than adding to the old one.
                                                actv.setAdapter(dataAdapter1);
                                                // The field turns red after any successful
                                                // suggestion response, even one with an empty list.
                                                actv.setTextColor(Color.RED);
                                            } catch (Exception dd) {
                                                try {
                                                    dialogg.dismiss();
                                                    dialogg.cancel();
                                                } catch (Exception ww) {

                                                }
                                            }
                                        } else {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception ww) {

                                            }
                                            // The short toasts tell the three failure paths apart:
                                            // "0" for a non-2xx response, "1" for a transport
                                            // failure and "2" for a failure to build the call.
                                            Toast.makeText(Main10Activity.this, "0", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<modelex>> call5, Throwable t) {
                                        try {
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception ww) {

                                        }
                                        Toast.makeText(Main10Activity.this, "1", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (Exception ww) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception ww2) {

                                }
                            }
                        } catch (Exception rr) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception ww2) {

                            }
                        }
                    } else {
                        try {
                            dialogg.dismiss();
                            dialogg.cancel();
                        } catch (Exception ww2) {

                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Uses the same rendering as the currency selection listener but runs on every amount
            // edit. onTextChanged sees the updated text, so the label follows each keystroke.
            TextWatcher amountWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                    boolean empty = txtamount.getText().toString().equals("");
                    try {
                        if (!empty) {

                            String amount = txtamount.getText().toString();
                            if (amount.equals("")) {
                                amountWordsText.setText("");
                            } else {
                                String currencyName = "";
                                try {
                                    currencyName = spinnercurrency.getSelectedItem().toString();
                                } catch (Exception qw) {

                                }
                                String amountWords= WordIndexer.ConvertToArabicAlpha(amount);
                                amountWordsText.setText(amountWords + " " + currencyName);
                            }
                        } else {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception yy) {
                            }
                        }
                    } catch (Exception rr) {
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    // Clears the fetched description before each amount edit.
                    txtdescr.setText("");

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // The watcher is attached only after it is fully built, and it stays attached for the
            // life of the screen.
            txtamount.addTextChangedListener(amountWatcher);
            // On tap, sends a request built from the account number, currency and user and shows
            // the returned text in the tapped label.
            txtdescr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Clearing first means the label stays empty when the response is filtered
                        // out or the request fails.
                        txtdescr.setText("");
                        String customer = "0";
                        try {
                            // Without "::" the split throws. The toast then shows the exception
                            // message, customer stays "0" and the request is still sent.
                            customer = actv.getText().toString().split("::")[1];
                        } catch (Exception ee) {
                            Toast.makeText(Main10Activity.this, ee.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        // Shadows the outer Id with the same session value, but read at tap time.
                        String Id = SessionClass.Current.UName;

                        // Stays "-1" when the spinner has no selection, because
                        // getSelectedItemPosition returns INVALID_POSITION when there is no
                        // adapter or no items.
                        String CurrencyId = "-1";
                        try {
                            if (spinnercurrency.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
                                CurrencyId = spinnercurrency.getSelectedItem().toString();
                            }
                        } catch (Exception ww) {

                        }
                        // Compared with the posting built in the confirmation handler, this model
                        // sends the device serial in HSABT, 0 in MGHSAB, 20 in NFOSRQP and the
                        // account number in PIANFSQ.
                        PROSOFTTMHMLllm rm = new PROSOFTTMHMLllm();
                        rm.HSABT=SessionClass.Current.DeviceSerial;
                        rm.MGHSAB=0;
                        rm.RGMFATSQ=(0);
                        rm.NFOSRQP=(20);
                        rm.TRIHFAQ="2018-12-12";
                        rm.PIANFSQ=(customer);
                        rm.TPSQFA=(1);
                        rm.FATP=(0);
                        rm.SCMKZ="0";
                        rm.FARID=(1);
                        rm.RMZAMLH=(CurrencyId);
                        rm.SARFAMLH=(1);
                        rm.MRTC="0";
                        rm.PROZPAINNO=(Id);

                        // This path never shows dialogg. Its dismiss calls act on a dialog that is
                        // not showing.
                        Call<String> s;
                        try {
                            s = transeService.ppklmsetamjj(rm);

                        } catch (Exception rr5) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception ww44) {
                            }
                            Toast.makeText(Main10Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            s.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    if (response != null && response.isSuccessful()) {
                                        try {
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception ww) {
                                        }
                                        try {
                                            // Concatenating with "" turns a null body into "null".
                                            // Both that and the fixed zero-balance text leave the
                                            // label empty, and any other body is shown as
                                            // returned.
                                            String balanceText = response.body() + "";
                                            if (balanceText.equals("  اجمالي الرصيد لكم  0 يمني") || balanceText.equals("null")) {
                                                balanceText = response.body() + "";
                                            } else {
                                                txtdescr.setText(response.body() + "");
                                            }
                                        } catch (Exception rr) {

                                            try {
                                                Toast.makeText(Main10Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                            } catch (Exception tt) {

                                            }
                                        }
                                    } else {
                                        try {
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception ww) {
                                        }
                                        // For a non-2xx status Retrofit's body() is null, so the
                                        // text becomes "null" and the label stays empty. The
                                        // return then ends the handler.
                                        try {
                                            String balanceText = response.body() + "";
                                            if (balanceText.equals("  اجمالي الرصيد لكم  0 يمني") || balanceText.equals("null")) {
                                                balanceText = response.body() + "";
                                            } else {
                                                txtdescr.setText(response.body() + "");
                                            }
                                            return;
                                        } catch (Exception rr) {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception ww) {
                                            }
                                            try {
                                                Toast.makeText(Main10Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                return;
                                            } catch (Exception ww) {
                                            }
                                        }
                                        try {
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception ww) {
                                        }
                                        Toast.makeText(Main10Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    try {
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    } catch (Exception ww) {
                                    }
                                    try {
                                        // A transport failure shows an empty toast and leaves the
                                        // label empty.
                                        Toast.makeText(Main10Activity.this, "", Toast.LENGTH_SHORT).show();
                                    } catch (Exception ww) {
                                    }
                                }
                            });
                        } catch (Exception tt) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception ww) {
                            }
                            try {
                                Toast.makeText(Main10Activity.this, "", Toast.LENGTH_SHORT).show();
                            } catch (Exception ww) {
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            });

            // The three fields live in this listener object, so their values carry over from one
            // tap to the next for as long as the screen exists.
            btnSave.setOnClickListener(new View.OnClickListener() {
                // Counts presses since the last reset. The cancel button, a failed lookup and a
                // failed posting set it back to 0.
                int clickCount = 0;
                // Compared with == against the newly parsed amount, so only an exactly equal
                // double counts as the same amount.
                double lastAmount = 0;
                String lastCustomer = "0";

                @Override
                public void onClick(View v) {
                    try {
                        Call<List<RgmasModel>> send = null;
                        try {
                            // The button is hidden and the dialog shown before validation, so each
                            // early return below shows the button again and closes the dialog.
                            dialogg.show();
                            Snackbar.make(v, "جاري التنفيذ..", Snackbar.LENGTH_INDEFINITE).setAction("Action", null).show();
                            btnSave.setVisibility(View.GONE);
                            String amountText = txtamount.getText().toString();
                            String accountText = actv.getText().toString();

                            // The account is checked before the amount, so with both empty only
                            // the account error is shown.
                            if (accountText.equals("")) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception ww) {
                                }
                                actv.setError("اكتب اسم الحساب");
                                actv.requestFocus();

                                try {
                                    btnSave.setVisibility(View.VISIBLE);
                                    Snackbar.make(v, "اكتب اسم الحساب", Snackbar.LENGTH_SHORT).setAction("Action", null).show();

                                }catch (Exception ee2)
                                {
                                    Toast.makeText(Main10Activity.this,ee2.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }

                            if (amountText.equals("")) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception ww) {
                                }
                                // setError puts an inline error on the field, and focus moves to
                                // it.
                                txtamount.setError("فضلآ اكتب المبلغ");
                                txtamount.requestFocus();
                                txtamount.requestFocus();

                                try {
                                    btnSave.setVisibility(View.VISIBLE);
                                    Snackbar.make(v, "فضلآ اكتب المبلغ", Snackbar.LENGTH_SHORT).setAction("Action", null).show();

                                }catch (Exception ee2)
                                {
                                    Toast.makeText(Main10Activity.this,ee2.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            // Starts at 0 so a parse failure below still leaves a defined amount
                            // for the guard and the confirmation.
                            double amount = 0;
                            ToCustomer[0] = "0";
                            try {
                                // Parsing happens before the split, so a valid amount is kept even
                                // when the account text has no "::". On a parse failure amount
                                // stays 0 and ToCustomer[0] stays "0", so the lookup finds no
                                // account. The toast shows the exception message and the
                                // attempt continues. For example, "12,5" gives 0.
                                amount = Double.parseDouble(txtamount.getText().toString());
                                ToCustomer[0] = accountText.split("::")[1];
                            } catch (Exception ee) {
                                Toast.makeText(Main10Activity.this, ee.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // Example: the first press with 100 and account "1203" makes the count
                            // 1, passes and records 100 and "1203". A second press with the same
                            // values before any reset makes the count 2 and is stopped. A press
                            // with 200 instead passes and records 200.
                            this.clickCount = this.clickCount + 1;

                            // Same amount to the same account sent again: the earlier request is
                            // still being handled. A cancel or a failed request resets clickCount.
                            if (this.clickCount > 1 && this.lastAmount == amount && this.lastCustomer.equals(ToCustomer[0])) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception yy) {
                                }

                                // The guard path shows the button again but leaves the count as it
                                // is, so it keeps rising with each repeat.
                                btnSave.setVisibility(View.VISIBLE);
                                Toast.makeText(Main10Activity.this, "لقد تم ارسال طلبك يرجئ الانتظار ", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // With no currency selected, getSelectedItem returns null and toString
                            // throws. The outer catch then shows the no-data toast and the button
                            // again.
                            final String CurrencyId = spinnercurrency.getSelectedItem().toString();
                            // Captured now as a final local because the confirmation handler reads
                            // it later, after the user may have edited the field.
                            final String Desc = txtdesc.getText().toString();
                            getPreferences(MODE_PRIVATE);

                            // These are recorded before the lookup is sent, so a second press with
                            // the same amount and account during the lookup hits the guard above.
                            this.lastAmount = amount;
                            this.lastCustomer = ToCustomer[0];

                            try {
                                // The lookup sends only the account number in PROASMHSB.
                                RgmasModel accountLookup = new RgmasModel();
                                accountLookup.PROASMHSB=ToCustomer[0];
                                // Reset before every lookup, so a name from an earlier press
                                // cannot reach a new confirmation.
                                accountName[0] = "0";
                                send = rgasmService.Rgasm(accountLookup);


                            } catch (Exception ff) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception yy) {
                                }
                                // If building the lookup call throws, the not-found message is
                                // shown and the button comes back.
                                Toast.makeText(Main10Activity.this, "لا يوجد حساب بهذا الرقم", Toast.LENGTH_LONG).show();
                                try {
                                    btnSave.setVisibility(View.VISIBLE);
                                    Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                                }catch (Exception ee2)
                                {

                                }
                                return;
                            }
                            try {
                                // amount is assigned more than once, so it is not effectively
                                // final. This copy lets the callbacks capture it.
                                double finalAmount = amount;

                                send.enqueue(new Callback<List<RgmasModel>>() {
                                    @Override
                                    public void onResponse(Call<List<RgmasModel>> call, Response<List<RgmasModel>> response) {
                                        if (response != null && response.isSuccessful()) {
                                            try {
                                                // Any 2xx lookup response shows the button again
                                                // before the body is checked.
                                                btnSave.setVisibility(View.VISIBLE);
                                                Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();

                                            }catch (Exception ee2)
                                            {

                                            }
                                            try {
                                                Rgasmlist = response.body();
                                                List<String> list = new ArrayList<String>();
                                                // A null body makes size() throw. The catch below
                                                // closes the dialog and returns, with the button
                                                // already visible.
                                                for (int i = 0; i < response.body().size(); i++) {
                                                    try {

                                                        list.add(response.body().get(i).PROASMHSB);
                                                        // accountName[0] always gets the first collected name, not
                                                        // the current element's. With an empty or null body
                                                        // it keeps the "0" set before the lookup.
                                                        accountName[0] = list.get(0).toString();
                                                        btnSave.setVisibility(View.VISIBLE);
                                                        Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();

                                                    } catch (Exception ee) {
                                                    }
                                                }

                                                    // With an empty body, accountName[0] still holds the
                                                    // literal "0" set before the lookup, so the else
                                                    // branch shows the not-found message.
                                                    if(accountName[0] !=null && accountName[0] !="0") {

                                                        AlertDialog.Builder al = new AlertDialog.Builder(Main10Activity.this);
                                                        al.setTitle("يجب تأكيد العملية");

                                                        // finalAmount is a double, so a typed "100" appears
                                                        // as "100.0" in the question.
                                                        al.setMessage(" هل انت متأكد من قيد صرف مبلغ " + finalAmount + " من حساب رقم   " + ToCustomer[0] + "  بإسم  " + accountName[0]);
                                                        al.setIcon(R.drawable.mj);
                                                        // Only this button sends the posting. The progress
                                                        // dialog stays open under the confirmation until the
                                                        // cancel button or the posting result closes it.
                                                        al.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                // Read from the hidden commission spinner, which
                                                                // still holds its default first item.
                                                                String commissionType = spinnercommitiontype.getSelectedItem().toString();

                                                                Toast.makeText(getApplicationContext(), " جاري التنفيذ يرجى الإنتظار ...", Toast.LENGTH_SHORT).show();

                                                                // HSABT gets the account number, MGHSAB the amount,
                                                                // NFOSRQP 15, RMZAMLH the currency text, MRTC the
                                                                // commission type and PROZPAINNO the user read in
                                                                // onCreate.
                                                                PROSOFTTMHMLllm rm = new PROSOFTTMHMLllm();
                                                                rm.HSABT=ToCustomer[0];
                                                                rm.MGHSAB=finalAmount;
                                                                rm.RGMFATSQ=(0);
                                                                rm.NFOSRQP=(15);
                                                                rm.TRIHFAQ="2018-12-12";
                                                                // The description is a space, Desc, fixed text and
                                                                // the looked-up name, so an empty Desc still yields
                                                                // the fixed text and the name.
                                                                rm.PIANFSQ=" " + Desc + "   صرف الى حسابه من حساب:" + accountName[0];
                                                                rm.TPSQFA=(1);
                                                                rm.FATP=(0);
                                                                rm.SCMKZ="0";
                                                                rm.FARID=(1);
                                                                rm.RMZAMLH=(CurrencyId);
                                                                rm.SARFAMLH=(1);
                                                                rm.MRTC=commissionType;
                                                                rm.PROZPAINNO=(Id);

                                                                Call<String> da;
                                                                try {

                                                                    // If building the posting call throws, the count
                                                                    // resets, a not-posted message shows and the handler
                                                                    // returns.
                                                                    da = trhilService.nnnsrfset11mdf(rm);

                                                                }catch (Exception ee){
                                                                    // close progress dialog
                                                                    try {
                                                                        dialogg.dismiss();
                                                                        dialogg.cancel();
                                                                    } catch (Exception ww) {
                                                                    }
                                                                    // The reset lets the same amount and account be sent
                                                                    // again without being stopped by the guard.
                                                                    clickCount = 0;
                                                                    Toast.makeText(getApplicationContext(),"لم يتم الصرف" , Toast.LENGTH_SHORT).show();
                                                                    try {
                                                                        btnSave.setVisibility(View.VISIBLE);
                                                                        Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                                                                    }catch (Exception ee2)
                                                                    {
                                                                        try {
                                                                            dialogg.dismiss();
                                                                            dialogg.cancel();
                                                                        } catch (Exception ww) {
                                                                        }
                                                                    }
                                                                    return;
                                                                }

                                                                try {

                                                                    // The posting is sent asynchronously. The
                                                                    // confirmation dialog has already closed, and the
                                                                    // progress dialog stays until the response.
                                                                    da.enqueue(new Callback<String>() {
                                                                        @Override
                                                                        public void onResponse(Call<String> call, Response<String> response) {
                                                                            // Any 2xx status counts as posted. The response body
                                                                            // is not read.
                                                                            if (response != null && response.isSuccessful()) {

                                                                                // close progress dialog
                                                                                try {
                                                                                    dialogg.dismiss();
                                                                                    dialogg.cancel();
                                                                                } catch (Exception ww) {
                                                                                }
                                                                                try {
                                                                                    btnSave.setVisibility(View.VISIBLE);
                                                                                    Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                                                                                }catch (Exception ww)
                                                                                {}
                                                                                Toast.makeText(Main10Activity.this, "تم الصرف ", Toast.LENGTH_SHORT).show();
                                                                                try {
                                                                                    btnSave.setVisibility(View.VISIBLE);
                                                                                    Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                                                                                } catch (Exception ee) {

                                                                                }
                                                                                // A successful response ends this screen by opening
                                                                                // Ret. A refused or failed posting keeps the user here.
                                                                                Intent it = new Intent(Main10Activity.this, Ret.class);
                                                                                startActivity(it);
                                                                                // finish removes this form, so going back from Ret
                                                                                // does not return to the filled-in fields.
                                                                                finish();
                                                                            } else {

                                                                                // close progress dialog
                                                                                try {
                                                                                    dialogg.dismiss();
                                                                                    dialogg.cancel();
                                                                                } catch (Exception ww) {
                                                                                }
                                                                                try {
                                                                                    btnSave.setVisibility(View.VISIBLE);
                                                                                    Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                                                                                }catch (Exception ww)
                                                                                {}
                                                                                // A non-2xx posting resets the count so the user can
                                                                                // retry with the same values.
                                                                                clickCount = 0;
                                                                                Toast.makeText(Main10Activity.this, "لم يتم الصرف", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Call<String> call, Throwable t) {
                                                                            // close progress dialog
                                                                            try {
                                                                                dialogg.dismiss();
                                                                                dialogg.cancel();
                                                                            } catch (Exception ww) {
                                                                            }
                                                                            // A transport failure also resets the count and
                                                                            // shows the button for a retry.
                                                                            clickCount = 0;
                                                                            Toast.makeText(getApplicationContext(),"لم يتم الصرف" , Toast.LENGTH_SHORT).show();
                                                                            try {
                                                                                btnSave.setVisibility(View.VISIBLE);
                                                                                Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                                                                            }catch (Exception ee2)
                                                                            {

                                                                            }
                                                                        }
                                                                    });
                                                                } catch (Exception l) {
                                                                    // If enqueue throws, only the dialog is closed. The
                                                                    // button stays visible from the lookup success path.
                                                                    try {
                                                                        dialogg.dismiss();
                                                                        dialogg.cancel();
                                                                    } catch (Exception ww) {
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        // Cancel posts nothing, makes the button visible
                                                        // again and resets the repeat guard for another attempt.
                                                        al.setNeutralButton("إلغاء", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                try {
                                                                    // close progress dialog
                                                                    dialogg.dismiss();
                                                                    dialogg.cancel();
                                                                } catch (Exception wqd) {
                                                                }
                                                                clickCount = 0;
                                                                Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                                                                Toast.makeText(getApplicationContext(), "لم يتم الصرف", Toast.LENGTH_SHORT).show();
                                                                try {
                                                                    btnSave.setVisibility(View.VISIBLE);
                                                                    Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                                                                }catch (Exception ggw)
                                                                {
                                                                }
                                                            }
                                                        });
                                                        // The return after show skips the button code below,
                                                        // since the button was shown when the lookup
                                                        // succeeded.
                                                        al.show();
                                                        return;
                                                    }
                                                else
                                                {
                                                    try {
                                                        dialogg.dismiss();
                                                        dialogg.cancel();
                                                    } catch (Exception ww) {
                                                    }
                                                    // Reached when the lookup succeeded but gave no
                                                    // name. The dialog is closed and the not-found
                                                    // message shown.
                                                    Toast.makeText(Main10Activity.this, "لا يوجد حساب بهذا الرقم", Toast.LENGTH_LONG).show();
                                                }
                                            } catch (Exception dd) {
                                                // An exception while reading the lookup body closes
                                                // the dialog and returns.
                                                try {
                                                    dialogg.dismiss();
                                                    dialogg.cancel();
                                                } catch (Exception ww) {
                                                }
                                                return;
                                            }
                                            // Runs after the not-found branch and shows the button
                                            // again.
                                            try {
                                                btnSave.setVisibility(View.VISIBLE);
                                                Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                                            }catch (Exception ee2)
                                            {

                                            }
                                        } else {
                                            // A non-2xx lookup resets the count and shows the
                                            // button again, so the same values can be tried at
                                            // once.
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception ww) {
                                            }
                                            clickCount = 0;
                                            Toast.makeText(Main10Activity.this, "لا يوجد حساب بهذا الرقم", Toast.LENGTH_LONG).show();
                                            try {
                                                btnSave.setVisibility(View.VISIBLE);
                                                Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                                            }catch (Exception ee2)
                                            {

                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<RgmasModel>> call, Throwable t) {
                                        // A transport failure on the lookup is treated like a
                                        // non-2xx lookup.
                                        try {
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception ww) {
                                        }
                                        clickCount = 0;
                                        Toast.makeText(Main10Activity.this, "لا يوجد حساب بهذا الرقم", Toast.LENGTH_LONG).show();
                                        try {
                                            btnSave.setVisibility(View.VISIBLE);
                                            Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                                        }catch (Exception ee2)
                                        {

                                        }
                                    }
                                });
                            } catch (Exception ww) {
                                // If enqueue of the lookup throws, only the dialog is closed.
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception ww2) {

                                }
                            }
                        } catch (Exception ww) {
                            // Catches validation-stage errors such as a null currency selection.
                            // It shows the no-data toast and brings the button back.
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception ww2) {

                            }
                            Toast.makeText(Main10Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                            try {
                                btnSave.setVisibility(View.VISIBLE);
                                Snackbar.make(v, "", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                            }catch (Exception ee2)
                            {

                            }
                        }
                    } catch (Exception uu) {
                        // Last resort for this tap; it only closes the dialog.
                        try {
                            dialogg.dismiss();
                            dialogg.cancel();
                        } catch (Exception ww2) {

                        }
                    }
                }
            });
        } catch (Exception rr) {
            // If the throw came before dialogg was created, the dismiss throws and is swallowed by
            // the inner catch.
            try {
                dialogg.dismiss();
                dialogg.cancel();
            } catch (Exception rr2) {

            }
        }
    }
}
