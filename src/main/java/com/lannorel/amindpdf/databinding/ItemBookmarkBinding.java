/*
 * Binds the item_bookmark layout, a ConstraintLayout row with a more icon, page, time and title
 * texts, and a line image. bind checks the five children one after another in a labelled block;
 * the first absent view ends the block and its id, still held in id, is turned into a resource
 * name for the thrown NullPointerException. Both inflate overloads route through bind, so a
 * returned binding always holds five non-null views.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

/** A view binding for {@link com.lannorel.amindpdf.R.layout#item_bookmark}. */
public final class ItemBookmarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookmarkMore;

  @NonNull
  public final TextView bookmarkPage;

  @NonNull
  public final TextView bookmarkTime;

  @NonNull
  public final TextView bookmarkTitle;

  /**
   * Named line but typed as an ImageView, so image methods apply to it.
   */
  @NonNull
  public final ImageView line;

  private ItemBookmarkBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bookmarkMore,
      @NonNull TextView bookmarkPage, @NonNull TextView bookmarkTime,
      @NonNull TextView bookmarkTitle, @NonNull ImageView line) {
    this.rootView = rootView;
    this.bookmarkMore = bookmarkMore;
    this.bookmarkPage = bookmarkPage;
    this.bookmarkTime = bookmarkTime;
    this.bookmarkTitle = bookmarkTitle;
    this.line = line;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Inflates {@link ItemBookmarkBinding} from {@link LayoutInflater}. */
  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link ItemBookmarkBinding} from {@link LayoutInflater} and attaches it to a root
   * {@link ViewGroup}. */
  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation makes the inflater return the layout root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.item_bookmark, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the given {@link View} by attaching to {@link ViewBinding}. */
  @SuppressWarnings({"unused", "RedundantSuppression"})
  @NonNull
  public static ItemBookmarkBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception after the block names the view that failed.
    int id;
    missingId: {
      // The check order is more, page, time, title, line; if time and line are both missing, only
      // time is reported.
      id = R.id.bookmark_more;
      ImageView bookmarkMore = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkMore == null) {
        break missingId;
      }

      id = R.id.bookmark_page;
      TextView bookmarkPage = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkPage == null) {
        break missingId;
      }

      id = R.id.bookmark_time;
      TextView bookmarkTime = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTime == null) {
        break missingId;
      }

      id = R.id.bookmark_title;
      TextView bookmarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTitle == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ItemBookmarkBinding((ConstraintLayout) rootView, bookmarkMore, bookmarkPage,
          bookmarkTime, bookmarkTitle, line);
    }
    // Converts the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
