/*
 * Runs print layout and write requests on a single worker thread, so the framework's onLayout and
 * onWrite calls return at once while the work happens elsewhere. Subclasses supply the jobs
 * through the two factory methods. Each job carries the arguments of its request and, for writes,
 * the adapter's Context. With one thread, jobs run one at a time in submission order, so a write
 * never overlaps a layout.
 */
package com.lannorel.amindpdf.module.pdf.print;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class ThreadedPrintDocumentAdapter extends PrintDocumentAdapter {
    /**
     * A single thread keeps the layout and write jobs strictly sequential.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(1);
    private final Context context;

    ThreadedPrintDocumentAdapter(Context ctxt) {
        this.context = ctxt;
    }

    @Override
    public void onFinish() {
        try {
            // shutdown lets jobs already queued finish, but rejects any later submission.
            executor.shutdown();
        } catch (Exception e) {

        }
        super.onFinish();
    }

    @Override
    public void onLayout(
            PrintAttributes oldAttributes, PrintAttributes newAttributes,
            CancellationSignal cancellationSignal, LayoutResultCallback callback,
            Bundle extras) {
        // Exceptions from submit, such as the rejection that follows onFinish, are ignored here.
        try {
            executor.submit(createLayoutJob(oldAttributes, newAttributes,
                    cancellationSignal, callback, extras));
        } catch (Exception e) {

        }
    }

    @Override
    public void onWrite(
            PageRange[] pages, ParcelFileDescriptor destination,
            CancellationSignal cancellationSignal, WriteResultCallback callback) {
        try {
            // The adapter's own Context is passed to every write job so it can open content.
            executor.submit(createWriteJob(pages, destination, cancellationSignal,
                    callback, context));
        } catch (Exception e) {

        }
    }

    abstract LayoutJob createLayoutJob(
            PrintAttributes oldAttributes, PrintAttributes newAttributes,
            CancellationSignal cancellationSignal, LayoutResultCallback callback,
            Bundle extras);

    abstract WriteJob createWriteJob(
            PageRange[] pages, ParcelFileDescriptor destination,
            CancellationSignal cancellationSignal, WriteResultCallback callback,
            Context ctxt);

    /**
     * Holds one onLayout call's arguments for the job's run method; the subclass's run must answer
     * through callback.
     */
    protected static abstract class LayoutJob implements Runnable {
        PrintAttributes oldAttributes;
        PrintAttributes newAttributes;
        CancellationSignal cancellationSignal;
        LayoutResultCallback callback;
        Bundle extras;

        LayoutJob(
                PrintAttributes oldAttributes, PrintAttributes newAttributes,
                CancellationSignal cancellationSignal, LayoutResultCallback callback,
                Bundle extras) {
            this.oldAttributes = oldAttributes;
            this.newAttributes = newAttributes;
            this.cancellationSignal = cancellationSignal;
            this.callback = callback;
            this.extras = extras;
        }
    }

    /**
     * Holds one onWrite call's arguments, including the destination descriptor that the job writes
     * into.
     */
    protected static abstract class WriteJob implements Runnable {
        PageRange[] pages;
        ParcelFileDescriptor destination;
        CancellationSignal cancellationSignal;
        WriteResultCallback callback;
        Context context;

        WriteJob(PageRange[] pages,
                 ParcelFileDescriptor destination,
                 CancellationSignal cancellationSignal,
                 WriteResultCallback callback,
                 Context ctxt) {
            this.pages = pages;
            this.destination = destination;
            this.cancellationSignal = cancellationSignal;
            this.callback = callback;
            this.context = ctxt;
        }
    }
}
