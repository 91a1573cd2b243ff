/*
 * Gives typed access to the left half of the parent-section entry screen: backspace and new-task
 * buttons, txtFailure, txtTask, ziffer1 and ziffer2. FragmentParentSectionEntryBinding calls bind
 * on its included left_side view, and the standalone inflate methods call it after inflating. bind
 * checks six ids in order and throws at the first one absent.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * ViewBinding class for fragment_parent_section_entry_left.xml
 */
public final class FragmentParentSectionEntryLeftBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnBackspace;

    @NonNull
    public final Button btnNewTask;

    @NonNull
    public final TextView txtFailure;

    @NonNull
    public final TextView txtTask;

    @NonNull
    public final TextView ziffer1;

    @NonNull
    public final TextView ziffer2;

    /**
     * Private; every instance comes from bind with all six views present, so no field is ever
     * null.
     */
    private FragmentParentSectionEntryLeftBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBackspace, @NonNull Button btnNewTask, @NonNull TextView txtFailure, @NonNull TextView txtTask, @NonNull TextView ziffer1, @NonNull TextView ziffer2) {
        this.rootView = rootView;
        this.btnBackspace = btnBackspace;
        this.btnNewTask = btnNewTask;
        this.txtFailure = txtFailure;
        this.txtTask = txtTask;
        this.ziffer1 = ziffer1;
        this.ziffer2 = ziffer2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentParentSectionEntryLeftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParentSectionEntryLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is never done by inflate here, so the value passed to bind is the layout's own
        // LinearLayout root, not the parent.
        View root = inflater.inflate(R.layout.fragment_parent_section_entry_left, parent, false);
        if (attachToParent) {
            // parent is @Nullable but addView is called on it when attachToParent is true, so true
            // with null throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentParentSectionEntryLeftBinding bind(@NonNull View rootView) {
        int id;
        // Each id is assigned before its lookup so that a break carries the missing id out of this
        // labeled block.
        missingId: {
            id = R.id.btn_backspace;
            ImageButton btnBackspace = ViewBindings.findChildViewById(rootView, id);
            if (btnBackspace == null) {
                break missingId;
            }

            id = R.id.btn_new_task;
            Button btnNewTask = ViewBindings.findChildViewById(rootView, id);
            if (btnNewTask == null) {
                break missingId;
            }

            id = R.id.txt_failure;
            TextView txtFailure = ViewBindings.findChildViewById(rootView, id);
            if (txtFailure == null) {
                break missingId;
            }

            id = R.id.txt_task;
            TextView txtTask = ViewBindings.findChildViewById(rootView, id);
            if (txtTask == null) {
                break missingId;
            }

            id = R.id.ziffer1;
            TextView ziffer1 = ViewBindings.findChildViewById(rootView, id);
            if (ziffer1 == null) {
                break missingId;
            }

            id = R.id.ziffer2;
            TextView ziffer2 = ViewBindings.findChildViewById(rootView, id);
            if (ziffer2 == null) {
                break missingId;
            }

            // When built for the entry screen, rootView is the included left_side view, so that
            // view must itself be a LinearLayout or this cast fails.
            return new FragmentParentSectionEntryLeftBinding((LinearLayout) rootView, btnBackspace, btnNewTask, txtFailure, txtTask, ziffer1, ziffer2);
        }
        // e.g. with ziffer2 absent, all five earlier lookups succeed, id is R.id.ziffer2 at the
        // break, and the message names that id. The exception then propagates out of the entry
        // screen's bind too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
