/*
 * Runs a screen for sending an amount from the current user to another account. The amount is
 * shown in words with the chosen currency, and account suggestions come from the server as the
 * user types. Tapping the description label sends a query and shows the reply text, and the save
 * button runs an account lookup, a confirmation dialog and then the transfer request. All work is
 * set up in onCreate. Anonymous listeners share one progress dialog and some one-element arrays,
 * which keep the chosen account, the looked-up account name and the repeat-send guard across
 * clicks and callbacks.
 */
package com.bravovex.AlameryEx;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
 * The fields hold Retrofit service proxies created in onCreate, the lists from the latest
 * responses and the shared progress dialog. Retrofit runs every callback here on the main thread,
 * so the listeners and callbacks can touch views and these fields directly.
 */
public class Main5Activity extends AppCompatActivity {
   private String title;
    private String detailText ;
    /**
     * Each service field is null until onCreate creates it through RestClient. A listener that
     * fired before that would fail on its first call.
     */
    CurrencyService currencyService ;
    /**
     * Each successful currency response replaces this list. The spinner itself holds only the
     * PRORAMZAMLH strings taken from it.
     */
    List<CurrencyModel> currencylist ;
    RgasmService rgasmService;
    List<RgmasModel> Rgasmlist;
    OrdService ordService;
    TrhilService trhilService;
    List<modelex> Orderlist;
    /**
     * The one progress dialog that all flows share. Only the save button shows it, but most error
     * and response paths close it with dismiss and then cancel inside their own try, so a null or
     * already-closed dialog never stops the path.
     */
    ProgressDialog dialogg ;
    /**
     * This service is the only one built with createServicem, and it also gets the activity as an
     * argument.
     */
    tstr transeService ;

