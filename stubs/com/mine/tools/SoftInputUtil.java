/*
 * Stand-in for the maker's helper library com.mine.tools, which no registry serves: written from the
 * app's calls, with only the members it uses (see README.md).
 */
package com.mine.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

/** Hides the soft keyboard of an edit field, or reports the keyboard showing and hiding. */
public final class SoftInputUtil {

    /** Told when the keyboard opens, closes or changes height. */
    public interface OnSoftInputChangeListener {
        /**
         * @param viewOffset how far the watched view must move up to clear the keyboard, or 0
         */
        void onSoftInputChanged(boolean isSoftInputShow, int softInputHeight, int viewOffset);
    }

    private boolean shown;
    private int height;

    public static void hideSoftInput(EditText editText) {
        editText.clearFocus();
        KeyboardTool.hideSoftInput(editText.getContext(), editText);
    }

    /**
     * Watches the activity's visible frame: the keyboard counts as shown when it hides more than
     * a fifth of the window.
     */
    public void attachSoftInput(Activity activity, View view, OnSoftInputChangeListener listener) {
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int keyboard = Math.max(0, root.getHeight() - visible.bottom);
            boolean show = keyboard > root.getHeight() / 5;
            if (show == shown && keyboard == height) {
                return;
            }
            shown = show;
            height = keyboard;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int viewBottom = (int) (location[1] - view.getTranslationY()) + view.getHeight();
            listener.onSoftInputChanged(show, keyboard, show ? Math.max(0, viewBottom - visible.bottom) : 0);
        });
    }
}
