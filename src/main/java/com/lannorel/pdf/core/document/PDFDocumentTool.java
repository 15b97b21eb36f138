/*
 * Adds fonts to a native document and remembers the document font handle returned for each source
 * font handle or standard font name, so repeated adds reuse it instead of calling native code
 * again. Both caches are plain HashMaps changed under the ObjectLock class monitor, and
 * cleanAddFont empties them.
 */
package com.lannorel.pdf.core.document;

import com.lannorel.pdf.core.ObjectLock;

import java.util.HashMap;
import java.util.Set;

/*
 * 文档工具类
 * */
public class PDFDocumentTool {
    /**
     * Keyed by the source font handle alone; the document handle is not part of the key.
     */
    private HashMap<Long, Long> folderFontCache;
    private HashMap<String, Long> standardFontCache;

    private PDFDocumentTool() {
        folderFontCache = new HashMap<>();
        standardFontCache = new HashMap<>();
    }

    private static class PDFDocumentToolHolder {
        public static final PDFDocumentTool INSTANCE = new PDFDocumentTool();
    }

    public static PDFDocumentTool getPDFDocumentToolInstance() {
        return PDFDocumentToolHolder.INSTANCE;
    }

    /**
     * 添加系统字体
     *
     * @param docPtr       文档指针
     * @param fontInstance 字体指针
     * @param flag         标志
     * @return 文档中的字体指针
     */
    public long addFolderFont(long docPtr, long fontInstance, int flag) {
        synchronized (ObjectLock.class) {
            Long cacheFontPtr;
            if (docPtr != 0 && fontInstance != 0) {
                Set<Long> keys = folderFontCache.keySet();
                for (Long key : keys) {
                    // Comparing a long with a Long unboxes the key, so this is a value comparison,
                    // not an identity check.
                    if (fontInstance == key) {
                        cacheFontPtr = folderFontCache.get(key);
                        // A stored null or 0 is treated as a miss and falls through to the native
                        // add.
                        if (cacheFontPtr != null && cacheFontPtr != 0) {
                            return cacheFontPtr;
                        }
                    }
                }
                cacheFontPtr = PDFDocument.getPageObjectInstance().addFolderFont(docPtr, fontInstance, flag);
                // Only non-zero results are cached, so a failed add is retried on the next call.
                if (cacheFontPtr != 0) {
                    folderFontCache.put(fontInstance, cacheFontPtr);
                }
                return cacheFontPtr;
            } else {
                return 0;
            }
        }
    }

    /**
     * 添加标准字体
     *
     * @param docPtr   文档指针
     * @param fontName 字体名称
     * @param flag     标志
     * @return 文档中的字体指针
     */
    public long addStaFont(long docPtr, String fontName, int flag) {
        synchronized (ObjectLock.class) {
            Long cacheFontPtr;
            if (docPtr != 0) {
                Set<String> keys = standardFontCache.keySet();
                for (String key : keys) {
                    // fontName.equals throws NullPointerException for a null name whenever the
                    // cache holds at least one entry.
                    if (fontName.equals(key)) {
                        cacheFontPtr = standardFontCache.get(key);
                        if (cacheFontPtr != null && cacheFontPtr != 0) {
                            return cacheFontPtr;
                        }
                    }
                }
                cacheFontPtr = PDFDocument.getPageObjectInstance().addStdFont(docPtr, fontName, flag);
                if (cacheFontPtr != 0) {
                    standardFontCache.put(fontName, cacheFontPtr);
                }
                return cacheFontPtr;
            } else {
                return 0;
            }
        }
    }

    /**
     * After clearing, the next add for any font or name goes back to native code.
     */
    public void cleanAddFont() {
        folderFontCache.clear();
        standardFontCache.clear();
    }

}
