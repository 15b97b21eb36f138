package com.lannorel.pdf.view.listener;

import android.view.MotionEvent;

public interface OnTapListener {
    /**
     * @return true if the tap was consumed
     */
    boolean onTap(MotionEvent e);
}
