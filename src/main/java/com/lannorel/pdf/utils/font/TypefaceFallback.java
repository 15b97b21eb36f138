/*
 * A fallback group of typeface items chosen by language and variant, with value equality and
 * Parcelable round-tripping. The Parcel constructor reads lang, variant and items in exactly the
 * order writeToParcel writes them; changing one side without the other corrupts every field after
 * the change.
 */
package com.lannorel.pdf.utils.font;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TypefaceFallback implements Parcelable {
   
   public static final Creator<TypefaceFallback> CREATOR = new Creator<TypefaceFallback>() {
      @Override
      public TypefaceFallback createFromParcel(Parcel source) {
         return new TypefaceFallback(source);
      }
   
      @Override
      public TypefaceFallback[] newArray(int size) {
         return new TypefaceFallback[size];
      }
   };
   
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // An exact class match keeps equals symmetric with any subclass.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      
      final TypefaceFallback that = (TypefaceFallback) o;

      // areEqual treats two nulls as equal, so fallbacks with neither lang nor variant set match
      // when their items match.
      return Objects.areEqual(lang, that.lang) && Objects.areEqual(variant, that.variant) &&
         Objects.areEqual(items, that.items);
   }

   @Override
   public int describeContents() {
      return 0;
   }
   
   public List<TypefaceItem> getItems() {
      return items;
   }
   
   public String getLang() {
      return lang;
   }

   public String getVariant() {
      return variant;
   }
   
   @Override
   public int hashCode() {
      // Hashes the same three fields equals compares, so equal objects share a hash code.
      return Objects.hashAll(lang, variant, items);
   }
   
   @Override
   public String toString() {
      return "TypefaceFallback{" + "lang='" + lang + '\'' + ", variant='" + variant + '\'' + ", items=" + items +
         '}';
   }
   
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(lang);
      dest.writeString(variant);
      dest.writeTypedList(items);
   }
   
   public TypefaceFallback(String lang, String variant, List<TypefaceItem> items) {
      this.lang = lang;
      this.variant = variant;
      this.items = items;
   }
   
   private TypefaceFallback(Parcel in) {
      lang = in.readString();
      variant = in.readString();
      
      // Items are rebuilt through TypefaceItem.CREATOR, matching writeTypedList in writeToParcel.
      items = in.createTypedArrayList(TypefaceItem.CREATOR);
   }
   
   private final String lang;
   private final String variant;
   private final List<TypefaceItem> items;
}
