/*
 * Draws a magnifier as a single shared instance. The bitmap given to setBitmap is drawn in a
 * rounded frame just above the point centerX, centerY, and only while enabled is true. The canvas
 * is translated by the negated view offsets before drawing and restored afterwards.
 */
package com.lannorel.pdf.tools.drawtool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.lannorel.pdf.R;
import com.lannorel.pdf.view.PDFView;
import com.mine.tools.LogTool;

/**
 * 绘制放大镜
 */
public class DrawMagnifier {

    private Paint bitmapPaint;       //绘制放大镜截图画笔
    private Paint borderPaint;       //绘制放大镜边框画笔
    private float cornerRadius;

    /**
     * The box size in pixels, also used to place the box around the center point.
     */
    private int magW = 280 , magH = 140 ;  //放大镜宽高
    public int centerX , centerY ;//放大镜绘制的中心点坐标
    public boolean enabled = false;    //是否绘制放大镜

    private Bitmap magBitmap ;     //放大镜缓冲区图片
    private RectF magRect ;


    private Bitmap bitmap;
    private Canvas canvas ;
    private Drawable drawable ;

    private Drawable borderDrawable ;

    private DrawMagnifier(){
        bitmapPaint = new Paint();
        borderPaint = new Paint();

        borderPaint.setStrokeWidth(1f);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private static class DrawMagnifierHolder{
        public static final DrawMagnifier instance = new DrawMagnifier();
    }

    public static DrawMagnifier getInstance(){
        return DrawMagnifierHolder.instance;
    }

    /**
     * 绘制放大镜
     */
    public void drawMagnifier(Canvas canvas, PDFView pdfView){
        if(!enabled){
            return ;
        }

        // The view's current offset is undone so the box is placed in these coordinates; the
        // matching translate at the end restores the canvas for the caller.
        canvas.translate(-pdfView.getCurrentXOffset(), -pdfView.getCurrentYOffset());

        float x,y ;
        cornerRadius = pdfView.getContext().getResources().getDimension(R.dimen.framew);
        x = centerX - magW/2 ;
        // With magH 140, y is centerY − 210, so the box's bottom edge ends 70px above the point;
        // with magW 280, x is centerX − 140, which centers the box horizontally.
        y = centerY - magH*3/2 ;
        magRect = new RectF(x,y,x + magW,y + magH) ;
        LogTool.d( "drawMagnifier") ;


        //得到放大镜需要绘制的截图

        if (magBitmap != null) {
            canvas.drawBitmap(magBitmap, x, y,bitmapPaint);
            //绘制放大镜边框
            canvas.drawRoundRect(magRect,cornerRadius,cornerRadius,borderPaint);
        }

        canvas.translate(pdfView.getCurrentXOffset(), pdfView.getCurrentYOffset());

    }



    public int getMagH() {
        return magH;
    }

    public int getMagW() {
        return magW;
    }

    public void setBitmap(Bitmap mBitmap) {
        magBitmap = mBitmap;
    }

    public void setMagH(int magH) {
        this.magH = magH;
    }

    public void setMagW(int magW) {
        this.magW = magW;
    }
}
