/*
 * A Parcelable description of a bottom-sheet item: an id, a title and an optional drawable
 * resource. toItem turns it into a displayable Item, loading the drawable with the given context's
 * resources and theme. In the parcel, id is an int, title a string, and iconRes a value so that it
 * can be null. The constructor must read them in that same order.
 */
package com.lannorel.amindpdf.view.bottomsheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

public class ItemRequest implements Parcelable {

    private Integer id;
    private String title;
    @DrawableRes
    private Integer iconRes;

    protected Item toItem(Context context) {

        Drawable icon = null;

        // Without an icon resource the Item gets a null icon, which Item's constructor allows.
        if (iconRes != null) {
            icon = ResourcesCompat.getDrawable(context.getResources(), iconRes, context.getTheme());
        }

        return new Item(id, title, icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeValue(this.iconRes);
    }

    public ItemRequest(Parcel in) {
        id = in.readInt();
        title = in.readString();
        // readValue returns null when writeToParcel wrote a null iconRes, matching toItem's null
        // check.
        iconRes = (Integer) in.readValue(getClass().getClassLoader());
    }

    public static final Creator<ItemRequest> CREATOR = new Creator<ItemRequest>() {
        @Override
        public ItemRequest createFromParcel(Parcel source) {
            return new ItemRequest(source);
        }

        @Override
        public ItemRequest[] newArray(int size) {
            return new ItemRequest[size];
        }
    };
}
