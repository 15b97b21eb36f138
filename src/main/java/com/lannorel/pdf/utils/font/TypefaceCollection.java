/*
 * A named family of typeface items plus language fallbacks, compared by value and passed through a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order: name, items,
 * then fallbacks.
 */
package com.lannorel.pdf.utils.font;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TypefaceCollection implements Parcelable {
   public static final Creator<TypefaceCollection> CREATOR = new Creator<TypefaceCollection>() {
      @Override
      public TypefaceCollection createFromParcel(Parcel source) {
         return new TypefaceCollection(source);
      }
   
      @Override
      public TypefaceCollection[] newArray(int size) {
         return new TypefaceCollection[size];
      }
   };
   
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Comparing getClass rather than using instanceof keeps a subclass from equaling a
      // TypefaceCollection.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      
      final TypefaceCollection that = (TypefaceCollection) o;
      
      // Lists compare element by element, so collections built from equal items in the same order
      // are equal.
      return Objects.areEqual(name, that.name) && Objects.areEqual(items, that.items) &&
         Objects.areEqual(fallbacks, that.fallbacks);
   }
   
   @Override
   public int describeContents() {
      return 0;
   }
   
   /**
    * Returns the stored list itself, so a caller that changes it changes this collection.
    */
   public List<TypefaceFallback> getFallbacks() {
      return fallbacks;
   }
   
   public List<TypefaceItem> getItems() {
      return items;
   }
   
   public String getName() {
      return name;
   }
   
   @Override
   public int hashCode() {
      return Objects.hashAll(name, items, fallbacks);
   }
   
   @Override
   public String toString() {
      return "TypefaceCollection{" + "name='" + name + '\'' + ", items=" + items + ", fallbacks=" + fallbacks
         + '}';
   }
   
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(name);
      // Each list is written as a typed list so the Parcel constructor can rebuild it with the
      // matching CREATOR.
      dest.writeTypedList(items);
      dest.writeTypedList(fallbacks);
   }
   
   public TypefaceCollection(String name, List<TypefaceItem> items, List<TypefaceFallback> fallbacks) {
      this.name = name;
      this.items = items;
      this.fallbacks = fallbacks;
   }
   
   private TypefaceCollection(Parcel in) {
      name = in.readString();
      
      // Reads must mirror writeToParcel's order; the rebuilt lists are new instances, not the
      // sender's.
      items = in.createTypedArrayList(TypefaceItem.CREATOR);
      
      fallbacks = in.createTypedArrayList(TypefaceFallback.CREATOR);
   }
   
   private final String name;
   private final List<TypefaceItem> items;
   private final List<TypefaceFallback> fallbacks;
}
