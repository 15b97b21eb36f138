package com.lannorel.amindpdf.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * The app's database: recent files, bookmarks and scanned documents. The screens query it on the
 * UI thread, so main-thread queries are allowed.
 */
@Database(entities = {RecentFile.class, Bookmark.class, Document.class}, version = 1, exportSchema = false)
@TypeConverters(BookmarkInfo.ListConverter.class)
public abstract class PDFDocumentDatabase extends RoomDatabase {

    private static volatile PDFDocumentDatabase instance;

    public static PDFDocumentDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (PDFDocumentDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), PDFDocumentDatabase.class, "pdf_document.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract RecentFileDao recentFileDao();

    public abstract BookmarkDao bookmarkDao();

    public abstract DocumentDao documentDao();
}
