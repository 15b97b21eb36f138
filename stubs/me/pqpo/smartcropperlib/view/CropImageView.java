/*
 * Stand-in for the SmartCropper library (me.pqpo.smartcropperlib), which no registry serves: written
 * from the app's calls, with only the members it uses (see README.md).
 */
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap (fitted to the view) with a four-corner crop frame the user drags by its corners;
 * crop() straightens the framed area into a rectangle.
 */
public class CropImageView extends ImageView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private Bitmap bitmap;
    /** Top-left, top-right, bottom-right, bottom-left, in bitmap pixels. */
    private Point[] cropPoints;
    private int dragging = -1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        linePaint.setStrokeWidth(2 * density);
        cornerPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        cropPoints = null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setCropPoints(Point[] points) {
        cropPoints = new Point[4];
        for (int i = 0; i < 4; i++) {
            cropPoints[i] = new Point(points[i]);
        }
        invalidate();
    }

    /** Frames the whole bitmap. */
    public void setFullImgCrop() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        setCropPoints(new Point[] {new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)});
    }

    /** True when there is a bitmap and the four points make a convex frame in clockwise order. */
    public boolean canRightCrop() {
        if (bitmap == null || cropPoints == null) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            Point a = cropPoints[i];
            Point b = cropPoints[(i + 1) % 4];
            Point c = cropPoints[(i + 2) % 4];
            long cross = (long) (b.x - a.x) * (c.y - b.y) - (long) (b.y - a.y) * (c.x - b.x);
            if (cross <= 0) {
                return false;
            }
        }
        return true;
    }

    /** The framed area mapped onto an upright rectangle as wide and high as the frame's longer sides. */
    public Bitmap crop() {
        Point tl = cropPoints[0];
        Point tr = cropPoints[1];
        Point br = cropPoints[2];
        Point bl = cropPoints[3];
        int width = (int) Math.max(Math.hypot(tr.x - tl.x, tr.y - tl.y), Math.hypot(br.x - bl.x, br.y - bl.y));
        int height = (int) Math.max(Math.hypot(bl.x - tl.x, bl.y - tl.y), Math.hypot(br.x - tr.x, br.y - tr.y));
        float[] src = {tl.x, tl.y, tr.x, tr.y, br.x, br.y, bl.x, bl.y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap out = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropPoints == null) {
            return;
        }
        float[] view = toView();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(view[2 * i], view[2 * i + 1], view[2 * j], view[2 * j + 1], linePaint);
        }
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(view[2 * i], view[2 * i + 1], touchRadius / 2, cornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] view = toView();
                dragging = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(event.getX() - view[2 * i], event.getY() - view[2 * i + 1]) < touchRadius) {
                        dragging = i;
                    }
                }
                return dragging >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    Matrix inverse = new Matrix();
                    imageToView().invert(inverse);
                    float[] p = {event.getX(), event.getY()};
                    inverse.mapPoints(p);
                    cropPoints[dragging].set(Math.max(0, Math.min(bitmap.getWidth(), Math.round(p[0]))),
                            Math.max(0, Math.min(bitmap.getHeight(), Math.round(p[1]))));
                    invalidate();
                    return true;
                }
                break;
            default:
                dragging = -1;
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Bitmap pixels to view pixels, as the image is drawn. */
    private Matrix imageToView() {
        Matrix matrix = new Matrix(getImageMatrix());
        // the drawable may be density-scaled from the bitmap
        matrix.preScale((float) getDrawable().getIntrinsicWidth() / bitmap.getWidth(),
                (float) getDrawable().getIntrinsicHeight() / bitmap.getHeight());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private float[] toView() {
        float[] points = new float[8];
        for (int i = 0; i < 4; i++) {
            points[2 * i] = cropPoints[i].x;
            points[2 * i + 1] = cropPoints[i].y;
        }
        imageToView().mapPoints(points);
        return points;
    }
}
