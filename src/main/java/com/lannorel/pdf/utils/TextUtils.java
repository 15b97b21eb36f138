package com.lannorel.pdf.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Locale;

public class TextUtils {

    /**
     * Shows content in textView with every occurrence of target, ignoring case, in color.
     */
    public static void lightShow(String content, String target, TextView textView, int color) {
        SpannableString spannable = new SpannableString(content);
        if (!android.text.TextUtils.isEmpty(target)) {
            String lowerContent = content.toLowerCase(Locale.ROOT);
            String lowerTarget = target.toLowerCase(Locale.ROOT);
            int start = lowerContent.indexOf(lowerTarget);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = lowerContent.indexOf(lowerTarget, start + target.length());
            }
        }
        textView.setText(spannable);
    }
}
