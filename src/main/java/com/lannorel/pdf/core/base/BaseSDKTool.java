/*
 * Wraps BaseSDK font calls with guards. Each instance method holds the ObjectLock class monitor
 * during the native call. When the font handle is 0 it skips native code and returns a fixed
 * fallback: 10, null, 0 or false. getCaretFontInfo gathers every font property into one PDFFont
 * and keeps the handle in it.
 */
package com.lannorel.pdf.core.base;

import com.lannorel.pdf.core.ObjectLock;
import com.lannorel.pdf.model.PDFFont;

public class BaseSDKTool {
    private static final String TAG = BaseSDKTool.class.getSimpleName();

    private BaseSDKTool() {
    }

    private static class BaseSDKToolHolder {
        public static final BaseSDKTool INSTANCE = new BaseSDKTool();
    }

    public static BaseSDKTool getBaseSDKToolInstance() {
        return BaseSDKToolHolder.INSTANCE;
    }

    /**
     * 字符串转成16进制字符串
     */
    public static String stringToHexString(String str) {
        // Each character becomes a space followed by its lowercase hex code, with no padding, so
        // "A\n" yields " 41 a" and an empty string yields an empty string.
        String hexStr = "";
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            int v = c;
            hexStr += " " + Integer.toHexString(v);
        }
        return hexStr;
    }


    /**
     * 获取CaretBox 字体高度
     */
    public float getFontHeight(long fontPtr) {
        // Locking on ObjectLock.class serializes this call with every other wrapper that locks the
        // same class, such as PDFDocumentTool and PageObjectTool.
        synchronized (ObjectLock.class) {
            float height;
            if (fontPtr != 0) {
                // The native height is always asked for size 12, whatever size the caret text
                // uses.
                height = BaseSDK.getBaseSDKInstance().getFontHeight(fontPtr, 12);
            } else {
                height = 10.0F;
            }
            return height;
        }
    }

    public float getFontWidth(long fontPtr) {
        synchronized (ObjectLock.class) {
            float width;
            if (fontPtr != 0) {
                // The width of 'A' serves as the representative character width.
                width = BaseSDK.getBaseSDKInstance().getCharWidthF(fontPtr, 'A');
            } else {
                width = 10.0F;
            }
            return width;
        }
    }

    public PDFFont getCaretFontInfo(long fontPtr) {
        synchronized (ObjectLock.class) {
            PDFFont font = null;
            // With a zero handle no PDFFont is built, so callers must handle a null result.
            if (fontPtr != 0) {
                int isEmbedded = BaseSDK.getBaseSDKInstance().isEmbbeddedFont(fontPtr);
                int type = BaseSDK.getBaseSDKInstance().getTypeFont(fontPtr);
                int flag = BaseSDK.getBaseSDKInstance().getFlagFont(fontPtr);
                int charset = BaseSDK.getBaseSDKInstance().getCharsetFont(fontPtr);
                int isItalic = BaseSDK.getBaseSDKInstance().isItalicFont(fontPtr);
                int isBold = BaseSDK.getBaseSDKInstance().isBoldFont(fontPtr);
                int isVertical = BaseSDK.getBaseSDKInstance().isVerticalFont(fontPtr);
                String familyName = BaseSDK.getBaseSDKInstance().getFamilyNameFont(fontPtr);
                String faceName = BaseSDK.getBaseSDKInstance().getFaceNameFont(fontPtr);
                String baseFontName = BaseSDK.getBaseSDKInstance().getBaseFontFont(fontPtr);
                // Native int flags such as isItalic and isBold are stored as they are, without
                // conversion to booleans.
                font = new PDFFont();
                font.setFontInstance(fontPtr);
                font.setEmbedded(isEmbedded);
                font.setFontType(type);
                font.setFlag(flag);
                font.setCharset(charset);
                font.setItalic(isItalic);
                font.setBold(isBold);
                font.setVertical(isVertical);
                font.setFamilyName(familyName);
                font.setFaceName(faceName);
                font.setBaseFontName(baseFontName);
            }

            return font;
        }
    }

    public long findSubstFont(long fontPtr, int charset) {
        synchronized (ObjectLock.class) {
            long font = 0;
            if (fontPtr != 0) {
                // The caller's charset is passed as the native flag argument.
                font = BaseSDK.getBaseSDKInstance().findSubstFont(fontPtr, charset);
            }
            return font;
        }

    }

    public boolean isCharContain(long fontPtr, char c) {
        synchronized (ObjectLock.class) {
            if (fontPtr != 0) {
                int index;
                boolean isContain = false;
                index = BaseSDK.getBaseSDKInstance().isCharExistFont(fontPtr, c);
                // Only a positive native result counts as present; 0 and negative values both
                // yield false.
                if (index > 0) {
                    isContain = true;
                }
                return isContain;
            }
            return false;
        }

    }


}
