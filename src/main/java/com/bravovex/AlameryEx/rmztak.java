/*
 * Screen where the user types a confirmation code, confirms it in an alert dialog, and sends it
 * with the device serial through the Retrofit `RegService`. The numeric reply is compared with the
 * entered code, and a match opens `MainActivity` and closes this screen. The nested listeners
 * share the progress dialog `dialogg`, the save button (its visibility and enabled flag gate
 * resubmission) and `DeviceSerial`, which is refilled on each click before the request is built.
 * Nearly every step sits in its own try/catch. Several failure paths, including the outermost
 * catch in `onCreate`, fall back to opening `MainActivity`.
 */
package com.bravovex.AlameryEx;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.procls1;
import com.bravovex.AlameryEx.Models.sert;
import com.bravovex.AlameryEx.Services.RegService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class rmztak extends AppCompatActivity {

    /**
     * Built once in `onCreate` and used by the confirm button's handler to create the registration
     * call.
     */
    RegService regService;
    /**
     * Overwritten from `procls1.device` on every click, so each request carries the value read at
     * click time.
     */
    String DeviceSerial;
    /**
     * Copied into the request next to the serial when the user confirms.
     */
    String Devicename;

    /**
     * Shown at the start of each click and dismissed on the empty-input, cancel, response and
     * failure paths. `dismiss` and `cancel` are always paired inside a try/catch so a dialog
     * already gone cannot throw into the surrounding handler.
     */
    ProgressDialog dialogg;
    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
// One try covers the whole setup. On any exception the catch at the end opens `MainActivity` and
// finishes this activity, so a layout or view lookup failure does not leave a half-built screen.
try {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rmztak);
    // Package name check; the resulting null dereference is swallowed here
    if (getPackageName().compareTo("com.bravovex.AlameryEx") != 0) {
        String s = null;
        try {
            s.getBytes();
        } catch (Exception ignored) {
        }
    }
    // Created before the click listener is attached because every handler path dismisses it. Its
    // message is the same in-progress text the snackbar shows.
    dialogg = new ProgressDialog(this);
    dialogg.setMessage("جاري التنفيذ...");
    // Declared final because the anonymous listeners and callbacks toggle its visibility and
    // enabled flag.
    final Button btnSave = (Button) findViewById(R.id.btnSave);
    final EditText codeEditText = (EditText) findViewById(R.id.txtamount);

    regService = RestClient.createService(RegService.class);

    // Each click runs validation, then the confirmation dialog, then the asynchronous call. Any
    // exception that escapes these steps reaches the catch at the bottom of this method.
    btnSave.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            try {
                // Progress feedback appears before the input is checked, so the empty-input branch
                // has to undo it by dismissing the dialog and restoring the button.
                dialogg.show();
                Snackbar.make(v, "جاري التنفيذ...", Snackbar.LENGTH_INDEFINITE)

                        .setAction("Action", null)
                        .show();

                // Hiding the button blocks a second click while an attempt is in progress. Each
                // branch that ends the attempt without leaving the screen makes it visible again.
                btnSave.setVisibility(View.GONE);

                // Read again on every click, so a retried attempt uses the serial returned at that
                // moment.
                DeviceSerial = procls1.device(rmztak.this);


                // Final so the dialog and Retrofit callbacks can read it. It is later parsed with
                // `Integer.valueOf` to compare against the server reply.
                final String enteredCode = codeEditText.getText().toString();
                // An empty field ends the attempt without contacting the server: toast, focus back
                // to the field, button shown again. Input of only spaces is not equal to "" and
                // passes on to the dialog.
                if (enteredCode.equals("")) {
                    try {
                        dialogg.dismiss();
                        dialogg.cancel();
                    } catch (Exception genre) {
                    }
                    Toast.makeText(rmztak.this, " فضلآ ادخل رمز التأكيد ", Toast.LENGTH_SHORT).show();
                    codeEditText.requestFocus();
                    btnSave.setVisibility(View.VISIBLE);
                    Snackbar.make(v, "اكتب رمز التاكيد", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                } else {
                    // Only the positive button of this dialog sends the request. The neutral
                    // button just restores the screen.
                    try {
                        AlertDialog.Builder b = new AlertDialog.Builder(rmztak.this);
                        b.setTitle("يجب تأكيد العملية");
                        b.setMessage("هل تريد ارسال الرمز");
                        b.setIcon(R.drawable.mj);

                        b.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Toast.makeText(getApplicationContext(), " جاري التنفيذ يرجى الإنتظار ...", Toast.LENGTH_SHORT).show();
                                // The request object is filled with the device serial, the entered
                                // code, several constant values and `Devicename` before the call
                                // is created.
                                sert r = new sert();
                                r.a = DeviceSerial;
                                r.b = enteredCode;
                                r.c = "1";
                                r.d = "1";
                                r.f = "1";
                                r.g = "2018-12-12";
                                r.j = Devicename;
                                // The button is disabled as well as hidden. The wrong-code,
                                // mismatch and failure paths re-enable it; a successful match
                                // leaves this screen instead.
                                btnSave.setEnabled(false);


                                // Retrofit's `enqueue` runs the request off the main thread and,
                                // on Android, delivers `onResponse` or `onFailure` back on the
                                // main thread. That is why the callbacks can update views
                                // directly.
                                Call<String> call = regService.Regst(r);
                                try {
                                    call.enqueue(new Callback<String>() {


                                        @Override
                                        public void onResponse(Call<String> phonNumberCall, Response<String> response) {
                                            try {
                                                // A null or non-2xx response is treated as a wrong
                                                // code: the screen is restored and the method
                                                // returns before the body is read.
                                                if (response == null || !response.isSuccessful()) {
                                                    try {
                                                        dialogg.dismiss();
                                                        dialogg.cancel();
                                                    } catch (Exception genre) {
                                                    }
                                                    btnSave.setVisibility(View.VISIBLE);

                                                    Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                                            .setAction("Action", null).show();
                                                    Toast.makeText(rmztak.this, " فضلآ رمز التأكيد غير صحيح ", Toast.LENGTH_SHORT).show();
                                                    btnSave.setEnabled(true);
                                                    return;
                                                }
                                            } catch (Exception genre) {
                                                Toast.makeText(rmztak.this, " فضلآ رمز التأكيد غير صحيح ", Toast.LENGTH_SHORT).show();
                                                btnSave.setEnabled(true);
                                                btnSave.setVisibility(View.VISIBLE);
                                                return;
                                            }
                                            // Reached only for a successful response. The progress
                                            // dialog closes before the body is parsed.
                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception genre) {
                                            }
                                            try {
                                                btnSave.setVisibility(View.VISIBLE);

                                                Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                                        .setAction("Action", null).show();
                                                // Both the body and the entered code are parsed as
                                                // decimal integers and compared numerically, so
                                                // leading zeros do not matter. For example, body
                                                // "4821" and input "04821" both become 4821 and
                                                // match. A non-numeric body or input throws
                                                // `NumberFormatException`, and the catch below shows
                                                // the wrong-code message.
                                                int serverCode = Integer.valueOf(response.body());
                                                if (serverCode == Integer.valueOf(enteredCode)) {
                                                    // On a match, `MainActivity` opens and this screen
                                                    // finishes, so Back does not return to code entry.
                                                    Intent intent = new Intent(rmztak.this, MainActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                    Toast.makeText(rmztak.this, " شكرآ تم التأكيد  تم تأكيد الحساب ", Toast.LENGTH_SHORT).show();

                                                } else {
                                                    // On a mismatch, only the enabled flag needs
                                                    // resetting, because the button was already made
                                                    // visible above.
                                                    Toast.makeText(rmztak.this, " فضلآ رمز التأكيد غير صحيح ", Toast.LENGTH_SHORT).show();
                                                    btnSave.setEnabled(true);
                                                }
                                            } catch (Exception genre) {
                                                // Covers parse failures and any other exception from
                                                // the comparison: wrong-code message, button
                                                // re-enabled, dialog dismissed.
                                                try {
                                                    Toast.makeText(rmztak.this, " فضلآ رمز التأكيد غير صحيح ", Toast.LENGTH_SHORT).show();
                                                    btnSave.setEnabled(true);
                                                    dialogg.dismiss();
                                                    dialogg.cancel();
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<String> call, Throwable t) {

                                            try {
                                                dialogg.dismiss();
                                                dialogg.cancel();
                                            } catch (Exception g) {

                                            }
                                            Toast.makeText(rmztak.this, "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                                            btnSave.setVisibility(View.VISIBLE);
                                            btnSave.setEnabled(true);

                                            Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                                    .setAction("Action", null).show();


                                        }
                                    });
                                } catch (Exception genre) {
                                }

                            }
                        });

                        // Cancelling closes the progress dialog and shows the button again. The
                        // enabled flag is untouched on this path because it is only cleared after
                        // the user confirms.
                        b.setNeutralButton("إلغاء", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception n) {
                                }
                                Toast.makeText(getApplicationContext(), " فضلآ رمز التأكيد غير صحيح ", Toast.LENGTH_SHORT).show();
                                btnSave.setVisibility(View.VISIBLE);
                                Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                        .setAction("Action", null).show();
                            }
                        });


                        // If building or showing the alert throws, the catch below navigates to
                        // `MainActivity`. Each nested catch retries that navigation with fewer
                        // extra UI steps.
                        b.show();
                    } catch (Exception genre) {
                        try {
                            dialogg.dismiss();
                            dialogg.cancel();
                        } catch (Exception g) {

                        }
                        try {
                            // This first fallback opens `MainActivity` and finishes this screen,
                            // then still updates the toast, button and snackbar.
                            Intent intent = new Intent(rmztak.this, MainActivity.class);
                            startActivity(intent);
                            finish();

                            Toast.makeText(rmztak.this, "0", Toast.LENGTH_SHORT).show();
                            btnSave.setVisibility(View.VISIBLE);

                            Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();

                        } catch (Exception g) {
                            try {
                                dialogg.dismiss();
                                dialogg.cancel();
                            } catch (Exception o) {

                            }
                            // Second fallback, used if the first one threw. It repeats the
                            // navigation with the no-connection message.
                            try {
                                Intent intent = new Intent(rmztak.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                                Toast.makeText(rmztak.this, "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                                btnSave.setVisibility(View.VISIBLE);

                                Snackbar.make(v, "", Snackbar.LENGTH_SHORT)
                                        .setAction("Action", null).show();
                            } catch (Exception o) {
                                try {
                                    // Last fallback: only navigation and dialog dismissal, and any
                                    // further exception is discarded.
                                    Intent intent = new Intent(rmztak.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    dialogg.dismiss();
                                    dialogg.cancel();
                                } catch (Exception ignored) {
                                }
                            }


                        }

                    }
                }
            } catch (Exception genre) {
                try {
                    // Any exception escaping the click handler ends in the same `MainActivity`
                    // fallback.
                    Intent intent = new Intent(rmztak.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    dialogg.dismiss();
                    dialogg.cancel();
                } catch (Exception ignored) {
                }
            }

        }





    });
}catch (Exception g)
{
    // Setup failed. `dialogg` may still be null if the exception came before it was created, which
    // is why dismissal has its own try.
    Intent i = new Intent(this, MainActivity.class);
    startActivity(i);
    finish();
    try {
        dialogg.dismiss();
        dialogg.cancel();
    } catch (Exception genre) {
    }
}
}
}
