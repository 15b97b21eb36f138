/*
 * Exposes font queries and font-substitution setup from the native "pdfsdk" library through one
 * lazily created instance. Fonts travel as long native handles, and the int-returning queries
 * report font properties as numbers rather than booleans; BaseSDKTool wraps these calls with
 * zero-handle checks under a shared lock.
 */
package com.lannorel.pdf.core.base;

/*
字体数据相关接口
 */
public class BaseSDK {
    static {
        System.loadLibrary("pdfsdk");
    }

    private BaseSDK() {
    }

    /**
     * The holder class is initialized, and the instance created, only on the first
     * getBaseSDKInstance call.
     */
    private static class BaseSDKHolder {
        public static final BaseSDK INSTANCE = new BaseSDK();
    }

    public static BaseSDK getBaseSDKInstance() {
        return BaseSDKHolder.INSTANCE;
    }


    //执行字体匹配算法
    public native long findSubstFont(long original, int flag);

    //设置自定义字体映射方案
    public native void setExtFontMapper(String fontBasePath);

    //获取字符宽度
    public native float getCharWidthF(long fontPtr, char c);

    public native float getFontHeight(long fontPtr, float size);

    public native int isCharExistFont(long fontPtr, char c);

    public native int isEmbbeddedFont(long fontPtr);

    public native int equalFont(long fontPtr, long other);

    public native int getTypeFont(long fontPtr);

    public native int getFlagFont(long fontPtr);

    public native int getCharsetFont(long fontPtr);

    public native int isItalicFont(long fontPtr);

    public native int isBoldFont(long fontPtr);

    public native int isVerticalFont(long fontPtr);

    public native String getFamilyNameFont(long fontPtr);

    public native String getFaceNameFont(long fontPtr);

    public native String getBaseFontFont(long fontPtr);

    public native long createLogicalStructAnalyser();

    public native long newAndroidFontEnum();

}
