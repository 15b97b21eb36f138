package com.lannorel.amindpdf.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * The bookmarks of one PDF file, stored as one row per file path.
 */
@Entity
public class Bookmark {
    @PrimaryKey
    @NonNull
    private String filePath = "";
    private List<BookmarkInfo> bookmarkInfo;

    @NonNull
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
    }

    public List<BookmarkInfo> getBookmarkInfo() {
        return bookmarkInfo;
    }

    public void setBookmarkInfo(List<BookmarkInfo> bookmarkInfo) {
        this.bookmarkInfo = bookmarkInfo;
    }
}
