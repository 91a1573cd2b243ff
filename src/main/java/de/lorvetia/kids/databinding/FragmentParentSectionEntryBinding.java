/*
 * Composes the fragment_parent_section_entry layout from two included halves, left_side and
 * right_side, each exposed as its own binding. bind finds each include under the LinearLayout root
 * and binds it at once. The whole tree is therefore validated in one call: left side first, then
 * right.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * ViewBinding class for fragment_parent_section_entry.xml
 */
public final class FragmentParentSectionEntryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FragmentParentSectionEntryLeftBinding leftSide;

    @NonNull
    public final FragmentParentSectionEntryRightBinding rightSide;

    /**
     * Receives already-built nested bindings, not raw views; bind is the only caller.
     */
    private FragmentParentSectionEntryBinding(@NonNull LinearLayout rootView, @NonNull FragmentParentSectionEntryLeftBinding leftSide, @NonNull FragmentParentSectionEntryRightBinding rightSide) {
        this.rootView = rootView;
        this.leftSide = leftSide;
        this.rightSide = rightSide;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentParentSectionEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParentSectionEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and attached separately, so bind always gets the
        // LinearLayout it casts.
        View root = inflater.inflate(R.layout.fragment_parent_section_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentParentSectionEntryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.left_side;
            View leftSide = ViewBindings.findChildViewById(rootView, id);
            if (leftSide == null) {
                break missingId;
            }
            // FragmentParentSectionEntryLeftBinding.bind throws its own NullPointerException if a
            // view inside the left half is missing, so that error surfaces before right_side is
            // looked up.
            FragmentParentSectionEntryLeftBinding binding_leftSide = FragmentParentSectionEntryLeftBinding.bind(leftSide);

            id = R.id.right_side;
            View rightSide = ViewBindings.findChildViewById(rootView, id);
            if (rightSide == null) {
                break missingId;
            }
            // Same for the right half: a missing btn_continue or keyboard there throws from
            // FragmentParentSectionEntryRightBinding.bind, not from the handler below.
            FragmentParentSectionEntryRightBinding binding_rightSide = FragmentParentSectionEntryRightBinding.bind(rightSide);

            return new FragmentParentSectionEntryBinding((LinearLayout) rootView, binding_leftSide, binding_rightSide);
        }
        // Only left_side and right_side themselves can lead here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
