/*
 * Checks the home screen against the stub server: which tiles each account's permission codes
 * reveal, the banner, currencies, greeting and balance, the notification poll, where each tile
 * leads, the exit dialogs and the operations report. Most tests log in through the launcher with
 * login, which confirms the device first, and then wait on the main looper for server replies. Two
 * helpers change server data from outside the app, so tests can check that the home picks the
 * changes up. restartServer reseeds a new server before login, and post sends a transfer as
 * another client while the home is open. Main11Activity is launched directly and held to the same
 * report, loading and polling checks as Main11Activitym.
 */
package com.bravovex.AlameryEx;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen Main11Activitym: what it shows from the server, its tiles and its operations report. */
public class HomeTest extends AppTestBase {

    /** Every tile of the home that a permission code shows; the others are always shown. */
    private static final int[] GATED = {R.id.bchm, R.id.snns, R.id.bchmtsrty, R.id.hrkhajmail, R.id.bchmtsrtyoo,
            R.id.butcreaacc, R.id.bchmtsrtymnb4, R.id.bchmtsrtymnb3, R.id.bchmtsrtymnb2, R.id.bchmtsrtymnb1,
            R.id.bchmtsrtymnb, R.id.grad2, R.id.bchmtsrtymnb5, R.id.hrkhajmails, R.id.sndtrans, R.id.OrderiGrd,
            R.id.btntbh, R.id.order, R.id.bchrpo, R.id.Orderi};
    /**
     * Tiles that are visible whatever the permission codes are; assertTiles requires each of them
     * to be shown.
     */
    private static final int[] ALWAYS = {R.id.btnk, R.id.kabinhex, R.id.oprat, R.id.bcardd, R.id.bch, R.id.bchmtsrtymnb6};

    /** Tile or bottom-bar item → the screen it opens. */
    private static final Object[][] TARGETS = {
            {R.id.btnk, kshtamenol.class}, {R.id.kabinhex, khsab.class}, {R.id.bcardd, Transcard.class},
            {R.id.bch, changp.class}, {R.id.snns, changpasharen.class}, {R.id.Orderi, Order.class},
            {R.id.btntbh, TransBha.class}, {R.id.sndtrans, transferactivity.class}, {R.id.order, TransAsm.class},
            {R.id.bchrpo, ksemupoy.class}, {R.id.bchmtsrtymnb, Main5Activity.class},
            {R.id.bchmtsrtymnb5, Main10Activity.class}, {R.id.hrkhajmails, ksemupoysnd.class},
            {R.id.hrkhajmail, kshtamen.class}, {R.id.butcreaacc, RgistActivityacc.class},
            {R.id.bchmtsrtyoo, opratinm.class}, {R.id.bchmtsrty, Main3Activity.class}, {R.id.bchm, seting.class},
            {R.id.bchmtsrtymnb4, Main9Activity.class}, {R.id.bchmtsrtymnb1, Main6Activity.class},
            {R.id.bchmtsrtymnb2, Main7Activity.class}, {R.id.bchmtsrtymnb3, Main8Activity.class},
            {R.id.ic_android, khsab.class}, {R.id.ic_center_focus, kshtamenol.class},
            {R.id.ic_books, Main15Activity.class}};
    /** Tiles whose "فتح" button (second child) has android:onClick onClickSelec1..6; it opens the tile's screen. */
    private static final List<Integer> SELEC = Arrays.asList(R.id.sndtrans, R.id.order, R.id.Orderi, R.id.bcardd,
            R.id.btnk, R.id.kabinhex);

