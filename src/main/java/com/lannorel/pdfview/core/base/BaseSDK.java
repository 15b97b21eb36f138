/*
 * Groups native font queries and factory calls from the pdfsdk library behind a lazily created
 * single instance. Each method passes a long handle, a string or a char straight to native code.
 * Flags come back as int values rather than boolean.
 */
package com.lannorel.pdfview.core.base;

public class BaseSDK {
    public static BaseSDK getBaseSDKInstance() {
        return BaseSDKHolder.instance;
    }

    private static class BaseSDKHolder {
        public static final BaseSDK instance = new BaseSDK();
    }

    private BaseSDK() {

    }

    public native int isBoldFont(long fontHandle);

    public native void setExtFontMapper(String fileName);

    public native long newAndroidFontEnum();

    public native int equalFont(long font1Handle, long font2Handle);

    public native String getFamilyNameFont(long fontHandle);

    public native int getFlagFont(long fontHandle);

    public native String getFaceNameFont(long fontHandle);

    public native String getBaseFontFont(long fontHandle);

    public native long findSubstFont(long fontHandle, int substFontWeight);

    public native int getCharsetFont(long fontHandle);

    public native float getCharWidthF(long fontHandle, char wcChar);

    public native int getTypeFont(long fontHandle);

    public native float getFontHeight(long fontHandle, float fontSize);

    public native int isEmbbeddedFont(long fontHandle);

    public native int isVerticalFont(long fontHandle);

    public native int isCharExistFont(long fontHandle, char wcChar);

    public native int isItalicFont(long fontHandle);
    
    public native long createLogicalStructAnalyser();

    static {
        // This runs when the class is initialised, before any native method here can be bound. If
        // loading fails, class initialisation fails, so getBaseSDKInstance throws instead of
        // returning an instance. Every class here loads the same library, and a repeated load of
        // the same name is ignored, so the order in which these classes are first used does not
        // matter.
        System.loadLibrary("pdfsdk");
    }

}
