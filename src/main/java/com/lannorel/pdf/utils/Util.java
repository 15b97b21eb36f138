package com.lannorel.pdf.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Unit, colour, rectangle and text helpers of the viewer.
 */
public class Util {

    /**
     * PDF sizes are in points, 72 to the inch.
     */
    private static final float POINTS_PER_INCH = 72f;

    /**
     * Windows character set of a character, as the font matching of the native core expects:
     * 128 Japanese kana, 129 Hangul, 134 Chinese, 161 Greek, 177 Hebrew, 178 Arabic, 204 Cyrillic,
     * 222 Thai, 238 Central European Latin, otherwise 0 (ANSI).
     */
    public static int charSetFromUnicode(char unicode) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(unicode);
        if (block == Character.UnicodeBlock.HIRAGANA || block == Character.UnicodeBlock.KATAKANA) {
            return 128;
        } else if (block == Character.UnicodeBlock.HANGUL_SYLLABLES || block == Character.UnicodeBlock.HANGUL_JAMO
                || block == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO) {
            return 129;
        } else if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return 134;
        } else if (block == Character.UnicodeBlock.GREEK) {
            return 161;
        } else if (block == Character.UnicodeBlock.HEBREW) {
            return 177;
        } else if (block == Character.UnicodeBlock.ARABIC) {
            return 178;
        } else if (block == Character.UnicodeBlock.CYRILLIC) {
            return 204;
        } else if (block == Character.UnicodeBlock.THAI) {
            return 222;
        } else if (block == Character.UnicodeBlock.LATIN_EXTENDED_A) {
            return 238;
        }
        return 0;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Rounds to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDP(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static float getDensityDPI(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getColorR(int color) {
        return (color >> 16) & 0xff;
    }

    public static int getColorG(int color) {
        return (color >> 8) & 0xff;
    }

    public static int getColorB(int color) {
        return color & 0xff;
    }

    /**
     * Opaque colour packed as 0xffRRGGBB.
     */
    public static int makeRGBColor(int r, int g, int b) {
        return makeARGBColor(0xff, r, g, b);
    }

    public static int makeARGBColor(int a, int r, int g, int b) {
        return (a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
    }

    /**
     * The list without repeated items, in the order of their first occurrence.
     */
    public static List<?> withoutDuplicates(List<?> list) {
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    /**
     * Current local time in the PDF date format, e.g. D:20240131235959.
     */
    public static String getTimePDFAnnotation() {
        return new SimpleDateFormat("'D:'yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * A new rectangle grown by size on every side.
     */
    public static RectF inflateRect(RectF rect, float size) {
        return new RectF(rect.left - size, rect.top - size, rect.right + size, rect.bottom + size);
    }

    /**
     * The matrix that maps src onto dst.
     */
    public static Matrix matchRect(RectF dst, RectF src) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        return matrix;
    }

    /**
     * Swaps the edges in place so that left <= right and top <= bottom; null is left alone.
     */
    public static void normalRect(RectF rect) {
        if (rect != null) {
            rect.sort();
        }
    }

    /**
     * Multiplies every edge by scale, in place.
     */
    public static void scale(RectF rect, float scale) {
        rect.set(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale);
    }

    /**
     * Pixels at dpi to PDF points.
     */
    public static float toPDFPoint(float dpi, float px) {
        return px * POINTS_PER_INCH / dpi;
    }

    /**
     * PDF points to pixels at dpi.
     */
    public static float toPxValue(float dpi, float points) {
        return points * dpi / POINTS_PER_INCH;
    }
}
