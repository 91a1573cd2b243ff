/*
 * Gives typed access to the right half of the parent-section entry screen: a continue button and a
 * VirtualKeyboard view from this app's widgets package. bind, called directly or by
 * FragmentParentSectionEntryBinding for right_side, checks btn_continue then keyboard and throws
 * at the first one missing.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;
import de.lorvetia.kids.widgets.VirtualKeyboard;

/**
 * ViewBinding class for fragment_parent_section_entry_right.xml
 */
public final class FragmentParentSectionEntryRightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnContinue;

    /**
     * The lookup in bind assigns the found view to this type, so a view of another class under
     * R.id.keyboard fails there with ClassCastException.
     */
    @NonNull
    public final VirtualKeyboard keyboard;

    private FragmentParentSectionEntryRightBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue, @NonNull VirtualKeyboard keyboard) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.keyboard = keyboard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentParentSectionEntryRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParentSectionEntryRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root goes to bind whether or not it is attached; attaching happens only
        // through addView below.
        View root = inflater.inflate(R.layout.fragment_parent_section_entry_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentParentSectionEntryRightBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_continue;
            Button btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.keyboard;
            VirtualKeyboard keyboard = ViewBindings.findChildViewById(rootView, id);
            if (keyboard == null) {
                break missingId;
            }

            // Requires the root, including an included right_side view, to be a LinearLayout.
            return new FragmentParentSectionEntryRightBinding((LinearLayout) rootView, btnContinue, keyboard);
        }
        // e.g. a missing keyboard leaves id at R.id.keyboard after btn_continue was found, so the
        // message names keyboard.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
