package com.lannorel.pdf.view.listener;

import android.view.MotionEvent;

public interface OnTrailMarkClickListener {
    /**
     * Called when a tap lands on the trial mark of a page.
     */
    void click(MotionEvent e);
}
