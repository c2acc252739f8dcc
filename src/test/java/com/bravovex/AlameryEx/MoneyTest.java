/*
 * Tests the transfer (Main5Activity), payout (Main10Activity) and remittance-request (Order)
 * screens against the stub server. Each test logs in as 5001, opens a home tile, fills the fields,
 * answers the confirmation dialog, then checks toasts, the next activity and the stub's ledger,
 * notifications and stored orders. Failure paths stop the stub and either leave its port empty or
 * put a raw HttpServer answering an error status on that same port, then start a new StubServer
 * there so later calls reach it again. Native graphics mode lets the photo checks read real pixel
 * colours from bitmaps.
 */
package com.bravovex.AlameryEx;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravovex.AlameryEx.Models.WordIndexer;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Transfer (Main5Activity), payout (Main10Activity) and remittance request (Order). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoneyTest extends AppTestBase {

    /**
     * Currency names in the order the stub returns them, which is the order every screen's
     * spinnercurrency must show.
     */
    private static final List<String> CURRENCIES = Arrays.asList("يمني", "سعودي", "دولار");
    /**
     * An account suggestion as the screens show it, "name::number"; the number after "::" is the
     * account that gets posted to (5002 here).
     */
    private static final String MONA = "منى خالد صالح العمري::5002";

    @Test
    public void main5TransfersTheAmountToTheChosenAccount() {
        Main5Activity s = openScreen(R.id.bchmtsrtymnb);
        assertEquals(CURRENCIES, items(((Spinner) s.findViewById(R.id.spinnercurrency)).getAdapter()));
        // A trailing dot still gives the same amount in words as plain "5000".
        type(s, R.id.txtamount, "5000.");
        assertEquals("خمسة الف  يمني", text(s, R.id.TextMessgrd));
        type(s, R.id.txtamount, "5000");
        assertEquals("خمسة الف  يمني", text(s, R.id.TextMessgrd));
        AutoCompleteTextView account = s.findViewById(R.id.autoCompleteTextView);
        // A number prefix matches both 5002 and 5003, so the adapter should hold exactly two
        // suggestions.
        account.setText("500");
        waitFor(() -> account.getAdapter() != null && account.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList(MONA, "مؤسسة النور للتجارة::5003"), items(account.getAdapter()));
        account.setText(account.getAdapter().getItem(0).toString());
        // 5002's balance before the transfer is 15000.
        balanceShows(s, "  اجمالي الرصيد عليكم  15000 يمني");
        type(s, R.id.txtdesc, "ايجار");

        // The confirmation shows the amount parsed as a double (5000.0) and the number and name
        // taken from the "::" text.
        saveAndConfirm(s, " هل انت متأكد من قيد توريد مبلغ 5000.0 الى حساب رقم   5002  بإسم  منى خالد صالح العمري");
        waitFor(() -> "تم تحويل المبلغ من حسابك ".equals(latestToast()));

        // A transfer writes one entry on each side with the same doc: -5000 on 5002 and +5000 on
        // 5001, typed and described as the asserts show.
        StubServer.Entry to = last(server.ledger("5002"));
        StubServer.Entry from = last(server.ledger("5001"));
        assertEquals(-5000, to.amount, 0);
        assertEquals(5000, from.amount, 0);
        assertEquals(to.doc, from.doc);
        assertEquals("توريد", to.type);
        assertEquals("يمني", to.currency);
        assertEquals(" ايجار   توريد من حسابه الى:منى خالد صالح العمري", to.description);
        assertEquals(1, server.notifications("5002").size());
        // 15000 less the 5000 transferred leaves 10000.
        balanceShows(s, "  اجمالي الرصيد عليكم  10000 يمني");
        // An account text without "::" asks for the user's own balance ("0").
        account.setText("5001");
        balanceShows(s, "  اجمالي الرصيد لكم  145000 يمني");
    }

    @Test
    public void main5RefusesEmptyFieldsCancelAndAnUnknownAccountAfterAKnownOne() {
        // The previous holder's name must not carry over to an account the server does not know.
        refusesEmptyFieldsCancelAndAnUnknownAccount(R.id.bchmtsrtymnb, "لم يتم التوريد");
    }

    @Test
    public void main10PaysOutFromTheChosenAccount() {
        Main10Activity s = openScreen(R.id.bchmtsrtymnb5);
        assertEquals(CURRENCIES, items(((Spinner) s.findViewById(R.id.spinnercurrency)).getAdapter()));
        type(s, R.id.txtamount, "3000");
        assertEquals("ثلاثة الف  يمني", text(s, R.id.TextMessgrd));
        AutoCompleteTextView account = s.findViewById(R.id.autoCompleteTextView);
        // Part of the name also finds the account, here with a single match.
        account.setText("منى");
        waitFor(() -> account.getAdapter() != null && account.getAdapter().getCount() == 1);
        assertEquals(MONA, account.getAdapter().getItem(0));
        account.setText(MONA);
        balanceShows(s, "  اجمالي الرصيد عليكم  15000 يمني");

        saveAndConfirm(s, " هل انت متأكد من قيد صرف مبلغ 3000.0 من حساب رقم   5002  بإسم  منى خالد صالح العمري");
        // Unlike a transfer, a payout opens Ret and finishes the screen.
        assertEquals(Ret.class.getName(), nextStarted(s).getComponent().getClassName());
        assertEquals("تم الصرف ", latestToast());
        assertTrue(s.isFinishing());

        StubServer.Entry to = last(server.ledger("5002"));
        StubServer.Entry from = last(server.ledger("5001"));
        // Signs are the reverse of a transfer: +3000 on 5002 and -3000 on 5001.
        assertEquals(3000, to.amount, 0);
        assertEquals(-3000, from.amount, 0);
        assertEquals("صرف", to.type);
        assertEquals("    صرف الى حسابه من حساب:منى خالد صالح العمري", to.description);
        // 5002's net in this currency goes from 15000 to 18000 after the payout.
        assertEquals(18000, server.net("5002", "يمني"), 0);
        assertEquals(1, server.notifications("5002").size());
    }

    @Test
    public void main10RefusesEmptyFieldsCancelAndAnUnknownAccountAfterAKnownOne() {
        refusesEmptyFieldsCancelAndAnUnknownAccount(R.id.bchmtsrtymnb5, "لم يتم الصرف");
    }

    @Test
    public void main5ReportsFailedTransfersAndTakesTheSameAmountAgain() throws IOException {
        failedPostingsThenPosted(R.id.bchmtsrtymnb, "لم يتم التوريد");
    }

    @Test
    public void main10ReportsFailedPayoutsAndTakesTheSameAmountAgain() throws IOException {
        failedPostingsThenPosted(R.id.bchmtsrtymnb5, "لم يتم الصرف");
    }

    @Test
    public void main5AndMain10ShowSaveAgainWithoutCurrenciesOrANumber() {
        Main11Activitym home = login("5001", "1111");
        server.stop(); // the currency list cannot load
        // Declared outside the loop so the last screen opened, the transfer screen, is reused for
        // the "." check after the loop.
        Activity s = null;
        for (int tile : new int[]{R.id.bchmtsrtymnb5, R.id.bchmtsrtymnb}) {
            s = openTile(home, tile);
            type(s, R.id.autoCompleteTextView, MONA);
            type(s, R.id.txtamount, "100");
            // With no currencies loaded, save is refused with the no-data message even when the
            // account and amount are filled.
            assertEquals("لا يوجد بيانات", save(s));
        }
        // A lone "." is not a number, and it gets the same no-data message.
        type(s, R.id.txtamount, ".");
        assertEquals("لا يوجد بيانات", save(s));
        // A new stub on a free port, because the field was left pointing at a stopped server.
        server = StubServer.start(0);
    }

    @Test
    public void moneyScreensLoadTheirCurrenciesWithoutAMobileRadio() {
        Main11Activitym home = login("5001", "1111");
        wifiOnly();
        for (int tile : new int[]{R.id.bchmtsrtymnb, R.id.bchmtsrtymnb5, R.id.Orderi}) {
            Spinner currency = openTile(home, tile).findViewById(R.id.spinnercurrency);
            // The transfer, payout and order screens must each still fill their currency spinner
            // with the three currencies after wifiOnly().
            waitFor(() -> CURRENCIES.equals(items(currency.getAdapter())));
        }
    }

    @Test
    public void findWordCountsAnEmptyWordOncePerPosition() throws Exception {
        // For "ab" an empty word is expected to match at positions 0, 1 and 2, which gives 3, the
        // text length plus one.
        FutureTask<Integer> count = new FutureTask<>(() -> new WordIndexer().findWord("ab", ""));
        Thread counting = new Thread(count);
        counting.setDaemon(true); // a search that never ends must not keep the tests running
        counting.start();
        // The 5-second bound turns a search that never ends into a TimeoutException instead of a
        // hung test.
        assertEquals(3, (int) count.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void orderSendsTheRemittanceRequestWithBothPhotos() {
        // Granted up front so the photo steps below run with these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Order s = openScreen(R.id.Orderi);
        Spinner type = s.findViewById(R.id.spinnercommitiontype);
        Spinner currency = s.findViewById(R.id.spinnercurrency);
        // The order screen loads two spinners, so the test waits until both have adapters.
        waitFor(() -> type.getAdapter() != null && currency.getAdapter() != null);
        assertEquals(Arrays.asList("استلام حوالة", "ارسال حوالة", "ايداع بنكي"), items(type.getAdapter()));
        assertEquals(CURRENCIES, items(currency.getAdapter()));

        // Each field suggests what was typed before in any of the four (table prosearch).
        type(s, R.id.txtcustomerno, "سالم احمد علي الحداد");
        assertEquals(Arrays.asList("سالم احمد علي الحداد"), suggestions(s, R.id.mst, "سالم"));
        type(s, R.id.mst, "خالد محمد صالح");
        assertEquals(Arrays.asList("خالد محمد صالح"), suggestions(s, R.id.txtdescpian, "خالد"));
        type(s, R.id.txtdescpian, "عاجل جدا");
        assertEquals(Arrays.asList("عاجل جدا"), suggestions(s, R.id.txtdesc, "عاجل"));
        type(s, R.id.txtdesc, "778899001");
        assertEquals(Arrays.asList("778899001"), suggestions(s, R.id.txtcustomerno, "7788"));
        // suggestions() left the typed prefix "7788" in txtcustomerno, so its full value is typed
        // again. The other fields were retyped with full values right after their own checks.
        type(s, R.id.txtcustomerno, "سالم احمد علي الحداد");
        type(s, R.id.txtamount, "25000");
        // Index 1 and index 2 pick the values later expected in MRTC and RMZAMLH.
        type.setSelection(1);
        currency.setSelection(2);

        // Robolectric's MediaStore stand-in answers any gallery pick with a blank picture.
        photo(s, 1, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertNotNull(shownBitmap(s, R.id.ivImage));
        photo(s, 0, new Intent().putExtra("data", bitmap(Color.BLUE)));
        assertEquals(Color.BLUE, shownBitmap(s, R.id.ivImage2).getPixel(5, 5));

        saveAndConfirm(s, " هــل انت متأكد من ارسال الطلب 25000.0   بإسم المستلم خالد محمد صالح");
        assertEquals(Ret.class.getName(), nextStarted(s).getComponent().getClassName());
        assertEquals("تم ارسال طلبك بنجاح", latestToast().trim());

        assertEquals(1, server.orders().size());
        StubServer.Stored order = server.orders().get(0);
        // The request carries Basic authorization with a base64 value of at least 20 characters.
        assertTrue(order.authorization.matches("Basic [A-Za-z0-9+/=]{20,}"));
        JsonObject b = order.body;
        // Field mapping as posted: txtdesc to PROZPAINNO, txtamount to MGHSAB, txtcustomerno to
        // HSABT, mst to SCMKZ, the type spinner to MRTC and the currency spinner to RMZAMLH.
        assertEquals("778899001", b.get("PROZPAINNO").getAsString());
        assertEquals(25000, b.get("MGHSAB").getAsDouble(), 0);
        assertEquals("سالم احمد علي الحداد", b.get("HSABT").getAsString());
        assertEquals("خالد محمد صالح", b.get("SCMKZ").getAsString());
        assertEquals("ارسال حوالة", b.get("MRTC").getAsString());
        assertEquals("دولار", b.get("RMZAMLH").getAsString());
        // Both photos are sent as base64 in TRIHFAQ, joined by ':', which base64 never contains,
        // so the split is unambiguous.
        String[] images = b.get("TRIHFAQ").getAsString().split(":");
        // The gallery photo is sent at the width of ivImage, and the camera photo keeps its blue
        // centre.
        assertEquals(s.findViewById(R.id.ivImage).getWidth(), decode(images[0]).getWidth());
        assertEquals(Color.BLUE, centre(images[1]));
    }

    @Test
    public void orderRefusesAnEmptyRemittanceNumberAndSendsNothingOnCancel() {
        Order s = openScreen(R.id.Orderi);
        type(s, R.id.txtamount, "1000");
        // An amount without a remittance number in txtdesc is refused with the screen's x8 string.
        assertEquals(s.getString(R.string.x8), save(s));

        type(s, R.id.txtdesc, "778899001");
        assertNull(((TextView) s.findViewById(R.id.txtdesc)).getError());
        for (int i = 0; i < 2; i++) { // a cancelled request can be made again
            click(s, R.id.btnSave);
            // The neutral button cancels, and the loop checks that a second request after a cancel
            // also reaches the dialog.
            confirmation().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            waitFor(() -> "لم يتم ارسال الطلب".equals(latestToast()));
        }
        // Lets pending background work finish, so the zero-orders check cannot pass just because a
        // late post has not yet arrived.
        settle();
        assertEquals(0, server.orders().size());
    }

    @Test
    public void orderReportsARefusedRequestAndSendsItAgain() throws IOException {
        Order s = openScreen(R.id.Orderi);
        type(s, R.id.txtdesc, "778899001");
        type(s, R.id.txtamount, ".");
        assertEquals("لايوجد بيانات", save(s));

        type(s, R.id.txtamount, "1000");
        click(s, R.id.btnSave);
        AlertDialog confirm = confirmation();
        // The port is kept so the refusing server and the restarted stub both sit where the app
        // already sends its requests.
        int port = server.port();
        server.stop();
        HttpServer refusing = serve(port, 500, "");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "لم يتم ارسال الطلب".equals(latestToast()));
        assertNull(shadowOf(s).getNextStartedActivity());
        // After the refused request, btnSave is enabled again so the same request can be retried.
        assertTrue(s.findViewById(R.id.btnSave).isEnabled());
        refusing.stop(0);

        server = StubServer.start(port);
        // mst was left empty, and the confirmation shows "0" where the recipient's name goes.
        saveAndConfirm(s, " هــل انت متأكد من ارسال الطلب 1000.0   بإسم المستلم 0");
        assertEquals(Ret.class.getName(), nextStarted(s).getComponent().getClassName());
        assertEquals(1, server.orders().size());
        // Another save on the same screen after a successful send reports the already-sent
        // message.
        assertEquals("لقد تم ارسال طلبك يرجئ الانتظار ", save(s));
    }

    // ---- helpers ----

    /** Logs in as 5001 (every permission code), opens the tile's screen and waits for its currency list. */
    private <T extends Activity> T openScreen(int tile) {
        // A set currency adapter is the sign that the screen's first server reply has been
        // handled.
        T s = openTile(login("5001", "1111"), tile);
        Spinner currency = s.findViewById(R.id.spinnercurrency);
        waitFor(() -> currency.getAdapter() != null);
        return s;
    }

    /**
     * Main5 and Main10 alike: no account, then no amount, then a confirmation cancelled twice, then text without
     * "::" and an account the server does not know: nothing is posted.
     */
    private void refusesEmptyFieldsCancelAndAnUnknownAccount(int tile, String cancelled) {
        Activity s = openScreen(tile);
        AutoCompleteTextView account = s.findViewById(R.id.autoCompleteTextView);
        TextView amount = s.findViewById(R.id.txtamount);
        // The ledger size is taken first so the end of the helper can prove that nothing was
        // posted.
        int entries = server.ledger("5001").size();

        click(s, R.id.btnSave);
        // String.valueOf is used because getError returns a CharSequence, or null, which would
        // print as "null".
        assertEquals("اكتب اسم الحساب", String.valueOf(account.getError()));
        account.setText(MONA);
        click(s, R.id.btnSave);
        assertEquals("فضلآ اكتب المبلغ", String.valueOf(amount.getError()));

        amount.setText("100");
        for (int i = 0; i < 2; i++) { // a cancelled attempt can be made again
            click(s, R.id.btnSave);
            confirmation().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            waitFor(() -> cancelled.equals(latestToast()));
        }

        // Typed text without "::" (no suggestion picked), then an unknown number: no confirmation, no
        // progress dialog left up.
        String[] unknown = {"5003", "منى خالد صالح العمري::5099"};
        for (int i = 0; i < unknown.length; i++) {
            // Reset so the wait below matches this pass's toast and not the one left by the
            // previous pass.
            ShadowToast.reset();
            account.setText(unknown[i]);
            settle(); // the suggestions' reply, which also closes the progress dialog
            click(s, R.id.btnSave);
            waitFor(() -> "لا يوجد حساب بهذا الرقم".equals(latestToast()));
            // The latest dialog must be the closed progress dialog, not a confirmation.
            assertFalse(latestDialog() instanceof AlertDialog);
            assertFalse(latestDialog().isShowing());
        }
        assertEquals(entries, server.ledger("5001").size());
        // Nothing was posted to the unknown account 5099 either.
        assertEquals(0, server.ledger("5099").size());
    }

    /**
     * Main5 and Main10 alike: 100 to 5002 with the server gone, then answering an error status, each reported
     * as failed on the same screen; the third try posts it once.
     */
    private void failedPostingsThenPosted(int tile, String failed) throws IOException {
        Activity s = openScreen(tile);
        type(s, R.id.autoCompleteTextView, MONA);
        type(s, R.id.txtamount, "100");
        int port = server.port();
        int entries = server.ledger("5002").size();
        // Status 0 stands for no server on the port at all; 500 puts a raw server there that
        // answers with that status.
        for (int status : new int[]{0, 500}) {
            ShadowToast.reset();
            click(s, R.id.btnSave);
            // The confirmation is shown before the stub stops, so only the posting request meets
            // the failure.
            AlertDialog confirm = confirmation();
            server.stop();
            HttpServer refusing = status == 0 ? null : serve(port, status, "");
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> failed.equals(latestToast()));
            assertFalse(s.isFinishing());
            if (refusing != null) refusing.stop(0);
            // Restarted on the same port so the next pass and the final try reach a working stub.
            server = StubServer.start(port);
        }
        click(s, R.id.btnSave);
        confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The third try must add exactly one entry to 5002's ledger, no more.
        waitFor(() -> server.ledger("5002").size() == entries + 1);
    }

    /** Taps txtdescr (the chosen account's balance) and waits for the text. */
    private static void balanceShows(Activity s, String expected) {
        // The balance loads only on a tap, so the text is awaited after the click.
        click(s, R.id.txtdescr);
        waitFor(() -> text(s, R.id.txtdescr).equals(expected));
    }

    /** Taps btnSave, checks the confirmation's message and answers yes. */
    private static void saveAndConfirm(Activity s, String message) {
        click(s, R.id.btnSave);
        AlertDialog confirm = confirmation();
        assertEquals(message, text(confirm, android.R.id.message));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static AlertDialog confirmation() {
        // A progress dialog can be the latest dialog for a while, so the wait lasts until a
        // showing AlertDialog replaces it.
        waitFor(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        AlertDialog d = (AlertDialog) latestDialog();
        // The title check makes a wrong AlertDialog fail here, not later at a button tap.
        assertEquals("يجب تأكيد العملية", text(d, android.support.v7.appcompat.R.id.alertTitle));
        return d;
    }

    private static List<String> suggestions(Activity a, int id, String typed) {
        AutoCompleteTextView field = a.findViewById(id);
        field.setText(typed);
        // Returns what the field's adapter holds right after the text is set.
        return items(field.getAdapter());
    }

    private static StubServer.Entry last(List<StubServer.Entry> ledger) {
        // Throws on an empty ledger, so a missing posting fails the test at this point.
        return ledger.get(ledger.size() - 1);
    }

    private static Bitmap shownBitmap(Activity a, int id) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }
}
