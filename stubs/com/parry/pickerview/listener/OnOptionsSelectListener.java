/*
 * Stand-in for the pickerview library (com.parry.pickerview), which no registry serves: written from
 * the app's calls, with only the members it uses (see README.md).
 */
package com.parry.pickerview.listener;

import android.view.View;

/** The picked options when the user confirms: indexes into the first and second lists (third unused: 0). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
