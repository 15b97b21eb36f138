package com.lannorel.amindpdf.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import io.reactivex.Flowable;

@Dao
public interface RecentFileDao {

    /** Emits the list again whenever the table changes. */
    @Query("SELECT * FROM RecentFile ORDER BY updateTime DESC")
    Flowable<List<RecentFile>> findAll();

    @Query("SELECT * FROM RecentFile WHERE filePath = :path LIMIT 1")
    RecentFile get(String path);

    /** A file saved again replaces its earlier row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(RecentFile recentFile);

    @Update
    void update(RecentFile recentFile);

    @Delete
    void delete(RecentFile recentFile);
}
