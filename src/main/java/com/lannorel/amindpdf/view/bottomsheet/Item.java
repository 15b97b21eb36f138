/*
 * A display entry for a bottom-sheet row. It holds an id, a title and an icon that may be null,
 * and ItemRequest.toItem builds it.
 */
package com.lannorel.amindpdf.view.bottomsheet;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public class Item {

    private Integer id;
    private CharSequence title;
    private Drawable icon;

    public Item(Integer id, CharSequence title, @Nullable Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public CharSequence getTitle() {
        return title;
    }
}
