package com.lannorel.pdf.model;

import com.lannorel.pdf.tools.task.EditImageTaskTool;

import java.io.Serializable;

/**
 * Clone1 and Clone2 are opaque long values that this class only stores.
 */
public class RedoUndo implements Serializable {
  private long Clone1;
  private long Clone2;
  private int zOder;
  private long pageInstance;
  private long currentPageObject;
  private EditImageTaskTool.State state;
  private long flag;

  /**
   * Leaves state null and all numbers at 0.
   */
  public RedoUndo() {

  }

  public long getClone1() {
    return Clone1;
  }

  public long getClone2() {
    return Clone2;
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

  public void setClone1(long Clone1) {
    this.Clone1 = Clone1;
  }

  public void setClone2(long Clone2) {
    this.Clone2 = Clone2;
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
    // Prints Clone1 under the label "pageObject" and leaves out Clone2.
    return "RedoUndo{" +
        "pageObject=" + Clone1 +
        ", zOder=" + zOder +
        ", pageInstance=" + pageInstance +
        ", currentPageObject=" + currentPageObject +
        ", state=" + state +
        ", flag=" + flag +
        '}';
  }

  /**
   * Sets Clone1 but not Clone2, which stays 0 until setClone2 runs.
   */
  public RedoUndo(long Clone1, int zOder, long pageInstance, long currentPageObject,
      EditImageTaskTool.State state, long flag) {
    this.Clone1 = Clone1;
    this.zOder = zOder;
    this.pageInstance = pageInstance;
    this.currentPageObject = currentPageObject;
    this.state = state;
    this.flag = flag;
  }
}
