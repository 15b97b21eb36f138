/*
 * Holds the font settings used for text: native handle, type, color, size, flags, embedding,
 * charset, style ints, names and separate caret style values. Every field has a default, so a new
 * instance has no null fields, and toString prints all fifteen fields.
 */
package com.lannorel.pdf.model;

import android.graphics.Color;

public class PDFFont {
  private long fontInstance = 0L;
  private int fontType = 0;

  /**
   * Defaults are black text at size 12, with every int 0 and every name an empty string, so
   * getters return null only after a setter stores null.
   */
  private int fontColor = Color.BLACK;
  /**
   * A float, so a fractional size such as 10.5 is kept exactly as given.
   */
  private float fontSize = 12;
  /**
   * flag and embedded are ints stored without range checks.
   */
  private int flag = 0;
  private int embedded = 0;
  private int charset = 0;

  private int italic = 0;
  private int bold = 0;
  private int vertical = 0;
  private String familyName = "";
  private String baseFontName = "";
  private String faceName = "";

  /**
   * Independent of italic and bold; setting one pair never changes the other.
   */
  private int caretItalic = 0;
  private int caretBold = 0;

  public String getBaseFontName() {
    return baseFontName;
  }

  public int getBold() {
    return bold;
  }

  public int getCaretBold() {
    return caretBold;
  }

  public int getCaretItalic() {
    return caretItalic;
  }

  public int getCharset() {
    return charset;
  }

  public int getEmbedded() {
    return embedded;
  }

  public String getFaceName() {
    return faceName;
  }

  public String getFamilyName() {
    return familyName;
  }

  public int getFlag() {
    return flag;
  }

  public int getFontColor() {
    return fontColor;
  }

  public long getFontInstance() {
    return fontInstance;
  }

  public float getFontSize() {
    return fontSize;
  }

  public int getFontType() {
    return fontType;
  }

  public int getItalic() {
    return italic;
  }

  public int getVertical() {
    return vertical;
  }

  public void setBaseFontName(String baseFontName) {
    this.baseFontName = baseFontName;
  }

  public void setBold(int bold) {
    this.bold = bold;
  }

  public void setCaretBold(int caretBold) {
    this.caretBold = caretBold;
  }

  public void setCaretItalic(int caretItalic) {
    this.caretItalic = caretItalic;
  }

  public void setCharset(int charset) {
    this.charset = charset;
  }

  public void setEmbedded(int embedded) {
    this.embedded = embedded;
  }

  public void setFaceName(String faceName) {
    this.faceName = faceName;
  }

  public void setFamilyName(String familyName) {
    this.familyName = familyName;
  }

  public void setFlag(int flag) {
    this.flag = flag;
  }

  public void setFontColor(int fontColor) {
    this.fontColor = fontColor;
  }

  public void setFontInstance(long fontInstance) {
    this.fontInstance = fontInstance;
  }

  public void setFontSize(float fontSize) {
    this.fontSize = fontSize;
  }

  public void setFontType(int fontType) {
    this.fontType = fontType;
  }

  public void setItalic(int italic) {
    this.italic = italic;
  }

  public void setVertical(int vertical) {
    this.vertical = vertical;
  }

  @Override
  public String toString() {
    // Labels the caret fields CaretItalic and CaretBold with capitals, unlike the field names.
    return "PDFFont{" +
        "fontInstance=" + fontInstance +
        ", fontType=" + fontType +
        ", fontColor=" + fontColor +
        ", fontSize=" + fontSize +
        ", flag=" + flag +
        ", embedded=" + embedded +
        ", charset=" + charset +
        ", italic=" + italic +
        ", bold=" + bold +
        ", vertical=" + vertical +
        ", familyName='" + familyName + '\'' +
        ", baseFontName='" + baseFontName + '\'' +
        ", faceName='" + faceName + '\'' +
        ", CaretItalic=" + caretItalic +
        ", CaretBold=" + caretBold +
        '}';
  }
}
