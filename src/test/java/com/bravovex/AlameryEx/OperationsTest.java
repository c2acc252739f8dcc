/*
 * Robolectric tests of the payment-operations screens (Main15Activity, ksemupoyprin, opration,
 * opratinm) and of the card registration screen Transcard, each run as account 5001 logged in
 * through the base class. A test opens its screen from a home tile or launches it directly, then
 * drives spinners, dates and buttons. It then uses waitFor to hold until the asynchronous reply
 * has changed a list, a WebView, a toast or the registrations the test server recorded. The
 * helpers at the end follow this pattern: search and shown read back what a screen replaced, and
 * contact, run before every test, sets the name and number that each contact pick fills in.
 */
package com.bravovex.AlameryEx;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;
import com.bravovex.AlameryEx.Services.TrhilService;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Operations and cards: Main15Activity, ksemupoyprin, opration, opratinm, Transcard. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperationsTest extends AppTestBase {

    @Test
    public void paymentOperationsOfTheDayOpenTheTappedRowsNoticeAndItsReadinessCheck() {
        Main11Activitym home = login("5001", "1111");
        click(home, R.id.oprat);
        // Taken at once: the tile also starts opration when the server answers.
        Main15Activity ops = open(shadowOf(home).getNextStartedActivity());
        // The period spinner is set to its one-day entry before searching, which leaves operations
        // 31000001 and 31000004 in the list.
        select(ops, R.id.spinnerttyiopo, "خلال يوم");
        ListView list = ops.findViewById(R.id.listview_dessertp);
        assertEquals(Arrays.asList("31000001", "31000004"), search(ops));
        // Row index 1 is the second row; its name cell joins operator, subscriber number and
        // amount with single spaces, here 3500.
        assertEquals("الثابت والانترنت 01234567 3500", text(row(list, 1), R.id.dessert_name));

        // The notice view inside the row, not the row itself, starts ksemupoyprin for that row's
        // operation.
        row(list, 1).findViewById(R.id.dessert_notice).performClick();
        ksemupoyprin notice = open(nextStarted(ops));
        assertEquals("اشعار سداد", text(notice, R.id.txtnotif));
        assertEquals("31000004", text(notice, R.id.txthallostring));
        // The notice body opens with the operation number, then the operator and the subscriber
        // number on their own lines; only this prefix is pinned.
        assertTrue(text(notice, R.id.txthallo).startsWith("اشعار سداد رقم 31000004\nالجهة: الثابت والانترنت\nالرقم: 01234567"));

        // After the readiness check ends with its toast, the list is expected to hold only the
        // checked operation, 31000004.
        row(list, 1).findViewById(R.id.dessert_ready).performClick();
        waitFor(() -> "تم فحص الجاهزية".equals(latestToast()));
        assertEquals(Arrays.asList("31000004"), numbers(list));
    }

    @Test
    public void paymentSearchFiltersByOperatorPeriodAndContactPhone() {
        Main11Activitym home = login("5001", "1111");
        // The ic_books tile opens the same operations screen as the oprat tile used above.
        click(home, R.id.ic_books);
        Main15Activity ops = open(nextStarted(home));
        // Choosing a single operator narrows the result to 31000001.
        select(ops, R.id.spinnerttyio, "يمن موبايل");
        assertEquals(Arrays.asList("31000001"), search(ops));

        select(ops, R.id.spinnerttyio, "الكل");
        // The period entry shows the second date field fatet, and both date fields start with the
        // same text, so they share one format.
        select(ops, R.id.spinnerttyiopo, "خلال فترة");
        assertTrue(ops.findViewById(R.id.fatet).isShown());
        assertEquals(text(ops, R.id.fate), text(ops, R.id.fatet)); // both today, in one format
        // pickDate takes a one-based month: month 3 and day 31 show as 2024-03-31, whereas
        // DatePicker.updateDate, used further down, takes March as 2.
        pickDate(ops, R.id.fate, 2024, 3, 1);
        pickDate(ops, R.id.fatet, 2024, 3, 31);
        assertEquals("2024-03-31", text(ops, R.id.fatet));
        // The whole of March 2024 yields 31000002 and 31000003.
        assertEquals(Arrays.asList("31000002", "31000003"), search(ops));

        // The up-to-date period reads only fate, which is set here to today.
        select(ops, R.id.spinnerttyiopo, "حتى تاريخ");
        pickDate(ops, R.id.fate, LocalDate.now().getYear(), LocalDate.now().getMonthValue(), LocalDate.now().getDayOfMonth());
        // The contact's number +967 733-111-222 lands in mbo as the local digits 733111222, and
        // that phone narrows the search to 31000002.
        pickContact(ops, R.id.btnSelectNumber);
        assertEquals("733111222", text(ops, R.id.mbo));
        assertEquals(Arrays.asList("31000002"), search(ops));
    }

    @Test
    public void oprationShowsTheHandedReportAndLoadsTheDayWithItsTotal() {
        login("5001", "1111");
        // The handed HTML has a '#' in its style, so the equality below holds only if the screen
        // loaded it through loadDataWithBaseURL; shown would cut a loadData page at that '#'.
        String handed = "<html dir='rtl'><head><style>th{color:#92a8d1}</style></head><body>تقرير العمليات</body></html>";
        opration screen = launch(opration.class, new Intent(RuntimeEnvironment.getApplication(), opration.class)
                .putExtra("reporttxt", handed));
        WebView web = screen.findViewById(R.id.webView_report);
        assertEquals(handed, shown(web));

        LocalDate today = LocalDate.now();
        ((DatePicker) screen.findViewById(R.id.fdat)).updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        click(screen, R.id.btnSave);
        // The shown HTML differing from the handed report is the sign that the day's report has
        // arrived.
        waitFor(() -> !handed.equals(shown(web)));
        String report = shown(web);
        // Each operation of the day appears with its subscriber number and readiness word, while
        // 711222333 must not appear at all.
        assertTrue(report.contains("رصيد يمن موبايل") && report.contains("777123456") && report.contains("جاهزة"));
        assertTrue(report.contains("باقة ام تي ان") && report.contains("733111222") && report.contains("غيرجاهزة?"));
        assertFalse(report.contains("711222333"));
        // The total follows a line break and is printed as a double, 3400.0.
        assertTrue(report.contains("الاجمالي<br/>3400.0"));
        // btnSave is visible again once the load is over.
        assertTrue(screen.findViewById(R.id.btnSave).isShown());
    }

    @Test
    public void opratinmListsTodaysLedgerEntriesThenThoseOfThePickedDay() throws Exception {
        Main11Activitym home = login("5001", "1111");
        // A transfer of 250 from 5001 to 5002 is posted straight to the service first, and the
        // call must succeed so that today's ledger has this entry when the screen loads.
        PROSOFTTMHMLllm transfer = new PROSOFTTMHMLllm();
        transfer.PROZPAINNO = "5001";
        transfer.HSABT = "5002";
        transfer.MGHSAB = 250;
        transfer.RMZAMLH = "يمني";
        transfer.PIANFSQ = "دفعة ايجار";
        assertTrue(RestClient.createService(TrhilService.class).Trhil(transfer).execute().isSuccessful());

        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock: fdat opens on today
        // openTile taps bchmtsrtyoo and returns the opratinm screen it starts; its list then shows
        // the transfer's note, followed by amount and currency as 250 يمني.
        opratinm screen = openTile(home, R.id.bchmtsrtyoo);
        ListView list = screen.findViewById(R.id.aa4);
        waitFor(() -> items(list.getAdapter()).equals(Arrays.asList("دفعة ايجار", "250 يمني")));

        ((DatePicker) screen.findViewById(R.id.fdat)).updateDate(2024, 2, 12);
        // With zero-based months, updateDate(2024, 2, 12) is March 12, 2024, the day of the 30000
        // service fee that also appears in StatementTest's statements.
        click(screen, R.id.btnSave);
        waitFor(() -> items(list.getAdapter()).equals(Arrays.asList("رسوم خدمات", "30000 يمني")));
        assertTrue(screen.findViewById(R.id.btnSave).isShown());
    }

    @Test
    public void transcardScansTheCardShowsItsPriceAndSendsTheRegistration() {
        Transcard card = openCard();

        // Here spinnercurrency acts as the scan button: tapping it starts the ZXing SCAN intent
        // for a result, with IntentIntegrator's request code.
        click(card, R.id.spinnercurrency);
        ShadowActivity.IntentForResult scan = shadowOf(card).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // Returning RESULT_OK with a SCAN_RESULT extra puts the scanned code into txtamount, the
        // card number field.
        shadowOf(card).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8996701234567890"));
        assertEquals("8996701234567890", text(card, R.id.txtamount));

        ((Spinner) card.findViewById(R.id.txtdesc)).setSelection(1);
        // With the second card type picked in txtdesc, btxtamo fetches that type's price and fills
        // txtamo with 400.
        click(card, R.id.btxtamo);
        waitFor(() -> "400".equals(text(card, R.id.txtamo)));

        type(card, R.id.txtcustomerno, "سالم احمد علي الحداد");
        type(card, R.id.mbo, "777888999");
        click(card, R.id.btnSave);
        // The success toast carries the request number, here 1.
        waitFor(() -> "تم استلام الطلب رقم 1".equals(latestToast()));
        // The last dialog must be closed and btnSave visible again once sending is done.
        assertFalse(latestDialog().isShowing());
        assertTrue(card.findViewById(R.id.btnSave).isShown());
        // The recorded JSON body maps each field: PIANFSQ is the scanned card, HSABT the name,
        // MRTC the chosen card type's label, SCMKZ the phone and PROZPAINNO the logged-in account.
        JsonObject b = server.cardRegistrations().get(0).body;
        assertEquals("8996701234567890", b.get("PIANFSQ").getAsString());
        assertEquals("سالم احمد علي الحداد", b.get("HSABT").getAsString());
        assertEquals("ام تي ان", b.get("MRTC").getAsString());
        assertEquals("777888999", b.get("SCMKZ").getAsString());
        assertEquals("5001", b.get("PROZPAINNO").getAsString());
    }

    @Test
    public void transcardChecksTheFieldsInOrderAndSendsNothingUntilAllPass() {
        Transcard card = openCard();
        // save returns the message one tap on btnSave produces; the missing fields are reported in
        // order: card number, name, the txtmobl mobile message, then the four-part name rule.
        assertEquals("اكتب رقم الشريحة", save(card));
        type(card, R.id.txtamount, "8996701234567890");
        assertEquals("اكتب الاسم", save(card));
        type(card, R.id.txtcustomerno, "سالم احمد علي");
        assertEquals(card.getString(R.string.txtmobl), save(card));
        type(card, R.id.mbo, "777888999");
        // A three-part name passes the emptiness check but fails the rule that the name have four
        // parts.
        assertEquals("فضلآ يجب ان يكون الاسم من 4 اسماء", save(card));
        type(card, R.id.txtcustomerno, "سالم احمد علي الحداد");
        type(card, R.id.txtcustomerno, "سالم");
        assertEquals("فضلآ يجب ان يكون الاسم من 4 اسماء", save(card));
        // settle lets any pending request run before the check that no registration reached the
        // server.
        settle();
        assertTrue(server.cardRegistrations().isEmpty());
    }

    @Test
    public void transcardContactPicksAndPhotosFillTheirFieldsAndGoOutWithTheForm() {
        Transcard card = openCard();
        // btnSelectNumber fills the customer name and mbo, while btnSelectContact fills the second
        // pair, txtmr and mbom, from the same contact.
        pickContact(card, R.id.btnSelectNumber);
        assertEquals("خالد سعيد ناصر العبسي", text(card, R.id.txtcustomerno));
        assertEquals("733111222", text(card, R.id.mbo));
        pickContact(card, R.id.btnSelectContact);
        assertEquals("خالد سعيد ناصر العبسي", text(card, R.id.txtmr));
        assertEquals("733111222", text(card, R.id.mbom));

        // The photo steps below run with camera and storage permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Slot 0 gets a camera result carrying a bitmap in its data extra, and slot 1 a gallery
        // result with a content URI, which ivImage2 must show as a BitmapDrawable.
        photo(card, 0, new Intent().putExtra("data", bitmap(Color.BLUE)));
        photo(card, 1, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(((ImageView) card.findViewById(R.id.ivImage2)).getDrawable() instanceof BitmapDrawable);

        // Only the card number is typed: the contact already filled a four-part name and a mobile
        // number, so every check passes and one registration is sent.
        type(card, R.id.txtamount, "8996701234567890");
        click(card, R.id.btnSave);
        waitFor(() -> server.cardRegistrations().size() == 1);
        // TRIHFAQ carries both images joined by ':'; the first must have the blue camera bitmap's
        // colour at its centre, the second another colour.
        String[] images = server.cardRegistrations().get(0).body.get("TRIHFAQ").getAsString().split(":");
        assertEquals(Color.BLUE, centre(images[0]));
        assertTrue(centre(images[1]) != Color.BLUE);
    }

    @Test
    public void anErrorStatusClosesMain15sProgressAndGivesOpratinmItsButtonBack() throws Exception {
        login("5001", "1111");
        // serve(0, 500, "") starts a server answering status 500 with an empty body, and finally
        // stops it so later tests do not meet it.
        HttpServer failing = serve(0, 500, "");
        try {
            Main15Activity ops = launch(Main15Activity.class);
            click(ops, R.id.txtref);
            // The dialog must be showing right after the tap and close once the error has arrived.
            assertTrue(ops.dialogg.isShowing());
            waitFor(() -> !ops.dialogg.isShowing());

            opratinm screen = launch(opratinm.class);
            click(screen, R.id.btnSave);
            // opratinm hides btnSave during the request and must show it again after the failure.
            assertFalse(screen.findViewById(R.id.btnSave).isShown());
            waitFor(() -> screen.findViewById(R.id.btnSave).isShown());
        } finally {
            failing.stop(0);
        }
    }

    // ---- helpers ----

    /** The HTML the WebView shows: loadData takes its text as a URL, where a '#' starts the fragment. */
    private static String shown(WebView web) {
        // A page loaded with a base URL is taken whole; only a loadData page is cut at its first
        // '#'.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        return page != null ? page.data : shadowOf(web).getLastLoadData().data.split("#")[0];
    }

    @Before
    public void contact() {
        // Runs before each test to set the contact that every pick in this class returns: a
        // four-part name and a number in international form with separators.
        contactName = "خالد سعيد ناصر العبسي";
        contactNumber = "+967 733-111-222";
    }

    private Transcard openCard() {
        // bcardd is the home tile that starts Transcard.
        Main11Activitym home = login("5001", "1111");
        click(home, R.id.bcardd);
        return open(nextStarted(home));
    }

    /**
     * Selects the last entry whose label equals the text, and with no match the spinner keeps its
     * selection; settle then lets whatever the selection triggered run.
     */
    private static void select(Activity screen, int id, String label) {
        Spinner spinner = screen.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        settle();
    }

    /** Taps txtref and returns the operation numbers of the rows that replace the list. */
    private static List<String> search(Main15Activity ops) {
        // The adapter is compared by identity, so this waits for a new adapter object, not for
        // changes in the old one's rows.
        ListView list = ops.findViewById(R.id.listview_dessertp);
        Object before = list.getAdapter();
        click(ops, R.id.txtref);
        waitFor(() -> list.getAdapter() != before);
        return numbers(list);
    }
}
