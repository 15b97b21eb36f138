/*
 * Sends files whose suffix is "pdf" to MyPdfType and leaves every other suffix to the library's
 * default lookup; the switch compares the helper's result to "pdf" exactly.
 */
package com.lannorel.amindpdf.widget.file;

import com.kathline.library.common.ZFileType;
import com.kathline.library.listener.ZFileListener;
import com.kathline.library.util.ZFileHelp;

public class MyFileTypeListener extends ZFileListener.ZFileTypeListener {
    @Override
    public ZFileType getFileType(String filePath) {
        switch (ZFileHelp.getFileTypeBySuffix(filePath)){
            case "pdf":
                return new MyPdfType();
            default:
                return super.getFileType(filePath);
        }
    }
}
