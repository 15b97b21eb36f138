/*
 * Pairs a lang string and a variant string with a list of TypefaceItem faces, and carries them
 * across a Parcel. writeToParcel writes lang, then variant, then the items list, and the private
 * Parcel constructor, reached through CREATOR, reads them back in that order. The list passed in
 * is stored without copying, and getItems returns that same list. equals and hashCode use all
 * three fields.
 */
package com.lannorel.pdfview.utils.font;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class TypefaceFallback implements Parcelable {

    private final String lang;
    private final String variant;
    private final List<TypefaceItem> items;

    public TypefaceFallback(String lang, String variant, List<TypefaceItem> items) {
        this.lang = lang;
        this.variant = variant;
        this.items = items;
    }

    /**
     * Both strings are read before the list, matching writeToParcel; swapping the order on either
     * side shifts every later read.
     */
    private TypefaceFallback(Parcel in) {
        this.lang = in.readString();
        this.variant = in.readString();
        this.items = in.createTypedArrayList(TypefaceItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lang);
        dest.writeString(variant);
        dest.writeTypedList(items);
    }

    public static final Parcelable.Creator<TypefaceFallback> CREATOR = new Creator<TypefaceFallback>() {
        @Override
        public TypefaceFallback createFromParcel(Parcel in) {
            return new TypefaceFallback(in);
        }

        @Override
        public TypefaceFallback[] newArray(int size) {
            return new TypefaceFallback[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so an instance of a subclass never compares equal.
        if (o == null || getClass() != o.getClass()) return false;
        TypefaceFallback that = (TypefaceFallback) o;
        return Objects.equals(lang, that.lang) && Objects.equals(variant, that.variant) && Objects.equals(items, that.items);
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
        // Hashes the same fields as equals, so equal fallbacks hash alike.
        return Objects.hash(lang, variant, items);
    }

    @Override
    public String toString() {
        return "TypefaceFallback{" +
                "lang='" + lang + '\'' +
                ", variant='" + variant + '\'' +
                ", items=" + items +
                '}';
    }
}
