package com.lannorel.amindpdf.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Flowable;

@Dao
public interface DocumentDao {

    /** Emits the list again whenever the table changes, the newest scan first. */
    @Query("SELECT * FROM Document ORDER BY id DESC")
    Flowable<List<Document>> findAll();

    @Insert
    void save(Document document);

    @Delete
    void delete(Document document);
}
