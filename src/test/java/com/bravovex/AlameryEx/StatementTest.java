/*
 * Robolectric tests of the statement and balance screens for account 5001. Each test picks a
 * period and currency, taps a button, and compares the report HTML the screen loads with expected
 * rows. report waits for a new loadDataWithBaseURL on the screen's WebView and returns its HTML,
 * and rows flattens that HTML into one pipe-joined string per table row, so expected values are
 * plain cell lists. Two shadows registered in @Config stand in for printing and PDF native calls:
 * Printing keeps job names in a static list that clearJobs empties before each test, and
 * printsOnce reads that list after a tap on cslf2.
 */
package com.bravovex.AlameryEx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravovex.AlameryEx.Models.ViewPrintAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statements and balances (kshtamenol, kshtamen, khsab, wbview) against the seeded ledger of 5001. */
@Config(shadows = {StatementTest.Printing.class, StatementTest.Pdf.class})
public class StatementTest extends AppTestBase {

    /** Records print jobs: Robolectric has no print service of its own. */
    @Implements(PrintManager.class)
    public static class Printing {
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            // Only the job name is kept; the adapter is never run and the caller gets a null job.
            jobs.add(name);
            return null;
        }
    }

    /** A PDF document whose pages can be started: Robolectric has no PDF backend. */
    @Implements(PdfDocument.class)
    public static class Pdf {
        @Implementation
        protected long nativeCreateDocument() {
            // A fixed handle lets the document be created without native code behind it.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long doc, int width, int height, int left, int top, int right, int bottom) {
            // Each page gets the native wrapper of a fresh Canvas, so drawing on the page has a
            // real canvas.
            return new Canvas().getNativeCanvasWrapper();
        }
    }

    // The zero balance line, with nothing spelled between the colon and the currency.
    private static final String ZERO = "اجمالي الرصيد : ريال يمني";
    // Non-greedy and DOTALL, so each cell ends at its own closing tag even when its text spans
    // lines.
    private static final Pattern CELL = Pattern.compile("<td[^>]*>(.*?)</td>", Pattern.DOTALL);

    @Before
    public void clearJobs() {
        Printing.jobs.clear();
    }

    /** Each table row of a report as its cell texts joined by "|" (tags stripped, spaces collapsed). */
    private static List<String> rows(String html) {
        // Splitting on the bare <tr> tag gives one chunk per row, and text before the first row
        // has no cells and is dropped; for example <tr><td>1</td><td><b>a</b>\n
        // b</td><td></td></tr> becomes "1|a b|", with the empty cell keeping its place.
        List<String> rows = new ArrayList<>();
        for (String tr : html.split("<tr>")) {
            List<String> cells = new ArrayList<>();
            Matcher m = CELL.matcher(tr);
            while (m.find()) cells.add(m.group(1).replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim());
            if (!cells.isEmpty()) rows.add(String.join("|", cells));
        }
        return rows;
    }

    /** Clicks the button and returns the report the screen then loads into its WebView. */
    private static String report(Activity screen, WebView web, int button) {
        // The last base-URL load is compared by identity, so reloading identical HTML still counts
        // as new, while a plain loadData call is never noticed.
        Object before = shadowOf(web).getLastLoadDataWithBaseURL();
        click(screen, button);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != before);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private void printsOnce(Activity screen) {
        click(screen, R.id.cslf2);
        // Exactly one job must exist, named after the app with " Print Test" appended.
        assertEquals(Arrays.asList(screen.getString(R.string.app_name) + " Print Test"), Printing.jobs);
    }

    @Test
    public void kshtamenolShowsBalanceAndStatementsOfThePeriod() {
        Main11Activitym home = login("5001", "1111");
        click(home, R.id.btnk);
        kshtamenol screen = open(nextStarted(home));
        // Dates and currency are set only after the currency list has arrived.
        waitFor(() -> screen.currencylist != null);
        // pickDate months are one-based, so the period runs from February 1 to March 31, 2024.
        pickDate(screen, R.id.fate, 2024, 2, 1);
        pickDate(screen, R.id.fatet, 2024, 3, 31);
        Spinner currency = screen.findViewById(R.id.spinnercurrency);

        // Index 1 of the currency spinner is the Saudi currency; s1 gives its balance row and
        // btnSave its statement.
        currency.setSelection(1);
        assertEquals("سعودي", currency.getSelectedItem());
        assertEquals(Arrays.asList("1|اجمالي الرصيد لكم: الف و خمسمائة سعودي||1500.00|سعودي"),
                rows(report(screen, screen.webView, R.id.s1)));
        // The deposit of 2000 less the transfer of 500 gives the total of 1500 that the balance
        // row spells out.
        assertEquals(Arrays.asList(
                "1|ايداع نقدي||2000.00|ايداع|2024-02-20|3",
                "2|حوالة صادرة الى عدن|500.00||حوالة|2024-03-01|4",
                "3|الاجمالي|0|1500|||"), rows(report(screen, screen.webView, R.id.btnSave)));

        currency.setSelection(0);
        String html = report(screen, screen.webView, R.id.btnSave);
        assertTrue(html.contains("سالم احمد علي الحداد//رقم المميز :  5001"));
        assertTrue(html.contains("من تاريخ    2024-02-01"));
        // The server's net of -150000 in Yemeni for 5001 is shown as a balance of 150000 in the
        // account's favour: an opening 300000 less 120000 and 30000.
        assertEquals(-150000, server.net("5001", "يمني"), 0);
        assertEquals(Arrays.asList(
                "1|رصيد سابق|0.00|300000.00||2024-02-01|0",
                "2|سحب نقدي|120000.00|0.00|سحب|2024-02-03|2",
                "3|رسوم خدمات|30000.00|0.00|سحب|2024-03-12|5",
                "|الاجمالي|0|150000|||",
                "اجمالي الرصيد لكم: مئة و خمسون الف ريال يمني"), rows(html));
        printsOnce(screen);
    }

    @Test
    public void kshtamenShowsEveryCurrencyAndTheYemeniStatement() {
        // From March 1 to April 30 the opening balance is 180000, the 300000 of February 1 less
        // the 120000 withdrawn on February 3; after the 30000 fee the total is 150000.
        kshtamen screen = openTile(login("5001", "1111"), R.id.hrkhajmail);
        pickDate(screen, R.id.fate, 2024, 3, 1);
        pickDate(screen, R.id.fatet, 2024, 4, 30);
        // s1 lists every currency; the dollar balance is owed, so its 150 sits in the other amount
        // column.
        assertEquals(Arrays.asList(
                "1|اجمالي الرصيد لكم: مئة و خمسون الف يمني||150000.00|يمني",
                "2|اجمالي الرصيد لكم: الف و خمسمائة سعودي||1500.00|سعودي",
                "3|اجمالي الرصيد عليكم: مئة و خمسون دولار|150.00||دولار"),
                rows(report(screen, screen.webView, R.id.s1)));
        assertEquals(Arrays.asList(
                "1|رصيد سابق|0.00|180000.00||2024-03-01|0",
                "2|رسوم خدمات|30000.00|0.00|سحب|2024-03-12|5",
                "|الاجمالي|0|150000|||",
                "اجمالي الرصيد لكم: مئة و خمسون الف ريال يمني"), rows(report(screen, screen.webView, R.id.btnSave)));
    }

    @Test
    public void khsabBuildsTheStatementFromTheFirstEntryAndOpensIt() {
        Main11Activitym home = login("5001", "1111");
        click(home, R.id.kabinhex);
        khsab screen = open(nextStarted(home));
        TextView balance = screen.findViewById(R.id.txtamount);
        // Waits until the currencies and the Yemeni balance have loaded before switching to the
        // Saudi currency.
        waitFor(() -> screen.currencylist != null && balance.getText().toString().endsWith("يمني"));
        ((Spinner) screen.findViewById(R.id.spinnercurrency)).setSelection(1);
        waitFor(() -> balance.getText().toString().equals("  اجمالي الرصيد لكم  1500 سعودي"));

        // fat and tat take zero-based months: March 1 to March 31, 2024.
        screen.fat.updateDate(2024, 2, 1);
        screen.tat.updateDate(2024, 2, 31);
        ((CheckBox) screen.findViewById(R.id.txta)).setChecked(true);
        // With txta checked, the statement starts at the first entry, so the February 20 deposit
        // appears although fat is March 1; the report goes to wbview in the reporttxt extra, with
        // amounts to one decimal.
        click(screen, R.id.btnSave);
        Intent report = nextStarted(screen);
        assertEquals(wbview.class.getName(), report.getComponent().getClassName());
        assertEquals(Arrays.asList(
                "1|ايداع نقدي||2000.0|ايداع|2024-02-20|3",
                "2|حوالة صادرة الى عدن|500.0||حوالة|2024-03-01|4",
                "3|الاجمالي|0|1500|||",
                "اجمالي الرصيد الى اليوم اجمالي الرصيد لكم 1500 سعودي"), rows(report.getStringExtra("reporttxt")));
    }

    @Test
    public void wbviewShowsAndPrintsTheReportItIsHanded() {
        Main11Activitym home = login("5001", "1111");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavView_Bar)).setSelectedItemId(R.id.ic_android);
        // Selecting ic_android in the bottom bar above opens khsab, like the kabinhex tile.
        khsab screen = open(nextStarted(home));
        TextView balance = screen.findViewById(R.id.txtamount);
        waitFor(() -> balance.getText().toString().endsWith("يمني"));
        // February 1 to March 31, 2024, so the opening balance of February 1 starts the statement.
        screen.fat.updateDate(2024, 1, 1);
        screen.tat.updateDate(2024, 2, 31);
        click(screen, R.id.btnSave);
        Intent handed = nextStarted(screen);
        wbview report = open(handed);

        // wbview must load exactly the HTML it was handed.
        String html = shadowOf((WebView) report.findViewById(R.id.webView_report)).getLastLoadDataWithBaseURL().data;
        assertEquals(handed.getStringExtra("reporttxt"), html);
        assertEquals(Arrays.asList(
                "1|رصيد سابق||300000.0||2024-02-01|0",
                "2|سحب نقدي|120000.0||سحب|2024-02-03|2",
                "3|رسوم خدمات|30000.0||سحب|2024-03-12|5",
                "4|الاجمالي|0|150000|||",
                "اجمالي الرصيد الى اليوم اجمالي الرصيد لكم 150000 يمني"), rows(html));
        printsOnce(report);
    }

    /** An empty period, and a server that answers a statement with no rows at all: a zero balance, never one rial. */
    @Test
    public void emptyStatementsShowAZeroBalance() throws IOException {
        Main11Activitym home = login("5001", "1111");
        // Waits until hrkhajmail is visible, since that tile is tapped later in this test.
        waitFor(() -> home.findViewById(R.id.hrkhajmail).getVisibility() == View.VISIBLE);
        click(home, R.id.btnk);
        kshtamenol period = open(nextStarted(home));
        pickDate(period, R.id.fate, 2023, 1, 1);
        pickDate(period, R.id.fatet, 2023, 12, 31);
        // A period with no entries still gives a total row of zeros, then the zero balance line.
        assertEquals(Arrays.asList("|الاجمالي|0|0|||", ZERO), rows(report(period, period.webView, R.id.btnSave)));

        // While the server from serve answers status 200 with an empty JSON array, each report
        // holds only the zero balance line, without a total row.
        HttpServer empty = serve(0, 200, "[]");
        try {
            click(home, R.id.btnk);
            kshtamenol statement = open(nextStarted(home));
            assertEquals(Arrays.asList(ZERO), rows(report(statement, statement.webView, R.id.btnSave)));
            click(home, R.id.hrkhajmail);
            kshtamen ledger = open(nextStarted(home));
            assertEquals(Arrays.asList(ZERO), rows(report(ledger, ledger.webView, R.id.btnSave)));
        } finally {
            empty.stop(0);
        }
    }

    /** On a Wi-Fi-only device khsab lists the currencies; a failed report and a currency picked offline close the progress. */
    @Test
    public void khsabClosesItsProgressOnAFailedReportAndOffline() throws IOException {
        Main11Activitym home = login("5001", "1111");
        wifiOnly();
        HttpServer failing = serve(0, 500, "");
        try {
            click(home, R.id.kabinhex);
            khsab screen = open(nextStarted(home));
            Spinner currency = screen.findViewById(R.id.spinnercurrency);
            assertEquals(3, currency.getAdapter().getCount());
            currency.setSelection(1);
            settle();
            click(screen, R.id.btnSave);
            // A failed report must end with the toast 200 and the dialog closed.
            waitFor(() -> "200".equals(latestToast()));
            assertFalse(latestDialog().isShowing());

            ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Marking Wi-Fi disconnected leaves the device offline; idling the main looper runs
            // the selection's handling before the toast is read.
            shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
            currency.setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(" يرجى الاتصال بالأنترنت ", latestToast());
            assertFalse(latestDialog().isShowing());
        } finally {
            failing.stop(0);
        }
    }

    /** A device whose locale writes Arabic digits: every report still spells out its balance. */
    @Test
    public void reportsSpellTheBalanceUnderAnArabicLocale() {
        Main11Activitym home = login("5001", "1111");
        Locale before = Locale.getDefault();
        // The default locale is JVM-wide, so finally restores it and later tests keep the old one.
        Locale.setDefault(new Locale("ar"));
        try {
            // The spelled prefix of 150000; the s1 row follows it with the currency alone, the
            // statement line with ريال يمني.
            String ours = "اجمالي الرصيد لكم: مئة و خمسون الف ";
            click(home, R.id.btnk);
            kshtamenol period = open(nextStarted(home));
            waitFor(() -> period.currencylist != null);
            assertTrue(rows(report(period, period.webView, R.id.s1)).get(0).contains(ours + "يمني"));
            assertTrue(rows(report(period, period.webView, R.id.btnSave)).contains(ours + "ريال يمني"));
            kshtamen ledger = openTile(home, R.id.hrkhajmail);
            assertTrue(rows(report(ledger, ledger.webView, R.id.s1)).get(0).contains(ours + "يمني"));
            assertTrue(rows(report(ledger, ledger.webView, R.id.btnSave)).contains(ours + "ريال يمني"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The print adapter of a view: a second write after one layout (another page range) prints again. */
    @Test
    public void viewPrintAdapterWritesEachRangeTheFrameworkAsksFor() throws IOException {
        View view = new View(RuntimeEnvironment.getApplication());
        // The view's 40 by 40 size is set by hand, because it is never attached to a window.
        view.layout(0, 0, 40, 40);
        ViewPrintAdapter adapter = new ViewPrintAdapter(RuntimeEnvironment.getApplication(), view, 1, "1");
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // onLayout gets null for the old attributes and extras, and a callback whose methods do
        // nothing.
        adapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {}, null);
        List<String> written = new ArrayList<>();
        // Both writes go to the same temporary file descriptor.
        ParcelFileDescriptor out = ParcelFileDescriptor.open(File.createTempFile("print", ".pdf"), ParcelFileDescriptor.MODE_READ_WRITE);
        // Two writes after a single layout must each finish with a page range starting at 0.
        for (int i = 0; i < 2; i++) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    written.add("page " + pages[0].getStart());
                }
            });
        }
        assertEquals(Arrays.asList("page 0", "page 0"), written);
    }
}
