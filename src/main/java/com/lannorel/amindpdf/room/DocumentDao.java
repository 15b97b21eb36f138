package com.lannorel.amindpdf.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Single;

@Dao
public interface DocumentDao {

    /** The scans once (the screen reloads on each resume), the newest first. */
    @Query("SELECT * FROM Document ORDER BY id DESC")
    Single<List<Document>> findAll();

    @Insert
    void save(Document document);

    @Delete
    void delete(Document document);
}
