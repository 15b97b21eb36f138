/*
 * One font file entry: file name, weight, style (0 normal, 1 italic), collection index and an
 * optional map of variation axes keyed by tag. It compares by value and parcels itself, writing
 * the axis map as a count followed by key and value pairs that the Parcel constructor reads back
 * in the same order.
 */
package com.lannorel.pdf.utils.font;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class TypefaceItem implements Parcelable {

   public static final int STYLE_ITALIC = 1;
   public static final int STYLE_NORMAL = 0;

   public static final Creator<TypefaceItem> CREATOR = new Creator<TypefaceItem>() {
      @Override
      public TypefaceItem createFromParcel(Parcel source) {
         return new TypefaceItem(source);
      }

      @Override
      public TypefaceItem[] newArray(int size) {
         return new TypefaceItem[size];
      }
   };

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }

      final TypefaceItem that = (TypefaceItem) o;

      // Primitives are compared before the name and axis map; maps are equal when they hold equal
      // entries, whatever their iteration order.
      return weight == that.weight && style == that.style && index == that.index &&
         Objects.areEqual(name, that.name) && Objects.areEqual(axes, that.axes);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public TypefaceAxis getAxis(String tag) {
      // Returns null for a null tag, when there are no axes, or for any tag outside the five
      // registered ones, even if the map holds that key.
      return tag == null || axes == null ? null :
         "ital".equals(tag) || "opsz".equals(tag) || "slnt".equals(tag) || "wdth".equals(tag) ||
            "wght".equals(tag) ? axes.get(tag) : null;
   }

   public int getAxisCount() {
      return axes == null ? 0 : axes.size();
   }

   public Map<String, TypefaceAxis> getAxises() {
      return axes;
   }

   public int getIndex() {
      return index;
   }

   public String getName() {
      return name;
   }

   public int getStyle() {
      return style;
   }

   public int getWeight() {
      return weight;
   }

   @Override
   public int hashCode() {
      // Primitives are boxed by the varargs call; the fields hashed are the ones equals compares.
      return Objects.hashAll(name, weight, style, index, axes);
   }

   @Override
   public String toString() {
      return "TypefaceItem{" + "name='" + name + '\'' + ", weight=" + weight + ", style=" + style + ", index=" +
         index + ", axises=" + axes + '}';
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(name);
      dest.writeInt(weight);
      dest.writeInt(style);
      dest.writeInt(index);

      // A null map is written as count 0, so after unparceling it cannot be told apart from an
      // empty map.
      int size = axes == null ? 0 : axes.size();
      dest.writeInt(size);
      if (size > 0) {
         // Entries are written in the map's iteration order; the reader refills a map by key, so
         // that order does not matter.
         for (Map.Entry<String, TypefaceAxis> entry : axes.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
         }
      }
   }

   public TypefaceItem(String name, int weight, int style, int index, Map<String, TypefaceAxis> axes) {
      this.name = name;
      this.weight = weight;
      this.style = style;
      this.index = index;
      this.axes = axes;
   }

   private TypefaceItem(Parcel in) {
      name = in.readString();

      weight = in.readInt();
      style = in.readInt();
      index = in.readInt();

      int size = in.readInt();
      if (size > 0) {
         axes = new HashMap<>(size);
         for (int idx = 0; idx < size; ++idx) {
            axes.put(in.readString(), (TypefaceAxis) in.readParcelable(TypefaceAxis.class.getClassLoader()));
         }
      } else {
         // A count of zero restores a null map, for which getAxisCount reports 0.
         axes = null;
      }
   }

   private final String name;
   private final int weight;
   private final int style;
   private final int index;
   private final Map<String, TypefaceAxis> axes;
}
