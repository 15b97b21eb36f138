/*
 * Reads a font element into a Font that also carries a collection index, on top of the API 21
 * reader's parsing.
 */
package com.lannorel.pdf.utils.font;

import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

class FontsReaderApi24 extends FontsReaderApi21 {
   
   protected static final String INDEX_ATTRIBUTE = "index";
   
   @Override
   protected void readFont(XmlPullParser parser) {
     final int weight;
      try {
         weight = Integer.parseInt(parser.getAttributeValue(null, "weight"));
    } catch (Exception e) {
         // A missing or non-numeric weight skips the element and leaves the font field unassigned
         // here.
         return;
      }
      
      final int style = "italic".equals(parser.getAttributeValue(null, "style")) ? 1 : 0;
      
      int index;
      try {
         index = Integer.parseInt(parser.getAttributeValue(null, INDEX_ATTRIBUTE));
      } catch (Exception e) {
         // An absent or unparsable index becomes -1.
         index = -1;
      }
      
      try {
         // The file name must be the very next text event; anything else assigns no Font.
         if (parser.next() != XmlPullParser.TEXT) {
            return;
         }
      } catch (Exception e) {
         return;
      }
      
      final String filename = parser.getText();
      if (TextUtils.isEmpty(filename)) {
         return;
      }
      
      font = new Font(filename, weight, style, index);
   }
   
}
