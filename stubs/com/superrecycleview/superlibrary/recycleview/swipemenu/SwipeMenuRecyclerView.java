/*
 * Stand-in for the superrecycleview library (com.superrecycleview.superlibrary), which no registry
 * serves: written from the app's calls, with only the members it uses (see README.md).
 */
package com.superrecycleview.superlibrary.recycleview.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A plain RecyclerView (no header row: positions are list indexes) whose SuperSwipeMenuLayout rows
 * open their menus on the given side.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private int swipeDirection = 1;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 1: menus on the right, revealed by swiping left; other values: on the left. */
    public void setSwipeDirection(int swipeDirection) {
        this.swipeDirection = swipeDirection;
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        if (child instanceof SuperSwipeMenuLayout) {
            ((SuperSwipeMenuLayout) child).setSwipeDirection(swipeDirection);
        }
    }
}
