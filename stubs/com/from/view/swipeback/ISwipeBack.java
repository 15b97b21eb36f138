/*
 * Stand-in for the swipe-back library (com.from.view.swipeback), which no registry serves: written
 * from the app's calls, with only the members it uses (see README.md).
 */
package com.from.view.swipeback;

/** An activity that says whether the swipe-back gesture may close it. */
public interface ISwipeBack {
    boolean isEnableGesture();
}