    /**
     * Wires the whole screen in one pass. The whole body sits in a try whose catch only closes the
     * dialog, so an exception during setup leaves the layout on screen with only the listeners
     * attached before that point.
     */
    @Nullable     @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main5);

            // Deliberately fails when running under a different package name.
            if (getPackageName().compareTo("com.bravovex.AlameryEx") != 0) {
                // Calling getBytes on the null string throws a NullPointerException. The catch at
                // the end of onCreate takes it, so setup stops right after setContentView and no
                // listener below is attached.
                String Mst = null;
                Integer zz = Mst.getBytes().length;
            }
            // The REST proxies are created before any listener that uses them is attached.
            currencyService = RestClient.createService(CurrencyService.class);
            trhilService = RestClient.createService(TrhilService.class);
            rgasmService = RestClient.createService(RgasmService.class);
               transeService = RestClient.createServicem(tstr.class,Main5Activity.this );
           final TextView amountWordsText = (TextView) findViewById(R.id.TextMessgrd);
                    final EditText txtamount = (EditText) findViewById(R.id.txtamount);

            final Spinner spinnercurrency;
            spinnercurrency = (Spinner) findViewById(R.id.spinnercurrency);
            ordService = RestClient.createService(OrdService.class);
                  final EditText txtdesc=(EditText)findViewById(R.id.txtdesc);
                   final TextView txtdescr=(TextView)findViewById(R.id.txtdescr);
            // Editing the amount first clears the reply text under the description, then renders
            // the amount in words with the current currency.
            txtamount.addTextChangedListener(new TextWatcher() {
                @Override             public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                    txtdescr.setText("");
                }
                @Override
                public void onTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                    // Non-empty text is converted to words. Empty text only closes the progress
                    // dialog, and the words label keeps whatever it showed before.
                    if (!txtamount.getText().toString().equals("")) {
                        try {
                            String amountText = txtamount.getText().toString();
                            if (amountText.equals("")) {

                                amountWordsText.setText("");

                            } else {
                                String currencyName = "";

                                try {
                                    // getSelectedItem() is null while the currency spinner has no
                                    // items, and toString() then throws. The catch leaves currencyName
                                    // empty, so the words are shown without a currency.
                                    currencyName =  spinnercurrency.getSelectedItem().toString() ;
                                } catch (Exception er4) {
                                }
                                // Any exception from the conversion is swallowed by the catch
                                // below, and the words label keeps its previous text.
                                String amountWords = WordIndexer.ConvertToArabicAlpha(amountText);
                                amountWordsText.setText(amountWords + " " + currencyName );
                            }
                        } catch (Exception er) {
                        }
                    } else {

                        // dismiss and cancel are both called. Each is wrapped together so a null
                        // dialog is ignored.
                        try {
                            dialogg.dismiss();
                            dialogg.cancel();
                        } catch (Exception er) {
                        }

                    }

                }
                @Override
                public void afterTextChanged(Editable arg0) {

                }
            });
                    // The account field. Its text is expected as "name::number", and the part
                    // after "::" is taken as the account number.
                    final AutoCompleteTextView actv = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
                    // The dialog is created only after the amount watcher is attached. The
                    // watcher's empty-text path reaches it through the field, and a null dialog
                    // there is absorbed by its catch.
                    dialogg = new ProgressDialog(Main5Activity.this);
                    dialogg.setMessage("جاري التنفيذ...");
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

         // getNetworkInfo returns null for a network type the device does not support, so the
         // mobile one is checked for null first.
         if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .getState() == NetworkInfo.State.CONNECTED) ||
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                            .getState() == NetworkInfo.State.CONNECTED) {
                // When mobile data or Wi-Fi is connected, the currency names come from the server.
                // Otherwise they come from the spinnercurrencyitems array resource.
                try
                    {

                    // The request is asynchronous. The spinner stays empty until the response
                    // arrives, so the amount words carry no currency name until then.
                    currencyService.getCurrency().enqueue(new Callback<List<CurrencyModel>>() {
                        @Override
                        public void onResponse(Call<List<CurrencyModel>> call, Response<List<CurrencyModel>> response) {
                            if (response != null && response.isSuccessful()) {
                                // Each currency model gives its PRORAMZAMLH value as one spinner
                                // entry, in response order. An empty list leaves the spinner with
                                // no items.
                                currencylist = response.body();
                                List<String> categories = new ArrayList<String>();
                                for(int i=0;i<response.body().size();i++) {
                                  categories.add(response.body().get(i).PRORAMZAMLH);
                                }
                                ArrayAdapter<String> adapterc = new ArrayAdapter<String>(Main5Activity.this, android.R.layout.simple_spinner_item, categories);
                                adapterc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnercurrency.setAdapter(adapterc);
                            }
                            else {
                                // An unsuccessful HTTP status gives the no-data toast and leaves
                                // the spinner empty.
                                Toast.makeText(Main5Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onFailure(Call<List<CurrencyModel>> call, Throwable t) {
                            Toast.makeText(Main5Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                        }
                    });
                          }catch (Exception e){
                    // This runs only if building or enqueueing the call throws right away. Async
                    // failures go to onFailure instead.
                    Toast.makeText(Main5Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();

                         }
          } else {
            // In the offline path the spinner is filled from resources, so it has items at once
            // and getSelectedItem returns the first name.
            String []currencyItems=getResources().getStringArray(R.array.spinnercurrencyitems);
            ArrayAdapter<String> adapteri = new ArrayAdapter<String>(Main5Activity.this, android.R.layout.simple_spinner_item, currencyItems);
            adapteri.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnercurrency.setAdapter(adapteri);
          }
              // One-element arrays let the anonymous listeners below change values shared with
              // onCreate. accountName[0] holds the account name from the last lookup.
              final String[] accountName = {"0"};
              // The user name is read once here and later sent as PROZPAINNO in the transfer. The
              // other handlers read SessionClass.Current.UName again each time they run.
              final String Id = SessionClass.Current.UName;
                  final Spinner spinnercommitiontype;

                  // The commission-type spinner is filled from spinnertypeitems and then hidden.
                  // The user can't change it, so the confirm handler reads its default selection,
                  // which is the first array item.
                  spinnercommitiontype = (Spinner) findViewById(R.id.spinnercommitiontype);

                  String []commissionTypeItems=getResources().getStringArray(R.array.spinnertypeitems);
                  ArrayAdapter<String> adapterc = new ArrayAdapter<String>(Main5Activity.this, android.R.layout.simple_spinner_item, commissionTypeItems);
                adapterc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                  spinnercommitiontype.setAdapter(adapterc);
                  spinnercommitiontype.setVisibility(View.GONE);

                  // Holds the account number from the latest save click. The label click handler
                  // below declares its own local ToCustomer and doesn't use this array.
                  final String[] ToCustomer = {"0"};

                  final Button btnSave = (Button) findViewById(R.id.btnSave);
                  // Picking a currency re-renders the amount words the same way the amount watcher
                  // does, so the words show the newly chosen currency name.
                  spinnercurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                      @Override                      public void onItemSelected(AdapterView<?> arg0, View arg1,
                          int position, long id) {
                      if (!txtamount.getText().toString().equals("")) {
                          try {
                              String amountText = txtamount.getText().toString();
                              if (amountText.equals("")) {

                                  amountWordsText.setText("");

                              } else {
                                  String currencyName = "";

                                  try {
                                      currencyName =  spinnercurrency.getSelectedItem().toString() ;
                                  } catch (Exception er4) {
                                  }
                                  String amountWords = WordIndexer.ConvertToArabicAlpha(amountText);
                                  amountWordsText.setText(amountWords + " " + currencyName );
                              }
                          } catch (Exception er) {
                          }
                      } else {

                          try {
                              dialogg.dismiss();
                              dialogg.cancel();
                          } catch (Exception er) {
                          }

                      }
                  }
                      @Override                     public void onNothingSelected(AdapterView<?> parent) {

                      }

                  });
                  // Each change that leaves the account field non-empty sends a new suggestion
                  // request. Responses can come back in any order, and the one handled last sets
                  // the dropdown.
                  actv.addTextChangedListener(new TextWatcher() {

                        // Typing in the account field clears the reply text shown under the
                        // description.
                        @Override           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            txtdescr.setText("");


                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int after) {
                        String t = actv.getText().toString();

                        if (t.equals("")){

                        } else {

                            try {
                                // The request model gets the typed text and the current session
                                // user name.
                                String UUName=SessionClass.Current.UName;
                                modelex mc = new modelex();

                                mc.a1 = t;

                                mc.a4 = UUName;

                                try{
                                    Call<List<modelex>> c = ordService.ppsettytatsrtuopp(mc);

                                    c.enqueue(new Callback<List<modelex>>() {
                                        @Override
                                        public void onResponse(Call<List<modelex>> call, Response<List<modelex>> response) {
                                            // A successful suggestion response closes the progress
                                            // dialog in case the save flow had shown it.
                                            if (response != null && response.isSuccessful()) {
                                                try {
                                                    dialogg.dismiss();
                                                    dialogg.cancel();
                                                } catch (Exception er) {
                                                }
                                                try {

                                                      Orderlist = response.body();
                                                    List<String> categories = new ArrayList<String>();
                                                    // The a4 value of each result becomes one suggestion
                                                    // line. If a single item throws, the no-data toast
                                                    // is shown and the loop goes on with the next item.
                                                    for (int i = 0; i < response.body().size(); i++) {
                                                        try {
                                                          categories.add(response.body().get(i).a4);
                                                        } catch (Exception err) {
                                                            try {
                                                                dialogg.dismiss();
                                                                dialogg.cancel();
                                                            } catch (Exception er) {
                                                            }
                                                            Toast.makeText(Main5Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Main5Activity.this, android.R.layout.simple_spinner_dropdown_item, categories);

                                                    // With a threshold of 1, the dropdown can open after
                                                    // one typed character. The text turns red once
                                                    // suggestions are set, and nothing in this activity
                                                    // resets the color.
                                                    actv.setThreshold(1);
                                                    actv.setAdapter(adapter);
                                                   actv.setTextColor(Color.RED);

                                                } catch (Exception er) {

                                                    try {
                                                        dialogg.dismiss();
                                                        dialogg.cancel();
                                                    } catch (Exception err) {
                                                    }
                                                    // The short numeric toasts tell the failure points
                                                    // apart: "0" is an unsuccessful status, "1" is a
                                                    // network failure and "2" is an exception while
                                                    // building the list or the call.
                                                    Toast.makeText(Main5Activity.this, "2", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {

                                                try {
                                                    dialogg.dismiss();
                                                    dialogg.cancel();
                                                } catch (Exception er) {
                                                }
                                                Toast.makeText(Main5Activity.this, "0", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        @Override
                                        public void onFailure(Call<List<modelex>> call, Throwable t) {

                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception er) {
                                            }
                                            Toast.makeText(Main5Activity.this, "1", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }catch (Exception w2){

                                    try {
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    } catch (Exception err) {
                                    }
                                    Toast.makeText(Main5Activity.this, "2", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception ew) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception err) {
                                }
                                Toast.makeText(Main5Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                    });

                  // Tapping the label sends the chosen account number and currency through
                  // transeService and shows the text it returns in the same label.
                  txtdescr.setOnClickListener(new View.OnClickListener() {

                      public void onClick(View arg0) {


                          try {
                              txtdescr.setText("");

                              // This local variable shadows the ToCustomer array. For "Name::1234"
                              // the split gives ["Name", "1234"] and index 1 is "1234". Text
                              // without "::" throws an index error, its message is shown as a
                              // toast, and the value stays "0".
                              String ToCustomer = "0";

                              try {
                                  ToCustomer = actv.getText().toString().split("::")[1];

                              } catch (Exception x) {
								Toast.makeText(Main5Activity.this, x.getMessage(), Toast.LENGTH_SHORT).show();
                              }

                              String UUName=SessionClass.Current.UName;
                              // The value stays "-1" when the currency spinner has no selection,
                              // for example while the online currency list hasn't arrived.
                              String currencyName = "-1";
                              try {
                                  if (spinnercurrency.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
                                      currencyName = spinnercurrency.getSelectedItem().toString();
                                  }

                              } catch (Exception e) {
                              }
                              // The query model gets the device serial in HSABT, the account
                              // number in PIANFSQ, the currency name in RMZAMLH and the user in
                              // PROZPAINNO. The other fields get fixed values. NFOSRQP is 20 here,
                              // while the transfer below sends 15.
                              PROSOFTTMHMLllm ic=new PROSOFTTMHMLllm();
                              ic.HSABT = SessionClass.Current.DeviceSerial;
                              ic.MGHSAB =0;
                              ic.RGMFATSQ = 0;
                              ic.NFOSRQP = 20;
                              ic.TRIHFAQ = "2018-12-12";
                              ic.PIANFSQ =ToCustomer;
                              ic.TPSQFA = 1;
                              ic.FATP = 0;
                              ic.SCMKZ = "0";
                              ic.FARID = 1;
                              ic.RMZAMLH = currencyName;
                              ic.SARFAMLH = 1;
                              ic.MRTC = "0";
                              ic.PROZPAINNO=UUName;

                              try {

                                  // ppklmsetamjj returns the reply as a plain string.
                                  Call<String> c2 = transeService.ppklmsetamjj(ic);

                                  try {
                                      c2.enqueue(new Callback<String>() {
                                          @Override                                          public void onResponse(Call<String> call, Response<String> response) {
                                              if (response != null && response.isSuccessful()) {

                                                  try {
                                                      dialogg.dismiss();
                                                      dialogg.cancel();
                                                  } catch (Exception er) {
                                                  }
                                                  try {

                                                        // Concatenating with "" turns a null body into the
                                                        // text "null". That text and the one fixed reply
                                                        // compared here are not displayed, so the label
                                                        // stays blank after being cleared above.
                                                        String res="" + response.body() ;
                                                      if (res.equals("  اجمالي الرصيد لكم  0 يمني") || res.equals("null")){

                                                          String rr= "" + response.body() ;

                                                      }else {
                                                          txtdescr.setText("" + response.body());
                                                      }                                                  } catch (Exception er5) {
                                                      try {
                                                          Toast.makeText(Main5Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                      } catch (Exception rf) {
                                                          try {
                                                              dialogg.dismiss();
                                                              dialogg.cancel();
                                                          } catch (Exception er) {
                                                          }
                                                          Toast.makeText(Main5Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                      }
                                                  }
                                              } else {
                                                  try {
                                                      dialogg.dismiss();
                                                      dialogg.cancel();
                                                  } catch (Exception er) {
                                                  }
                                                  try {

                                                      String res="" + response.body() ;
                                                      if (res.equals("  اجمالي الرصيد لكم  0 يمني") || res.equals("null")){

                                                          String rr= "" + response.body() ;

                                                      }else {
                                                          txtdescr.setText("" + response.body());

                                                      }
                                                  } catch (Exception er5) {

                                                      try {
                                                          dialogg.dismiss();
                                                          dialogg.cancel();
                                                      } catch (Exception er) {
                                                      }
                                                      try {
                                                          Toast.makeText(Main5Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                      } catch (Exception rf) {
                                                          try {
                                                              dialogg.dismiss();
                                                              dialogg.cancel();
                                                          } catch (Exception er) {
                                                          }
                                                          Toast.makeText(Main5Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                      }


                                                  }
                                              }
                                          }
                                          @Override
                                          public void onFailure(Call<String> call, Throwable t) {
                                              try {
                                                  dialogg.dismiss();
                                                  dialogg.cancel();
                                              } catch (Exception er) {
                                              }
                                              // Network failure and enqueue errors here show an
                                              // empty toast and leave the label blank.
                                              Toast.makeText(Main5Activity.this, "", Toast.LENGTH_SHORT).show();
                                          }
                                      });
                                  } catch (Exception e) {
                                      try {
                                          dialogg.dismiss();
                                          dialogg.cancel();
                                      } catch (Exception er) {
                                      }

                                      Toast.makeText(Main5Activity.this, "", Toast.LENGTH_SHORT).show();

                                  }
                              } catch (Exception e) {
                                  try {
                                      dialogg.dismiss();
                                      dialogg.cancel();
                                  } catch (Exception er) {
                                  }

                                  try {
                                      Toast.makeText(Main5Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                  } catch (Exception er6) {
                                      try {
                                          dialogg.dismiss();
                                          dialogg.cancel();
                                      } catch (Exception er) {
                                      }
                                      Toast.makeText(Main5Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();

                                  }
                              }

                          } catch (Exception e) {
                              // Failures while preparing the request are ignored.
                          }
                      }
                  });
                  // State for the repeat-send guard. It lives as long as this activity instance
                  // and is shared by every save click and by the callbacks that reset clickCount.
                  final String[] lastCustomer = {""};
                  final int[] clickCount = {0};
                  final double[] lastAmount = {0.0};
                // Save flow: check the inputs, parse the amount, apply the repeat guard, look up
                // the account name, ask for confirmation, then send the transfer. The progress
                // dialog is shown and the button hidden first. Each early exit closes the dialog,
                // and most also make the button visible again.
                btnSave.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0){
            // The dialog is shown before any check, so every return below must close it.
            dialogg.show();
            try {

                btnSave.setVisibility(View.GONE);
                String Amount = txtamount.getText().toString();
                final String Desc = txtdesc.getText().toString();
                String accountText = actv.getText().toString();

                // The account text is checked before the amount. Each failing check sets an error
                // on its field, focuses it and ends the click.
                if (accountText.equals("")) {

                    actv.setError("اكتب اسم الحساب");
                    actv.requestFocus();

                    try {
                        btnSave.setVisibility(View.VISIBLE);
                    } catch (Exception case2) {
                          Toast.makeText(Main5Activity.this, case2.getMessage(), Toast.LENGTH_SHORT).show(); 
                    }
                    try {
                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception er) {
                    }
                    return;
                }
                if (Amount.equals("")) {
                    txtamount.setError("فضلآ اكتب المبلغ");
                    txtamount.requestFocus();
                    txtamount.requestFocus();
                    try {
                        btnSave.setVisibility(View.VISIBLE);
                    } catch (Exception case2) {
                          Toast.makeText(Main5Activity.this, case2.getMessage(), Toast.LENGTH_SHORT).show(); 
                    }
                    try {
                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception er) {
                    }
                    return;
                }

                       // parseDouble throws for text such as "12a" or "." The catch at the end of
                       // this handler closes the dialog, shows the no-data toast and the button.
                       final double parsedAmount= Double.parseDouble(txtamount.getText().toString()) ;

                        // If the account text has no "::" part, ToCustomer[0] stays "0" and the
                        // lookup finds no account.
                        ToCustomer[0] = "0";
                        try {
                            ToCustomer[0] = accountText.split("::")[1];
                        } catch (Exception x) {
						    Toast.makeText(Main5Activity.this, x.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                        // Ignore a repeated send of the same amount to the same account.
                        clickCount[0]= clickCount[0]+1;
                        // For example, the first click for 100 to account 1234 makes clickCount 1,
                        // passes, and records 100 and "1234". A second click with the same pair
                        // makes clickCount 2 and is stopped with the waiting toast. A success does
                        // not reset clickCount, so after a transfer the same pair stays blocked
                        // until a different amount or account is sent.
                        if (clickCount[0] > 1 && lastAmount[0] == parsedAmount) {

                            if (lastCustomer[0].equals(ToCustomer[0])){

                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception er) {
                                }
                                btnSave.setVisibility(View.VISIBLE);

                                Toast.makeText(Main5Activity.this, "لقد تم ارسال طلبك يرجئ الانتظار ", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // The currency is read from the spinner's selected item. With an empty
                        // spinner that is null, toString throws, and the catch below ends the
                        // click with the no-data toast.
                        final String CurrencyId;
                        RgmasModel accountLookup;
                        try {
                            // The account and amount are recorded here, before the lookup or the
                            // confirmation. A cancel or a failed request resets the count, so the
                            // same amount to the same account can be tried again.
                            lastCustomer[0] = ToCustomer[0];
                            CurrencyId = spinnercurrency.getSelectedItem().toString();

                            lastAmount[0] = parsedAmount;

                            // The lookup model carries only the account number, in PROASMHSB.
                            // accountName[0] is reset to "0" so a stale name from an earlier
                            // lookup can't pass the check in the callback.
                            accountLookup = new RgmasModel();
                       accountLookup.PROASMHSB = ToCustomer[0];
                            accountName[0] = "0";
                        } catch (Exception se) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception err) {
                            }
                            btnSave.setVisibility(View.VISIBLE);
                            Toast.makeText(Main5Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                            return;
                        }

                            try {

                                // Rgasm looks up the account by number, and its callback drives
                                // the rest of the flow.
                                Call<List<RgmasModel>> c = rgasmService.Rgasm(accountLookup);


                                try {
                                    c.enqueue(new Callback<List<RgmasModel>>() {
                                        @Override                           public void onResponse(Call<List<RgmasModel>> call, Response<List<RgmasModel>> response) {
                                            try {
                                                if (response != null && response.isSuccessful()) {
                                                    try {
                                                        // The button comes back as soon as the lookup
                                                        // succeeds, before the user confirms. A second click
                                                        // during the dialog meets the repeat guard.
                                                        btnSave.setVisibility(View.VISIBLE);
                                                    } catch (Exception labelerr) {
                                                    }

                                                        Rgasmlist = response.body();
                                                        List<String> categories = new ArrayList<String>();
                                                        // accountName[0] is always set from the first result,
                                                        // whatever the result count is. With no results,
                                                        // accountName[0] keeps the "0" set before the lookup.
                                                        for (int i = 0; i < response.body().size(); i++) {

                                                            categories.add(response.body().get(i).PROASMHSB);
                                                            accountName[0] = categories.get(0).toString();
                                                            try {
                                                                btnSave.setVisibility(View.VISIBLE);
                                                            } catch (Exception labelerr) {
                                                            }
                                                        }

                                                       // The "0" literal here is the same interned string
                                                       // as the value set before the lookup. So a lookup
                                                       // with no results takes the no-account branch.
                                                       if (accountName[0] != null && accountName[0] != "0") {

                                                            AlertDialog.Builder builder = new AlertDialog.Builder(Main5Activity.this);
                                                            builder.setTitle("يجب تأكيد العملية");
                                                            // parsedAmount is printed as a double. For example, an entered
                                                            // amount of 100 appears as "100.0".
                                                            builder.setMessage(" هل انت متأكد من قيد توريد مبلغ " + parsedAmount + " الى حساب رقم   " + ToCustomer[0] + "  بإسم  " + accountName[0]);

                                                            builder.setIcon(R.drawable.mj);
                                                            builder.setPositiveButton("نعم",
                                                                    new DialogInterface.OnClickListener() {

                                                                        public void onClick(DialogInterface dialog, int which) {

                                                                            // The hidden commission spinner always has a
                                                                            // selection from its resource array, so this read
                                                                            // doesn't hit a null item.
                                                                            String commissionType = spinnercommitiontype.getSelectedItem().toString();

                                                                            // The transfer model gets the account number in
                                                                            // HSABT, the parsed amount in MGHSAB, the currency
                                                                            // in RMZAMLH, the commission type in MRTC and the
                                                                            // user name from onCreate in PROZPAINNO. PIANFSQ
                                                                            // joins the typed description, a fixed phrase and
                                                                            // the looked-up account name.
                                                                            PROSOFTTMHMLllm ic=new PROSOFTTMHMLllm();
                                                                            ic.HSABT = ToCustomer[0];
                                                                            ic.MGHSAB =parsedAmount;
                                                                            ic.RGMFATSQ = 0;
                                                                            ic.NFOSRQP = 15;
                                                                            ic.TRIHFAQ = "2018-12-12";
                                                                            ic.PIANFSQ =" "+ Desc + "   توريد من حسابه الى:" + accountName[0];
                                                                            ic.TPSQFA = 1;
                                                                            ic.FATP = 0;
                                                                            ic.SCMKZ = "0";
                                                                            ic.FARID = 1;
                                                                            ic.RMZAMLH = CurrencyId;
                                                                            ic.SARFAMLH = 1;
                                                                            ic.MRTC = commissionType;
                                                                            ic.PROZPAINNO=Id;

                                                                            try {


                                                                                // The button is restored in every branch of this
                                                                                // callback. A success toast appears only for a
                                                                                // successful response. Otherwise "لم يتم التوريد"
                                                                                // is shown and the repeat count is reset.
                                                                                Call<String> c2 = trhilService.Trhil(ic);
                                                                                c2.enqueue(new Callback<String>() {
                                                                                    @Override                                        public void onResponse(Call<String> call, Response<String> response) {
                                                                                        if (response != null && response.isSuccessful()) {
                                                                                            try {
                                                                                                dialogg.dismiss();
                                                                                                dialogg.cancel();
                                                                                            } catch (Exception ere) {
                                                                                            }

                                                                                            // If the success toast throws, the dialog is closed
                                                                                            // again, a no-data toast is shown and the callback
                                                                                            // returns before the second restore of the button.
                                                                                            try {
                                                                                                btnSave.setVisibility(View.VISIBLE);
                                                                                                Toast.makeText(Main5Activity.this, "تم تحويل المبلغ من حسابك ", Toast.LENGTH_SHORT).show();
                                                                                            } catch (Exception ere5) {
                                                                                                try {
                                                                                                    dialogg.dismiss();
                                                                                                    dialogg.cancel();
                                                                                                } catch (Exception er) {
                                                                                                }
                                                                                                Toast.makeText(Main5Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                                                                return;

                                                                                            }
                                                                                            try {
                                                                                                btnSave.setVisibility(View.VISIBLE);
                                                                                            } catch (Exception case2) {
                                                                                            }

                                                                                        } else {
                                                                                            try {
                                                                                                dialogg.dismiss();
                                                                                                dialogg.cancel();
                                                                                            } catch (Exception rr2) {
                                                                                            }
                                                                                            clickCount[0] = 0;
                                                                                            Toast.makeText(Main5Activity.this, "لم يتم التوريد", Toast.LENGTH_SHORT).show();

                                                                                            try {
                                                                                                btnSave.setVisibility(View.VISIBLE);
                                                                                            } catch (Exception case2) {
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    // The failure toast here uses the application
                                                                                    // context instead of the activity.
                                                                                    @Override                                        public void onFailure(Call<String> call, Throwable t) {
                                                                                        try {
                                                                                            dialogg.dismiss();
                                                                                            dialogg.cancel();
                                                                                        } catch (Exception rr2) {
                                                                                        }
                                                                                        clickCount[0] = 0;
                                                                                        Toast.makeText(getApplicationContext(), "لم يتم التوريد", Toast.LENGTH_SHORT).show();

                                                                                        try {
                                                                                            btnSave.setVisibility(View.VISIBLE);
                                                                                        } catch (Exception case2) {
                                                                                        }
                                                                                    }
                                                                                });
                                                                            } catch (Exception ere) {
                                                                                // This runs if creating or enqueueing the transfer
                                                                                // call throws at once. It resets the guard and
                                                                                // restores the button the same way as a failed
                                                                                // response.
                                                                                try {
                                                                                    dialogg.dismiss();
                                                                                    dialogg.cancel();
                                                                                } catch (Exception rr2) {
                                                                                }
                                                                                clickCount[0] = 0;
                                                                                Toast.makeText(getApplicationContext(), "لم يتم التوريد", Toast.LENGTH_SHORT).show();

                                                                                try {
                                                                                    btnSave.setVisibility(View.VISIBLE);
                                                                                } catch (Exception case2) {
                                                                                }
                                                                            }
                                                                        }
                                                                    });
                                                            // Cancelling restores the button and resets the
                                                            // repeat count, so an identical retry is allowed.
                                                            builder.setNeutralButton("إلغاء", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        dialogg.dismiss();
                                                                        dialogg.cancel();
                                                                    } catch (Exception trr) {
                                                                    }
                                                                    clickCount[0] = 0;
                                                                    try {
                                                                        Toast.makeText(getApplicationContext(), "لم يتم التوريد", Toast.LENGTH_SHORT).show();
                                                                        btnSave.setVisibility(View.VISIBLE);

                                                                    } catch (Exception hh) {
                                                                    }
                                                                }
                                                            });

                                                            // The return skips the button restore at the end of
                                                            // this callback, which the success path already did.
                                                            builder.show();
                                                            return;
                                                        } else {
                                                            // When the lookup returns no account, the dialog is
                                                            // closed and clickCount is left as it is. Repeating
                                                            // the same amount and account is then caught by the
                                                            // repeat guard.
                                                            try {
                                                                dialogg.dismiss();
                                                                dialogg.cancel();
                                                            } catch (Exception er) {
                                                            }
                                                            Toast.makeText(Main5Activity.this, "لا يوجد حساب بهذا الرقم", Toast.LENGTH_LONG).show();
                                                        }
                                                } else {
                                                    // An unsuccessful lookup status resets clickCount,
                                                    // so an identical retry goes through.
                                                    try {
                                                        dialogg.dismiss();
                                                        dialogg.cancel();
                                                    } catch (Exception er) {
                                                    }
                                                    clickCount[0] = 0;
                                                    Toast.makeText(Main5Activity.this, "لا يوجد حساب بهذا الرقم", Toast.LENGTH_LONG).show();
                                                }
                                            } catch (Exception whh1) {
                                                // The return skips the restore below. Whether the
                                                // button is visible depends on how far the success
                                                // path got before the exception.
                                                try {
                                                    dialogg.dismiss();
                                                    dialogg.cancel();
                                                } catch (Exception err) {
                                                }
                                                Toast.makeText(Main5Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                return;

                                            }
                                            // Reached after the no-account branch and the
                                            // unsuccessful-status branch, both of which leave the
                                            // button hidden.
                                            try {
                                                btnSave.setVisibility(View.VISIBLE);
                                            } catch (Exception case2) {
                                            }
                                        }

                                        // A network failure on the lookup resets the guard and
                                        // restores the button, like an unsuccessful status.
                                        @Override                           public void onFailure(Call<List<RgmasModel>> call, Throwable t) {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception err) {
                                            }
                                            clickCount[0] = 0;
                                            Toast.makeText(Main5Activity.this, "لا يوجد حساب بهذا الرقم", Toast.LENGTH_LONG).show();

                                            try {
                                                btnSave.setVisibility(View.VISIBLE);
                                            } catch (Exception case2) {
                                            }
                                        }
                                    });
                                    // After the lookup is queued, its callback owns closing the
                                    // dialog and restoring the button, so the click handler ends
                                    // here.
                                    return;
                                } catch (Exception fd) {


                                    // This catch doesn't return, so control goes on to the button
                                    // restore after the outer try.
                                    try {
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    } catch (Exception err) {
                                    }

                                    Toast.makeText(Main5Activity.this, "لا يوجد حساب بهذا الرقم", Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception se) {
                                // This runs if building the lookup call throws. It returns before
                                // the restore below, so this path doesn't make the button visible
                                // again.
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception err) {
                                }
                                Toast.makeText(Main5Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                btnSave.setVisibility(View.VISIBLE);
                            } catch (Exception case2) {
                            }
            } catch (Exception e1) {
                // Catches errors from the earlier steps of the click, most often the amount parse.
                // It closes the dialog, restores the button and shows the no-data toast.
                try {
                    dialogg.dismiss();
                    dialogg.cancel();
                } catch (Exception er) {
                }
                btnSave.setVisibility(View.VISIBLE);
                Toast.makeText(Main5Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();

            }
        }
    });

        } catch (Exception iouj) {
            // Setup errors, including the package-name check, end here. The dialog is still null
            // at the earliest points, and its try absorbs that.
            try {
                dialogg.dismiss();
                dialogg.cancel();
            } catch (Exception wer) {
            }
        }
    }
}
