/*
 * Groups a folder's name and path with a list of FileInfo entries.
 */
package com.lannorel.amindpdf.bean;

import com.lannorel.amindpdf.room.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class FolderInfo {
    private String name;
    private String path;
    /**
     * Starts as an empty ArrayList, so getInfoList returns null only after setInfoList(null). The
     * getter returns this live list, so adding to the result changes the folder itself.
     */
    private List<FileInfo> infoList = new ArrayList<>();

    public List<FileInfo> getInfoList() {
        return infoList;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setInfoList(List<FileInfo> infoList) {
        this.infoList = infoList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
