/*
 * Holds the path and password used to open a document, the native handle once it is set, and the
 * error and first-password-check flags, all as plain mutable values.
 */
package com.lannorel.pdf.model;

public class PDF {
  private String filePath;
  private String password;
  /**
   * Stays 0 until setPdfDocument stores a handle, so 0 means no handle has been stored.
   */
  private long pdfDocument = 0L;
  private boolean error;
  private boolean firstCheckPassword;

  /**
   * Sets only path and password; error and firstCheckPassword start false.
   */
  public PDF(String filePath, String password){
    this.filePath = filePath;
    this.password = password;
  }

  public String getFilePath() {
    return filePath;
  }

  public String getPassword() {
    return password;
  }

  public long getPdfDocument() {
    return pdfDocument;
  }

  public boolean isError() {
    return error;
  }

  public boolean isFirstCheckPassword() {
    return firstCheckPassword;
  }

  public void setError(boolean b) {
    this.error = b;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public void setFirstCheckPassword(boolean firstCheckPassword) {
    this.firstCheckPassword = firstCheckPassword;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setPdfDocument(long pdfDocument) {
    this.pdfDocument = pdfDocument;
  }
}
