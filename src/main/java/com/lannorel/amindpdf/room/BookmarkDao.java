package com.lannorel.amindpdf.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Flowable;

@Dao
public interface BookmarkDao {

    /** Emits the file's bookmarks again whenever the table changes; nothing while it has none. */
    @Query("SELECT * FROM Bookmark WHERE filePath = :path")
    Flowable<Bookmark> getByObservable(String path);

    @Query("SELECT * FROM Bookmark WHERE filePath = :path")
    Bookmark get(String path);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(Bookmark bookmark);

    @Update
    void update(Bookmark bookmark);
}
