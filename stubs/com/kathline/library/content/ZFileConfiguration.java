/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library.content;

/**
 * How folders are listed and how the picker behaves. Sorting: 0x1000 (4096) by name, 0x1003 (4099)
 * by last change, other values by name; order 0x2002 (8194) descending, else ascending. Folders
 * always come before files.
 */
public class ZFileConfiguration {
    public static final int SORT_BY_NAME = 0x1000;
    public static final int SORT_BY_DATE = 0x1003;
    public static final int DESC = 0x2002;

    private int sortordBy = SORT_BY_NAME;
    private int sortord;
    private String filePath;
    private String[] fileFilterArray;
    private boolean isOnlyFile;
    private boolean showSelectBox = true;
    private int maxLength;
    private String maxLengthStr;

    public int getSortordBy() {
        return sortordBy;
    }

    public int getSortord() {
        return sortord;
    }

    /** The folder the picker opens (null: the external storage root). */
    public String getFilePath() {
        return filePath;
    }

    /** Suffixes (lower case, without dot) of the files listed; null lists every file. */
    public String[] getFileFilterArray() {
        return fileFilterArray;
    }

    /** True: folders are left out of listings. */
    public boolean isOnlyFile() {
        return isOnlyFile;
    }

    /** True: the picker lets the user select files and return them; false: it only browses and opens. */
    public boolean isShowSelectBox() {
        return showSelectBox;
    }

    /** How many files may be selected (0: any number). */
    public int getMaxLength() {
        return maxLength;
    }

    /** Shown when the user selects more than maxLength files. */
    public String getMaxLengthStr() {
        return maxLengthStr;
    }

    /**
     * Builds a configuration. boxStyle and useSAF are accepted without effect: the stand-in has one
     * kind of select box and always lists folders itself.
     */
    public static class Build {
        private final ZFileConfiguration configuration = new ZFileConfiguration();

        public Build sortordBy(int sortordBy) {
            configuration.sortordBy = sortordBy;
            return this;
        }

        public Build sortord(int sortord) {
            configuration.sortord = sortord;
            return this;
        }

        public Build filePath(String filePath) {
            configuration.filePath = filePath;
            return this;
        }

        public Build fileFilterArray(String[] fileFilterArray) {
            configuration.fileFilterArray = fileFilterArray;
            return this;
        }

        public Build boxStyle(int boxStyle) {
            return this;
        }

        public Build isOnlyFile(boolean isOnlyFile) {
            configuration.isOnlyFile = isOnlyFile;
            return this;
        }

        public Build showSelectBox(boolean showSelectBox) {
            configuration.showSelectBox = showSelectBox;
            return this;
        }

        public Build maxLength(int maxLength) {
            configuration.maxLength = maxLength;
            return this;
        }

        public Build maxLengthStr(String maxLengthStr) {
            configuration.maxLengthStr = maxLengthStr;
            return this;
        }

        public Build useSAF(boolean useSAF) {
            return this;
        }

        public ZFileConfiguration build() {
            return configuration;
        }
    }
}
