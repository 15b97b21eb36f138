/*
 * Reads the text selected on one PDF page by treating each rectangle as a drag from its top-left
 * corner to its bottom-right corner. For each rectangle it asks PDFCoreTool for a cursor range and
 * then for the characters in that range. The pieces are joined without separators. A null or empty
 * list, or a null document, gives an empty string.
 */
package com.lannorel.amindpdf.utils.upload;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.mine.tools.LogTool;

import java.util.List;

public class FileUploadUtil {

    public String getSelectText(List<RectF> pdfOriginListRect, PDFDocument pdfDocument, int index) {
        StringBuilder s = new StringBuilder();
        if (pdfOriginListRect != null && pdfOriginListRect.size() > 0 && pdfDocument != null) {
            for (RectF onSelect2PointarrayItem : pdfOriginListRect) {
                LogTool.d("getSelectText", "rectf " + onSelect2PointarrayItem.toString() + " " + onSelect2PointarrayItem.height());
                PointF start = new PointF(onSelect2PointarrayItem.left, onSelect2PointarrayItem.top);
                PointF end = new PointF(onSelect2PointarrayItem.right, onSelect2PointarrayItem.bottom);
                LogTool.d("getSelectText", "start " + start.toString() + " end " + end.toString());

                // The returned pair from getSelectCursor is passed on unchanged to getSelectChar
                // for the same page index.
                int[] result = PDFCoreTool.getInstance().getSelectCursor(pdfDocument, index, start, end);
                LogTool.d("getSelectText", "page " + index);
                LogTool.d("getSelectText", "selectCursor " + result[0] + " " + result[1]);
                String string = PDFCoreTool.getInstance().getSelectChar(pdfDocument, index, result);
                s.append(string);
            }
            return s.toString();
        }
        return "";
    }
}
