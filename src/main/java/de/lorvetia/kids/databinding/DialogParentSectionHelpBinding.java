/*
 * Gives typed access to the close button and email text of the dialog_parent_section_help layout.
 * bind finds btn_close, then email, under the given root and, if both exist, wraps them with the
 * LinearLayout root. The first one absent ends in a NullPointerException naming its id.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * ViewBinding class for dialog_parent_section_help.xml
 */
public final class DialogParentSectionHelpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final TextView email;

    private DialogParentSectionHelpBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose, @NonNull TextView email) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.email = email;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Single-argument form: no parent, so the root is neither attached nor given a container's
     * layout params.
     */
    @NonNull
    public static DialogParentSectionHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogParentSectionHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_parent_section_help, parent, false);
        // Passing true with a null parent throws at addView; the view is attached only here, after
        // inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogParentSectionHelpBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_close;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.email;
            TextView email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root fails with
            // ClassCastException even if both children were found.
            return new DialogParentSectionHelpBinding((LinearLayout) rootView, btnClose, email);
        }
        // e.g. if email is absent, id still holds R.id.email and the message ends in its resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
