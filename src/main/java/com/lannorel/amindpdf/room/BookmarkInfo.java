package com.lannorel.amindpdf.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One bookmark: its page (0-based), title, update time and creation time.
 */
public class BookmarkInfo {
    private int page;
    private String title;
    private long uTime;
    private long cTime;

    public BookmarkInfo(int page, String title, long uTime, long cTime) {
        this.page = page;
        this.title = title;
        this.uTime = uTime;
        this.cTime = cTime;
    }

    public int getPage() {
        return page;
    }

    public String getTitle() {
        return title;
    }

    public long getuTime() {
        return uTime;
    }

    public long getcTime() {
        return cTime;
    }

    /**
     * Stores a Bookmark's list as JSON text.
     */
    public static class ListConverter {
        @TypeConverter
        public static String fromList(List<BookmarkInfo> list) {
            return new Gson().toJson(list);
        }

        @TypeConverter
        public static List<BookmarkInfo> toList(String json) {
            return new Gson().fromJson(json, new TypeToken<List<BookmarkInfo>>() { }.getType());
        }
    }
}
