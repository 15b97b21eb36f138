/*
 * Pairs a FileInfo with an integer item type, where TYPE_FILE is 1 and TYPE_FOLDER is 2.
 */
package com.lannorel.amindpdf.bean;

import com.lannorel.amindpdf.room.FileInfo;

public class FileType {
    public static final int TYPE_FILE = 1;
    public static final int TYPE_FOLDER = 2;
    /**
     * Defaults to 0, which matches neither constant, until setItemType runs.
     */
    private int itemType;
    private FileInfo fileInfo;

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public int getItemType() {
        return itemType;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
