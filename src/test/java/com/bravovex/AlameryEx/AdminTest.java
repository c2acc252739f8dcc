/*
 * Drives admin account 5001 against the stub server through the permit list (Main3Activity), the
 * notification screen (activitynotif) and the three price screens (Main6, Main7 and Main8). It
 * then checks both what each screen shows and what the server stored. Each test logs in through
 * adminHome, opens a home tile with openTile and waits on the main looper for replies with
 * waitFor. newDevicePermit must run before adminHome, because it switches the device id to the
 * tablet and leaves a pending permit on the server. Tests that stop the server put a freshly
 * started one in the server field before returning.
 */
package com.bravovex.AlameryEx;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdminTest extends AppTestBase {

    /**
     * The permit id already present in the seeded server data; before any new device logs in, the
     * lists hold it alone.
     */
    private static final String SEEDED = "10000001";

    @Test
    public void main3ListsSearchesApprovesAndRejectsDevicePermits() {
        // Created before the admin logs in, so the list the screen loads holds the seeded permit
        // and then this one, in that order.
        String tablet = newDevicePermit();
        Main3Activity screen = openTile(adminHome(), R.id.bchmtsrty);
        ListView list = screen.findViewById(R.id.listview_dessert);
        waitFor(() -> numbers(list).equals(Arrays.asList(SEEDED, tablet)));

        // Searching for the tablet's text and tapping btnSave narrows the list to the new permit;
        // the seeded one does not match.
        type(screen, R.id.autoCompleteTextView, "tablet");
        click(screen, R.id.btnSave);
        waitFor(() -> numbers(list).equals(Arrays.asList(tablet)));

        // dessert_decrement approves the row's permit. The confirmation names the tablet's id, the
        // list drops to the seeded permit, and the tablet's login then reaches the home instead of
        // rmztak.
        row(list, 0).findViewById(R.id.dessert_decrement).performClick();
        assertTrue(confirm().contains("الموافقة على تصريح جهاز المحدد " + tablet));
        waitFor(() -> numbers(list).equals(Arrays.asList(SEEDED)));
        assertEquals(Main11Activitym.class.getName(), loginFrom("tablet-5002", "5002", "2222").getComponent().getClassName());

        // dessert_increment rejects the permit, and the server records the seeded permit as
        // rejected.
        row(list, 0).findViewById(R.id.dessert_increment).performClick();
        assertTrue(confirm().contains("رفض   تصريح جهاز المحدد " + SEEDED));
        waitFor(() -> status(SEEDED).equals("rejected"));
        // With both permits answered, an empty search leaves the list with no rows.
        type(screen, R.id.autoCompleteTextView, "");
        click(screen, R.id.btnSave);
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void notifListsTodaysPermitsAndApprovesOne() {
        // Here the tablet's permit is row 1 because the seeded one comes first.
        String tablet = newDevicePermit();
        Main11Activitym home = adminHome();
        shadowOf(home).clickMenuItem(R.id.notif);
        activitynotif screen = open(nextStarted(home));
        ListView pending = screen.findViewById(R.id.listview_dessertp);
        waitFor(() -> numbers(pending).equals(Arrays.asList(SEEDED, tablet)));

        // After approval the remaining permits show in a second list, listview_dessert, which has
        // no adapter until the reply arrives; hence the null check in the wait.
        row(pending, 1).findViewById(R.id.dessert_decrement).performClick();
        assertTrue(confirm().contains("الموافقة على تصريح جهاز المحدد " + tablet));
        ListView remaining = screen.findViewById(R.id.listview_dessert);
        waitFor(() -> remaining.getAdapter() != null && numbers(remaining).equals(Arrays.asList(SEEDED)));
        assertEquals("approved", status(tablet));
        // Approving also confirms the tablet as a device of account 5002 on the server.
        assertTrue(server.deviceConfirmed("5002", "tablet-5002"));
    }

    @Test
    public void notifDatesAndContactFillTheirFields() {
        Main11Activitym home = adminHome();
        shadowOf(home).clickMenuItem(R.id.notif);
        activitynotif screen = open(nextStarted(home));
        // pickDate takes a 1-based month, so 3 appears as 03 in the yyyy-MM-dd text.
        pickDate(screen, R.id.fate, 2024, 3, 5);
        assertEquals("2024-03-05", text(screen, R.id.fate));
        ((Spinner) screen.findViewById(R.id.spinnerttyiopo)).setSelection(3);
        // Selecting spinner position 3 reveals the second date field, which must be shown before
        // it can be tapped.
        waitFor(() -> screen.findViewById(R.id.fatet).isShown());
        pickDate(screen, R.id.fatet, 2024, 3, 20);
        assertEquals("2024-03-20", text(screen, R.id.fatet));

        // The contact's number is set in @Before as +967 77-123-4567 and arrives in mbo as
        // 771234567, without the country code and separators.
        pickContact(screen, R.id.btncontact);
        assertEquals("771234567", text(screen, R.id.mbo));
    }

    @Test
    public void main6ChangesThePackageSellingPrice() {
        Main11Activitym home = adminHome();
        Main6Activity screen = openTile(home, R.id.bchmtsrtymnb1);
        Spinner spinner = screen.findViewById(R.id.spinnert);
        // The get17 list holds three packages; position 1 is the one edited here.
        waitFor(() -> spinner.getCount() == 3);
        assertEquals("باقة مزايا الاسبوعية", spinner.getItemAtPosition(1));
        select(spinner, 1);
        // txtcustomerno holds the package's pricym (450) and mbo its pricboy (500).
        assertEquals("450", text(screen, R.id.txtcustomerno));
        assertEquals("500", text(screen, R.id.mbo));

        // An empty price is refused before any dialog opens; save returns the txtmobl string and
        // checks that btnSave is still shown.
        type(screen, R.id.mbo, "");
        assertEquals(screen.getString(R.string.txtmobl), save(screen));

        type(screen, R.id.mbo, "550");
        click(screen, R.id.btnSave);
        // The confirmation quotes the old price 500 and the new 550 before anything is sent.
        assertTrue(confirm().contains("باقة  باقة مزايا الاسبوعية بمبلغ 500 الى المبلغ 550"));
        waitFor(() -> "تم التعديل".equals(latestToast()));
        // The server stores the new price as pricboy of the second get17 package.
        assertEquals("550", server.packages("get17").get(1).pricboy);

        // Reopening the tile shows 550, read back after the save.
        Main6Activity again = openTile(home, R.id.bchmtsrtymnb1);
        Spinner reloaded = again.findViewById(R.id.spinnert);
        waitFor(() -> reloaded.getCount() == 3);
        select(reloaded, 1);
        assertEquals("550", text(again, R.id.mbo));
    }

    @Test
    public void main7And8ShowAndChangeThePricesOfTheirLists() {
        Main11Activitym home = adminHome();
        // Pairs each tile with the server list its screen edits; both screens use spinnertype.
        Object[][] screens = {{R.id.bchmtsrtymnb2, "get18"}, {R.id.bchmtsrtymnb3, "get18sbp"}};
        for (Object[] s : screens) {
            // Reset so that the second pass cannot succeed on the toast left by the first.
            ShadowToast.reset();
            // Read from the server before the screen opens, so the expected name and prices come
            // from the seed and not from the screen.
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
        // One online load comes first, so that the screen's local table has rows when the offline
        // open below reads it.
        waitFor(() -> ((Spinner) online.findViewById(R.id.spinnert)).getCount() == 3);
        online.finish();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is reported down and the server is stopped, so neither a request nor the
        // connectivity check can supply the list.
        shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        server.stop();
        Main6Activity offline = openTile(home, R.id.bchmtsrtymnb1);
        Spinner spinner = offline.findViewById(R.id.spinnert);
        // Asserted straight after the open, with no wait: the rows come from the local table, not
        // from a reply.
        assertEquals(3, spinner.getCount());
        select(spinner, 2);
        assertEquals("باقة فورجي 10 جيجا", spinner.getSelectedItem());
        assertEquals("3800", text(offline, R.id.mbo));
        // A fresh server for the rest of the test; the @After method stops this one.
        server = StubServer.start(0);
    }

    @Test
    public void main6ContactPickFillsNameAndNumber() {
        Main6Activity screen = openTile(adminHome(), R.id.bchmtsrtymnb1);
        waitFor(() -> ((Spinner) screen.findViewById(R.id.spinnert)).getCount() == 3);
        pickContact(screen, R.id.btncontact);
        // On this screen the contact's name goes into txtcustomerno and the normalised number into
        // mbo.
        assertEquals("احمد علي", text(screen, R.id.txtcustomerno));
        assertEquals("771234567", text(screen, R.id.mbo));
    }

    @Test
    public void main3ShowsAFailedSearchAndRejectAsFailed() {
        Main3Activity screen = openTile(adminHome(), R.id.bchmtsrty);
        ListView list = screen.findViewById(R.id.listview_dessert);
        waitFor(() -> numbers(list).equals(Arrays.asList(SEEDED)));
        // With the server stopped, the search request fails; the wait only checks that btnSave is
        // shown again.
        server.stop();
        click(screen, R.id.btnSave);
        waitFor(() -> screen.findViewById(R.id.btnSave).isShown());
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.dessert_increment).performClick();
        confirm();
        // Waits for the screen's dialogg to close before reading the toast that the failed reject
        // leaves.
        waitFor(() -> !screen.dialogg.isShowing());
        assertEquals("لايوجد بيانات", latestToast());
        server = StubServer.start(0);
    }

    /** Main6, 7 and 8: a save cancelled with back, confirmed offline, refused or lost says so and keeps the button. */
    @Test
    public void pricesScreensShowFailedSavesAndKeepTheirButton() {
        Main11Activitym home = adminHome();
        // This mobile NetworkInfo is toggled to go offline without stopping the server.
        NetworkInfo mobile = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        for (Object[] s : PRICE_SCREENS) {
            Activity screen = openTile(home, (Integer) s[0]);
            // s[1] is the spinner id, which differs between Main6 and the other two screens.
            waitFor(() -> ((Spinner) screen.findViewById((Integer) s[1])).getCount() > 0);
            click(screen, R.id.btnSave);
            // Cancelling the confirmation with back must bring btnSave back without sending a
            // save.
            latestDialog().cancel();
            waitFor(() -> screen.findViewById(R.id.btnSave).isShown());
            shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
            assertEquals(OFFLINE, saveAndConfirm(screen));
            shadowOf(mobile).setConnectionStatus(NetworkInfo.State.CONNECTED);
            // With the server's first package set to Id -1, the save is refused and the no-data
            // toast shows.
            server.packages((String) s[2]).get(0).Id = -1;
            assertEquals("لايوجد بيانات", saveAndConfirm(screen));
            // A stopped server while the network is up gives the same toast as having no network.
            server.stop();
            assertEquals(OFFLINE, saveAndConfirm(screen));
            // A screen opened while the server is down must still take a typed price and a save
            // tap; save asserts that btnSave stays shown.
            Activity empty = openTile(home, (Integer) s[0]);
            type(empty, R.id.mbo, "4000");
            save(empty);
            // startServer both starts a server and points the app's base URL at its new port,
            // which the next pass needs.
            startServer();
        }
    }

    @Test
    public void pricesScreensLoadAndSaveOnAWifiOnlyDevice() {
        Main11Activitym home = adminHome();
        // wifiOnly removes the mobile NetworkInfo entirely, so loading and saving must work with
        // that info missing.
        wifiOnly();
        for (Object[] s : PRICE_SCREENS) {
            Activity screen = openTile(home, (Integer) s[0]);
            waitFor(() -> ((Spinner) screen.findViewById((Integer) s[1])).getCount() > 0);
            type(screen, R.id.mbo, "4000");
            click(screen, R.id.btnSave);
            confirm();
            // No selection was made, so the save applies to package 0.
            waitFor(() -> "4000".equals(server.packages((String) s[2]).get(0).pricboy));
        }
    }

    // ---- helpers ----

    private static final String OFFLINE = " يرجى الاتصال بالأنترنت ";
    /**
     * For each price screen: its home tile, its spinner id and the server list it edits.
     */
    private static final Object[][] PRICE_SCREENS = {{R.id.bchmtsrtymnb1, R.id.spinnert, "get17"},
            {R.id.bchmtsrtymnb2, R.id.spinnertype, "get18"}, {R.id.bchmtsrtymnb3, R.id.spinnertype, "get18sbp"}};

    /** Taps save, confirms, and returns the toast shown once the button is back. */
    private static String saveAndConfirm(Activity screen) {
        // Reset first, so a toast from an earlier save cannot be returned.
        ShadowToast.reset();
        click(screen, R.id.btnSave);
        confirm();
        waitFor(() -> screen.findViewById(R.id.btnSave).isShown());
        return latestToast();
    }

    @Before
    public void contact() {
        // The number is given with a country code and separators to check what each screen keeps
        // of it.
        contactName = "احمد علي";
        contactNumber = "+967 77-123-4567";
    }

    /** A login from a device the server does not know yet: it records a pending permit. */
    private String newDevicePermit() {
        // Account 5002 on a device id the server has not confirmed is sent to rmztak instead of
        // the home.
        Intent next = loginFrom("tablet-5002", "5002", "2222");
        assertEquals(rmztak.class.getName(), next.getComponent().getClassName());
        // The newest permit on the server is the one this login created; its id is returned as
        // text to compare with the list rows.
        return String.valueOf(server.permits().get(server.permits().size() - 1).id);
    }

    private Intent loginFrom(String device, String account, String password) {
        // Set before the launcher opens, so the login reports this device.
        useDevice(device);
        return nextStarted(loginScreen(account, password));
    }

    private Main11Activitym adminHome() {
        useDevice("phone-5001");
        return login("5001", "1111");
    }

    private static void useDevice(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** Presses "نعم" on the confirmation dialog and returns its message. */
    private static String confirm() {
        // The message is read before the click because the positive button dismisses the dialog.
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertNotNull(dialog);
        String message = text(dialog, android.R.id.message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    private String status(String permit) {
        for (StubServer.Permit p : server.permits()) {
            if (String.valueOf(p.id).equals(permit)) return p.status;
        }
        // Null when no permit on the server has that id.
        return null;
    }

    private static void select(Spinner spinner, int position) {
        // settle instead of waitFor, because a selection change may lead to nothing visible to
        // wait on.
        spinner.setSelection(position);
        settle();
    }
}
