/*
 * Wraps the inflated activity_forgot_password layout, holding a ConstraintLayout root and eleven
 * public view fields so callers need no findViewById calls. Either inflate overload builds the
 * view tree and hands it to bind. bind looks up each child by id, takes the root-level field by
 * casting the root, and only then calls the private constructor. If any child is missing, bind
 * throws a NullPointerException naming that id, so a binding object exists only when every view
 * was found and every field is non-null. All fields are final and are set once in the constructor.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.widget.countdownview.CountDownButton;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnChangepwd;

  @NonNull
  public final CountDownButton btnChangepwdSendCode;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final EditText editChangepwdEmail;

  @NonNull
  public final EditText editChangepwdMessageCode;

  @NonNull
  public final EditText editChangepwdPassword;

  @NonNull
  public final EditText editChangepwdPasswordConfirm;

  @NonNull
  public final ImageView forgotPwdCancel;

  @NonNull
  public final ImageView loginBottom;

  /**
   * Not a child: bind fills this with the root view itself, so registerView and getRoot() return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout registerView;

  @NonNull
  public final RelativeLayout relativeLayout;

  private ActivityForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnChangepwd, @NonNull CountDownButton btnChangepwdSendCode,
      @NonNull NestedScrollView content, @NonNull EditText editChangepwdEmail,
      @NonNull EditText editChangepwdMessageCode, @NonNull EditText editChangepwdPassword,
      @NonNull EditText editChangepwdPasswordConfirm, @NonNull ImageView forgotPwdCancel,
      @NonNull ImageView loginBottom, @NonNull ConstraintLayout registerView,
      @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.btnChangepwd = btnChangepwd;
    this.btnChangepwdSendCode = btnChangepwdSendCode;
    this.content = content;
    this.editChangepwdEmail = editChangepwdEmail;
    this.editChangepwdMessageCode = editChangepwdMessageCode;
    this.editChangepwdPassword = editChangepwdPassword;
    this.editChangepwdPasswordConfirm = editChangepwdPasswordConfirm;
    this.forgotPwdCancel = forgotPwdCancel;
    this.loginBottom = loginBottom;
    this.registerView = registerView;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and stays
    // detached; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root, while a non-null parent still supplies
    // LayoutParams for it. With attachToParent true, parent must be non-null, because addView is
    // then called on it.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup jumps past the return to the shared throw below, with id still holding
    // the failing id. The lookups follow the ids' alphabetical order, so if both btn_changepwd and
    // content are missing, btn_changepwd is the one reported.
    missingId: {
      id = R.id.btn_changepwd;
      // findChildViewById searches only below rootView, never rootView itself. The generic result
      // is cast on assignment, so a view with this id but another class throws ClassCastException
      // here instead of being skipped.
      TextView btnChangepwd = ViewBindings.findChildViewById(rootView, id);
      if (btnChangepwd == null) {
        break missingId;
      }

      id = R.id.btn_changepwd_send_code;
      // The view with this id must be a CountDownButton or a subclass of it, or the assignment's
      // cast fails.
      CountDownButton btnChangepwdSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnChangepwdSendCode == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.edit_changepwd_email;
      EditText editChangepwdEmail = ViewBindings.findChildViewById(rootView, id);
      if (editChangepwdEmail == null) {
        break missingId;
      }

      id = R.id.edit_changepwd_message_code;
      EditText editChangepwdMessageCode = ViewBindings.findChildViewById(rootView, id);
      if (editChangepwdMessageCode == null) {
        break missingId;
      }

      id = R.id.edit_changepwd_password;
      EditText editChangepwdPassword = ViewBindings.findChildViewById(rootView, id);
      if (editChangepwdPassword == null) {
        break missingId;
      }

      id = R.id.edit_changepwd_password_confirm;
      EditText editChangepwdPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editChangepwdPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.forgotPwd_cancel;
      ImageView forgotPwdCancel = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwdCancel == null) {
        break missingId;
      }

      id = R.id.login_bottom;
      ImageView loginBottom = ViewBindings.findChildViewById(rootView, id);
      if (loginBottom == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById skips the view it is
      // given. A root that is not a ConstraintLayout throws ClassCastException here, before
      // relativeLayout is checked.
      ConstraintLayout registerView = (ConstraintLayout) rootView;

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // rootView is cast a second time, so the private root field and registerView hold the same
      // reference.
      return new ActivityForgotPasswordBinding((ConstraintLayout) rootView, btnChangepwd,
          btnChangepwdSendCode, content, editChangepwdEmail, editChangepwdMessageCode,
          editChangepwdPassword, editChangepwdPasswordConfirm, forgotPwdCancel, loginBottom,
          registerView, relativeLayout);
    }
    // Reached only through a break. getResourceName gives the package-qualified name, for example
    // "com.lannorel.amindpdf:id/btn_changepwd".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
