/*
 * Wraps the split screen's layout so that callers get typed references to its views instead of
 * repeated id lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * resolves every required child by id and either returns a binding holding all of them or throws
 * with the name of the first id it could not find. All fields are final, so one binding stays tied
 * to the single tree it was built from.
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
import com.google.android.material.card.MaterialCardView;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SuperSwipeMenuRecyclerView;

public final class FragmentSplitPdfBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot; every public field below is a descendant of this
     * view, found by bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cvEmptyView;

    @NonNull
    public final MaterialCardView cvPicType;

    @NonNull
    public final LayoutEmptyViewSplitBinding empty;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guidelineLeft;

    @NonNull
    public final Guideline guidelineRight;

    @NonNull
    public final SuperSwipeMenuRecyclerView splitList;

    @NonNull
    public final MaterialCardView splitSelectFile;

    @NonNull
    public final TextView splitSelectType;

    @NonNull
    public final TextView splitStart;

    /**
     * Private, so instances only come from bind, which passes a value for every argument only
     * after each one passed its null check.
     */
    private FragmentSplitPdfBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView cvEmptyView, @NonNull MaterialCardView cvPicType,
            @NonNull LayoutEmptyViewSplitBinding empty, @NonNull Guideline guideline,
            @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
            @NonNull SuperSwipeMenuRecyclerView splitList,
            @NonNull MaterialCardView splitSelectFile, @NonNull TextView splitSelectType,
            @NonNull TextView splitStart) {
        this.rootView = rootView;
        this.cvEmptyView = cvEmptyView;
        this.cvPicType = cvPicType;
        this.empty = empty;
        this.guideline = guideline;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.splitList = splitList;
        this.splitSelectFile = splitSelectFile;
        this.splitSelectType = splitSelectType;
        this.splitStart = splitStart;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSplitPdfBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout params from, so the root's
        // layout_ attributes are not applied until the caller adds it to a parent with params of
        // its own.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSplitPdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater create layout params suited
        // to that parent while still returning the inflated root, not the parent; attaching is
        // then done by hand below.
        View root = inflater.inflate(R.layout.fragment_split_pdf, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSplitPdfBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // A missing view breaks out of this block to the throw below, skipping the return. id
        // always holds the last id tried, so only the first absent view in this check order, which
        // runs alphabetically by id name, is reported.
        missingId: {
            id = R.id.cv_empty_view;
            MaterialCardView cvEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (cvEmptyView == null) {
                break missingId;
            }

            id = R.id.cv_pic_type;
            MaterialCardView cvPicType = ViewBindings.findChildViewById(rootView, id);
            if (cvPicType == null) {
                break missingId;
            }

            id = R.id.empty;
            // The included layout's root is looked up like any other view and must pass the null
            // check before it is wrapped in its own binding, so a missing include is reported
            // under the empty id.
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            LayoutEmptyViewSplitBinding empty = LayoutEmptyViewSplitBinding.bind(emptyView);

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

            id = R.id.split_list;
            SuperSwipeMenuRecyclerView splitList = ViewBindings.findChildViewById(rootView, id);
            if (splitList == null) {
                break missingId;
            }

            id = R.id.split_select_file;
            MaterialCardView splitSelectFile = ViewBindings.findChildViewById(rootView, id);
            if (splitSelectFile == null) {
                break missingId;
            }

            id = R.id.split_select_type;
            TextView splitSelectType = ViewBindings.findChildViewById(rootView, id);
            if (splitSelectType == null) {
                break missingId;
            }

            id = R.id.split_start;
            TextView splitStart = ViewBindings.findChildViewById(rootView, id);
            if (splitStart == null) {
                break missingId;
            }

            // The cast runs only after every child was found, so a missing child is reported
            // before a root of the wrong type, which would raise ClassCastException here.
            return new FragmentSplitPdfBinding((ConstraintLayout) rootView, cvEmptyView, cvPicType,
                    empty, guideline, guidelineLeft, guidelineRight, splitList, splitSelectFile,
                    splitSelectType, splitStart);
        }
        // getResourceName returns the full name, for example package:id/split_start when
        // split_start is absent, so the message names the view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
