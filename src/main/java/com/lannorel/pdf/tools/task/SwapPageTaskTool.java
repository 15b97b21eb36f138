package com.lannorel.pdf.tools.task;

import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.manager.PDFLayoutManager;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.PDFPage;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.view.PDFView;
import com.mine.tools.LogTool;

import java.util.ArrayList;

/**
 * Insert an empty page at the start of the document.
 */
public class SwapPageTaskTool implements TaskDeal {

    private static final String logTag = SwapPageTaskTool.class.getSimpleName();

    /**
     * pdf核心工具
     */
    private PDFCoreTool core;

    /**
     * Private so the holder's instance is the only one.
     */
    private SwapPageTaskTool() {
        core = PDFCoreTool.getInstance();
    }

    private static class SwapPageTaskHolder {

        public static final SwapPageTaskTool instance = new SwapPageTaskTool();
    }

    public static SwapPageTaskTool getInstance() {

        return SwapPageTaskHolder.instance;
    }

    public void deal(PDFView pdfView) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {

                // Nothing happens until a document is loaded.
                if (pdfView != null && pdfView.layoutManager != null && pdfView.layoutManager.getPdfDocument() != null) {


                    PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();

                    // 添加一页
                    PDFCoreTool.getInstance().insertEmptyPage(pdfView.layoutManager.getPdfDocument(), 0, 500, 850);

                    // The empty page goes into the document either way; the Java page list and the
                    // view update only when the background thread is enabled.
                    if (BackgroundThread.enabled) {

                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The page list is shared with other threads, so it is locked
                                // while edited.
                                synchronized (pdfDocument.nativePagesPtr) {
                                    ArrayList list = pdfDocument.nativePagesPtr;
                                    PDFPage temp = new PDFPage();
                                    // Placeholder at index 0 keeps list positions equal to
                                    // document page indices after the insert at the front.
                                    list.add(0, temp);
                                    LogTool.d(logTag, "run: " + list.size());
                                }
                                // Cached bitmaps were rendered for the old page order, so drop
                                // them and reload the visible pages.
                                pdfView.bitmapCacheManager.recycle();
                                pdfView.loadPageByOffset();
                            }
                        });


                    }
                }


            }
        });
    }

    @Override
    public void clean() {

    }
}
