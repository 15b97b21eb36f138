/*
 * Binds the activity_login layout: a ConstraintLayout root plus thirteen public view fields,
 * including email and password inputs, an agreement checkbox and several text links. The inflate
 * overloads build the tree and call bind. bind resolves each child by id in a fixed sequence, then
 * either builds the binding through the private constructor or throws a NullPointerException
 * naming the first id it could not find. loginView is not a child but the root itself.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.pdf.view.otherview.searchview.AddAndSubEditText;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout agreement;

  @NonNull
  public final TextView btnLogin;

  /**
   * Typed as AppCompatCheckBox, so the view inflated under this id must be that class at runtime,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox cbAgreement;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final AppCompatEditText editLoginEmail;

  /**
   * The password field is the AddAndSubEditText from com.lannorel.pdf, so the element with this id
   * must be of that class or a subclass of it.
   */
  @NonNull
  public final AddAndSubEditText editLoginPassword;

  @NonNull
  public final ImageView loginBottom;

  @NonNull
  public final ImageView loginCancel;

  /**
   * Holds the same object as rootView, taken by casting in bind, not by lookup.
   */
  @NonNull
  public final ConstraintLayout loginView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvLoginForgetPassword;

  @NonNull
  public final TextView tvLoginRegister;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout agreement, @NonNull TextView btnLogin,
      @NonNull AppCompatCheckBox cbAgreement, @NonNull NestedScrollView content,
      @NonNull AppCompatEditText editLoginEmail, @NonNull AddAndSubEditText editLoginPassword,
      @NonNull ImageView loginBottom, @NonNull ImageView loginCancel,
      @NonNull ConstraintLayout loginView, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView tvAgreement, @NonNull TextView tvLoginForgetPassword,
      @NonNull TextView tvLoginRegister) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.btnLogin = btnLogin;
    this.cbAgreement = cbAgreement;
    this.content = content;
    this.editLoginEmail = editLoginEmail;
    this.editLoginPassword = editLoginPassword;
    this.loginBottom = loginBottom;
    this.loginCancel = loginCancel;
    this.loginView = loginView;
    this.relativeLayout = relativeLayout;
    this.tvAgreement = tvAgreement;
    this.tvLoginForgetPassword = tvLoginForgetPassword;
    this.tvLoginRegister = tvLoginRegister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached; the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, and a non-null parent only supplies LayoutParams. A
    // true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The checks run in the ids' alphabetical order, from agreement to tv_login_register. The
    // first absent id breaks out with id set to it, and later views are never checked.
    missingId: {
      id = R.id.agreement;
      // findChildViewById looks only below rootView, and its generic result is cast on assignment,
      // so a wrongly typed view throws ClassCastException here.
      LinearLayout agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      AppCompatCheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.edit_login_email;
      AppCompatEditText editLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (editLoginEmail == null) {
        break missingId;
      }

      id = R.id.edit_login_password;
      AddAndSubEditText editLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (editLoginPassword == null) {
        break missingId;
      }

      id = R.id.login_bottom;
      ImageView loginBottom = ViewBindings.findChildViewById(rootView, id);
      if (loginBottom == null) {
        break missingId;
      }

      id = R.id.login_cancel;
      ImageView loginCancel = ViewBindings.findChildViewById(rootView, id);
      if (loginCancel == null) {
        break missingId;
      }

      // A cast, because findChildViewById never matches the view it starts from. A
      // non-ConstraintLayout root fails here, before relativeLayout and the three TextViews are
      // checked.
      ConstraintLayout loginView = (ConstraintLayout) rootView;

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_login_forget_password;
      TextView tvLoginForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_login_register;
      TextView tvLoginRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginRegister == null) {
        break missingId;
      }

      // rootView is cast again, so the root field and loginView are one reference.
      return new ActivityLoginBinding((ConstraintLayout) rootView, agreement, btnLogin, cbAgreement,
          content, editLoginEmail, editLoginPassword, loginBottom, loginCancel, loginView,
          relativeLayout, tvAgreement, tvLoginForgetPassword, tvLoginRegister);
    }
    // Reached only through a break, with id holding the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
