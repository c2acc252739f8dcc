package com.bravovex.AlameryEx;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdminTest extends AppTestBase {

    private static final String SEEDED = "10000001";

    @Test
    public void main3ListsSearchesApprovesAndRejectsDevicePermits() {
        String tablet = newDevicePermit();
        Main3Activity screen = openTile(adminHome(), R.id.bchmtsrty);
        ListView list = screen.findViewById(R.id.listview_dessert);
        waitFor(() -> numbers(list).equals(Arrays.asList(SEEDED, tablet)));

        type(screen, R.id.autoCompleteTextView, "tablet");
        click(screen, R.id.btnSave);
        waitFor(() -> numbers(list).equals(Arrays.asList(tablet)));

        row(list, 0).findViewById(R.id.dessert_decrement).performClick();
        assertTrue(confirm().contains("الموافقة على تصريح جهاز المحدد " + tablet));
        waitFor(() -> numbers(list).equals(Arrays.asList(SEEDED)));
        assertEquals(Main11Activitym.class.getName(), loginFrom("tablet-5002", "5002", "2222").getComponent().getClassName());

        row(list, 0).findViewById(R.id.dessert_increment).performClick();
        assertTrue(confirm().contains("رفض   تصريح جهاز المحدد " + SEEDED));
        waitFor(() -> status(SEEDED).equals("rejected"));
        type(screen, R.id.autoCompleteTextView, "");
        click(screen, R.id.btnSave);
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void notifListsTodaysPermitsAndApprovesOne() {
        String tablet = newDevicePermit();
        Main11Activitym home = adminHome();
        shadowOf(home).clickMenuItem(R.id.notif);
        activitynotif screen = open(nextStarted(home));
        ListView pending = screen.findViewById(R.id.listview_dessertp);
        waitFor(() -> numbers(pending).equals(Arrays.asList(SEEDED, tablet)));

        row(pending, 1).findViewById(R.id.dessert_decrement).performClick();
        assertTrue(confirm().contains("الموافقة على تصريح جهاز المحدد " + tablet));
        ListView remaining = screen.findViewById(R.id.listview_dessert);
        waitFor(() -> remaining.getAdapter() != null && numbers(remaining).equals(Arrays.asList(SEEDED)));
        assertEquals("approved", status(tablet));
        assertTrue(server.deviceConfirmed("5002", "tablet-5002"));
    }

    @Test
    public void notifDatesAndContactFillTheirFields() {
        Main11Activitym home = adminHome();
        shadowOf(home).clickMenuItem(R.id.notif);
        activitynotif screen = open(nextStarted(home));
        pickDate(screen, R.id.fate, 2024, 2, 5);
        assertEquals("2024-03-05", text(screen, R.id.fate));
        ((Spinner) screen.findViewById(R.id.spinnerttyiopo)).setSelection(3);
        waitFor(() -> screen.findViewById(R.id.fatet).isShown());
        pickDate(screen, R.id.fatet, 2024, 2, 20);
        assertEquals("2024-03-20", text(screen, R.id.fatet));

        pickContact(screen, R.id.btncontact);
        assertEquals("771234567", text(screen, R.id.mbo));
    }

    @Test
    public void main6ChangesThePackageSellingPrice() {
        Main11Activitym home = adminHome();
        Main6Activity screen = openTile(home, R.id.bchmtsrtymnb1);
        Spinner spinner = screen.findViewById(R.id.spinnert);
        waitFor(() -> spinner.getCount() == 3);
        assertEquals("باقة مزايا الاسبوعية", spinner.getItemAtPosition(1));
        select(spinner, 1);
        assertEquals("450", text(screen, R.id.txtcustomerno));
        assertEquals("500", text(screen, R.id.mbo));

        type(screen, R.id.mbo, "");
        click(screen, R.id.btnSave);
        assertEquals(screen.getString(R.string.txtmobl), latestToast());
        assertTrue(screen.findViewById(R.id.btnSave).isShown());

        type(screen, R.id.mbo, "550");
        click(screen, R.id.btnSave);
        assertTrue(confirm().contains("باقة  باقة مزايا الاسبوعية بمبلغ 500 الى المبلغ 550"));
        waitFor(() -> "تم التعديل".equals(latestToast()));
        assertEquals("550", server.packages("get17").get(1).pricboy);

        Main6Activity again = openTile(home, R.id.bchmtsrtymnb1);
        Spinner reloaded = again.findViewById(R.id.spinnert);
        waitFor(() -> reloaded.getCount() == 3);
        select(reloaded, 1);
        assertEquals("550", text(again, R.id.mbo));
    }

    @Test
    public void main7And8ShowAndChangeThePricesOfTheirLists() {
        Main11Activitym home = adminHome();
        Object[][] screens = {{R.id.bchmtsrtymnb2, "get18"}, {R.id.bchmtsrtymnb3, "get18sbp"}};
        for (Object[] s : screens) {
            ShadowToast.reset();
            StubServer.Pkg second = server.packages((String) s[1]).get(1);
            Activity screen = openTile(home, (Integer) s[0]);
            Spinner spinner = screen.findViewById(R.id.spinnertype);
            waitFor(() -> spinner.getCount() == 2);
            select(spinner, 1);
            assertEquals(second.bname, spinner.getSelectedItem());
            assertEquals(second.pricym, text(screen, R.id.txtcustomerno));
            assertEquals(second.pricboy, text(screen, R.id.mbo));
            type(screen, R.id.mbo, "4000");
            click(screen, R.id.btnSave);
            confirm();
            waitFor(() -> "4000".equals(server.packages((String) s[1]).get(1).pricboy));
            waitFor(() -> "تم التعديل".equals(latestToast()));
        }
    }

    @Test
    public void main6WithoutNetworkFillsTheSpinnerFromItsLocalTable() {
        Main11Activitym home = adminHome();
        Main6Activity online = openTile(home, R.id.bchmtsrtymnb1);
        waitFor(() -> ((Spinner) online.findViewById(R.id.spinnert)).getCount() == 3);
        online.finish();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        server.stop();
        Main6Activity offline = openTile(home, R.id.bchmtsrtymnb1);
        Spinner spinner = offline.findViewById(R.id.spinnert);
        assertEquals(3, spinner.getCount());
        select(spinner, 2);
        assertEquals("باقة فورجي 10 جيجا", spinner.getSelectedItem());
        assertEquals("3800", text(offline, R.id.mbo));
        server = StubServer.start(0);
    }

    @Test
    public void main6ContactPickFillsNameAndNumber() {
        Main6Activity screen = openTile(adminHome(), R.id.bchmtsrtymnb1);
        waitFor(() -> ((Spinner) screen.findViewById(R.id.spinnert)).getCount() == 3);
        pickContact(screen, R.id.btncontact);
        assertEquals("احمد علي", text(screen, R.id.txtcustomerno));
        assertEquals("771234567", text(screen, R.id.mbo));
    }

    // ---- helpers ----

    /** Contacts as the picker's provider serves them: contact 7, "احمد علي", one mobile number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ("7".equals(args[0])) phones.addRow(new Object[]{"+967 77-123-4567"});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            if ("7".equals(uri.getLastPathSegment())) contacts.addRow(new Object[]{"7", "احمد علي"});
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

    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        click(screen, field);
        settle();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A login from a device the server does not know yet: it records a pending permit. */
    private String newDevicePermit() {
        Intent next = loginFrom("tablet-5002", "5002", "2222");
        assertEquals(rmztak.class.getName(), next.getComponent().getClassName());
        return String.valueOf(server.permits().get(server.permits().size() - 1).id);
    }

    private Intent loginFrom(String device, String account, String password) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        MainActivity main = launch(MainActivity.class);
        type(main, R.id.txtuser, account);
        type(main, R.id.txtpass, password);
        click(main, R.id.btnlogin);
        return nextStarted(main);
    }

    private Main11Activitym adminHome() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-5001");
        return login("5001", "1111");
    }

    private static <T extends Activity> T openTile(Main11Activitym home, int tile) {
        waitFor(() -> home.findViewById(tile).getVisibility() == View.VISIBLE);
        click(home, tile);
        return open(nextStarted(home));
    }

    /** Presses "نعم" on the confirmation dialog and returns its message. */
    private static String confirm() {
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertNotNull(dialog);
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    private String status(String permit) {
        for (StubServer.Permit p : server.permits()) {
            if (String.valueOf(p.id).equals(permit)) return p.status;
        }
        return null;
    }

    private static View row(ListView list, int i) {
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    private static List<String> numbers(ListView list) {
        List<String> numbers = new ArrayList<>();
        if (list.getAdapter() == null) return numbers;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            numbers.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.dessert_number)).getText().toString());
        }
        return numbers;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        settle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
