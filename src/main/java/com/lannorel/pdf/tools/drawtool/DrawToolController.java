/*
 * Dispatches the canvas drawing for a PDF view to singleton drawing tools, using integer tool ids.
 * drawOrder lists the ids in the order the layers should be painted, so later tools draw on top of
 * earlier ones. drawSelectTools walks such an array and sends each id to drawSelectTool.
 */
package com.lannorel.pdf.tools.drawtool;

import android.graphics.Canvas;

import com.lannorel.pdf.tools.drawtool.annotation.DrawAnnotationTool;
import com.lannorel.pdf.view.PDFView;

public class DrawToolController {
    private DrawToolController() {
        super();
    }

    private static class DrawToolControllerHolder {
        public static final DrawToolController instance = new DrawToolController();
    }

    public static DrawToolController getInstance() {
        return DrawToolControllerHolder.instance;
    }

    /**
     * Tool ids; their values are only switch keys, and drawing order comes from the array they are
     * listed in, not from their numbers.
     */
    public final static int TOOL_BITMAP = 1;
    public final static int TOOL_SELECT_RECT = 2;
    public final static int TOOL_SEARCH_TEXT = 3;
    public final static int TOOL_EDIT_IMAGE = 4;
    public final static int TOOL_EDIT_TEXT = 5;
    public final static int TOOL_ANNOTATION = 6;
    public final static int TOOL_OTHER = 100;
    public final static int[] drawOrder = new int[]{
            TOOL_BITMAP,           // 1. 基础page位图
            TOOL_EDIT_IMAGE,       // 4. 图片线框
            TOOL_EDIT_TEXT,        // 5. 图层文字线框
            TOOL_SELECT_RECT,      // 2. 选择文字背景字色和手柄
            TOOL_SEARCH_TEXT,      // 3. 搜索文字背景颜色
            TOOL_ANNOTATION,       // 6. 作图注释
            TOOL_OTHER,
    };

    /**
     * Draws the tools in array order, so a duplicated id draws that layer twice; passing drawOrder
     * gives the page bitmap first and annotations last.
     */
    public void drawSelectTools(int[] tool, Canvas canvas, PDFView pdfView) {
        for (int i : tool) {
            drawSelectTool(i, canvas, pdfView);
        }
    }

    public void drawSelectTool(int tool, Canvas canvas, PDFView pdfView) {
        switch (tool) {
            case TOOL_SELECT_RECT:
                DrawSelectRectTool.getInstance().drawRect(canvas, pdfView);
                break;
            case TOOL_SEARCH_TEXT:
                DrawSearchTextTool.getInstance().drawRect(canvas, pdfView);
                break;
            case TOOL_BITMAP:
                DrawBitmapTool.getInstance().drawBitmaps(canvas, pdfView);
                break;
            case TOOL_EDIT_TEXT:
                DrawEditTextTool.getInstance().drawRect(canvas, pdfView);
                break;
            case TOOL_EDIT_IMAGE:
                DrawEditImageTool.getInstance().drawRect(canvas, pdfView);
                break;
            case TOOL_ANNOTATION:
                DrawAnnotationTool.getInstance().drawAnnotation(canvas, pdfView);
                break;
            // TOOL_OTHER and any unknown id fall through here and draw nothing.
            default:
                break;
        }
    }
}
