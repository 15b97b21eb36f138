/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library.content;

import android.os.Parcel;
import android.os.Parcelable;

/** A file or folder of a listing; travels in result intents. */
public class ZFileBean implements Parcelable {
    private String fileName;
    private final boolean isFile;
    private String filePath;
    private final String date;
    private final String originalDate;
    private final String size;
    private final long originalSize;

    /**
     * @param date         last change as shown
     * @param originalDate last change in milliseconds, as text
     * @param size         size as shown
     * @param originalSize size in bytes
     */
    public ZFileBean(String fileName, boolean isFile, String filePath, String date, String originalDate,
                     String size, long originalSize) {
        this.fileName = fileName;
        this.isFile = isFile;
        this.filePath = filePath;
        this.date = date;
        this.originalDate = originalDate;
        this.size = size;
        this.originalSize = originalSize;
    }

    protected ZFileBean(Parcel in) {
        this(in.readString(), in.readInt() != 0, in.readString(), in.readString(), in.readString(), in.readString(),
                in.readLong());
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isFile() {
        return isFile;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeInt(isFile ? 1 : 0);
        dest.writeString(filePath);
        dest.writeString(date);
        dest.writeString(originalDate);
        dest.writeString(size);
        dest.writeLong(originalSize);
    }

    public static final Creator<ZFileBean> CREATOR = new Creator<ZFileBean>() {
        @Override
        public ZFileBean createFromParcel(Parcel in) {
            return new ZFileBean(in);
        }

        @Override
        public ZFileBean[] newArray(int size) {
            return new ZFileBean[size];
        }
    };
}
