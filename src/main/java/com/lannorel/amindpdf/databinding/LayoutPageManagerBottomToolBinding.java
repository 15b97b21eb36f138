/*
 * Binds the page manager's bottom tool strip, a ConstraintLayout root holding a center guideline
 * and two text views. inflate builds the layout and hands it to bind. bind resolves the three
 * children and either returns an instance with all of them or throws, naming the first one
 * missing.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class LayoutPageManagerBottomToolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final TextView pagesToolAdd;

  @NonNull
  public final TextView pagesToolDelete;

  /**
   * Private, because bind is the only caller and passes views it has already checked.
   */
  private LayoutPageManagerBottomToolBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineCenter, @NonNull TextView pagesToolAdd,
      @NonNull TextView pagesToolDelete) {
    this.rootView = rootView;
    this.guidelineCenter = guidelineCenter;
    this.pagesToolAdd = pagesToolAdd;
    this.pagesToolDelete = pagesToolDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPageManagerBottomToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPageManagerBottomToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false in the inflater call, so the parent is used only for layout params.
    // addView attaches the root afterwards when asked.
    View root = inflater.inflate(R.layout.layout_page_manager_bottom_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPageManagerBottomToolBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still names the missing child.
    // guideline_center is checked first, then pages_tool_add, then pages_tool_delete.
    missingId: {
      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.pages_tool_add;
      TextView pagesToolAdd = ViewBindings.findChildViewById(rootView, id);
      if (pagesToolAdd == null) {
        break missingId;
      }

      id = R.id.pages_tool_delete;
      TextView pagesToolDelete = ViewBindings.findChildViewById(rootView, id);
      if (pagesToolDelete == null) {
        break missingId;
      }

      // All three children were found. The cast requires the bound view to be a ConstraintLayout.
      return new LayoutPageManagerBottomToolBinding((ConstraintLayout) rootView, guidelineCenter,
          pagesToolAdd, pagesToolDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
