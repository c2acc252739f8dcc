/*
 * Tests drive the login screen (MainActivity), the device-code screen (rmztak) and the home's
 * settings dialog against the shared stub `server`, and in one test against a throwaway local
 * HttpServer. Each test checks the started activity, the latest toast, `SessionClass.Current` and
 * what the stub recorded. The system property `alameryex.server` sets the base URL the app calls,
 * so pointing it elsewhere redirects every later request. `server.confirmDevice` must run before a
 * login for that login to skip rmztak.
 */
package com.bravovex.AlameryEx;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login (MainActivity), device confirmation (rmztak) and the saved login of the home's settings dialog. */
public class LoginTest extends AppTestBase {

    /** Types the code in rmztak, taps send and answers "yes" in the confirmation dialog. */
    private static void sendCode(rmztak screen, String code) {
        // The save click must come first, because the cast takes whatever dialog is latest and
        // expects the confirmation that this click shows.
        type(screen, R.id.txtamount, code);
        click(screen, R.id.btnSave);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void loginOpensTheHomeOnlyWithTheRightPassword() {
        // Cleared first so the null check after the wrong password proves that login set nothing,
        // rather than passing or failing on an earlier test's session.
        SessionClass.Current = null;
        // Marks this device as confirmed for 5001, so a correct login goes straight to the home
        // and not to rmztak.
        server.confirmDevice("5001", device());

        MainActivity wrong = loginScreen("5001", "9999");
        waitFor(() -> "اسم المستخدم او كلمة المرور غير صحيحة".equals(latestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(wrong.isFinishing());
        assertNull(SessionClass.Current);

        MainActivity right = loginScreen("5001", "1111");
        assertEquals(Main11Activitym.class.getName(), nextStarted(right).getComponent().getClassName());
        assertTrue(right.isFinishing());
        assertEquals("5001", SessionClass.Current.UName);
        assertEquals(device(), SessionClass.Current.DeviceSerial);

        // Nothing is expected to answer on loopback port 1, so the same credentials that just
        // worked must now fail with the connection toast and leave btnlogin enabled for another
        // try.
        System.setProperty("alameryex.server", "http://127.0.0.1:1/");
        MainActivity offline = loginScreen("5001", "1111");
        waitFor(() -> " يرجى الاتصال بالأنترنت ".equals(latestToast()));
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertTrue(offline.findViewById(R.id.btnlogin).isEnabled());
    }

    @Test
    public void aNewDeviceIsConfirmedWithTheServersCodeOnly() {
        // 5002's device was never confirmed, so even the right password leads to rmztak, and the
        // stub then holds a pending code for this device.
        Intent confirm = nextStarted(loginScreen("5002", "2222"));
        assertEquals(rmztak.class.getName(), confirm.getComponent().getClassName());
        String code = server.pendingCode(device());

        rmztak first = open(confirm);
        // Sends a code sure to differ from the real one: if the real code is "1111" it sends
        // "2222", otherwise "1111".
        sendCode(first, code.equals("1111") ? "2222" : "1111");
        // dialogg closing marks the reply as handled, so the checks below see its outcome and not
        // the state before it.
        waitFor(() -> !first.dialogg.isShowing());
        assertFalse(server.deviceConfirmed("5002", device()));
        assertNull(shadowOf(first).getNextStartedActivity());
        assertEquals(" فضلآ رمز التأكيد غير صحيح ", latestToast());
        assertTrue(first.findViewById(R.id.btnSave).isShown() && first.findViewById(R.id.btnSave).isEnabled());
        // The server's 404 is no confirmation of a code that reads 404 either.
        sendCode(first, "0404");
        waitFor(() -> !first.dialogg.isShowing());
        assertEquals(" فضلآ رمز التأكيد غير صحيح ", latestToast());
        assertFalse(first.isFinishing());

        // Logging in again opens rmztak again, for the same code.
        rmztak second = open(nextStarted(loginScreen("5002", "2222")));
        // A second login must not issue a new code, so the code read after the first login still
        // confirms.
        assertEquals(code, server.pendingCode(device()));
        sendCode(second, code);
        Intent back = nextStarted(second);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(" شكرآ تم التأكيد  تم تأكيد الحساب ", latestToast());
        assertTrue(server.deviceConfirmed("5002", device()));

        // The intent returned by rmztak is reopened, and the same credentials now reach the home
        // because the device is confirmed.
        MainActivity main = open(back);
        type(main, R.id.txtuser, "5002");
        type(main, R.id.txtpass, "2222");
        click(main, R.id.btnlogin);
        assertEquals(Main11Activitym.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("5002", SessionClass.Current.UName);
    }

    /** A reply that is not the typed code, or none at all, confirms nothing: rmztak stays for another try. */
    @Test
    public void rmztakStaysWhenTheReplyIsNotTheCode() throws IOException {
        // One-element array so the handler lambda can read a body that changes on each pass of the
        // loop below.
        String[] reply = new String[1];
        // Port 0 lets the OS pick a free loopback port, which is read back for the base URL.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path is answered with status 200 and the current reply as the body.
        other.createContext("/", ex -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        other.start();
        System.setProperty("alameryex.server", "http://127.0.0.1:" + other.getAddress().getPort() + "/");
        rmztak screen = launch(rmztak.class);
        for (String body : new String[]{"9999", "تم", null}) {
            if (body == null) {
                // Stopped before `reply[0]` becomes null, so the handler never runs with a null
                // body and the last pass tests having no server at all.
                other.stop(0);
            }
            reply[0] = body;
            sendCode(screen, "1234");
            waitFor(() -> !screen.dialogg.isShowing());
            // The null pass expects the no-connection toast, and the two wrong replies expect the
            // wrong-code toast.
            assertEquals(body == null ? "لا يوجد اتصال بالانترنت" : " فضلآ رمز التأكيد غير صحيح ", latestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(screen.isFinishing());
            assertTrue(screen.findViewById(R.id.btnSave).isShown() && screen.findViewById(R.id.btnSave).isEnabled());
        }
    }

    @Test
    public void settingsDialogSavesTheLoginForTheNextStart() {
        Main11Activitym home = login("5001", "1111");
        AlertDialog settings = openSettings(home);
        // A login saves the credentials with both options off.
        assertTrue(radio(settings, R.id.rbtnts).isChecked());
        assertTrue(radio(settings, R.id.rbtnts12).isChecked());
        // With both options off, a fresh login screen starts with an empty user field.
        MainActivity notFilled = launch(MainActivity.class);
        assertEquals("", ((EditText) notFilled.findViewById(R.id.txtuser)).getText().toString());

        // Checks rbtn and saves with btnaction, which also closes the dialog.
        radio(settings, R.id.rbtn).performClick();
        settings.findViewById(R.id.btnaction).performClick();
        assertFalse(settings.isShowing());

        // The reopened dialog shows the saved choice: rbtn on, rbtnts off, rbtnts12 unchanged.
        AlertDialog again = openSettings(home);
        assertTrue(radio(again, R.id.rbtn).isChecked());
        assertFalse(radio(again, R.id.rbtnts).isChecked());
        assertTrue(radio(again, R.id.rbtnts12).isChecked());
        again.findViewById(R.id.btnactionm).performClick();

        // After the option was saved, the next launch fills both fields with the last login.
        MainActivity main = launch(MainActivity.class);
        assertEquals("5001", ((EditText) main.findViewById(R.id.txtuser)).getText().toString());
        assertEquals("1111", ((EditText) main.findViewById(R.id.txtpass)).getText().toString());
        // Logging in with the filled fields keeps the option on.
        click(main, R.id.btnlogin);
        Main11Activitym next = open(nextStarted(main));
        assertTrue(radio(openSettings(next), R.id.rbtn).isChecked());
    }

    private static AlertDialog openSettings(Main11Activitym home) {
        // Opens the settings dialog through the home's menu and checks that it is showing, so a
        // stale earlier dialog cannot be returned.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static RadioButton radio(AlertDialog dialog, int id) {
        return (RadioButton) dialog.findViewById(id);
    }
}
