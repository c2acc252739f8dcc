/*
 * Shows an HTML report in a `WebView` and lets the user print it through the system print service.
 * `onCreate` configures the `WebView`, loads a remote page, then replaces it with HTML from the
 * launching intent's "reporttxt" extra when that extra exists. The button calls `printPDF`, which
 * passes the current `WebView` content to `createWebPrintJob` and on to `PrintManager`. Every
 * stage swallows its own exceptions, so a failure silently leaves the screen in whatever state it
 * had reached.
 */
package com.bravovex.AlameryEx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bravovex.AlameryEx.Models.NEmbl;
import com.bravovex.AlameryEx.Services.CurrencyService;
import com.bravovex.AlameryEx.Services.RgasmService;
import com.bravovex.AlameryEx.Services.TransnService;
import com.bravovex.AlameryEx.Services.TrhilService;

import java.util.List;

public class wbview extends AppCompatActivity {
    /**
     * One `WebView` is configured, loaded and printed, so a print job reflects whatever content it
     * holds when the button is pressed.
     */
    private WebView webView;
    RgasmService rgasmService;
    TransnService transnService;
    TrhilService  trhilService;
    CurrencyService currencyService;
    List<NEmbl> currencylist;
    private String contactID;
    private Uri uriContact;
    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    public static  int G = 409;
    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This outer catch swallows setup failures without finishing the activity. Views prepared
        // before the failure stay as they are.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_wbview);
            Button cslf = (Button) findViewById(R.id.cslf2);
            // Package name check: the null dereference aborts the rest of the setup
            if (getPackageName().compareTo("com.bravovex.AlameryEx") != 0) {
                String s = null;
                s.getBytes();
            }
            webView = (WebView) findViewById(R.id.webView_report);
            // The settings sit in their own try, so a failure here does not stop the content from
            // loading.
            try {
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setAllowContentAccess(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setHorizontalScrollBarEnabled(false);
                webView.getSettings().setDisplayZoomControls(true);
            } catch (Exception e) {
            }
            // A remote page loads first. The intent HTML below, when present, replaces it.
            webView.loadUrl("http://203.0.113.10/sacsptrans/hrecinicial.aspx");

            // Returning true tells the `WebView` the app handled the navigation. Since nothing
            // else is done, tapped links neither change the page nor open a browser.
            webView.setWebViewClient(new WebViewClient() {
                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });

            try {

                // `getExtras()` returns null when the intent has no extras. The resulting
                // exception is ignored, and the remote page loaded above stays.
                Intent intent = getIntent();

                webView.loadDataWithBaseURL(null, intent.getExtras().getString("reporttxt"), "text/html", "UTF-8", null);
            } catch (Exception ignored) {
            }
            cslf.setOnClickListener(new View.OnClickListener() {

                // Printing a `WebView` through `PrintManager` and `createPrintDocumentAdapter`
                // needs API 19, hence the KitKat requirement on this path.
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    printPDF(webView);
                }
            });
        } catch (Exception g) {}
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createWebPrintJob(WebView webView) {
        try {
            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
            String jobName = getString(R.string.app_name) + " Print Test";

            printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
        }catch (Exception g){}
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void printPDF(View view) {
        try{
        createWebPrintJob(webView);}catch (Exception g){}
    }

}
