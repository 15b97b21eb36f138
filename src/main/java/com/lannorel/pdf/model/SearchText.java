/*
 * Pairs a search query with the matched text, the rectangles where it was found and the page
 * number.
 */
package com.lannorel.pdf.model;

import java.util.List;

public class SearchText{
  private String searchTarget;
  private String contentText;
  /**
   * The list reference is stored as given, so later changes to the caller's list show up here.
   */
  private List<android.graphics.RectF> rectF;
  private int page;

  /**
   * Stores all four values as given, including a null list or null strings.
   */
  public SearchText(String searchTarget, String contentText, List<android.graphics.RectF> rectF ,int page){
    this.searchTarget = searchTarget;
    this.contentText = contentText;
    this.rectF = rectF;
    this.page = page;
  }

  public String getContentText() {
    return contentText;
  }

  public int getPage() {
    return page;
  }

  public List<android.graphics.RectF> getRectF() {
    return rectF;
  }

  public String getSearchTarget() {
    return searchTarget;
  }

  public void setContentText(String contentText) {
    this.contentText = contentText;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setRectF(List<android.graphics.RectF> rectF) {
    this.rectF = rectF;
  }

  public void setSearchTarget(String searchTarget) {
    this.searchTarget = searchTarget;
  }

  /**
   * Leaves page out of the output.
   */
  @Override
  public String toString() {
    return "SearchText{" +
        "searchTarget='" + searchTarget + '\'' +
        ", contentText='" + contentText + '\'' +
        ", rectF=" + rectF +
        '}';
  }
}
