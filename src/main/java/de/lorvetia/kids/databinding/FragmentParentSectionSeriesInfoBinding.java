/*
 * Gives typed access to the fragment_parent_section_series_info layout: title and description
 * TextViews, an ImageView, and an included item exposed as a nested
 * FragmentParentSectionVideoInfoTextItemBinding. bind checks description, imageView,
 * layout_episodes and text_video_title in that order, binding the include as soon as it is found.
 * It throws naming the first id absent.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * ViewBinding class for fragment_parent_section_series_info.xml
 */
public final class FragmentParentSectionSeriesInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView imageView;

    /**
     * Nested binding rather than a view, so the included item's own children are reached through
     * it.
     */
    @NonNull
    public final FragmentParentSectionVideoInfoTextItemBinding layoutEpisodes;

    @NonNull
    public final TextView textVideoTitle;

    private FragmentParentSectionSeriesInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView description, @NonNull ImageView imageView, @NonNull FragmentParentSectionVideoInfoTextItemBinding layoutEpisodes, @NonNull TextView textVideoTitle) {
        this.rootView = rootView;
        this.description = description;
        this.imageView = imageView;
        this.layoutEpisodes = layoutEpisodes;
        this.textVideoTitle = textVideoTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentParentSectionSeriesInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParentSectionSeriesInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is created detached and added to parent only by the addView below, so bind
        // always receives the LinearLayout it casts.
        View root = inflater.inflate(R.layout.fragment_parent_section_series_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentParentSectionSeriesInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.layout_episodes;
            View layoutEpisodes = ViewBindings.findChildViewById(rootView, id);
            if (layoutEpisodes == null) {
                break missingId;
            }
            // The include is bound before text_video_title is looked up, so anything thrown by
            // that nested bind comes out before the last check runs.
            FragmentParentSectionVideoInfoTextItemBinding binding_layoutEpisodes = FragmentParentSectionVideoInfoTextItemBinding.bind(layoutEpisodes);

            id = R.id.text_video_title;
            TextView textVideoTitle = ViewBindings.findChildViewById(rootView, id);
            if (textVideoTitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout; another root type throws ClassCastException here
            // even though every lookup succeeded.
            return new FragmentParentSectionSeriesInfoBinding((LinearLayout) rootView, description, imageView, binding_layoutEpisodes, textVideoTitle);
        }
        // e.g. if imageView and text_video_title are both absent, the break at imageView leaves id
        // at R.id.imageView and only that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
