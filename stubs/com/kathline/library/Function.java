/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library;

import com.kathline.library.content.ZFileBean;

import java.util.List;

/** Receives a folder's listing (on the main thread). */
public interface Function {
    void invoke(List<ZFileBean> list);
}
