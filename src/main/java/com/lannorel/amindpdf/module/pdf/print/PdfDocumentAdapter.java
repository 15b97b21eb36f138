/*
 * Prints the PDF behind a content Uri by copying its bytes unchanged to the print framework's
 * output. The threaded base class runs the jobs created here on its worker thread. The layout job
 * reports a document whose page count is unknown. The write job streams the file to the
 * destination descriptor until end of stream or cancellation.
 */
package com.lannorel.amindpdf.module.pdf.print;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.mine.tools.LogTool;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfDocumentAdapter extends ThreadedPrintDocumentAdapter {
    private final Uri documentUri;

    public PdfDocumentAdapter(Context ctxt, Uri documentUri) {
        super(ctxt);

        this.documentUri = documentUri;
    }

    @Override
    LayoutJob createLayoutJob(
            PrintAttributes oldAttributes, PrintAttributes newAttributes,
            CancellationSignal cancellationSignal, LayoutResultCallback callback,
            Bundle extras) {
        return (new PdfLayoutJob(oldAttributes, newAttributes, cancellationSignal,
                callback, extras));
    }

    @Override
    WriteJob createWriteJob(
            PageRange[] pages, ParcelFileDescriptor destination,
            CancellationSignal cancellationSignal,
            WriteResultCallback callback, Context ctxt) {
        return (new PdfWriteJob(pages, destination, cancellationSignal,
                callback, ctxt));
    }

    /**
     * Static because it needs nothing from the adapter; it only reports document info.
     */
    private static class PdfLayoutJob extends LayoutJob {
        PdfLayoutJob(
                PrintAttributes oldAttributes, PrintAttributes newAttributes,
                CancellationSignal cancellationSignal, LayoutResultCallback callback,
                Bundle extras) {
            super(oldAttributes, newAttributes, cancellationSignal, callback,
                    extras);
        }

        @Override
        public void run() {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
            } else {
                PrintDocumentInfo.Builder bdr =
                        new PrintDocumentInfo.Builder("document.pdf")
                                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN);
                PrintDocumentInfo info = bdr.build();

                // Reports a changed layout only when the new attributes differ from the previous
                // ones, for example after a different paper size is chosen.
                callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
            }
        }
    }

    /**
     * Non-static because the write needs the enclosing adapter's documentUri.
     */
    private class PdfWriteJob extends WriteJob {
        PdfWriteJob(
                PageRange[] pages,
                ParcelFileDescriptor destination,
                CancellationSignal cancellationSignal,
                WriteResultCallback callback,
                Context ctxt) {
            super(pages, destination, cancellationSignal, callback, ctxt);
        }

        @Override
        public void run() {
            InputStream in = null;
            OutputStream out = null;

            try {
                in = context.getContentResolver().openInputStream(documentUri);
                out = new FileOutputStream(destination.getFileDescriptor());

                // Copies in 16 KB chunks; read returns -1 at end of stream, which ends the loop,
                // and a cancellation ends it early.
                byte[] buf = new byte[16384];
                int size;

                while ((size = in.read(buf)) >= 0
                        && !cancellationSignal.isCanceled()) {
                    out.write(buf, 0, size);
                }

                // Checked again after the loop, so a cancel that stopped the copy is reported as
                // cancelled rather than finished.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                } else {
                    // Always reports all pages, whatever ranges were requested, because the whole
                    // file was copied.
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }
            } catch (Exception e) {
                callback.onWriteFailed(e.getMessage());
                LogTool.e(getClass().getSimpleName(), "Exception printing PDF", e);
            } finally {
                // Both streams are closed whether the copy succeeded, failed or was cancelled; an
                // error while closing is only logged.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    LogTool.e(getClass().getSimpleName(), "Exception cleaning up from printing PDF", e);
                }
            }
        }
    }
}
