/*
 * Null-safe equality and hashing helpers that use java.util.Objects on KitKat and later and
 * equivalent hand-written code on older releases.
 */
package com.lannorel.pdf.utils.font;

import android.os.Build;

import java.util.Arrays;

final class  Objects{

   static boolean areEqual(Object a, Object b) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         return java.util.Objects.equals(a, b);
      } else {
         return a == b || a != null && a.equals(b);
      }
   }
   
   static int hashAll(Object... obj) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         return java.util.Objects.hash(obj);
      } else {
         // Gives the same result as Objects.hash, which returns Arrays.hashCode of its arguments.
         return Arrays.hashCode(obj);
      }
   }
}
