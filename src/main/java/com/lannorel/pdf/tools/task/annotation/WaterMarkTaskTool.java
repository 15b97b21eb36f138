/*
 * Checks whether a tap lands on a watermark. It finds the page under the tap from the scroll
 * offset and zoom, converts the tap to page coordinates and asks the PDF core to hit-test that
 * page's native handle. The only state kept is the last page index, so clean has nothing to reset.
 */
package com.lannorel.pdf.tools.task.annotation;

import android.graphics.PointF;

import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.PDFPage;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.task.TaskDeal;
import com.lannorel.pdf.view.PDFView;

public class WaterMarkTaskTool implements TaskDeal {


    private int selectPage;

    private static class WaterMarkTask {
        public static final WaterMarkTaskTool instance = new WaterMarkTaskTool();
    }

    public static WaterMarkTaskTool getInstance() {
        return WaterMarkTask.instance;
    }

    /**
     * 点击水印，若是返回true，即点在了水印上
     */
    public boolean clickWaterMark(PDFView pdfView, float screenX, float screenY) {
        if (pdfView == null || pdfView.layoutManager == null) {
            return false;
        }
        float offsetX = Math.abs(pdfView.getCurrentXOffset());
        float offsetY = Math.abs(pdfView.getCurrentYOffset());
        PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
        if (pdfView.isSwipeVertical()) {
            selectPage = pdfView.layoutManager.getPageAtOffset(offsetY + screenY, pdfView.getZoom());
        } else {
            selectPage = pdfView.layoutManager.getPageAtOffset(offsetX + screenX, pdfView.getZoom());
        }

        // The page becomes the view's selected page even when the hit test then returns false.
        pdfView.setSelectPage(selectPage);

        PointF pdfPoint = CommonTool.getInstance().getScreenToPdfPoint(pdfView, selectPage, screenX, screenY);
        PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, selectPage, true);
        // A missing point or a zero native page handle counts as a miss.
        if (pdfPoint == null || pdfPage.nativePagesPtr == 0) {
            return false;
        }
        return PDFCoreTool.getInstance().clickInWaterMark(pdfPage.nativePagesPtr, pdfPoint.x, pdfPoint.y);
    }


    @Override
    public void clean() {

    }
}
