/*
 * Binds the views of the empty_state_view layout to typed fields, so callers reach them without
 * their own lookups. Both inflate overloads create the layout and hand its root to bind. bind
 * resolves each required child by id in a fixed order and builds the instance only when every
 * lookup succeeds; otherwise it throws, naming the first missing id.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * ViewBinding class for empty_state_view.xml
 */
public final class EmptyStateViewBinding implements ViewBinding {
    /**
     * Root of the hierarchy, returned by getRoot; bind also stores this same view as
     * emptyStateView.
     */
    @NonNull
    private final PercentRelativeLayout rootView;

    @NonNull
    public final View anchor;

    @NonNull
    public final View anchorCenter;

    @NonNull
    public final PercentRelativeLayout emptyStateView;

    @NonNull
    public final ImageButton favButtonHeart;

    @NonNull
    public final TextView text;

    private EmptyStateViewBinding(@NonNull PercentRelativeLayout rootView, @NonNull View anchor,
                                  @NonNull View anchorCenter, @NonNull PercentRelativeLayout emptyStateView,
                                  @NonNull ImageButton favButtonHeart, @NonNull TextView text) {
        this.rootView = rootView;
        this.anchor = anchor;
        this.anchorCenter = anchorCenter;
        this.emptyStateView = emptyStateView;
        this.favButtonHeart = favButtonHeart;
        this.text = text;
    }

    @Override
    @NonNull
    public PercentRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyStateViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent so the inflater can build layout params from it, but with attachToRoot false,
     * so the returned view is the layout's own root rather than the parent. Attaching is then done
     * by addView, which needs a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static EmptyStateViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.empty_state_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up anchor, anchor_center, fav_button_heart and text in that order. Each miss breaks
     * out of the labeled block with id still holding the failed lookup.
     */
    @NonNull
    public static EmptyStateViewBinding bind(@NonNull View rootView) {
        // id holds the first required view that was not found, for the error message.
        int id;
        missingId: {
            id = R.id.anchor;
            View anchor = ViewBindings.findChildViewById(rootView, id);
            if (anchor == null) {
                break missingId;
            }

            id = R.id.anchor_center;
            View anchorCenter = ViewBindings.findChildViewById(rootView, id);
            if (anchorCenter == null) {
                break missingId;
            }

            // The root itself fills emptyStateView because findChildViewById searches only below
            // rootView. The cast throws ClassCastException if the root is not a
            // PercentRelativeLayout.
            PercentRelativeLayout emptyStateView = (PercentRelativeLayout) rootView;

            id = R.id.fav_button_heart;
            ImageButton favButtonHeart = ViewBindings.findChildViewById(rootView, id);
            if (favButtonHeart == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new EmptyStateViewBinding((PercentRelativeLayout) rootView, anchor, anchorCenter,
                    emptyStateView, favButtonHeart, text);
        }
        // Reached only through a break. For example, if anchor is found but anchor_center is not,
        // id is R.id.anchor_center, and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
