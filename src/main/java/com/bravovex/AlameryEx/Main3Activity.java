/*
 * Drives a screen that lists records fetched through ordService, lets the user search them, and
 * lets the user approve or refuse the record in a tapped row. onCreate checks the package name,
 * builds the REST services and one shared progress dialog, sends a first ppgetff request with the
 * filter "%", and wires the search button, which sends ppgetff with the typed text. Each list
 * response becomes Dessert rows for the listview_dessert ListView and text pairs for mListView.
 * Decrement and Increment take the tapped view, store the number shown in that row in
 * desertNumber, and after a Yes in a confirmation dialog send ioooppgetff or ppspirf with that
 * number and the session user name.
 */
package com.bravovex.AlameryEx;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.CurrencyModel;
import com.bravovex.AlameryEx.Models.RgmasModel;
import com.bravovex.AlameryEx.Models.modelex;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.OrdService;
import com.bravovex.AlameryEx.Services.RgasmService;
import com.bravovex.AlameryEx.Services.TranseService;
import com.bravovex.AlameryEx.Services.TrhilService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every field set here is written in onCreate or in the click handlers below. The callbacks reach
 * the fields through Main3Activity.this, so they share one progress dialog and one selected number
 * across all requests.
 */
public class Main3Activity extends AppCompatActivity {
    CurrencyService currencyService;
    RgasmService rgasmService;
    TranseService transeService;
    /**
     * All requests this screen sends go through ordService: ppgetff for the first load and for
     * searches, ioooppgetff from Decrement, and ppspirf from Increment.
     */
    OrdService ordService;
    TrhilService trhilService;
    DatePicker fromDatePicker;
    DatePicker toDatePicker;
    /**
     * There is one progress dialog for every user-started request. It is created once in onCreate,
     * shown before a search, Decrement or Increment starts, and closed in the response, failure
     * and cancel handlers.
     */
    ProgressDialog dialogg;
    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    private Uri uriContact;
    private String contactID;
    private String userChoosenTask;
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;
    public int  iop = 0;
    private Button btnSelect;
    private ImageView ivImage;
    private ImageView ivImage2;
    /**
     * This list is hidden in onCreate and nothing in this class shows it again, so the text
     * adapter that search and Decrement attach to it is bound but not displayed. The visible rows
     * come from listview_dessert.
     */
    private ListView mListView;
    /**
     * Decrement and Increment write this field when a row button is tapped. The Yes listeners read
     * it only when Yes is pressed, so a request uses the number parsed by the most recent tap.
     */
    int desertNumber;
    private WebView webView;

    private static final String TAG = opration.class.getSimpleName();

    List<RgmasModel> Rgasmlist;

    List<CurrencyModel> currencylist;
    /**
     * This holds the body of the latest list response. It is assigned before the row loop, so it
     * keeps that body even when the loop later throws.
     */
    List<modelex> Orderlist;

    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs inside this try, and its catch at the end of onCreate is empty. Any
        // exception below therefore stops the remaining setup without a message, and the layout
        // stays on screen without listeners.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main3);

            // Deliberately fails when the app runs under another package name.
            String packageName = getPackageName();
            // compareTo returns 0 only for an exact, case-sensitive match of the whole name.
            boolean vaild = packageName.compareTo("com.bravovex.AlameryEx") == 0;
            if (!vaild)
                packageName = null;
            // With a different package name the string is null, so this call throws a
            // NullPointerException. The empty outer catch absorbs it, and the list, the services
            // and the search button are never set up.
            packageName.getBytes();

            mListView = findViewById(R.id.aa4);

            // The dialog is only configured here. The first load below never shows it, so that
            // request's callbacks have nothing to close.
            dialogg = new ProgressDialog(this);

            dialogg.setMessage("جاري التنفيذ...");

