/*
 * Draws the selected note anchor. The box from NoteTaskTool is outlined in the default color, and
 * then the tool's icon bitmap is scaled to fill that box. Both paints are made once, in the
 * constructor of the shared instance.
 */
package com.lannorel.pdf.tools.drawtool.annotation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lannorel.pdf.tools.task.annotation.NoteTaskTool;
import com.lannorel.pdf.view.PDFView;

/**
 * PDF 文档锚点绘制工具
 *
 */
public class DrawNoteTool {
    private Paint strokePaint;
    private Paint bitmapPaint;
    private int defaultColor = Color.parseColor("#3993F4");


    public static DrawNoteTool getInstance() {
        return DrawNoteHolder.instance;
    }


    public void drawOne(Canvas canvas, PDFView pdfView) {
        RectF rectF = NoteTaskTool.getInstance().getOriginListRect();
        if (rectF != null) {
            canvas.drawRect(rectF, strokePaint);

            Bitmap bitmap = NoteTaskTool.getInstance().getBitmap();
            // Recycled bitmaps are skipped, because Canvas cannot draw them.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.setHasAlpha(true);
                // The source covers the whole bitmap and is stretched to rectF, so the icon takes
                // the box's aspect ratio. setHasAlpha keeps transparent pixels from drawing as
                // opaque.
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rectF, bitmapPaint);
            }
        }
    }

    private DrawNoteTool() {
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(defaultColor);
            strokePaint.setStrokeWidth(3);
        }
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
        }
    }

    private static class DrawNoteHolder {
        public static final DrawNoteTool instance = new DrawNoteTool();
    }
}
