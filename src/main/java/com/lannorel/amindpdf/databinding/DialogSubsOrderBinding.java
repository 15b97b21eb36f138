/*
 * Holds direct references to the views of the dialog_subs_order layout, so callers can use each
 * one without their own id lookups. A caller gets an instance from inflate, which builds the view
 * tree and passes its root to bind, or calls bind directly on a tree it already has. bind resolves
 * all 23 ids and only then calls the private constructor. The root must be a ShadowLayout and
 * every listed id must exist below it; otherwise bind throws instead of returning a partly filled
 * binding.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.lihang.ShadowLayout;

/**
 * Implementing ViewBinding lets generic code take getRoot() without knowing this layout. Every
 * public field is non-null once an instance exists, because bind never constructs one after a
 * failed lookup.
 */
public final class DialogSubsOrderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the same view that bind received.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView avSubsOrder;

  @NonNull
  public final ShapeableImageView ivSubsOrderClose;

  @NonNull
  public final ShapeableImageView ivSubsOrderContentBg;

  @NonNull
  public final ShapeableImageView ivSubsOrderLogo;

  @NonNull
  public final SwipeRefreshLayout slSubsOrderRefresh;

  @NonNull
  public final ShadowLayout subsOrderSubmit;

  @NonNull
  public final TextView subsOrderSubmitTxt;

  @NonNull
  public final TextView tvSubsOrderAgreement;

  @NonNull
  public final TextView tvSubsOrderAgreementInfo;

  @NonNull
  public final TextView tvSubsOrderContent1;

  @NonNull
  public final TextView tvSubsOrderContent2;

  @NonNull
  public final TextView tvSubsOrderContent3;

  @NonNull
  public final TextView tvSubsOrderContent4;

  @NonNull
  public final TextView tvSubsOrderContent5;

  @NonNull
  public final TextView tvSubsOrderContentIcon1;

  @NonNull
  public final TextView tvSubsOrderContentIcon2;

  @NonNull
  public final TextView tvSubsOrderContentIcon3;

  @NonNull
  public final TextView tvSubsOrderContentIcon4;

  @NonNull
  public final TextView tvSubsOrderContentIcon5;

  @NonNull
  public final RecyclerView tvSubsOrderList;

  @NonNull
  public final MaterialTextView tvSubsOrderName;

  @NonNull
  public final TextView tvSubsOrderRestore;

  @NonNull
  public final TextView tvSubsOrderTitle;

  private DialogSubsOrderBinding(@NonNull ShadowLayout rootView, @NonNull ImageView avSubsOrder,
      @NonNull ShapeableImageView ivSubsOrderClose,
      @NonNull ShapeableImageView ivSubsOrderContentBg, @NonNull ShapeableImageView ivSubsOrderLogo,
      @NonNull SwipeRefreshLayout slSubsOrderRefresh, @NonNull ShadowLayout subsOrderSubmit,
      @NonNull TextView subsOrderSubmitTxt, @NonNull TextView tvSubsOrderAgreement,
      @NonNull TextView tvSubsOrderAgreementInfo, @NonNull TextView tvSubsOrderContent1,
      @NonNull TextView tvSubsOrderContent2, @NonNull TextView tvSubsOrderContent3,
      @NonNull TextView tvSubsOrderContent4, @NonNull TextView tvSubsOrderContent5,
      @NonNull TextView tvSubsOrderContentIcon1, @NonNull TextView tvSubsOrderContentIcon2,
      @NonNull TextView tvSubsOrderContentIcon3, @NonNull TextView tvSubsOrderContentIcon4,
      @NonNull TextView tvSubsOrderContentIcon5, @NonNull RecyclerView tvSubsOrderList,
      @NonNull MaterialTextView tvSubsOrderName, @NonNull TextView tvSubsOrderRestore,
      @NonNull TextView tvSubsOrderTitle) {
    this.rootView = rootView;
    this.avSubsOrder = avSubsOrder;
    this.ivSubsOrderClose = ivSubsOrderClose;
    this.ivSubsOrderContentBg = ivSubsOrderContentBg;
    this.ivSubsOrderLogo = ivSubsOrderLogo;
    this.slSubsOrderRefresh = slSubsOrderRefresh;
    this.subsOrderSubmit = subsOrderSubmit;
    this.subsOrderSubmitTxt = subsOrderSubmitTxt;
    this.tvSubsOrderAgreement = tvSubsOrderAgreement;
    this.tvSubsOrderAgreementInfo = tvSubsOrderAgreementInfo;
    this.tvSubsOrderContent1 = tvSubsOrderContent1;
    this.tvSubsOrderContent2 = tvSubsOrderContent2;
    this.tvSubsOrderContent3 = tvSubsOrderContent3;
    this.tvSubsOrderContent4 = tvSubsOrderContent4;
    this.tvSubsOrderContent5 = tvSubsOrderContent5;
    this.tvSubsOrderContentIcon1 = tvSubsOrderContentIcon1;
    this.tvSubsOrderContentIcon2 = tvSubsOrderContentIcon2;
    this.tvSubsOrderContentIcon3 = tvSubsOrderContentIcon3;
    this.tvSubsOrderContentIcon4 = tvSubsOrderContentIcon4;
    this.tvSubsOrderContentIcon5 = tvSubsOrderContentIcon5;
    this.tvSubsOrderList = tvSubsOrderList;
    this.tvSubsOrderName = tvSubsOrderName;
    this.tvSubsOrderRestore = tvSubsOrderRestore;
    this.tvSubsOrderTitle = tvSubsOrderTitle;
  }

  /**
   * Narrows ViewBinding's View return type to ShadowLayout, so callers can use ShadowLayout
   * members without a cast.
   */
  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root gets no LayoutParams from a container, and
   * the caller must add it to a window or view group itself.
   */
  @NonNull
  public static DialogSubsOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubsOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. A non-null parent still lets it build the root's LayoutParams. Attaching happens
    // by hand below, and that call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_subs_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already built tree whose root is a ShadowLayout and which contains these ids, not
   * only one made by inflate.
   */
  @NonNull
  public static DialogSubsOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block while id still holds the id that was not found.
    // The return inside the block is reached only when every lookup succeeded. For example, if
    // tv_subs_order_content_3 is absent, the checks stop there, id is
    // R.id.tv_subs_order_content_3, and the later ids are never looked up.
    missingId: {
      // Lookups run in field order, so when several views are missing, only the first one in this
      // order is reported.
      id = R.id.av_subs_order;
      ImageView avSubsOrder = ViewBindings.findChildViewById(rootView, id);
      if (avSubsOrder == null) {
        break missingId;
      }

      id = R.id.iv_subs_order_close;
      ShapeableImageView ivSubsOrderClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSubsOrderClose == null) {
        break missingId;
      }

      id = R.id.iv_subs_order_content_bg;
      ShapeableImageView ivSubsOrderContentBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSubsOrderContentBg == null) {
        break missingId;
      }

      id = R.id.iv_subs_order_logo;
      ShapeableImageView ivSubsOrderLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSubsOrderLogo == null) {
        break missingId;
      }

      id = R.id.sl_subs_order_refresh;
      SwipeRefreshLayout slSubsOrderRefresh = ViewBindings.findChildViewById(rootView, id);
      if (slSubsOrderRefresh == null) {
        break missingId;
      }

      id = R.id.subs_order_submit;
      ShadowLayout subsOrderSubmit = ViewBindings.findChildViewById(rootView, id);
      if (subsOrderSubmit == null) {
        break missingId;
      }

      id = R.id.subs_order_submit_txt;
      TextView subsOrderSubmitTxt = ViewBindings.findChildViewById(rootView, id);
      if (subsOrderSubmitTxt == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_agreement;
      TextView tvSubsOrderAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderAgreement == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_agreement_info;
      TextView tvSubsOrderAgreementInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderAgreementInfo == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_content_1;
      TextView tvSubsOrderContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderContent1 == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_content_2;
      TextView tvSubsOrderContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderContent2 == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_content_3;
      TextView tvSubsOrderContent3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderContent3 == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_content_4;
      TextView tvSubsOrderContent4 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderContent4 == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_content_5;
      TextView tvSubsOrderContent5 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderContent5 == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_content_icon_1;
      TextView tvSubsOrderContentIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderContentIcon1 == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_content_icon_2;
      TextView tvSubsOrderContentIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderContentIcon2 == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_content_icon_3;
      TextView tvSubsOrderContentIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderContentIcon3 == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_content_icon_4;
      TextView tvSubsOrderContentIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderContentIcon4 == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_content_icon_5;
      TextView tvSubsOrderContentIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderContentIcon5 == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_list;
      RecyclerView tvSubsOrderList = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderList == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_name;
      MaterialTextView tvSubsOrderName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderName == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_restore;
      TextView tvSubsOrderRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderRestore == null) {
        break missingId;
      }

      id = R.id.tv_subs_order_title;
      TextView tvSubsOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsOrderTitle == null) {
        break missingId;
      }

      // The cast comes after all lookups have succeeded. A tree that has every id but whose root
      // is not a ShadowLayout therefore fails here with ClassCastException, not with the
      // missing-view exception below.
      return new DialogSubsOrderBinding((ShadowLayout) rootView, avSubsOrder, ivSubsOrderClose,
          ivSubsOrderContentBg, ivSubsOrderLogo, slSubsOrderRefresh, subsOrderSubmit,
          subsOrderSubmitTxt, tvSubsOrderAgreement, tvSubsOrderAgreementInfo, tvSubsOrderContent1,
          tvSubsOrderContent2, tvSubsOrderContent3, tvSubsOrderContent4, tvSubsOrderContent5,
          tvSubsOrderContentIcon1, tvSubsOrderContentIcon2, tvSubsOrderContentIcon3,
          tvSubsOrderContentIcon4, tvSubsOrderContentIcon5, tvSubsOrderList, tvSubsOrderName,
          tvSubsOrderRestore, tvSubsOrderTitle);
    }
    // Turns the numeric id into its full name for the message, e.g.
    // "com.lannorel.amindpdf:id/av_subs_order". getResourceName throws Resources.NotFoundException if
    // the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than returning null, so callers never receive a binding with
    // an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
