/*
 * One undo/redo entry for image editing: before and after snapshots, z-order, page and page-object
 * handles, an EditImageTaskTool.State and a flag. Entries are built in two steps, the six-argument
 * constructor and then setAfterSnapshot.
 */
package com.lannorel.pdf.model;

import com.lannorel.pdf.tools.task.EditImageTaskTool;

import java.io.Serializable;

/**
 * beforeSnapshot and afterSnapshot are opaque long values that this class only stores.
 */
public class RedoUndo implements Serializable {
  private long beforeSnapshot;
  private long afterSnapshot;
  /**
   * zOder is stored as given and never range-checked.
   */
  private int zOder;
  private long pageInstance;
  private long currentPageObject;
  /**
   * The only reference-type field. It is null after the no-argument constructor, and toString then
   * prints it as null.
   */
  private EditImageTaskTool.State state;
  /**
   * A long rather than an int, stored as given without interpretation.
   */
  private long flag;

  /**
   * Leaves every numeric field 0 and state null.
   */
  public RedoUndo() {

  }

  public long getBeforeSnapshot() {
    return beforeSnapshot;
  }

  public long getAfterSnapshot() {
    return afterSnapshot;
  }

  public long getCurrentPageObject() {
    return currentPageObject;
  }

  public long getFlag() {
    return flag;
  }

  public long getPageInstance() {
    return pageInstance;
  }

  public EditImageTaskTool.State getState() {
    return state;
  }

  public int getzOder() {
    return zOder;
  }

  public void setBeforeSnapshot(long beforeSnapshot) {
    this.beforeSnapshot = beforeSnapshot;
  }

  public void setAfterSnapshot(long afterSnapshot) {
    this.afterSnapshot = afterSnapshot;
  }

  public void setCurrentPageObject(long currentPageObject) {
    this.currentPageObject = currentPageObject;
  }

  public void setFlag(long flag) {
    this.flag = flag;
  }

  public void setPageInstance(long pageInstance) {
    this.pageInstance = pageInstance;
  }

  public void setState(EditImageTaskTool.State state) {
    this.state = state;
  }

  public void setzOder(int zOder) {
    this.zOder = zOder;
  }

  @Override
  public String toString() {
    // Prints beforeSnapshot under the label "pageObject" and leaves out afterSnapshot.
    return "RedoUndo{" +
        "pageObject=" + beforeSnapshot +
        ", zOder=" + zOder +
        ", pageInstance=" + pageInstance +
        ", currentPageObject=" + currentPageObject +
        ", state=" + state +
        ", flag=" + flag +
        '}';
  }

  /**
   * Sets beforeSnapshot but not afterSnapshot, which stays 0 until setAfterSnapshot runs.
   */
  public RedoUndo(long beforeSnapshot, int zOder, long pageInstance, long currentPageObject,
      EditImageTaskTool.State state, long flag) {
    this.beforeSnapshot = beforeSnapshot;
    this.zOder = zOder;
    this.pageInstance = pageInstance;
    this.currentPageObject = currentPageObject;
    this.state = state;
    this.flag = flag;
  }
}
