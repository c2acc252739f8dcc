package com.bravovex.AlameryEx;

import android.content.Context;
import android.print.PrintManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

public class StatementTest extends AppTestBase {

    @Test
    public void experiment() {
        Main11Activitym home = login("5001", "1111");
        click(home, R.id.btnk);
        kshtamenol screen = open(nextStarted(home));
        settle();
        click(screen, R.id.btnSave);
        waitFor(() -> shadowOf(screen.webView).getLastLoadDataWithBaseURL() != null);
        System.out.println("HTML>>" + shadowOf(screen.webView).getLastLoadDataWithBaseURL().data);
        click(screen, R.id.cslf2);
        PrintManager pm = (PrintManager) screen.getSystemService(Context.PRINT_SERVICE);
        System.out.println("JOBS>>" + pm.getPrintJobs());
        try {
            System.out.println("ADAPTER>>" + screen.webView.createPrintDocumentAdapter());
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
