/*
 * JNI bindings into the pdfsdk native library for enumerating fonts and reading their attributes,
 * reached through one lazily built instance. Enumerator methods take a handle created outside this
 * class, and attribute methods take a font pointer from getFontInfoAndroidFontEnum.
 */
package com.lannorel.pdf.core.androidfont;

public class AndroidFontInfo {
    static {
        // Runs when the class is initialized, so the library is loaded before any native method
        // here can be called.
        System.loadLibrary("pdfsdk");
    }

    private static class AndroidFontInfoHolder {
        public static final AndroidFontInfo instance = new AndroidFontInfo();
    }

    public static AndroidFontInfo getPageObjectInstance() {
        return AndroidFontInfoHolder.instance;
    }

    private AndroidFontInfo() {
    }

    public native void releaseAndroidFontEnum(long handle);

    public native int getFontCountAndroidFontEnum(long handle);

    public native long getFontInfoAndroidFontEnum(long handle, int index);

    public native void addFontFolderAndroidFontEnum(long handle, String folder);

    public native int enumFontsAndroidFontEnum(long handle);

    public native int isFixedWidth(long handle);

    public native int isVertical(long handle);

    public native String getFamilyName(long handle);

    public native String getFaceName(long handle);

    public native int isBold(long handle);

    public native int isItalic(long handle);

    public native String getPath(long handle);

    public native int getCharsetCount(long handle);

    public native int getCharsetCount(long handle,int charSet);
}
