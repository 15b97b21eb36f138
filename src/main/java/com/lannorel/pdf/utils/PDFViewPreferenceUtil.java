package com.lannorel.pdf.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mine.tools.AppGlobals;

/**
 * Viewer settings kept in the "pdf_view" preferences: the page colour scheme and, per annotation
 * mode (keyed by the mode's name), the last colour, width, opacity and control type chosen.
 */
public class PDFViewPreferenceUtil {

    private static final String NAME = "pdf_view";
    private static final String KEY_PDF_COLOR = "pdf_color";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences preferences() {
        return preferences(AppGlobals.getApplication());
    }

    public static RenderPDFColor getPDFColor(Context context) {
        return RenderPDFColor.lookupByCode(preferences(context).getInt(KEY_PDF_COLOR, RenderPDFColor.NORMAL.getCode()));
    }

    public static void putPDFColor(Context context, RenderPDFColor color) {
        preferences(context).edit().putInt(KEY_PDF_COLOR, color.getCode()).apply();
    }

    public static int getAnnotationColor(String mode, int defaultColor) {
        return preferences().getInt(mode + "_color", defaultColor);
    }

    public static void setAnnotationColor(String mode, int color) {
        preferences().edit().putInt(mode + "_color", color).apply();
    }

    public static float getAnnotationWidth(String mode, float defaultWidth) {
        return preferences().getFloat(mode + "_width", defaultWidth);
    }

    public static void setAnnotationWidth(String mode, float width) {
        preferences().edit().putFloat(mode + "_width", width).apply();
    }

    public static float getAnnotationOpacity(String mode, float defaultOpacity) {
        return preferences().getFloat(mode + "_opacity", defaultOpacity);
    }

    public static void setAnnotationOpacity(String mode, float opacity) {
        preferences().edit().putFloat(mode + "_opacity", opacity).apply();
    }

    public static int getAnnotationControlType(String mode, int defaultType) {
        return preferences().getInt(mode + "_control_type", defaultType);
    }

    public static void setAnnotationControlType(String mode, int type) {
        preferences().edit().putInt(mode + "_control_type", type).apply();
    }

    /**
     * Annotations are signed with the application's name.
     */
    public static String getAnnotateAuthor(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
