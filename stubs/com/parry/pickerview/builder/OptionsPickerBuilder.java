/*
 * Stand-in for the pickerview library (com.parry.pickerview), which no registry serves: written from
 * the app's calls, with only the members it uses (see README.md).
 */
package com.parry.pickerview.builder;

import android.content.Context;

import com.parry.pickerview.listener.OnOptionsSelectListener;
import com.parry.pickerview.view.OptionsPickerView;

/** Builds an OptionsPickerView that reports to the listener. */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener);
    }
}
