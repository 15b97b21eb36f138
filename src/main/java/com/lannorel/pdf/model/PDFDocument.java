/*
 * Serializable model of an open document: a native document handle, page count, status, path and a
 * list of PDFPage objects, plus nested Link, Meta and Bookmark types. Bookmarks form a tree
 * through their children lists. All values are stored as given, and nothing here loads them or
 * checks them against the native side.
 */
package com.lannorel.pdf.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PDFDocument implements Serializable {

  /**
   * Final only as a reference, so any caller can add or remove pages, and nothing keeps its size
   * equal to pageCount.
   */
  public final ArrayList<PDFPage> nativePagesPtr = new ArrayList<>();
  private int pageCount;
  private int Status;
  private String path;
  /**
   * Stays 0 until setNativeDocInstance stores a handle.
   */
  private long nativeDocInstance = 0L;

  public long getNativeDocInstance() {
    return nativeDocInstance;
  }

  public int getPageCount() {
    return pageCount;
  }

  public String getPath() {
    return path;
  }

  public int getStatus() {
    return Status;
  }

  public void setNativeDocInstance(long document) {
    this.nativeDocInstance = document;
  }

  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setStatus(int status) {
    Status = status;
  }

  /**
   * Has no setters, so the three values are fixed at construction. getBounds returns the stored
   * rectangle itself, and callers can still change its coordinates.
   */
  public static class Link implements Serializable {

    private android.graphics.RectF bounds;
    /**
     * A boxed Integer that may be null, so callers must check it before unboxing.
     */
    private Integer destPageIdx;
    private String uri;

    public Link(android.graphics.RectF bounds, Integer destPageIdx, String uri) {
      this.bounds = bounds;
      this.destPageIdx = destPageIdx;
      this.uri = uri;
    }

    public android.graphics.RectF getBounds() {
      return bounds;
    }

    public Integer getDestPageIdx() {
      return destPageIdx;
    }

    public String getUri() {
      return uri;
    }
  }

  /**
   * The fields are package-private with no setters. Only code in com.lannorel.pdf.model can fill
   * them; otherwise every getter returns null.
   */
  public static class Meta implements Serializable {
    String title;
    String author;
    String subject;
    String keywords;
    String creator;
    String producer;
    String creationDate;
    String modDate;

    public String getAuthor() {
      return author;
    }

    public String getCreationDate() {
      return creationDate;
    }

    public String getCreator() {
      return creator;
    }

    public String getKeywords() {
      return keywords;
    }

    public String getModDate() {
      return modDate;
    }

    public String getProducer() {
      return producer;
    }

    public String getSubject() {
      return subject;
    }

    public String getTitle() {
      return title;
    }
  }

  public static class Bookmark implements Serializable {
    private String title;
    private int pageIdx;
    private int zoomMode;
    private float[] destInfo;
    private long mNativePtr;
    /**
     * Starts as an empty list, so hasChildren is false for a new bookmark. After
     * setChildren(null), hasChildren throws NullPointerException.
     */
    private List<Bookmark> children = new ArrayList<>();

    public List<Bookmark> getChildren() {
      return children;
    }

    public float[] getDestInfo() {
      return destInfo;
    }

    public int getPageIdx() {
      return pageIdx;
    }

    public String getTitle() {
      return title;
    }

    public int getZoomMode() {
      return zoomMode;
    }

    public long getmNativePtr() {
      return mNativePtr;
    }

    public boolean hasChildren() {
      return !children.isEmpty();
    }

    public void setChildren(List<Bookmark> children) {
      this.children = children;
    }

    public void setDestInfo(float[] destInfo) {
      this.destInfo = destInfo;
    }

    public void setPageIdx(int pageIdx) {
      this.pageIdx = pageIdx;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setZoomMode(int zoomMode) {
      this.zoomMode = zoomMode;
    }

    public void setmNativePtr(long mNativePtr) {
      this.mNativePtr = mNativePtr;
    }
  }
}
