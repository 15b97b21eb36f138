/*
 * Groups a named set of TypefaceItem faces with a list of TypefaceFallback entries and carries
 * them across a Parcel. writeToParcel writes name, items and fallbacks in that order, and the
 * private Parcel constructor, reached through CREATOR, reads them back in the same order. The
 * public constructor stores the given lists without copying them, so the getters hand out those
 * same list objects. equals and hashCode compare all three fields.
 */
package com.lannorel.pdfview.utils.font;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class TypefaceCollection implements Parcelable {

    private final String name;
    private final List<TypefaceItem> items;
    private final List<TypefaceFallback> fallbacks;

    public TypefaceCollection(String name, List<TypefaceItem> items,
                              List<TypefaceFallback> fallbacks) {
        this.name = name;
        this.items = items;
        this.fallbacks = fallbacks;
    }

    /**
     * The read order must match writeToParcel exactly, or every later field is misread; a list
     * that was written as null comes back as null.
     */
    private TypefaceCollection(Parcel in) {
        this.name = in.readString();
        this.items = in.createTypedArrayList(TypefaceItem.CREATOR);
        this.fallbacks = in.createTypedArrayList(TypefaceFallback.CREATOR);
    }

    public static final Creator<TypefaceCollection> CREATOR = new Creator<TypefaceCollection>() {
        @Override
        public TypefaceCollection createFromParcel(Parcel in) {
            return new TypefaceCollection(in);
        }

        @Override
        public TypefaceCollection[] newArray(int size) {
            return new TypefaceCollection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(items);
        dest.writeTypedList(fallbacks);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Matching getClass rather than using instanceof means an instance of a subclass never
        // equals a TypefaceCollection.
        if (o == null || getClass() != o.getClass()) return false;
        TypefaceCollection that = (TypefaceCollection) o;
        // The lists compare element by element, so this depends on TypefaceItem.equals and
        // TypefaceFallback.equals.
        return Objects.equals(name, that.name) && Objects.equals(items, that.items) && Objects.equals(fallbacks, that.fallbacks);
    }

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
        // Hashes the same three fields that equals compares, so equal collections hash alike.
        return Objects.hash(name, items, fallbacks);
    }

    @Override
    public String toString() {
        return "TypefaceCollection{" +
                "name='" + name + '\'' +
                ", items=" + items +
                ", fallbacks=" + fallbacks +
                '}';
    }
}
