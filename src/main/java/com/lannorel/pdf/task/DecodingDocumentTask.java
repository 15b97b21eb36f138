/*
 * AsyncTask that opens a PDF off the main thread and hands the result back to a PDFView.
 * doInBackground loads the SDK, opens the document with the given password and, on status 0,
 * builds a PDFLayoutManager from the view's fit type, size, page list, scroll direction and
 * spacing; other statuses become exceptions. onPostExecute then calls loadComplete,
 * loadErrorPassword or loadError on the view if it still exists.
 */
package com.lannorel.pdf.task;

import android.os.AsyncTask;

import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.exception.PasswordErrorException;
import com.lannorel.pdf.manager.PDFLayoutManager;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.Size;
import com.lannorel.pdf.view.PDFView;
import com.mine.tools.LogTool;

import java.lang.ref.WeakReference;

public class DecodingDocumentTask extends AsyncTask<Void, Void, Exception> {

  private static final String TAG = DecodingDocumentTask.class.getSimpleName();
  /**
   * Weak reference, so a pending task does not keep the view alive; every use re-checks it for
   * null.
   */
  private WeakReference<PDFView> viewRef;
  private String path;
  private String password;
  private int[] pages;
  private PDFCoreTool pdfCoreTool;
  private PDFLayoutManager layoutManager;
  /**
   * Set by onCancelled and checked before loadComplete.
   */
  private boolean cancelled;

  public DecodingDocumentTask(String path, String password, int[] pages, PDFView pdfView) {
    this.path = path;
    this.pages = pages;
    this.cancelled = false;
    this.viewRef = new WeakReference<>(pdfView);
    this.password = password;
    pdfCoreTool = PDFCoreTool.getInstance();
  }

  /**
   * Uses the view's width and height at decode time, which are 0 if it has not been laid out yet.
   */
  private Size getViewSize(PDFView pdfView) {
    return new Size(pdfView.getWidth(), pdfView.getHeight());
  }

  @Override
  protected Exception doInBackground(Void... params) {
    Exception ex = null;
    LogTool.d(TAG,"doInBackground: ");
    try {
      final PDFView pdfView = this.viewRef.get();
      if (pdfView != null && pdfCoreTool != null) {
        pdfCoreTool.loadSDK("");
        PDFDocument pdfDocument = pdfCoreTool.newDocument(path, password);
        LogTool.d(TAG,"doInBackground: pdf"+pdfDocument);
        if (null != pdfDocument) {
          // Status 3 becomes a PasswordErrorException so onPostExecute can route it to
          // loadErrorPassword; 1, 2, 4 and 5 become plain exceptions named by their log text, and
          // any other value becomes ERROR_UNKNOWN.
          switch (pdfDocument.getStatus()) {
            case 0:
              LogTool.d(TAG,"PDF_OPEN_ERROR_SUCCESS");
              layoutManager =
                  new PDFLayoutManager(pdfCoreTool, pdfDocument, pdfView.getPageFitType(), getViewSize(pdfView),
                      pages, pdfView.isSwipeVertical(), pdfView.getSpacingPx(),
                      pdfView.isAutoSpacingEnabled(), pdfView.isFitEachPage());
              break;
            case 1:
              LogTool.d(TAG,"doInBackground: PDF_OPEN_ERROR_FILE");
              ex = new Exception("ERROR_FILE");
              break;
            case 2:
              LogTool.d(TAG,"doInBackground: PDF_OPEN_ERROR_FORMAT");
              ex = new Exception("ERROR_FORMAT");
              break;
              case 3:
                LogTool.d(TAG,"doInBackground: PDF_OPEN_ERROR_PASSWORD");
              ex = new PasswordErrorException(new Throwable());
              break;
            case 4:
              LogTool.d(TAG,"doInBackground: PDF_OPEN_ERROR_HANDLER");
              ex = new Exception("ERROR_HANDLER");
              break;
            case 5:
              LogTool.d(TAG,"doInBackground: PDF_OPEN_ERROR_CERT");
              ex = new Exception("ERROR_CERT");
              break;
            default:
              ex = new Exception("ERROR_UNKNOWN");
              break;
          }
        }
      } else {
        ex = new NullPointerException("pdfView为空");
      }

    } catch (Exception other) {
      ex = other;
    }
    return ex;
  }

  @Override
  protected void onPostExecute(Exception ex) {
    final PDFView pdfView = viewRef.get();
    // If the view was collected, the result is dropped silently.
    if (pdfView != null) {
      if (ex == null) {
        if (!cancelled)
          pdfView.loadComplete(layoutManager);
      } else {
        if (ex instanceof PasswordErrorException) {
          pdfView.loadErrorPassword((PasswordErrorException) ex);
        } else {
          pdfView.loadError(ex);
        }
      }
    }
  }

  @Override
  protected void onCancelled() {
    cancelled = true;
  }
}