    @Test
    public void homeShowsTheServersBannerTilesCurrenciesBalanceAndGreeting() throws IOException {
        // The banner, a fourth currency and an entry for 5001 in it are added to the seed before
        // any login, because the home reads them on load.
        restartServer(seed -> {
            seed.addProperty("banner", "نشرة اليوم: اسعار الصرف محدثة");
            seed.getAsJsonArray("currencies").add("يورو");
            seed.getAsJsonArray("entries").add(new Gson().fromJson("{doc: 90, account: '5001', date: '2024-05-01 10:00:00',"
                    + " currency: 'يورو', amount: 250, description: 'سحب نقدي', type: 'سحب'}", JsonObject.class));
        });
        // Account 5002 sees four gated tiles; sndtrans appearing shows that its permission codes
        // have arrived.
        Main11Activitym limited = login("5002", "2222");
        waitFor(() -> shown(limited, R.id.sndtrans));
        assertEquals("نشرة اليوم: اسعار الصرف محدثة", text(limited, R.id.txtmar));
        assertTiles(limited, R.id.sndtrans, R.id.OrderiGrd, R.id.Orderi, R.id.bchrpo);

        Main11Activitym home = login("5001", "1111");
        // bchmtsrtymnb4 appearing shows that 5001's codes are loaded, before every gated tile is
        // checked.
        waitFor(() -> shown(home, R.id.bchmtsrtymnb4));
        assertTiles(home, GATED);
        Spinner spinner = home.findViewById(R.id.spinnercurrency);
        // Four currencies: the three seeded ones plus the added one, in server order.
        waitFor(() -> spinner.getCount() == 4);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        assertEquals(Arrays.asList("يمني", "سعودي", "دولار", "يورو"), items);
        waitFor(() -> text(home, R.id.txtbalance).equals("اهلا بك سالم احمد علي الحداد"));
        // The greeting is also kept in the default preferences under Namei.
        assertEquals("اهلا بك سالم احمد علي الحداد",
                PreferenceManager.getDefaultSharedPreferences(home).getString("Namei", null));
        // The first currency's balance shows without any selection.
        waitFor(() -> text(home, R.id.txtamount).equals("  اجمالي الرصيد لكم  150000 يمني"));
        settle(); // the poll and the first selection both ask for this balance; the later reply lands here

        // Position 3 is the added currency, whose only entry is the 250 seeded above.
        spinner.setSelection(3);
        waitFor(() -> text(home, R.id.txtamount).equals("  اجمالي الرصيد عليكم  250 يورو"));
        // Another teller posts 100 يورو from 5001 while the home is open; the menu's refresh shows it.
        post("MHML/set11m", "{PROZPAINNO: '5001', HSABT: '5002', MGHSAB: 100, RMZAMLH: 'يورو', PIANFSQ: 'تحويل'}");
        // The refresh menu item requests the balance again and also toasts it: 250 + 100 = 350.
        shadowOf(home).clickMenuItem(R.id.action_settings1);
        waitFor(() -> text(home, R.id.txtamount).equals("  اجمالي الرصيد عليكم  350 يورو"));
        assertEquals("  اجمالي الرصيد عليكم  350 يورو", latestToast());
    }

