/*
 * Holds one font face, made of a name, a weight, a style, an index and a map of axis values keyed
 * by string, and carries it across a Parcel. writeToParcel writes the four plain fields, then an
 * axis count followed by key and value pairs. The private Parcel constructor, reached through
 * CREATOR, reads these back in the same order. getAxis answers only for five fixed keys, while
 * getAxises exposes the whole map. equals and hashCode cover all five fields.
 */
package com.lannorel.pdfview.utils.font;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class TypefaceItem implements Parcelable {

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_ITALIC = 1;

    private final String name;
    private final int weight;
    // 0: normal | 1: italic
    private final int style;
    private final int index;
    private final Map<String, TypefaceAxis> axises;


    public TypefaceItem(String name, int weight, int style, int index,
                        Map<String, TypefaceAxis> axises) {
        this.name = name;
        this.weight = weight;
        this.style = style;
        this.index = index;
        this.axises = axises;
    }

    private TypefaceItem(Parcel in) {
        this.name = in.readString();
        this.weight = in.readInt();
        this.style = in.readInt();
        this.index = in.readInt();

        // A count of 0 stands for both a null map and an empty one, so either of them is rebuilt
        // here as null.
        int axisesSize = in.readInt();
        if (axisesSize > 0) {
            this.axises = new HashMap<>(axisesSize);
            for (int i = 0; i < axisesSize; i++) {
                String axisKey = in.readString();
                // writeParcelable records the class of the value, so readParcelable needs a class
                // loader that can find TypefaceAxis.
                TypefaceAxis value = in.readParcelable(TypefaceAxis.class.getClassLoader());
                axises.put(axisKey, value);
            }
        } else {
            this.axises = null;
        }
    }

    public static final Creator<TypefaceItem> CREATOR = new Creator<TypefaceItem>() {
        @Override
        public TypefaceItem createFromParcel(Parcel in) {
            return new TypefaceItem(in);
        }

        @Override
        public TypefaceItem[] newArray(int size) {
            return new TypefaceItem[size];
        }
    };

    public TypefaceAxis getAxis(String key) {
        // This check comes first because switching on a null String throws NullPointerException.
        if (key == null || axises == null) {
            return null;
        }

        // Only these five keys are looked up; any other key returns null even when the map holds
        // an entry for it.
        switch (key) {
            case "ital":
            case "opsz":
            case "slnt":
            case "wdth":
            case "wght":
                return axises.get(key);
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(weight);
        dest.writeInt(style);
        dest.writeInt(index);

        // Mirrors the reader: a null or empty map writes a count of 0 and no pairs.
        int axisesSize = axises == null ? 0 : axises.size();
        dest.writeInt(axisesSize);
        if (axisesSize > 0) {
            // HashMap iteration order is unspecified, which does no harm because the reader only
            // puts each pair back by its key.
            for (Map.Entry<String, TypefaceAxis> entry : axises.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
    }

    public int getAxisCount() {
        return axises == null ? 0 : axises.size();
    }

    public Map<String, TypefaceAxis> getAxises() {
        return axises;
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
        return Objects.hash(name, weight, style, index, axises);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TypefaceItem that = (TypefaceItem) o;
        return weight == that.weight && style == that.style && index == that.index && Objects.equals(name, that.name) && Objects.equals(axises, that.axises);
    }

    @Override
    public String toString() {
        return "TypefaceItem{" +
                "name='" + name + '\'' +
                ", weight=" + weight +
                ", style=" + style +
                ", index=" + index +
                ", axises=" + axises +
                '}';
    }
}