            // Each service is built once per activity instance and kept in a field, so every later
            // click reuses the same client objects.
            transeService = RestClient.createService(TranseService.class);
            currencyService = RestClient.createService(CurrencyService.class);
            ordService = RestClient.createService(OrdService.class);
            trhilService = RestClient.createService(TrhilService.class);
            rgasmService = RestClient.createService(RgasmService.class);
            final Button btnSave = findViewById(R.id.btnSave);

            final AutoCompleteTextView actv = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);

            fromDatePicker = (DatePicker) findViewById(R.id.fdat);
            // The date picker is hidden at start, and nothing in this class reads it or shows it
            // again.
            fromDatePicker.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);

            try {
                int drawable = R.drawable.mj;
                // If reading the session user name throws, the catch below shows the no-data toast
                // and no first request is sent.
                String UName = SessionClass.Current.UName;
                // "%" is the filter the first load sends. The search button sends the same value
                // when the box is empty.
                String A1 = "%";

                modelex request = new modelex();

                request.a1 = A1;
                request.a4 = UName;

                Call<List<com.bravovex.AlameryEx.Models.modelex>> calle = ordService.ppgetff(request);

                try {
                    // enqueue returns at once and the request runs in the background. On Android,
                    // Retrofit delivers onResponse and onFailure on the main thread, which is why
                    // these callbacks touch views and toasts directly.
                    calle.enqueue(new Callback<List<modelex>>() {
                        @Override
                        public void onResponse(Call<List<modelex>> call, Response<List<modelex>> response) {
                            try {
                                // isSuccessful is true only for HTTP 2xx codes. Any other status
                                // goes to the else branch and shows only the no-data toast.
                                if (response != null && response.isSuccessful()) {
                                    try {

                                        Orderlist = response.body();

                                        ArrayList<Dessert> Desserts;
                                        Desserts = new ArrayList<Dessert>();

                                        ArrayList<String> rowTexts = new ArrayList<String>();
                                        // On this first load, one item whose a1 does not parse as
                                        // an integer (or is null) makes Integer.valueOf throw.
                                        // That leaves the whole loop for the catch below, so no
                                        // row is shown at all. A null body fails the same way.
                                        // Each item adds two strings to rowTexts, so three items
                                        // give six entries.
                                        for (int i = 0; i < response.body().size(); i++) {
                                            rowTexts.add(response.body().get(i).a1);
                                            rowTexts.add(response.body().get(i).a4);
                                            // The row text is a4 with "" prepended, which turns a
                                            // null a4 into the text "null". The number is a1
                                            // parsed with Integer.valueOf: for example "42" gives
                                            // 42, while "4 2" throws NumberFormatException.
                                            Dessert dessert = new Dessert("" + response.body().get(i).a4, Integer.valueOf(response.body().get(i).a1), drawable);
                                            Desserts.add(dessert);
                                        }
                                        // A new adapter replaces whatever listview_dessert showed
                                        // before, so each load or search shows only the latest
                                        // response.
                                        DesertAdapter adapter = new DesertAdapter(Main3Activity.this, Desserts);
                                        ListView lv = (ListView) findViewById(R.id.listview_dessert);
                                        lv.setAdapter(adapter);

                                    } catch (Exception e) {
                                        Toast.makeText(Main3Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(Main3Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(Main3Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Nullable
                        @Override
                        public void onFailure(Call<List<modelex>> call, Throwable t) {

                            // onFailure fires when no HTTP response arrives, or when the body
                            // cannot be converted. It shows the same toast as an empty result, so
                            // the two cases look alike to the user.
                            Toast.makeText(Main3Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // enqueue itself failing lands here, so no callback will fire for this
                    // request.
                    Toast.makeText(Main3Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
            }

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Hiding the button keeps a second search from starting while one is in
                    // flight. It is shown again after a response is rendered and when the search
                    // fails.
                    btnSave.setVisibility(View.GONE);

                    // The dialog is shown before the session is read, so every catch below closes
                    // it again before showing its message.
                    dialogg.show();
                        try {
                            String UName2 = SessionClass.Current.UName;
                            String searchText = actv.getText().toString();
                            // The text is compared as typed, without trimming. An empty box sends
                            // "%", while a single space is sent as " ".
                            if (searchText.equals("")) { searchText = "%"; }
                            modelex request = new modelex();
                            request.a1 = searchText;

                            request.a4 = UName2;

                            // The same ppgetff endpoint as the first load is used. Only the a1
                            // value differs between a full load and a search.
                            Call<List<com.bravovex.AlameryEx.Models.modelex>> calley = ordService.ppgetff(request);
                            try {
                                calley.enqueue(new Callback<List<modelex>>() {
                                    @Override
                                    public void onResponse(Call<List<modelex>> call, Response<List<modelex>> response) {

                                        try {
                                            if (response != null && response.isSuccessful()) {

                                                try {
                                                    int drawabley = R.drawable.mj;

                                                    Orderlist = response.body();

                                                    ArrayList<Dessert> Desserts;
                                                    Desserts = new ArrayList<Dessert>();

                                                    ArrayList<String> rowTexts = new ArrayList<String>();
                                                    try {
                                                        // The dialog is closed before the rows are built, so
                                                        // it is already gone if a later step throws. Calling
                                                        // cancel after dismiss on a dismissed dialog has no
                                                        // further visible effect.
                                                        dialogg.dismiss();
                                                        dialogg.cancel();
                                                    } catch (Exception e) {
                                                    }
                                                    // Example: items ("12","A") and ("x","B") give
                                                    // Desserts with one row, 12 / "A", and rowTexts
                                                    // "12","A","x","B". One toast is shown for the
                                                    // second item.
                                                    for (int i = 0; i < response.body().size(); i++) {

                                                        // Unlike the first load, a failure here is caught
                                                        // per item: the toast is shown and the remaining
                                                        // items are still added. rowTexts.add runs before the
                                                        // parse, so the strings of a skipped item stay in
                                                        // rowTexts while its Dessert is left out.
                                                        try {
                                                            rowTexts.add(response.body().get(i).a1);
                                                            rowTexts.add(response.body().get(i).a4);
                                                            Dessert dessert = new Dessert("" + response.body().get(i).a4, Integer.valueOf(response.body().get(i).a1), drawabley);

                                                            Desserts.add(dessert);
                                                        } catch (Exception e) {
                                                            try {
                                                                dialogg.dismiss();
                                                                dialogg.cancel();
                                                            } catch (Exception e2) {
                                                            }
                                                            Toast.makeText(Main3Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                        }

                                                    }

                                                    // An empty Desserts list still replaces the adapter,
                                                    // so a search with no matches clears
                                                    // listview_dessert.
                                                    DesertAdapter adapter = new DesertAdapter(Main3Activity.this, Desserts);
                                                    ListView lv = (ListView) findViewById(R.id.listview_dessert);
                                                    lv.setAdapter(adapter);

                                                    ArrayAdapter<String> adapter2 =
                                                            new ArrayAdapter<String>(Main3Activity.this,
                                                                    android.R.layout.simple_list_item_1,
                                                                    rowTexts);
                                                    mListView.setAdapter(adapter2);
                                                    // The button comes back only after both adapters are
                                                    // set. If setting them throws, the catch below shows
                                                    // it instead.
                                                    btnSave.setVisibility(View.VISIBLE);

                                                } catch (Exception e) {
                                                    try {
                                                        dialogg.dismiss();
                                                        dialogg.cancel();
                                                    } catch (Exception e2) {
                                                    }
                                                    Toast.makeText(Main3Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                    btnSave.setVisibility(View.VISIBLE);
                                                }

                                            } else {

                                                try {
                                                    dialogg.dismiss();
                                                    dialogg.cancel();
                                                } catch (Exception e) {
                                                }
                                                Toast.makeText(Main3Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                                btnSave.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception f) {
                                            }
                                            Toast.makeText(Main3Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<modelex>> call, Throwable t) {
                                        try {
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception e) {
                                        }
                                        Toast.makeText(Main3Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                        btnSave.setVisibility(View.VISIBLE);
                                    }
                                });
                            } catch (Exception e) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception f) {
                                }
                                Toast.makeText(Main3Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception f) {
                            }
                            // Reading the user name throws when there is no session.
                            try {
                                // This message tells the user the session has ended and asks them
                                // to log out and in again. It is tried twice in case the first
                                // toast throws, and the button is restored either way.
                                Toast.makeText(Main3Activity.this, " تم انتهاء الجلسة يرجى الخروج والدخول مرة اخرى..", Toast.LENGTH_SHORT).show();
                                btnSave.setVisibility(View.VISIBLE);
                            } catch (Exception g) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception f) {
                                }
                                Toast.makeText(Main3Activity.this, " تم انتهاء الجلسة يرجى الخروج والدخول مرة اخرى..", Toast.LENGTH_SHORT).show();
                                btnSave.setVisibility(View.VISIBLE);
                            }

                        }

                    }
            });

        } catch (Exception f) {
        }
    }

    /**
     * Reads the number in the row that holds the tapped view and asks the user to confirm an
     * approval for it. On Yes it sends ioooppgetff, then rebuilds both lists from the response the
     * same way a search does, except that each row gets icon 0 instead of R.drawable.mj. btnSave
     * is never touched here, so a search can run during the request.
     */
    public void Decrement(View view) {
        String numberText = "0";
        try {
            // The dialog is shown before anything is parsed. Every early return below closes it,
            // except the resultok return, which cannot be reached because String.valueOf of an int
            // does not throw.
            dialogg.show();

            // The tapped view must sit directly inside a LinearLayout that also contains
            // dessert_number. Any other parent type throws ClassCastException, which the catch
            // below reports with its message.
            LinearLayout vwParentRow = (LinearLayout) view.getParent();
            TextView child = (TextView) vwParentRow.findViewById(R.id.dessert_number);

            // The row text must be a plain decimal int. For example "15" gives 15, while "" or
            // "1.5" throws NumberFormatException, so the error message is toasted and no dialog
            // opens.
            desertNumber = Integer.parseInt(child.getText().toString());
            boolean resultok = true;
            try {
                numberText = String.valueOf(desertNumber);
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

                resultok = false;
            }
            if (!resultok) { return; }
        } catch (Exception e) {
            try {
                dialogg.dismiss();
                dialogg.cancel();
            } catch (Exception f) {
            }
            Toast.makeText(Main3Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            AlertDialog.Builder bui = new AlertDialog.Builder(this);
            bui.setTitle("يجب تأكيد العملية");
            // numberText is the parsed value turned back into text, so "007" in the row is shown
            // as 7.
            bui.setMessage(" هــل انت متأكد من  الموافقة على تصريح جهاز المحدد " + numberText);
            bui.setIcon(R.drawable.mj);
            bui.setPositiveButton("نعم", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Get the current user
                    String UName = SessionClass.Current.UName;
                    // This is the field as it is at Yes time, not a copy taken when the dialog
                    // opened.
                    String A1 = String.valueOf(desertNumber);
                    //Set up the modelex object
                    modelex request = new modelex();
                    request.a1 = A1;
                    request.a4 = UName;

                    //Call the service
                    try {
                        Call<List<com.bravovex.AlameryEx.Models.modelex>> calle = ordService.ioooppgetff(request);

                        calle.enqueue(new Callback<List<com.bravovex.AlameryEx.Models.modelex>>() {

                            @Override
                            public void onResponse(Call<List<com.bravovex.AlameryEx.Models.modelex>> call, Response<List<com.bravovex.AlameryEx.Models.modelex>> response) {
                                try {
                                    if (response != null && response.isSuccessful()) {
                                        try {
                                            // The dialog is closed before the body is read, so a
                                            // null body only costs the no-data toast from the
                                            // catch below.
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception d) {
                                        }
                                        try {

                                            Orderlist = response.body();

                                            ArrayList<Dessert> Desserts;
                                            Desserts = new ArrayList<Dessert>();

                                            ArrayList<String> rowTexts = new ArrayList<String>();
                                            // Every item adds its two strings first. A failing
                                            // parse toasts the exception's own message and skips
                                            // only that row, so three items with one bad a1 give
                                            // two rows and six strings.
                                            for (int i = 0; i < response.body().size(); i++) {
                                                try {
                                                    rowTexts.add(response.body().get(i).a1);

                                                    rowTexts.add(response.body().get(i).a4);
                                                    try {
                                                        // a4 is passed without the "" prefix that the search
                                                        // and first-load paths use.
                                                        Dessert dessert = new Dessert(response.body().get(i).a4, Integer.valueOf(response.body().get(i).a1), 0);
                                                        Desserts.add(dessert);
                                                    } catch (Exception e) {
                                                        try {
                                                            dialogg.dismiss();
                                                            dialogg.cancel();
                                                        } catch (Exception d) {
                                                        }
                                                        Toast.makeText(Main3Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }

                                                } catch (Exception e) {
                                                    try {
                                                        dialogg.dismiss();
                                                        dialogg.cancel();
                                                    } catch (Exception d) {
                                                    }
                                                    Toast.makeText(Main3Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            DesertAdapter adapter = new DesertAdapter(Main3Activity.this, Desserts);
                                            ListView lv = (ListView) findViewById(R.id.listview_dessert);
                                            // The response replaces the list, so after an approval
                                            // the screen shows whatever ioooppgetff returned, not
                                            // the earlier search result.
                                            lv.setAdapter(adapter);

                                            ArrayAdapter<String> adapter2 =
                                                    new ArrayAdapter<String>(Main3Activity.this,
                                                            android.R.layout.simple_list_item_1,
                                                            rowTexts);
                                            mListView.setAdapter(adapter2);

                                        } catch (Exception e) {
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception d) {
                                            }
                                            Toast.makeText(Main3Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        try {
                                            dialogg.dismiss();
                                            dialogg.cancel();
                                        } catch (Exception d) {
                                        }
                                        Toast.makeText(Main3Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    try {
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    } catch (Exception d) {
                                    }
                                    Toast.makeText(Main3Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<List<com.bravovex.AlameryEx.Models.modelex>> call, Throwable t) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception d) {
                                }
                                Toast.makeText(Main3Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        try {
                            dialogg.dismiss();
                            dialogg.cancel();
                        } catch (Exception d) {
                        }
                        Toast.makeText(Main3Activity.this, "لا يوجد بيانات", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // The neutral button only closes the progress dialog and shows "0". No request is
            // sent, and desertNumber keeps the parsed value.
            bui.setNeutralButton("إلغاء", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getApplicationContext(), "0", Toast.LENGTH_SHORT).show();
                    try {
                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception e) {
                    }
                }
            });
            // If the confirmation dialog is closed some other way, such as the back key, no
            // listener here closes the progress dialog.
            bui.show();
        } catch (Exception e) {
            try {
                dialogg.dismiss();
                dialogg.cancel();
            } catch (Exception f) {
            }
            try {
                Toast.makeText(Main3Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
            } catch (Exception f) {
                try {
                    dialogg.dismiss();
                    dialogg.cancel();
                } catch (Exception g) {
                }
                try {
                    Toast.makeText(Main3Activity.this, f.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception g) {
                    try {
                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception h) {
                    }
                    Toast.makeText(Main3Activity.this, g.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * This mirrors Decrement's parsing and dialog flow, but the dialog asks to confirm a refusal,
     * and Yes sends ppspirf. A successful response only closes the progress dialog: neither list
     * is refreshed and no toast appears.
     */
    public void Increment(View view) {
        String numberText = "0";
        try {
            dialogg.show();

            LinearLayout vwParentRow = (LinearLayout) view.getParent();
            TextView child = (TextView) vwParentRow.findViewById(R.id.dessert_number);
            // As in Decrement, a non-numeric row text throws here, and the catch below closes the
            // dialog and toasts the exception message.
            desertNumber = Integer.parseInt(child.getText().toString());
            boolean resultok = true;
            try {
                numberText = String.valueOf(desertNumber);
            } catch (Exception e) {
                Toast.makeText(Main3Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                resultok = false;
            }
            if (!resultok) {
                return;
            }
        } catch (Exception e) {
            try {
                dialogg.dismiss();
                dialogg.cancel();
            } catch (Exception d) {
            }
            Toast.makeText(Main3Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            AlertDialog.Builder bui = new AlertDialog.Builder(this);
            bui.setTitle("يجب تأكيد العملية");
            // The message adds numberText, the parsed int, after the refusal prompt.
            bui.setMessage(" هــل انت متأكد من  رفض   تصريح جهاز المحدد " + numberText);
            bui.setIcon(R.drawable.mj);
            bui.setPositiveButton("نعم", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Get the current user
                    String UName = SessionClass.Current.UName;
                    String A1 = String.valueOf(desertNumber);
                    //Set up the modelex object
                    modelex request = new modelex();
                    request.a1 = A1;
                    request.a4 = UName;

                    //Call the service
                    Call<List<modelex>> calle = ordService.ppspirf(request);

                    try {

                        calle.enqueue(new Callback<List<com.bravovex.AlameryEx.Models.modelex>>() {

                            @Override
                            public void onResponse(Call<List<com.bravovex.AlameryEx.Models.modelex>> call, Response<List<com.bravovex.AlameryEx.Models.modelex>> response) {
                                // A 2xx response only closes the dialog. The body is ignored, so
                                // the rows still show the state from before the refusal.
                                if (response != null && response.isSuccessful()) {
                                    try {
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    } catch (Exception e) {
                                    }

                                } else {
                                    try {
                                        dialogg.dismiss();
                                        dialogg.cancel();
                                    } catch (Exception d) {
                                    }
                                    // A non-2xx response shows the same no-data toast used for
                                    // empty lists.
                                    Toast.makeText(Main3Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onFailure(Call<List<modelex>> call, Throwable t) {

                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception d) {
                                }
                                Toast.makeText(Main3Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();

                            }
                        });

                    } catch (Exception e) {
                        try {
                            dialogg.dismiss();
                            dialogg.cancel();
                        } catch (Exception d) {
                        }
                        Toast.makeText(Main3Activity.this, "لايوجد بيانات", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Cancelling closes the progress dialog and shows a cancelled notice instead of
            // Decrement's "0".
            bui.setNeutralButton("إلغاء", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception d) {
                    }
                    Toast.makeText(getApplicationContext(), "تم الالغاء", Toast.LENGTH_SHORT).show();
                }
            });
            bui.show();

        } catch (Exception e) {
            try {
                dialogg.dismiss();
                dialogg.cancel();
            } catch (Exception d) {
            }
            try {
                // In this fallback the first toast reads "تم", unlike Decrement's no-data text.
                // The nested catches then try the exception messages in turn.
                Toast.makeText(Main3Activity.this, "تم", Toast.LENGTH_SHORT).show();
            } catch (Exception f) {
                try {
                    dialogg.dismiss();
                    dialogg.cancel();
                } catch (Exception d) {
                }
                try {
                    Toast.makeText(Main3Activity.this, f.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception g) {
                    try {
                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception d) {
                    }
                    Toast.makeText(Main3Activity.this, g.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}
