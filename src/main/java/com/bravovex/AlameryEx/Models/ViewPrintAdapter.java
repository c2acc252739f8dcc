/*
 * Prints an on-screen View through the Android print framework as a one-page PDF. onLayout
 * rebuilds a PrintedPdfDocument from the chosen attributes and reports one page named from bnrd.
 * It also offers an existing PDF of that name in external storage through a share chooser. onWrite
 * draws the View into a bitmap, scales it to fit the page without distortion, centres it, and
 * writes the PDF to the descriptor the framework hands over. mDocument is the state both callbacks
 * share, and onWrite closes and clears it after each write.
 */
package com.bravovex.AlameryEx.Models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class ViewPrintAdapter extends PrintDocumentAdapter {
    private Context mContext;
    private View mView;
    private PrintedPdfDocument mDocument;
    private PrintAttributes mAttributes;
    public int totalpages = 1;
    /**
     * Suffix in both the reported document name and the shared file name, giving pro + bnrd +
     * .pdf.
     */
    public String bnrd="0";
    private int pageHeight;
    private int pageWidth;
    /**
     * External storage root with a trailing separator; onLayout looks for the pro<bnrd>.pdf file
     * directly under it.
     */
    private String stringFile = Environment.getExternalStorageDirectory().getPath()+ File.separator;
    /**
     * totalpagesa goes to totalpages and bnrda to bnrd; the view's current width and height are
     * read later in onWrite.
     */
    public ViewPrintAdapter(Context context, View view, int totalpagesa, String bnrda) {
        mContext=context;
        mView=view;
        totalpages=totalpagesa;
        bnrd=bnrda;
    }



    /**
     * The document is rebuilt from the new attributes on every layout, closing the previous one,
     * and onWrite closes it. A later write rebuilds it from the last layout's attributes.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
        if (mDocument != null) mDocument.close();
        mDocument = new PrintedPdfDocument(mContext, newAttributes);
        mAttributes = newAttributes;

        // Respond to cancellation request
        if (cancellationSignal.isCanceled()) {
            layoutResultCallback.onLayoutCancelled();
            return;
        }

        // Return print information to print framework
        PrintDocumentInfo info = new PrintDocumentInfo
                .Builder("pro"+bnrd+".pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(1)
                .build();
        // Content layout reflow complete
        layoutResultCallback.onLayoutFinished(info, true);


        // Reset the VM policy so the file:// URI below can be shared
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        // This runs after onLayoutFinished, so the chooser opens on every layout pass that is not
        // cancelled, whatever the print later does; a missing file only shows a toast.
        File file = new File(stringFile+"pro"+bnrd+".pdf");
        if (!file.exists()) {
            Toast.makeText(mContext, "File doesn't exists", Toast.LENGTH_LONG).show();
        }
        else if (file.exists()) {

            Intent intent = new Intent(Intent.ACTION_SEND);

            intent.setType("application/pdf");

            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+file));

            mContext.startActivity(Intent.createChooser(intent,"مؤسسة المثال ..مشاركة .."));

        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
        if (mDocument == null) mDocument = new PrintedPdfDocument(mContext, mAttributes);
        // Only page 0 is drawn, and pageRanges is not consulted.
        PdfDocument.Page page = mDocument.startPage(0);
        // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
        // out; it is drawn off-screen at its own pixel size.
        Bitmap bitmap=Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);

        mView.draw(new Canvas(bitmap));
        Rect rect = new Rect(0, 0, mView.getWidth(), mView.getHeight());
        Canvas canvas = page.getCanvas();
        float width = canvas.getWidth();

        float height = canvas.getHeight();
        // Fit-inside scaling keeps the aspect ratio: a 1080x1920 view on a 612x792 canvas gets
        // min(0.567, 0.4125) = 0.4125, is drawn 445.5x792 and has 83.25 of margin on each side.
        float scale = Math.min(width / rect.width(), height / rect.height());
        float left = width / 2f;
        float top = height / 2f;
        canvas.drawBitmap(bitmap, rect, new RectF(left - rect.width() * scale / 2f,
                top - rect.height() * scale / 2f,
                left + rect.width() * scale / 2f,
                top + rect.height() * scale / 2f), null);
        mDocument.finishPage(page);
        try {
            mDocument.writeTo(new FileOutputStream(parcelFileDescriptor.getFileDescriptor()));
        } catch (IOException e) {
            writeResultCallback.onWriteFailed(e.toString());
            return;
        } finally {
            // Runs whether writeTo succeeded or failed, so each write leaves no open document and
            // the next layout or write starts a fresh one.
            mDocument.close();
            mDocument = null;
        }
        // Reports page 0 as written, matching the single page drawn above and the page count given
        // in onLayout.
        writeResultCallback.onWriteFinished(new PageRange[]{new PageRange(0, 0)});
    }

    /**
     * True when page lies inside any range, with both ends inclusive; an empty array gives false.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page) {
        for (int i = 0; i < pageRanges.length; i++) {
            if ((page >= pageRanges[i].getStart()) &&
                    (page <= pageRanges[i].getEnd()))
                return true;
        }
        return false;
    }



}
