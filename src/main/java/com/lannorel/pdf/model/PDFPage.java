/*
 * Serializable per-page state: native page and text handles, an annotation list handle, a list of
 * annotation marks, editor rectangles and parameters with a count, and a logical-structure handle
 * with its flag.
 */
package com.lannorel.pdf.model;

import com.lannorel.pdf.model.annotate.PDFAnno;

import java.io.Serializable;
import java.util.List;

/**
 * marks holds PDFAnno from the annotate subpackage, not com.lannorel.pdf.model.PDFAnno.
 */
public class PDFPage implements Serializable {
  /**
   * Public and mutable, so any code can change it without a setter.
   */
  public long nativePagesPtr = 0L;
  private long annotationList = 0L;
  /**
   * Stays null until setMarks runs, as editorRectF and editorPara stay null until their setters
   * run.
   */
  private List<PDFAnno> marks;
  private List<float[]> editorRectF;
  private List<Long> editorPara;
  private long pageText = 0L;
  /**
   * Starts at -1 rather than 0, so a new page can be told apart from one whose count was set to 0.
   * Nothing ties it to the sizes of editorRectF and editorPara.
   */
  private int editorCount = -1;
  private long logicalStructAnalyser = 0L;
  /**
   * Set apart from logicalStructAnalyser; the class does not check that the handle is non-zero
   * when this is true.
   */
  private boolean logicalStructAnalysed = false;

  public long getAnnotationList() {
    return annotationList;
  }

  public int getEditorCount() {
    return editorCount;
  }

  public List<Long> getEditorPara() {
    return editorPara;
  }

  public List<float[]> getEditorRectF() {
    return editorRectF;
  }

  public long getLogicalStructAnalyser() {
    return logicalStructAnalyser;
  }

  public List<PDFAnno> getMarks() {
    return marks;
  }

  public long getPageText() {
    return pageText;
  }

  public boolean isLogicalStructAnalysed() {
    return logicalStructAnalysed;
  }

  public void setAnnotationList(long annotationList) {
    this.annotationList = annotationList;
  }

  public void setEditorCount(int editorCount) {
    this.editorCount = editorCount;
  }

  public void setEditorPara(List<Long> editorPara) {
    this.editorPara = editorPara;
  }

  public void setEditorRectF(List<float[]> editorRectF) {
    this.editorRectF = editorRectF;
  }

  public void setLogicalStructAnalysed(boolean logicalStructAnalysed) {
    this.logicalStructAnalysed = logicalStructAnalysed;
  }

  public void setLogicalStructAnalyser(long logicalStructAnalyser) {
    this.logicalStructAnalyser = logicalStructAnalyser;
  }

  public void setMarks(List<PDFAnno> marks) {
    this.marks = marks;
  }

  public void setPageText(long pageText) {
    this.pageText = pageText;
  }
}
