/*
 * Runs the login screen. On creation it reads the saved login row to restore the two settings
 * flags and, when save-login is on, to prefill the fields. A click then posts the typed
 * credentials with the device id and routes by the reply. On success it sets the session user and
 * rewrites the saved row before moving on.
 */
package com.bravovex.AlameryEx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bravovex.AlameryEx.Models.Login;
import com.bravovex.AlameryEx.Models.procls1;
import com.bravovex.AlameryEx.Services.LoginService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login screen (the launcher). Sends the account number and password with the device id to
 * Login/set2. A non-empty list logs in and opens Main11Activitym; an empty list means a wrong
 * name or password; any other status (403: device not confirmed yet) opens rmztak.
 */
public class MainActivity extends AppCompatActivity {

    LoginService loginService;
    ProgressDialog dialogg;
    /**
     * Both flags start at 1 (off) until a saved row is read, so the first login stores save-login
     * and fingerprint login as off.
     */
    int bsmh = 1;
    int savd = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dialogg = new ProgressDialog(this);
        dialogg.setMessage("جاري التنفيذ...");
        final EditText txtuser = (EditText) findViewById(R.id.txtuser);
        final EditText txtpass = (EditText) findViewById(R.id.txtpass);
        final Button btnlogin = (Button) findViewById(R.id.btnlogin);

        // The saved row fills the fields when "save login" (bsmh 0) is on. Its flags are kept
        // when the credentials are saved again after the login.
        try {
            // Any exception in this block is swallowed, so the screen still opens. Flags not yet
            // read keep their default of 1.
            Cursor res = new DatabaseHelper(this).getAllDatasa();
            if (res.moveToFirst()) {
                bsmh = res.getInt(res.getColumnIndex("bsmh"));
                savd = res.getInt(res.getColumnIndex("savd"));
                if (bsmh == 0) {
                    txtuser.setText(res.getString(res.getColumnIndex("UName")));
                    txtpass.setText(res.getString(res.getColumnIndex("UPsd")));
                }
            }
            res.close();
        } catch (Exception ex) {
        }

        loginService = RestClient.createServicem(LoginService.class, this);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String user = txtuser.getText().toString();
                final String pass = txtpass.getText().toString();
                Login login = new Login();
                login.UName = user;
                login.UPsd = pass;
                // The mobile number is sent as "0". The one stored afterwards comes from the
                // reply.
                login.MobileNo = "0";
                login.DeviceSerial = procls1.device(MainActivity.this);
                dialogg.show();
                // The button stays disabled until onResponse or onFailure re-enables it, so a
                // second tap can't start another request while one is pending.
                btnlogin.setEnabled(false);
                loginService.LoginMobile(login).enqueue(new Callback<List<Login>>() {
                    @Override
                    public void onResponse(Call<List<Login>> call, Response<List<Login>> response) {
                        dialogg.dismiss();
                        btnlogin.setEnabled(true);
                        // finish() takes the login screen off the back stack, so Back from rmztak
                        // doesn't return here.
                        if (!response.isSuccessful()) {
                            startActivity(new Intent(MainActivity.this, rmztak.class));
                            finish();
                            return;
                        }
                        if (response.body() == null || response.body().isEmpty()) {
                            Toast.makeText(MainActivity.this, "اسم المستخدم او كلمة المرور غير صحيحة", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Login current = response.body().get(0);
                        // The typed password is used when the reply leaves UPsd out, because
                        // SessionClass.getToken joins UName and UPsd. Without it the token would
                        // end in "null".
                        if (current.UPsd == null) {
                            current.UPsd = pass;
                        }
                        SessionClass.Current = current;
                        // Only the first reply row is used. The row is saved even when save-login
                        // is off, since that flag only controls the prefill in onCreate. The flags
                        // passed back are the ones read at start.
                        new DatabaseHelper(MainActivity.this).insertDatasav(2, user, pass, current.MobileNo,
                                current.DeviceSerial, bsmh, savd, bsmh, savd, bsmh, savd, bsmh);
                        startActivity(new Intent(MainActivity.this, Main11Activitym.class));
                        finish();
                    }

                    @Override
                    public void onFailure(Call<List<Login>> call, Throwable t) {
                        dialogg.dismiss();
                        btnlogin.setEnabled(true);
                        // Retrofit reaches onFailure when no reply arrives or when the reply can't
                        // be converted to a list. Both cases show the connection message.
                        Toast.makeText(MainActivity.this, " يرجى الاتصال بالأنترنت ", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
