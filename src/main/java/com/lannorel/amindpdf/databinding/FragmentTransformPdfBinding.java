/*
 * Binds the transform layout's view tree to typed fields: radio groups and radio buttons, a
 * segmented control, lists, cards, text views, guidelines, and an included layout that is wrapped
 * in a binding of its own. Both inflate overloads inflate the layout and hand its root to bind.
 * bind looks up each required id in a fixed order and builds the binding only when all of them are
 * present. Otherwise it throws with the resource name of the first id that is missing. The fields
 * are public and final, so callers read views directly but cannot replace them.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.segmentview.SegmentedControlView;
import com.google.android.material.card.MaterialCardView;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SuperSwipeMenuRecyclerView;

public final class FragmentTransformPdfBinding implements ViewBinding {
    /**
     * Returned by getRoot; all eighteen public fields are views found beneath it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SuperSwipeMenuRecyclerView convertList;

    @NonNull
    public final MaterialCardView convertSelectFile;

    @NonNull
    public final TextView convertStart;

    @NonNull
    public final RadioGroup convertType;

    @NonNull
    public final AppCompatRadioButton convertTypeExcel;

    @NonNull
    public final AppCompatRadioButton convertTypePic;

    @NonNull
    public final AppCompatRadioButton convertTypePpt;

    @NonNull
    public final AppCompatRadioButton convertTypeWord;

    @NonNull
    public final MaterialCardView cvEmptyView;

    /**
     * The split layout uses the same id name for a card, but here the view is a RadioGroup; the
     * lookup in bind casts to the variable's type, so this layout must declare a RadioGroup under
     * cv_pic_type.
     */
    @NonNull
    public final RadioGroup cvPicType;

    /**
     * Holds the included layout's binding rather than a plain View, giving typed access to that
     * layout's own children through this one field.
     */
    @NonNull
    public final LayoutEmptyViewConvertBinding empty;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guidelineLeft;

    @NonNull
    public final Guideline guidelineRight;

    @NonNull
    public final AppCompatRadioButton radioTypeJpg;

    @NonNull
    public final AppCompatRadioButton radioTypePng;

    @NonNull
    public final SegmentedControlView tbTransformImageType;

    @NonNull
    public final TextView tvTransformImageType;

    /**
     * Private, so the only way to get an instance is bind, which checks every argument for null
     * first.
     */
    private FragmentTransformPdfBinding(@NonNull ConstraintLayout rootView,
            @NonNull SuperSwipeMenuRecyclerView convertList,
            @NonNull MaterialCardView convertSelectFile, @NonNull TextView convertStart,
            @NonNull RadioGroup convertType, @NonNull AppCompatRadioButton convertTypeExcel,
            @NonNull AppCompatRadioButton convertTypePic,
            @NonNull AppCompatRadioButton convertTypePpt,
            @NonNull AppCompatRadioButton convertTypeWord,
            @NonNull MaterialCardView cvEmptyView, @NonNull RadioGroup cvPicType,
            @NonNull LayoutEmptyViewConvertBinding empty, @NonNull Guideline guideline,
            @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
            @NonNull AppCompatRadioButton radioTypeJpg,
            @NonNull AppCompatRadioButton radioTypePng,
            @NonNull SegmentedControlView tbTransformImageType,
            @NonNull TextView tvTransformImageType) {
        this.rootView = rootView;
        this.convertList = convertList;
        this.convertSelectFile = convertSelectFile;
        this.convertStart = convertStart;
        this.convertType = convertType;
        this.convertTypeExcel = convertTypeExcel;
        this.convertTypePic = convertTypePic;
        this.convertTypePpt = convertTypePpt;
        this.convertTypeWord = convertTypeWord;
        this.cvEmptyView = cvEmptyView;
        this.cvPicType = cvPicType;
        this.empty = empty;
        this.guideline = guideline;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.radioTypeJpg = radioTypeJpg;
        this.radioTypePng = radioTypePng;
        this.tbTransformImageType = tbTransformImageType;
        this.tvTransformImageType = tvTransformImageType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTransformPdfBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes have no parent to produce
        // params from until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTransformPdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root layout params for that parent but returns the
        // root itself; attaching happens separately below.
        View root = inflater.inflate(R.layout.fragment_transform_pdf, parent, false);
        // A true attachToParent needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTransformPdfBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // A break jumps past the return to the throw at the end, with id still set to the lookup
        // that failed; the checks run alphabetically by id name, so that order decides which
        // missing view is reported.
        missingId: {
            id = R.id.convert_list;
            // findChildViewById is generic and its result is cast to this variable's type, so a
            // view of another class under this id throws ClassCastException here rather than
            // returning null.
            SuperSwipeMenuRecyclerView convertList = ViewBindings.findChildViewById(rootView, id);
            if (convertList == null) {
                break missingId;
            }

            id = R.id.convert_select_file;
            MaterialCardView convertSelectFile = ViewBindings.findChildViewById(rootView, id);
            if (convertSelectFile == null) {
                break missingId;
            }

            id = R.id.convert_start;
            TextView convertStart = ViewBindings.findChildViewById(rootView, id);
            if (convertStart == null) {
                break missingId;
            }

            // The group and each of its buttons below are checked separately, so one missing
            // button fails the whole bind even if the group exists.
            id = R.id.convert_type;
            RadioGroup convertType = ViewBindings.findChildViewById(rootView, id);
            if (convertType == null) {
                break missingId;
            }

            id = R.id.convert_type_excel;
            AppCompatRadioButton convertTypeExcel = ViewBindings.findChildViewById(rootView, id);
            if (convertTypeExcel == null) {
                break missingId;
            }

            id = R.id.convert_type_pic;
            AppCompatRadioButton convertTypePic = ViewBindings.findChildViewById(rootView, id);
            if (convertTypePic == null) {
                break missingId;
            }

            id = R.id.convert_type_ppt;
            AppCompatRadioButton convertTypePpt = ViewBindings.findChildViewById(rootView, id);
            if (convertTypePpt == null) {
                break missingId;
            }

            id = R.id.convert_type_word;
            AppCompatRadioButton convertTypeWord = ViewBindings.findChildViewById(rootView, id);
            if (convertTypeWord == null) {
                break missingId;
            }

            id = R.id.cv_empty_view;
            MaterialCardView cvEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (cvEmptyView == null) {
                break missingId;
            }

            id = R.id.cv_pic_type;
            RadioGroup cvPicType = ViewBindings.findChildViewById(rootView, id);
            if (cvPicType == null) {
                break missingId;
            }

            id = R.id.empty;
            // This local View is named empty while its wrapping binding is binding_empty; it is
            // the binding that ends up in the empty field.
            View empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }
            // Reached only after the null check above, so the nested bind is never handed a null
            // root.
            LayoutEmptyViewConvertBinding binding_empty = LayoutEmptyViewConvertBinding.bind(empty);

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.guideline_left;
            Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
            if (guidelineLeft == null) {
                break missingId;
            }

            id = R.id.guideline_right;
            Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
            if (guidelineRight == null) {
                break missingId;
            }

            id = R.id.radio_type_jpg;
            AppCompatRadioButton radioTypeJpg = ViewBindings.findChildViewById(rootView, id);
            if (radioTypeJpg == null) {
                break missingId;
            }

            id = R.id.radio_type_png;
            AppCompatRadioButton radioTypePng = ViewBindings.findChildViewById(rootView, id);
            if (radioTypePng == null) {
                break missingId;
            }

            id = R.id.tb_transform_image_type;
            SegmentedControlView tbTransformImageType = ViewBindings.findChildViewById(rootView, id);
            if (tbTransformImageType == null) {
                break missingId;
            }

            id = R.id.tv_transform_image_type;
            TextView tvTransformImageType = ViewBindings.findChildViewById(rootView, id);
            if (tvTransformImageType == null) {
                break missingId;
            }

            // The constructor takes its arguments by position and six of them share the
            // AppCompatRadioButton type, so swapping two would still compile but bind the fields
            // to the wrong views; the cast runs only after every child lookup has succeeded.
            return new FragmentTransformPdfBinding((ConstraintLayout) rootView, convertList,
                    convertSelectFile, convertStart, convertType, convertTypeExcel,
                    convertTypePic, convertTypePpt, convertTypeWord, cvEmptyView, cvPicType,
                    binding_empty, guideline, guidelineLeft, guidelineRight, radioTypeJpg,
                    radioTypePng, tbTransformImageType, tvTransformImageType);
        }
        // For example, if tb_transform_image_type is absent, id still holds that id and the
        // message ends with package:id/tb_transform_image_type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
