/*
 * Picks the most specific fonts reader for the running Android version once, during class
 * initialization, from API 28 down to a base reader for releases before Ice Cream Sandwich, and
 * hands out that one shared instance.
 */
package com.lannorel.pdf.utils.font;

import android.os.Build;

class FontsReaderCompat {
   static FontsReader getReader() {
      return reader;
   }

   private FontsReaderCompat() {

   }

   private static FontsReader reader;

   static {
      // Checks run newest first, so each device gets the subclass for the highest level it meets.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         reader = new FontsReaderApi28();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         reader = new FontsReaderApi26();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         reader = new FontsReaderApi24();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         reader = new FontsReaderApi21();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         reader = new FontsReaderApi17();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
         reader = new FontsReaderApi14();
      } else {
         reader = new FontsReaderBase();
      }
   }
}
