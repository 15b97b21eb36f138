package com.lannorel.pdf.view.otherview.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorel.pdf.utils.MathUtils;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;

/**
 * Page number handle at the right edge of a vertically scrolled PDFView, or at the bottom of a
 * horizontal one. It shows while the document moves, hides a moment after, and dragging it
 * scrolls the document.
 */
public class PDFSeekBar extends TextView implements SeekBarHandle {

    private static final int WIDTH_DP = 48;
    private static final int HEIGHT_DP = 32;
    private static final long HIDE_DELAY = 1000;

    private PDFView pdfView;
    /**
     * Distance from the touch to the handle's start along the scroll axis.
     */
    private float touchOffset;
    private final Runnable hideRunnable = () -> setVisibility(INVISIBLE);

    public PDFSeekBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(160, 0, 0, 0));
        background.setCornerRadius(Util.dp2px(context, 6));
        setBackground(background);
        setVisibility(INVISIBLE);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        this.pdfView = pdfView;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Util.dp2px(getContext(), WIDTH_DP), Util.dp2px(getContext(), HEIGHT_DP));
        params.addRule(pdfView.isSwipeVertical() ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_BOTTOM);
        pdfView.addView(this, params);
    }

    @Override
    public void destroyLayout() {
        removeCallbacks(hideRunnable);
        if (pdfView != null) {
            pdfView.removeView(this);
        }
    }

    @Override
    public void setScroll(float position) {
        if (pdfView == null) {
            return;
        }
        if (pdfView.isSwipeVertical()) {
            setY(position * (pdfView.getHeight() - getHeight()));
        } else {
            setX(position * (pdfView.getWidth() - getWidth()));
        }
        removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
    }

    @Override
    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }

    @Override
    public boolean shown() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void hideDelayed() {
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    /**
     * Dragging moves the document to the same fraction of its length as the handle's position on
     * the edge; lifting the finger lets the handle hide.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pdfView == null || pdfView.getPageCount() == 0) {
            return super.onTouchEvent(event);
        }
        boolean vertical = pdfView.isSwipeVertical();
        float handleStart = vertical ? getY() : getX();
        // The touch in the PDFView's coordinates.
        float touch = handleStart + (vertical ? event.getY() : event.getX());
        float track = vertical ? pdfView.getHeight() - getHeight() : pdfView.getWidth() - getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pdfView.stopFling();
                touchOffset = touch - handleStart;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (track > 0) {
                    pdfView.setPositionOffset(MathUtils.limit((touch - touchOffset) / track, 0, 1), false);
                    setScroll(pdfView.getPositionOffset());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hideDelayed();
                pdfView.performPageSnap();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
