package com.lannorel.amindpdf.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A PDF made from scanned pictures.
 */
@Entity
public class Document {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private int category;
    private String path;
    /** When it was scanned, as shown to the user. */
    private String scanned;
    private int pageCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getScanned() {
        return scanned;
    }

    public void setScanned(String scanned) {
        this.scanned = scanned;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
