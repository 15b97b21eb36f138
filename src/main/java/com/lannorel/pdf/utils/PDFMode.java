package com.lannorel.pdf.utils;

/**
 * valueOf() is case-sensitive, so callers must keep this mixed casing exactly.
 */
public enum PDFMode {
    Common,
    Read,
    EditImage,    // 图片编辑
    EditText,     // 文字编辑
    EditPath,     // 矢量编辑
    Anno,         // 标注
}
