/*
 * Binds a one-child item layout, a ConstraintLayout root holding a CheckableImageView. inflate
 * builds the tree from item_annotate_color and passes it to bind, which resolves the child by id
 * and throws with its resource name if the child is absent.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.CheckableImageView;

public final class ItemAnnotateColorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found by id beneath the root; never null once bind has returned.
     */
    @NonNull
    public final CheckableImageView annotateColorChoose;

    private ItemAnnotateColorBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckableImageView annotateColorChoose) {
        this.rootView = rootView;
        this.annotateColorChoose = annotateColorChoose;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAnnotateColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAnnotateColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent only for layout params and not attached, so the returned root is
        // the item itself; a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_annotate_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAnnotateColorBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // With a single lookup, any break here means annotate_color_choose is missing, so the
        // message names that id in every failure.
        missingId: {
            id = R.id.annotate_color_choose;
            CheckableImageView annotateColorChoose = ViewBindings.findChildViewById(rootView, id);
            if (annotateColorChoose == null) {
                break missingId;
            }

            // The cast comes after the lookup, so a root that isn't a ConstraintLayout throws
            // ClassCastException only once the child has been found.
            return new ItemAnnotateColorBinding((ConstraintLayout) rootView, annotateColorChoose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
