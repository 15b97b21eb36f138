/*
 * A horizontal bar that paints its own background: a filled shape with a trapezoid notch cut into
 * its top edge near the right end, with rounded corners and an optional grey shadow. The
 * constructor reads four dimensions from XML attributes and prepares a single Paint and Path.
 * onDraw rebuilds the path from the current width and height on each draw, so the shape follows
 * any size change.
 */
package com.lannorel.amindpdf.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lannorel.amindpdf.R;
import com.lannorel.pdf.utils.Util;
import com.mine.tools.LogTool;

public class GapBottomNavigationView extends LinearLayout {
    private Context context;
    private float centerRadius = 0;
    private float cornerRadius = 12;
    private float shadowRadius = 6;
    private int centerMarginEnd = 30;
    private Path path;
    private Paint paint;

    public GapBottomNavigationView(Context context) {
        this(context, null);
    }

    public GapBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GapBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // A ViewGroup skips onDraw until it has a background, so a transparent drawable is set to
        // get onDraw called without painting anything behind the shape.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.TRANSPARENT);
        setBackground(background);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GapBottomNavigationView);
        // Defaults in dp before conversion to pixels: notch radius 48, shadow 0, corner 16, right
        // margin 12.
        centerRadius = typedArray.getDimension(R.styleable.GapBottomNavigationView_radius_circle, Util.dp2px(context, 48));
        shadowRadius = typedArray.getDimension(R.styleable.GapBottomNavigationView_radius_shadow, Util.dp2px(context, 0));
        cornerRadius = typedArray.getDimension(R.styleable.GapBottomNavigationView_radius_corner, Util.dp2px(context, 16));
        centerMarginEnd = (int) typedArray.getDimension(R.styleable.GapBottomNavigationView_center_margin_end, Util.dp2px(context, 12));
        typedArray.recycle();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.main_background_color));
        paint.setMaskFilter(null);
        paint.setAntiAlias(true);
        // A zero offset spreads the shadow evenly on all sides, by shadowRadius.
        paint.setShadowLayer(shadowRadius, 0, 0, Color.LTGRAY);
        path = new Path();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // The top edge sits shadowRadius below the view's top, so the shadow above it still falls
        // inside the view.
        path.moveTo(0, shadowRadius);
        // The notch spans two radii and ends centerMarginEnd from the right edge; it sinks a
        // quarter radius, then three quarters, with a floor two thirds of a radius wide. Example:
        // width 1080, radius 144, margin 36 gives x = 756, 804, 852, 948, 996, 1044 and a depth of
        // 108 px below the top edge.
        path.lineTo(getWidth() - centerMarginEnd - centerRadius - centerRadius, shadowRadius);
        path.lineTo(getWidth() - centerMarginEnd - centerRadius - centerRadius / 3f * 2, shadowRadius + centerRadius / 4f);
        path.lineTo(getWidth() - centerMarginEnd - centerRadius - centerRadius / 3f, shadowRadius + centerRadius * 3f / 4f);
        path.lineTo(getWidth() - centerMarginEnd - centerRadius + centerRadius / 3f, shadowRadius + centerRadius * 3f / 4f);
        path.lineTo(getWidth() - centerMarginEnd - centerRadius + centerRadius / 3f * 2, shadowRadius + centerRadius / 4f);
        path.lineTo(getWidth() - centerMarginEnd - centerRadius + centerRadius, shadowRadius);
        path.lineTo(getWidth(), shadowRadius);
        // Each control point lies on the straight line between its end points, so these quadTo
        // calls draw straight sides and a straight bottom.
        path.quadTo(getWidth(), getHeight() / 2, getWidth(), getHeight());
        path.quadTo(getWidth() / 2, getHeight(), 0, getHeight());
        path.quadTo(0, getHeight() / 2, 0, shadowRadius);
        path.close();
        // CornerPathEffect rounds every corner of the path by cornerRadius, the notch corners
        // included. A new effect is made on each draw, hence the DrawAllocation suppression.
        paint.setPathEffect(new CornerPathEffect(cornerRadius));
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogTool.d("显示区域", "getWidth " + getWidth());
        LogTool.d("显示区域", "centerRadius " + centerRadius);
        LogTool.d("显示区域", "centerMarginEnd " + centerMarginEnd);
    }
}
