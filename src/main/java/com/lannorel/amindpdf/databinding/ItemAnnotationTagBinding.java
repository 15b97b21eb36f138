package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lannorel.amindpdf.R;

/** A view binding for {@link com.lannorel.amindpdf.R.layout#item_annotation_tag}. */
public final class ItemAnnotationTagBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox itemAnnotationTagCk;

  /**
   * Both arguments are the same CheckBox, which is the whole layout.
   */
  private ItemAnnotationTagBinding(@NonNull CheckBox rootView,
      @NonNull CheckBox itemAnnotationTagCk) {
    this.rootView = rootView;
    this.itemAnnotationTagCk = itemAnnotationTagCk;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  /** Inflates {@link ItemAnnotationTagBinding} from {@link LayoutInflater}. */
  @NonNull
  public static ItemAnnotationTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link ItemAnnotationTagBinding} from {@link LayoutInflater} and attaches it to a
   * root {@link ViewGroup}. */
  @NonNull
  public static ItemAnnotationTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the CheckBox itself, not parent.
    View root = inflater.inflate(R.layout.item_annotation_tag, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the given {@link View} by attaching to {@link ViewBinding}. */
  @SuppressWarnings({"unused", "RedundantSuppression"})
  @NonNull
  public static ItemAnnotationTagBinding bind(@NonNull View rootView) {
    // Without this, a null view would pass both casts and give a binding that holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the checkbox. itemAnnotationTagCk and getRoot() are one object, so no child
    // lookups are needed.
    CheckBox itemAnnotationTagCk = (CheckBox) rootView;

    return new ItemAnnotationTagBinding((CheckBox) rootView, itemAnnotationTagCk);
  }
}
