/*
 * Whenever a font is current after the API 26 parsing, copies the element's fallbackFor attribute
 * onto it; the attribute may be null.
 */
package com.lannorel.pdf.utils.font;

import org.xmlpull.v1.XmlPullParser;

class FontsReaderApi28 extends FontsReaderApi26 {
   
   protected static final String FALLBACK_FOR_ATTRIBUTE = "fallbackFor";
   
   @Override
   protected void readFont(XmlPullParser parser) {
      super.readFont(parser);
      
      if (font != null) {
         font.setFallbackFor(parser.getAttributeValue(null, FALLBACK_FOR_ATTRIBUTE));
      }
   }
   
}
