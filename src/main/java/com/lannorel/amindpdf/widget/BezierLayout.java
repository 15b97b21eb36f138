package com.lannorel.amindpdf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A RelativeLayout whose bottom edge is a downward Bezier curve: the sides end an eighth of the
 * height above the bottom and the curve reaches the bottom in the middle.
 */
public class BezierLayout extends RelativeLayout {

    private final Path path = new Path();

    public BezierLayout(@NonNull Context context) {
        super(context);
    }

    public BezierLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = h - h / 8f;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, side);
        // The control point lies below the bottom, so the curve's lowest point is the bottom edge.
        path.quadTo(w / 2f, h + h / 8f, 0, side);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }
}
