/*
 * Gives typed access to the six required views of the dialog_parent_section_info layout: five
 * TextViews and a close button under a LinearLayout root. Both inflate overloads end in bind,
 * which checks about, btn_close, impressum, license, privacy and version in that order. It either
 * builds an immutable holder or throws a NullPointerException naming the first id it could not
 * find.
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
 * ViewBinding class for dialog_parent_section_info.xml
 */
public final class DialogParentSectionInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every public field is final and set once by the private constructor, so a holder never
     * points at views from another inflation.
     */
    @NonNull
    public final TextView about;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final TextView impressum;

    @NonNull
    public final TextView license;

    @NonNull
    public final TextView privacy;

    @NonNull
    public final TextView version;

    /**
     * Private: holders come only from bind, which has already checked that every argument was
     * found.
     */
    private DialogParentSectionInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView about, @NonNull Button btnClose, @NonNull TextView impressum, @NonNull TextView license, @NonNull TextView privacy, @NonNull TextView version) {
        this.rootView = rootView;
        this.about = about;
        this.btnClose = btnClose;
        this.impressum = impressum;
        this.license = license;
        this.privacy = privacy;
        this.version = version;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogParentSectionInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogParentSectionInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is deferred to the addView below, so bind is handed the inflated root and not the
        // parent; the parent still supplies layout params.
        View root = inflater.inflate(R.layout.dialog_parent_section_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogParentSectionInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first; a null result breaks out of this block with id still pointing
        // at the missing view.
        missingId: {
            id = R.id.about;
            TextView about = ViewBindings.findChildViewById(rootView, id);
            if (about == null) {
                break missingId;
            }

            id = R.id.btn_close;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.impressum;
            TextView impressum = ViewBindings.findChildViewById(rootView, id);
            if (impressum == null) {
                break missingId;
            }

            id = R.id.license;
            TextView license = ViewBindings.findChildViewById(rootView, id);
            if (license == null) {
                break missingId;
            }

            id = R.id.privacy;
            TextView privacy = ViewBindings.findChildViewById(rootView, id);
            if (privacy == null) {
                break missingId;
            }

            id = R.id.version;
            TextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }

            return new DialogParentSectionInfoBinding((LinearLayout) rootView, about, btnClose, impressum, license, privacy, version);
        }
        // e.g. with both license and version absent, the checks stop at license, so only license
        // is named in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
