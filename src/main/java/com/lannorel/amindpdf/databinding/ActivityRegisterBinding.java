/*
 * Binds the activity_register layout: name, email and password inputs, an agreement checkbox with
 * its label and container, a register button and two images. inflate builds the tree and defers to
 * bind, which checks each required child in a fixed order and throws naming the first missing id.
 * The root view doubles as registerView, so it is cast once rather than looked up.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.pdf.view.otherview.searchview.AddAndSubEditText;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout agreement;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final AppCompatCheckBox cbAgreement;

  @NonNull
  public final AppCompatEditText editRegisterEmail;

  @NonNull
  public final AppCompatEditText editRegisterName;

  @NonNull
  public final AddAndSubEditText editRegisterPassword;

  @NonNull
  public final ImageView loginBottom;

  @NonNull
  public final ImageView registerCancel;

  /**
   * Refers to the same object as rootView; bind fills it from the cast root, not from a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout registerView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvAgreement;

  /**
   * rootView and registerView receive one and the same view, so getRoot() and registerView are
   * interchangeable.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout agreement, @NonNull TextView btnRegister,
      @NonNull AppCompatCheckBox cbAgreement, @NonNull AppCompatEditText editRegisterEmail,
      @NonNull AppCompatEditText editRegisterName, @NonNull AddAndSubEditText editRegisterPassword,
      @NonNull ImageView loginBottom, @NonNull ImageView registerCancel,
      @NonNull ConstraintLayout registerView, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView tvAgreement) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.btnRegister = btnRegister;
    this.cbAgreement = cbAgreement;
    this.editRegisterEmail = editRegisterEmail;
    this.editRegisterName = editRegisterName;
    this.editRegisterPassword = editRegisterPassword;
    this.loginBottom = loginBottom;
    this.registerCancel = registerCancel;
    this.registerView = registerView;
    this.relativeLayout = relativeLayout;
    this.tvAgreement = tvAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given; attaching happens only through
    // addView, which needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // id always holds the value of the lookup in progress, so a break leaves it naming the first
    // view not found; views after it are never checked.
    missingId: {
      id = R.id.agreement;
      LinearLayout agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.btn_register;
      TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      AppCompatCheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.edit_register_email;
      AppCompatEditText editRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterEmail == null) {
        break missingId;
      }

      id = R.id.edit_register_name;
      AppCompatEditText editRegisterName = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterName == null) {
        break missingId;
      }

      id = R.id.edit_register_password;
      // The password field is assigned as an AddAndSubEditText, so a view of another class under
      // this id would throw ClassCastException here.
      AddAndSubEditText editRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterPassword == null) {
        break missingId;
      }

      id = R.id.login_bottom;
      ImageView loginBottom = ViewBindings.findChildViewById(rootView, id);
      if (loginBottom == null) {
        break missingId;
      }

      id = R.id.register_cancel;
      ImageView registerCancel = ViewBindings.findChildViewById(rootView, id);
      if (registerCancel == null) {
        break missingId;
      }

      // registerView is taken from the root itself, not searched for, because findChildViewById
      // looks only below the root. A root of another type throws ClassCastException here, before
      // relativeLayout is checked.
      ConstraintLayout registerView = (ConstraintLayout) rootView;

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      // tv_agreement is the final required child; a binding is only returned once it, too, is
      // present.
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((ConstraintLayout) rootView, agreement, btnRegister,
          cbAgreement, editRegisterEmail, editRegisterName, editRegisterPassword, loginBottom,
          registerCancel, registerView, relativeLayout, tvAgreement);
    }
    // Only reached by a break; getResourceName turns the stored id into its full name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
