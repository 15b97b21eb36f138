package com.lannorel.pdf.utils;

/**
 * NONE comes last, and valueOf() needs each name's exact upper-case spelling.
 */
public enum SplitType {
    // 按目录拆分
    DIRECTORY,
    // 按页拆分
    PAGES,
    // 没有操作
    NONE,

}
