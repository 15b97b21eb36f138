/*
 * A Parcelable holder for an optional resource id and an ItemRequest. writeToParcel writes the
 * resource and then the request, and the Parcel constructor reads them back in that order, so the
 * two must always change together.
 */
package com.lannorel.amindpdf.view.bottomsheet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ItemHolder implements Parcelable {

    private Integer resource;
    private ItemRequest itemRequest;

    /**
     * This constructor leaves itemRequest null. writeParcelable then writes a null marker and
     * readParcelable gives null back.
     */
    public ItemHolder(@Nullable Integer resource) {
        this.resource = resource;
    }

    public ItemRequest getItemRequest() {
        return itemRequest;
    }

    public Integer getResource() {
        return resource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null resource as null, which writeInt could not do.
        dest.writeValue(this.resource);
        dest.writeParcelable(this.itemRequest, 0);
    }

    public ItemHolder(Parcel in) {
        this.resource = (Integer) in.readValue(getClass().getClassLoader());
        this.itemRequest = in.readParcelable(ItemRequest.class.getClassLoader());
    }

    public static final Creator<ItemHolder> CREATOR = new Creator<ItemHolder>() {
        @Override
        public ItemHolder createFromParcel(Parcel source) {
            return new ItemHolder(source);
        }

        @Override
        public ItemHolder[] newArray(int size) {
            return new ItemHolder[size];
        }
    };
}
