/*
 * Scans a folder with the native font enumerator and turns each font and charset it reports into
 * PDFFolderFont records. The scan takes the ObjectLock class monitor and calls loadSDK. It then
 * creates an enumerator via BaseSDK, adds the folder and enumerates. Finally it reads each font
 * pointer's attributes through the AndroidFontInfo singleton.
 */
package com.lannorel.pdf.core.androidfont;

import android.util.Log;

import com.lannorel.pdf.core.ObjectLock;
import com.lannorel.pdf.core.base.BaseSDK;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFFolderFont;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

public class AndroidFontInfoTool {

    private static final String TAG = AndroidFontInfoTool.class.getSimpleName();

    private static class AndroidFontInfoToolHolder {
        public static final AndroidFontInfoTool instance = new AndroidFontInfoTool();
    }

    private AndroidFontInfoTool() {
    }

    public static AndroidFontInfoTool getAndroidFontInfoToolInstance() {
        return AndroidFontInfoToolHolder.instance;
    }

    /**
     * Returns one entry per font-and-charset pair, so a font with three charsets yields three
     * entries and one with none yields nothing; an empty list means no enumerator or no fonts.
     */
    public List<PDFFolderFont> showLocalFont(String folder) {
        // Holds the ObjectLock class monitor for the whole scan, so these native calls don't
        // interleave with other blocks synchronized on that class.
        synchronized (ObjectLock.class) {
            List<PDFFolderFont> pdfList = new ArrayList<>();
            PDFCoreTool.getInstance().loadSDK("");
            long handle = BaseSDK.getBaseSDKInstance().newAndroidFontEnum();
            // A zero handle means no enumerator exists, so the empty list is returned before any
            // native call uses it.
            if (handle == 0) return pdfList;
            LogTool.d("newAndroidFontEnum" + handle);
            AndroidFontInfo.getPageObjectInstance().addFontFolderAndroidFontEnum(handle, folder);
            LogTool.d("addFontFolderAndroidFontEnum");
            // The status is only logged; what is returned depends only on the count read next.
            int status = AndroidFontInfo.getPageObjectInstance().enumFontsAndroidFontEnum(handle);
            Log.d(TAG, "enumFontsAndroidFontEnum: status:" + status);
            int count = AndroidFontInfo.getPageObjectInstance().getFontCountAndroidFontEnum(handle);
            Log.d(TAG, "getFontCountAndroidFontEnum: count:" + count);
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    long fontInstance = AndroidFontInfo.getPageObjectInstance().getFontInfoAndroidFontEnum(handle, i);
                    // A zero font pointer is skipped, so that index contributes no entries.
                    if (fontInstance == 0) continue;

                    int charSetCount = AndroidFontInfo.getPageObjectInstance().getCharsetCount(fontInstance);
                    int isItalic = AndroidFontInfo.getPageObjectInstance().isItalic(fontInstance);
                    int isBold = AndroidFontInfo.getPageObjectInstance().isBold(fontInstance);
                    int isFixedWidth = AndroidFontInfo.getPageObjectInstance().isFixedWidth(fontInstance);
                    int isVertical = AndroidFontInfo.getPageObjectInstance().isVertical(fontInstance);
                    String familyName = AndroidFontInfo.getPageObjectInstance().getFamilyName(fontInstance);
                    String faceName = AndroidFontInfo.getPageObjectInstance().getFaceName(fontInstance);
                    String fontName = AndroidFontInfo.getPageObjectInstance().getPath(fontInstance);
                    LogTool.d(TAG, "showLocalFont:isItalic: " + (isItalic == 0 ? "normal" : "Italic") + " isBold:" + (isBold == 0 ? "normal" : "Bold") + " isFixedWidth:" + (isFixedWidth == 0 ? "normal" : "FixedWidth") + " isVertical:" + (isVertical == 0 ? "normal" : "Vertical") + " familyName:" + familyName + " faceName:" + faceName + " path:" + fontName);
                    for (int s = 0; s < charSetCount; s++) {
                        // This overload takes the position s and returns the charset value stored
                        // with each entry.
                        int charSet = AndroidFontInfo.getPageObjectInstance().getCharsetCount(fontInstance, s);
                        LogTool.d(TAG, "showLocalFont: charSet:" + charSet);
                        PDFFolderFont pdfFolderFont = new PDFFolderFont();
                        pdfFolderFont.setBold(isBold);
                        pdfFolderFont.setCharset(charSet);
                        pdfFolderFont.setFaceName(faceName);
                        pdfFolderFont.setFamilyName(familyName);
                        pdfFolderFont.setFixedWidth(isFixedWidth);
                        pdfFolderFont.setVertical(isVertical);
                        // Removes every occurrence of the folder string from the path: folder
                        // "/fonts/" and path "/fonts/a.ttf" give "a.ttf".
                        pdfFolderFont.setFileName(fontName.replace(folder, ""));
                        pdfFolderFont.setPath(fontName);
                        // Each entry keeps the raw native font pointer, which all entries for the
                        // same font share.
                        pdfFolderFont.setFontInstance(fontInstance);
                        pdfList.add(pdfFolderFont);
                    }
                }
            } else {
                LogTool.d(TAG, "showLocalFont: 未找到字体");
            }
            LogTool.d("releaseAndroidFontEnum");
            return pdfList;
        }
    }
}
