/*
 * Stand-in for the pickerview library (com.parry.pickerview), which no registry serves: written from
 * the app's calls, with only the members it uses (see README.md).
 */
package com.parry.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.parry.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * A dialog with two linked wheels: the second shows the options of the item picked in the first.
 * "OK" reports both picks to the listener and closes; "Cancel" just closes.
 */
public class OptionsPickerView {
    private final Dialog dialog;
    private final NumberPicker first;
    private final NumberPicker second;
    private List<List<String>> secondOptions;

    public OptionsPickerView(Context context, final OnOptionsSelectListener listener) {
        dialog = new Dialog(context);
        first = new NumberPicker(context);
        second = new NumberPicker(context);
        first.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        second.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showSecond(newVal);
            }
        });

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(first, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(second, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOptionsSelect(first.getValue(), second.getValue(), 0, v);
            }
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(cancel);
        buttons.addView(ok);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttons);
        root.addView(wheels);
        dialog.setContentView(root);
    }

    /** The first wheel's items, and for each of them the second wheel's items. */
    public void setPicker(List<String> options1, List<List<String>> options2) {
        secondOptions = options2;
        first.setDisplayedValues(null);
        first.setMinValue(0);
        first.setMaxValue(options1.size() - 1);
        first.setDisplayedValues(options1.toArray(new String[0]));
        first.setValue(0);
        showSecond(0);
    }

    public void show() {
        dialog.show();
    }

    private void showSecond(int firstIndex) {
        List<String> items = secondOptions.get(firstIndex);
        // the displayed values must fit the range while it changes
        second.setDisplayedValues(null);
        second.setMinValue(0);
        second.setMaxValue(items.size() - 1);
        second.setDisplayedValues(items.toArray(new String[0]));
        second.setValue(0);
    }
}
