/*
 * Binds the activity_change_pwd view tree: three EditText fields for the current, new and confirm
 * entries, plus an included toolbar wrapped in its own LayoutToolbarBinding. inflate builds the
 * tree and passes it to bind. bind checks confirm, current, new and then the toolbar in that
 * order, and throws at the first missing one.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ActivityChangePwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText changPwdConfirm;

  @NonNull
  public final EditText changPwdCurrent;

  @NonNull
  public final EditText changPwdNew;

  /**
   * A nested binding rather than a View. Its root and inner views are reached through that
   * binding's own members.
   */
  @NonNull
  public final LayoutToolbarBinding changePwdTool;

  private ActivityChangePwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText changPwdConfirm, @NonNull EditText changPwdCurrent,
      @NonNull EditText changPwdNew, @NonNull LayoutToolbarBinding changePwdTool) {
    this.rootView = rootView;
    this.changPwdConfirm = changPwdConfirm;
    this.changPwdCurrent = changPwdCurrent;
    this.changPwdNew = changPwdNew;
    this.changePwdTool = changePwdTool;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_pwd, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being looked up, so a break reports that exact view. A missing
    // chang_pwd_confirm is reported even if the others are absent too.
    missingId: {
      id = R.id.chang_pwd_confirm;
      EditText changPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (changPwdConfirm == null) {
        break missingId;
      }

      id = R.id.chang_pwd_current;
      EditText changPwdCurrent = ViewBindings.findChildViewById(rootView, id);
      if (changPwdCurrent == null) {
        break missingId;
      }

      id = R.id.chang_pwd_new;
      EditText changPwdNew = ViewBindings.findChildViewById(rootView, id);
      if (changPwdNew == null) {
        break missingId;
      }

      id = R.id.change_pwd_tool;
      // The included layout is found as a plain View because its concrete type is only known to
      // the nested binding.
      View changePwdTool = ViewBindings.findChildViewById(rootView, id);
      if (changePwdTool == null) {
        break missingId;
      }
      // The found view is passed to LayoutToolbarBinding.bind. This method does no further checks
      // on the views inside the include.
      LayoutToolbarBinding binding_changePwdTool = LayoutToolbarBinding.bind(changePwdTool);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // lookup has succeeded.
      return new ActivityChangePwdBinding((ConstraintLayout) rootView, changPwdConfirm,
          changPwdCurrent, changPwdNew, binding_changePwdTool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
