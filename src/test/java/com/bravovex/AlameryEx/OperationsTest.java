package com.bravovex.AlameryEx;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;
import com.bravovex.AlameryEx.Services.TrhilService;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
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
        Main15Activity ops = open(nextStarted(home));
        select(ops, R.id.spinnerttyiopo, "خلال يوم");
        ListView list = ops.findViewById(R.id.listview_dessertp);
        assertEquals(Arrays.asList("31000001", "31000004"), search(ops));
        assertEquals("الثابت والانترنت 01234567 3500", text(row(list, 1), R.id.dessert_name));

        row(list, 1).findViewById(R.id.dessert_notice).performClick();
        ksemupoyprin notice = open(nextStarted(ops));
        assertEquals("اشعار سداد", text(notice, R.id.txtnotif));
        assertEquals("31000004", text(notice, R.id.txthallostring));
        assertTrue(text(notice, R.id.txthallo).startsWith("اشعار سداد رقم 31000004\nالجهة: الثابت والانترنت\nالرقم: 01234567"));

        row(list, 1).findViewById(R.id.dessert_ready).performClick();
        waitFor(() -> "تم فحص الجاهزية".equals(latestToast()));
        assertEquals(Arrays.asList("31000004"), numbers(list));
    }

    @Test
    public void paymentSearchFiltersByOperatorPeriodAndContactPhone() {
        Main11Activitym home = login("5001", "1111");
        click(home, R.id.ic_books);
        Main15Activity ops = open(nextStarted(home));
        select(ops, R.id.spinnerttyio, "يمن موبايل");
        assertEquals(Arrays.asList("31000001"), search(ops));

        select(ops, R.id.spinnerttyio, "الكل");
        select(ops, R.id.spinnerttyiopo, "خلال فترة");
        assertTrue(ops.findViewById(R.id.fatet).isShown());
        pickDate(ops, R.id.fate, 2024, 3, 1);
        pickDate(ops, R.id.fatet, 2024, 3, 31);
        assertEquals("2024-03-31", text(ops, R.id.fatet));
        assertEquals(Arrays.asList("31000002", "31000003"), search(ops));

        select(ops, R.id.spinnerttyiopo, "حتى تاريخ");
        pickDate(ops, R.id.fate, LocalDate.now().getYear(), LocalDate.now().getMonthValue(), LocalDate.now().getDayOfMonth());
        pickContact(ops, R.id.btnSelectNumber);
        assertEquals("733111222", text(ops, R.id.mbo));
        assertEquals(Arrays.asList("31000002"), search(ops));
    }

    @Test
    public void oprationShowsTheHandedReportAndLoadsTheDayWithItsTotal() {
        login("5001", "1111");
        String handed = "<html dir='rtl'><body>تقرير العمليات</body></html>";
        opration screen = launch(opration.class, new Intent(RuntimeEnvironment.getApplication(), opration.class)
                .putExtra("reporttxt", handed));
        WebView web = screen.findViewById(R.id.webView_report);
        assertEquals(handed, shadowOf(web).getLastLoadData().data);

        LocalDate today = LocalDate.now();
        ((DatePicker) screen.findViewById(R.id.fdat)).updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        click(screen, R.id.btnSave);
        waitFor(() -> !handed.equals(shadowOf(web).getLastLoadData().data));
        String report = shadowOf(web).getLastLoadData().data;
        assertTrue(report.contains("رصيد يمن موبايل") && report.contains("777123456") && report.contains("جاهزة"));
        assertTrue(report.contains("باقة ام تي ان") && report.contains("733111222") && report.contains("غيرجاهزة?"));
        assertFalse(report.contains("711222333"));
        assertTrue(report.contains("الاجمالي<br/>3400.0"));
        assertTrue(screen.findViewById(R.id.btnSave).isShown());
    }

    @Test
    public void opratinmListsTodaysLedgerEntriesThenThoseOfThePickedDay() throws Exception {
        Main11Activitym home = login("5001", "1111");
        PROSOFTTMHMLllm transfer = new PROSOFTTMHMLllm();
        transfer.PROZPAINNO = "5001";
        transfer.HSABT = "5002";
        transfer.MGHSAB = 250;
        transfer.RMZAMLH = "يمني";
        transfer.PIANFSQ = "دفعة ايجار";
        assertTrue(RestClient.createService(TrhilService.class).Trhil(transfer).execute().isSuccessful());

        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock: fdat opens on today
        View tile = home.findViewById(R.id.bchmtsrtyoo);
        waitFor(tile::isShown);
        tile.performClick();
        opratinm screen = open(nextStarted(home));
        ListView list = screen.findViewById(R.id.aa4);
        waitFor(() -> items(list).equals(Arrays.asList("دفعة ايجار", "250 يمني")));

        ((DatePicker) screen.findViewById(R.id.fdat)).updateDate(2024, 2, 12);
        click(screen, R.id.btnSave);
        waitFor(() -> items(list).equals(Arrays.asList("رسوم خدمات", "30000 يمني")));
        assertTrue(screen.findViewById(R.id.btnSave).isShown());
    }

    @Test
    public void transcardScansTheCardShowsItsPriceAndSendsTheRegistration() {
        Main11Activitym home = login("5001", "1111");
        click(home, R.id.bcardd);
        Transcard card = open(nextStarted(home));

        click(card, R.id.spinnercurrency);
        ShadowActivity.IntentForResult scan = shadowOf(card).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        shadowOf(card).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8996701234567890"));
        assertEquals("8996701234567890", text(card, R.id.txtamount));

        ((Spinner) card.findViewById(R.id.txtdesc)).setSelection(1);
        click(card, R.id.btxtamo);
        waitFor(() -> "400".equals(text(card, R.id.txtamo)));

        type(card, R.id.txtcustomerno, "سالم احمد علي الحداد");
        type(card, R.id.mbo, "777888999");
        click(card, R.id.btnSave);
        waitFor(() -> "تم استلام الطلب رقم 1".equals(latestToast()));
        assertFalse(latestDialog().isShowing());
        assertTrue(card.findViewById(R.id.btnSave).isShown());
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
        assertEquals("اكتب رقم الشريحة", save(card));
        type(card, R.id.txtamount, "8996701234567890");
        assertEquals("اكتب الاسم", save(card));
        type(card, R.id.txtcustomerno, "سالم احمد علي");
        assertEquals(card.getString(R.string.txtmobl), save(card));
        type(card, R.id.mbo, "777888999");
        assertEquals("فضلآ يجب ان يكون الاسم من 4 اسماء", save(card));
        settle();
        assertTrue(server.cardRegistrations().isEmpty());
    }

    @Test
    public void transcardContactPicksAndPhotosFillTheirFieldsAndGoOutWithTheForm() {
        Transcard card = openCard();
        pickContact(card, R.id.btnSelectNumber);
        assertEquals("خالد سعيد ناصر العبسي", text(card, R.id.txtcustomerno));
        assertEquals("733111222", text(card, R.id.mbo));
        pickContact(card, R.id.btnSelectContact);
        assertEquals("خالد سعيد ناصر العبسي", text(card, R.id.txtmr));
        assertEquals("733111222", text(card, R.id.mbom));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo(card, 0, new Intent().putExtra("data", bitmap(Color.BLUE)));
        photo(card, 1, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(((ImageView) card.findViewById(R.id.ivImage2)).getDrawable() instanceof BitmapDrawable);

        type(card, R.id.txtamount, "8996701234567890");
        click(card, R.id.btnSave);
        waitFor(() -> server.cardRegistrations().size() == 1);
        String[] images = server.cardRegistrations().get(0).body.get("TRIHFAQ").getAsString().split(":");
        assertEquals(Color.BLUE, centre(images[0]));
        assertTrue(centre(images[1]) != Color.BLUE);
    }

    // ---- helpers ----

    /** Contacts as the picker's provider serves them: contact 7 with one mobile number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ("7".equals(args[0])) phones.addRow(new Object[]{"+967 733-111-222"});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            if ("7".equals(uri.getLastPathSegment())) contacts.addRow(new Object[]{"7", "خالد سعيد ناصر العبسي"});
            return contacts;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void pickContact(Activity screen, int button) {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(screen, button);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
    }

    /** Picks a photo source in the "اضافة صورة!" list (0 camera, 1 gallery) and returns its result. */
    private static void photo(Transcard card, int item, Intent result) {
        click(card, R.id.btnSelectPhoto);
        waitFor(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, item, item);
        ShadowActivity.IntentForResult started = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(item == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_CHOOSER, started.intent.getAction());
        shadowOf(card).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    private Transcard openCard() {
        Main11Activitym home = login("5001", "1111");
        click(home, R.id.bcardd);
        return open(nextStarted(home));
    }

    /** Taps btnSave and returns the toast; the button is back for the next try. */
    private static String save(Transcard card) {
        click(card, R.id.btnSave);
        assertTrue(card.findViewById(R.id.btnSave).isShown());
        return latestToast();
    }

    private static void select(Activity screen, int id, String label) {
        Spinner spinner = screen.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        settle();
    }

    /** Taps the date field and sets the date in the picker that opens (month 1-based). */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        click(screen, field);
        waitFor(() -> latestDialog() instanceof DatePickerDialog && latestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !picker.isShowing());
    }

    /** Taps txtref and returns the operation numbers of the rows that replace the list. */
    private static List<String> search(Main15Activity ops) {
        ListView list = ops.findViewById(R.id.listview_dessertp);
        Object before = list.getAdapter();
        click(ops, R.id.txtref);
        waitFor(() -> list.getAdapter() != before);
        return numbers(list);
    }

    private static View row(ListView list, int i) {
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    private static List<String> numbers(ListView list) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            numbers.add(text(row(list, i), R.id.dessert_number));
        }
        return numbers;
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Bitmap bitmap(int color) {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static int centre(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
