/*
 * Stand-in for the superrecycleview library (com.superrecycleview.superlibrary), which no registry
 * serves: written from the app's calls, with only the members it uses (see README.md).
 */
package com.superrecycleview.superlibrary.recycleview;

/** How fast a SuperRecyclerView is scrolling; called when the speed class changes. */
public interface OnScrollSpeedListener {
    /** Scrolling has stopped. */
    void scrollEnd();

    void scrollFast();

    void scrollSlow();
}
