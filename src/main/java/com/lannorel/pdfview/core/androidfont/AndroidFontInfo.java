/*
 * Exposes native font-enumeration calls from the pdfsdk library through one shared instance. Every
 * call takes a long handle supplied by the caller. The class keeps no Java-side state, so the
 * caller manages the handle's lifetime.
 */
package com.lannorel.pdfview.core.androidfont;

public class AndroidFontInfo {

    public static AndroidFontInfo getPageObjectInstance() {
        return AndroidFontInfo.AndroidFontInfoHolder.instance;
    }

    /**
     * The holder class delays building the instance until getPageObjectInstance first runs. The
     * JVM's class initialisation makes that creation happen once, even when the first calls are
     * concurrent.
     */
    private static class AndroidFontInfoHolder {
        public static final AndroidFontInfo instance = new AndroidFontInfo();
    }

    private AndroidFontInfo() {
    }

    public native int enumFontsAndroidFontEnum(long handle);

    public native void addFontFolderAndroidFontEnum(long handle, String fileFolder);

    public native long getFontInfoAndroidFontEnum(long handle, int index);

    public native int getFontCountAndroidFontEnum(long handle);

    public native void releaseAndroidFontEnum(long handle);
    
    public native String getPath(long handle);

	public native String getFaceName(long handle);

	public native String getFamilyName(long handle);

	public native int isVertical(long handle);

	public native int isBold(long handle);

	public native int isItalic(long handle);

	public native int isFixedWidth(long handle);

	public native int getCharsetCount(long handle);

	/**
	 * Java tells this overload apart from the one-argument getCharsetCount only by arity.
	 */
	public native int getCharsetCount(long handle,int index);
    
	
    static{
        System.loadLibrary("pdfsdk");
    }
}
