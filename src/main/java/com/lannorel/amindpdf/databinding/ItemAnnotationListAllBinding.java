/*
 * Binds a swipeable list row whose root is a SuperSwipeMenuLayout holding two included layouts:
 * the row content and a swipe-out menu. bind finds each included view by id and hands it to that
 * layout's own binding class, so the result nests an ItemAnnotationBinding and an
 * ItemAnnotationExBinding. A missing include, or a missing view inside the menu include, stops
 * binding with a NullPointerException.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SuperSwipeMenuLayout;

/** A view binding for {@link com.lannorel.amindpdf.R.layout#item_annotation_list_all}. */
public final class ItemAnnotationListAllBinding implements ViewBinding {
  @NonNull
  private final SuperSwipeMenuLayout rootView;

  /**
   * Binding for the content include; its views are reached through this nested object rather than
   * directly.
   */
  @NonNull
  public final ItemAnnotationBinding smContentView;

  /**
   * Binding for the menu include, giving access to its remove icon.
   */
  @NonNull
  public final ItemAnnotationExBinding smMenuView;

  private ItemAnnotationListAllBinding(@NonNull SuperSwipeMenuLayout rootView,
      @NonNull ItemAnnotationBinding smContentView, @NonNull ItemAnnotationExBinding smMenuView) {
    this.rootView = rootView;
    this.smContentView = smContentView;
    this.smMenuView = smMenuView;
  }

  @Override
  @NonNull
  public SuperSwipeMenuLayout getRoot() {
    return rootView;
  }

  /** Inflates {@link ItemAnnotationListAllBinding} from {@link LayoutInflater}. */
  @NonNull
  public static ItemAnnotationListAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link ItemAnnotationListAllBinding} from {@link LayoutInflater} and attaches it to a
   * root {@link ViewGroup}. */
  @NonNull
  public static ItemAnnotationListAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the swipe layout itself, not the parent.
    View root = inflater.inflate(R.layout.item_annotation_list_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the given {@link View} by attaching to {@link ViewBinding}. */
  @SuppressWarnings({"unused", "RedundantSuppression"})
  @NonNull
  public static ItemAnnotationListAllBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.smContentView;
      View smContentView = ViewBindings.findChildViewById(rootView, id);
      if (smContentView != null) {
        // The content include is bound before the menu is looked up, so any exception from this
        // nested bind propagates before the menu view is checked.
        ItemAnnotationBinding binding_smContentView = ItemAnnotationBinding.bind(smContentView);
        id = R.id.smMenuView;
        View smMenuView = ViewBindings.findChildViewById(rootView, id);
        if (smMenuView != null) {
          // This nested bind casts the menu view to ConstraintLayout and requires an action_remove
          // child inside it.
          ItemAnnotationExBinding binding_smMenuView = ItemAnnotationExBinding.bind(smMenuView);
          // The cast requires the layout root to be a SuperSwipeMenuLayout.
          return new ItemAnnotationListAllBinding((SuperSwipeMenuLayout) rootView,
              binding_smContentView, binding_smMenuView);
        }
        else {
          break missingId;
        }
      }
      else {
        break missingId;
      }
    }
    // Reached only through a break, with id set to whichever of the two includes was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
