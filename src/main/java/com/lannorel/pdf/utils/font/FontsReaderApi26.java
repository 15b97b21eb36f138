/*
 * Adds variable-font axes to the API 24 reader. An axis start tag records a pending Axis, and its
 * end tag attaches it to the current font and clears it. The superclass handles each tag first, so
 * only names it does not claim reach the axis branch.
 */
package com.lannorel.pdf.utils.font;

import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

class FontsReaderApi26 extends FontsReaderApi24 {
   
   protected static final String AXIS_ELEMENT = "axis";
   protected static final String STYLE_VALUE_ATTRIBUTE = "stylevalue";
   protected static final String TAG_ATTRIBUTE = "tag";
   
   @Override
   protected boolean handleEndTag(XmlPullParser parser) {
      if (super.handleEndTag(parser)) {
         return true;
      } else {
         final String name = parser.getName();
         switch (name) {
            case AXIS_ELEMENT:
               attachAxis();
               return true;
      
            default:
               return false;
         }
      }
   }
   
   @Override
   protected boolean handleStartTag(XmlPullParser parser) {
      if (super.handleStartTag(parser)) {
         return true;
      } else {
         final String name = parser.getName();
         switch (name) {
            case AXIS_ELEMENT:
               readAxis(parser);
               return true;
            
            default:
               return false;
         }
      }
   }
   
   protected void attachAxis() {
      // With no current font the pending axis is dropped; clearing it either way stops one axis
      // being attached twice or to a later font.
      if (font != null) {
         font.addAxis(pendingAxis);
      }
      pendingAxis = null;
   }
   
   protected void readAxis(XmlPullParser parser) {
      final String tag = parser.getAttributeValue(null, TAG_ATTRIBUTE);
      // An axis without a tag, or with an unparsable stylevalue, records nothing.
      if (TextUtils.isEmpty(tag)) {
         return;
      }
      
      final float value;
      try {
         value = Float.parseFloat(parser.getAttributeValue(null, STYLE_VALUE_ATTRIBUTE));
      } catch (Exception e) {
         return;
      }
      
   
      // Only these five registered tags are kept, the same set TypefaceItem.getAxis accepts.
      if ("ital".equals(tag) || "opsz".equals(tag) || "slnt".equals(tag) || "wdth".equals(tag) ||
         "wght".equals(tag)) {
         pendingAxis = new Axis(tag, value);
      }
   }
   
   protected Axis pendingAxis;
}
