/*
 * Describes one file entry with its name, directory, path, size text, modification time, time
 * status text, thumbnail string and an expanded flag. The two constructors differ only in whether
 * they set modifyTime and timeStatus. thumbIcon and expanded change only through their setters.
 */
package com.lannorel.amindpdf.bean;

public class FileBean {
    /**
     * This form leaves modifyTime at 0 and timeStatus null.
     */
    public FileBean(String name, String directory, String path, String fileSize) {
        this.name = name;
        this.directory = directory;
        this.path = path;
        this.fileSize = fileSize;
    }
    /**
     * expanded starts true under both constructors, because field initializers run before either
     * constructor body.
     */
    private boolean expanded = true;
    public FileBean(String name, String directory, String path, long modifyTime, String timeStatus, String fileSize) {
        this.name = name;
        this.directory = directory;
        this.path = path;
        this.modifyTime = modifyTime;
        this.timeStatus = timeStatus;
        this.fileSize = fileSize;
    }

    private String name;
    private String directory;
    private String path;
    /**
     * The size is stored as text, so any formatting of a byte count must be done before it is
     * passed in.
     */
    private String fileSize;
    private long modifyTime;
    private String timeStatus;

    /**
     * Stays null until setThumbIcon is called, because neither constructor sets it.
     */
    private String thumbIcon;
    public String getDirectory() {
        return directory;
    }

    public String getFileSize() {
        return fileSize;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getThumbIcon() {
        return thumbIcon;
    }

    public String getTimeStatus() {
        return timeStatus;
    }

    public boolean isExpanded() {
        return expanded;
    }


    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbIcon(String thumbIcon) {
        this.thumbIcon = thumbIcon;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }



}