    @Test
    public void theNotificationPollShowsAnUnreadNotificationOnce() {
        Main11Activitym home = login("5001", "1111");
        waitFor(() -> shown(home, R.id.sndtrans));
        // Lets the first poll pass before the notification exists, so the one found later is new.
        settle();
        server.addNotification("5001", "حوالة واردة Friday 5 March 10:00 AM");
        // Advancing 100 s of looper time runs the poll's delayed task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.TextMessg) != null);
        Dialog dialog = latestDialog();
        assertEquals("اشعار جديد", text(dialog, R.id.tetttital));
        // As the expected text shows, the English day, month and AM words in the message are
        // replaced before display.
        assertEquals("حوالة واردة الجمعة 5 مارس 10:00 صباحآ", text(dialog, R.id.TextMessg));
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("حوالة واردة الجمعة 5 مارس 10:00 صباحآ", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Showing the notification marks it read on the server, so the second round of polling
        // below finds nothing.
        assertTrue(server.notifications("5001").get(0).read);
        dialog.findViewById(R.id.btnaction).performClick();
        assertFalse(dialog.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        settle();
        // After another 100 s, the latest dialog is still the same one and only one notification
        // was posted.
        assertSame(dialog, latestDialog());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void tilesAndBottomBarOpenTheirScreens() {
        Main11Activitym home = login("5001", "1111");
        waitFor(() -> shown(home, R.id.bchmtsrtymnb4));
        PackageManager pm = home.getPackageManager();
        for (Object[] row : TARGETS) {
            int id = (Integer) row[0];
            Class<?> target = (Class<?>) row[1];
            String name = home.getResources().getResourceEntryName(id);
            List<View> taps = new ArrayList<>();
            taps.add(home.findViewById(id));
            if (SELEC.contains(id)) {
                // For SELEC tiles the "فتح" child is tapped as well and must start the same
                // screen.
                taps.add(((ViewGroup) home.findViewById(id)).getChildAt(1));
            }
            for (View tap : taps) {
                // performClick returns true only when a click listener is set, so a tile without
                // one fails with its resource name.
                assertTrue(name, tap.performClick());
                Intent started = nextStarted(home);
                assertEquals(name, target.getName(), started.getComponent().getClassName());
                // A StubScreen target is opened, and its first content view must begin with the
                // activity's manifest label.
                if (StubScreen.class.isAssignableFrom(target)) {
                    Activity screen = open(started);
                    String label;
                    try {
                        label = pm.getActivityInfo(started.getComponent(), 0).loadLabel(pm).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        throw new AssertionError(e);
                    }
                    TextView shown = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
                    assertTrue(name, shown.getText().toString().startsWith(label));
                }
            }
        }
        // ic_backup opens the app's store listing, addressed to the Play Store package.
        home.findViewById(R.id.ic_backup).performClick();
        Intent store = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.bravovex.AlameryEx", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void exitAsksFirstAndTheSmsButtonOpensAMessage() {
        Main11Activitym home = login("5002", "2222");
        // The exit tile and back both ask first, with messages that differ only in the question
        // marks; the negative button keeps the home open.
        click(home, R.id.bchmtsrtymnb6);
        AlertDialog exit = (AlertDialog) latestDialog();
        assertEquals("هل تريد الخروج من التطبيق ??", text(exit, android.R.id.message));
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        home.onBackPressed();
        AlertDialog back = (AlertDialog) latestDialog();
        assertEquals("هل تريد الخروج من التطبيق?", text(back, android.R.id.message));
        back.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(back.isShowing());
        assertFalse(home.isFinishing());

        // fab opens an sms: URI with a fixed number and body.
        click(home, R.id.fab);
        Intent sms = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:700000000", sms.getDataString());
        assertEquals("مرحبا بكم  ", sms.getStringExtra("sms_body"));
    }

    @Test
    public void operationsTileShowsTheDaysTopUpReport() {
        // Nothing starts the older twin Main11Activity; it is opened directly with the same session.
        Activity[] homes = {login("5001", "1111"), launch(Main11Activity.class)};
        // Both homes must build the same report from the same session.
        for (Activity home : homes) {
            click(home, R.id.oprat);
            // Tapping oprat first starts Main15Activity and then the report screen;
            // getNextStartedActivity pops the first intent, so nextStarted receives the second.
            assertEquals(Main15Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            Intent report = nextStarted(home);
            assertEquals(opration.class.getName(), report.getComponent().getClassName());
            String html = report.getStringExtra("reporttxt");
            // Today's two top-ups of 5001, not the one of 2024-03-12, and their total.
            assertTrue(html.contains("رصيد يمن موبايل") && html.contains("777123456") && html.contains("جاهزة"));
            assertTrue(html.contains("باقة ام تي ان") && html.contains("733111222") && html.contains("غيرجاهزة?"));
            // The 2024-03-12 top-up's number is absent, so only today's entries are reported.
            assertFalse(html.contains("711222333"));
            // The total of the two top-ups of the day.
            assertTrue(html.contains("الاجمالي <br/>3400.0"));
            opration screen = open(report);
            WebView web = screen.findViewById(R.id.webView_report);
            // The WebView loads exactly the HTML passed in the intent.
            assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
        }
    }

    @Test
    public void bothHomesLoadOnADeviceWithoutAMobileRadio() {
        // With no mobile NetworkInfo, both homes must still load tiles, greeting and balance over
        // Wi-Fi.
        wifiOnly();
        Activity[] homes = {login("5001", "1111"), launch(Main11Activity.class)};
        for (Activity home : homes) {
            waitFor(() -> shown(home, R.id.sndtrans) && text(home, R.id.txtbalance).equals("اهلا بك سالم احمد علي الحداد"));
            ((Spinner) home.findViewById(R.id.spinnercurrency)).setSelection(2);
            waitFor(() -> text(home, R.id.txtamount).equals("  اجمالي الرصيد عليكم  150 دولار"));
        }
    }

    @Test
    public void theHomesPollWhileOpenOnly() throws IOException {
        // Built by hand instead of through login, so the controller can pause, stop and destroy
        // the home.
        server.confirmDevice("5001", device());
        ActivityController<Main11Activitym> home = Robolectric.buildActivity(Main11Activitym.class,
                nextStarted(loginScreen("5001", "1111"))).setup();
        waitFor(() -> shown(home.get(), R.id.sndtrans));
        settle();
        // Once the home is destroyed its poll no longer runs, so a notification added afterwards
        // stays unread.
        home.pause().stop().destroy();
        server.addNotification("5001", "حوالة واردة");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        settle();
        assertFalse(server.notifications("5001").get(0).read);

        // The older twin polls the balance every 10 s.
        ActivityController<Main11Activity> twin = Robolectric.buildActivity(Main11Activity.class).setup();
        waitFor(() -> text(twin.get(), R.id.txtamount).equals("  اجمالي الرصيد لكم  150000 يمني"));
        settle();
        String transfer = "{PROZPAINNO: '5001', HSABT: '5002', MGHSAB: 100, RMZAMLH: 'يمني', PIANFSQ: 'تحويل'}";
        // A transfer of 100 from 5001 lowers its balance from 150000 to 149900 at the next 10 s
        // poll.
        post("MHML/set11m", transfer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> text(twin.get(), R.id.txtamount).equals("  اجمالي الرصيد لكم  149900 يمني"));
        twin.pause().stop().destroy();
        // A second transfer after destroy leaves the text at 149900, which shows the twin's poll
        // stopped as well.
        post("MHML/set11m", transfer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertEquals("  اجمالي الرصيد لكم  149900 يمني", text(twin.get(), R.id.txtamount));
    }

    private static boolean shown(Activity activity, int id) {
        // Checks only the view's own visibility, unlike isShown, which also requires its parents
        // to be visible.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Exactly the given gated tiles are visible, and every ungated one. */
    private static void assertTiles(Activity home, int... visible) {
        List<Integer> expected = new ArrayList<>();
        for (int id : visible) {
            expected.add(id);
        }
        for (int id : GATED) {
            // The resource entry name is the assertion message, so a failure names the tile.
            assertEquals(home.getResources().getResourceEntryName(id), expected.contains(id), shown(home, id));
        }
        for (int id : ALWAYS) {
            assertTrue(shown(home, id));
        }
    }

    /** Restarts the server replacement on a changed copy of its seed. */
    private void restartServer(Consumer<JsonObject> change) throws IOException {
        // The relative seed path resolves against the working directory of the test run.
        JsonObject seed = new Gson().fromJson(Files.readString(Path.of("stubs/server/seed.json")), JsonObject.class);
        change.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        server.stop();
        // The property points the new server at the changed seed only while it starts; it is
        // cleared and the temp file deleted even if the start fails.
        System.setProperty("stubserver.seed", file.toString());
        try {
            server = StubServer.start(0);
        } finally {
            System.clearProperty("stubserver.seed");
            Files.delete(file);
        }
        // The app's base URL is repointed because the new server listens on a different free port.
        System.setProperty("alameryex.server", "http://127.0.0.1:" + server.port() + "/");
    }

    /** A request from another client of the server (not from this app). */
    private void post(String path, String json) throws IOException {
        // Goes straight to the server, so the app sees the change only on its next request.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            // Gson's lenient parse turns the single-quoted JSON into strict JSON before sending.
            out.write(new Gson().fromJson(json, JsonObject.class).toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 means the server refused the transfer.
        assertEquals(200, c.getResponseCode());
    }
}
