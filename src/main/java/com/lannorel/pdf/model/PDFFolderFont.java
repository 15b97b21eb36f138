/*
 * Describes one font found in a folder: native font handles, charset, style flags as ints, names
 * and file location, with setters and a toString for logging.
 */
package com.lannorel.pdf.model;

public class PDFFolderFont {
  /**
   * Both handles start at 0 and change only through their setters.
   */
  private long fontInstance = 0L;
  private long addedFontInstance = 0L;
  private int charset;
  /**
   * italic, bold, fixedWidth and vertical are ints rather than booleans and are stored without
   * range checks.
   */
  private int italic;
  private int bold;
  private int fixedWidth;
  private int vertical;
  private String familyName;
  private String faceName;
  /**
   * path and fileName are separate fields, and nothing checks that one matches the other.
   */
  private String path;
  private String fileName;

  public long getAddedFontInstance() {
    return addedFontInstance;
  }

  public int getBold() {
    return bold;
  }

  public int getCharset() {
    return charset;
  }

  public String getFaceName() {
    return faceName;
  }

  public String getFamilyName() {
    return familyName;
  }

  public String getFileName() {
    return fileName;
  }

  public int getFixedWidth() {
    return fixedWidth;
  }

  public long getFontInstance() {
    return fontInstance;
  }

  public int getItalic() {
    return italic;
  }

  public String getPath() {
    return path;
  }

  public int getVertical() {
    return vertical;
  }

  public void setAddedFontInstance(long addedFontInstance) {
    this.addedFontInstance = addedFontInstance;
  }

  public void setBold(int bold) {
    this.bold = bold;
  }

  public void setCharset(int charset) {
    this.charset = charset;
  }

  public void setFaceName(String faceName) {
    this.faceName = faceName;
  }

  public void setFamilyName(String familyName) {
    this.familyName = familyName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setFixedWidth(int fixedWidth) {
    this.fixedWidth = fixedWidth;
  }

  public void setFontInstance(long fontInstance) {
    this.fontInstance = fontInstance;
  }

  public void setItalic(int italic) {
    this.italic = italic;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setVertical(int vertical) {
    this.vertical = vertical;
  }

  @Override
  public String toString() {
    // The label reads PdfFolderFont, and addedFontInstance and fileName are left out, so log lines
    // never show them.
    return "PdfFolderFont{" +
        "fontInstance=" + fontInstance +
        ", charset=" + charset +
        ", italic=" + italic +
        ", bold=" + bold +
        ", fixedWidth=" + fixedWidth +
        ", vertical=" + vertical +
        ", familyName='" + familyName + '\'' +
        ", faceName='" + faceName + '\'' +
        ", path='" + path + '\'' +
        '}';
  }
}
