/*
 * Stand-in for the maker's helper library com.mine.tools, which no registry serves: written from the
 * app's calls, with only the members it uses (see README.md).
 */
package com.mine.tools;

import android.widget.EditText;

/** Hides the soft keyboard of an edit field. */
public final class SoftInputUtil {
    private SoftInputUtil() {
    }

    public static void hideSoftInput(EditText editText) {
        editText.clearFocus();
        KeyboardTool.hideSoftInput(editText.getContext(), editText);
    }
}
