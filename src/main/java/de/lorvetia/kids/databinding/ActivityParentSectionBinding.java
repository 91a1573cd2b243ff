/*
 * Gives typed access to the activity_parent_section layout: a LinearLayout root holding a
 * FrameLayout container and an included title bar. The title bar is exposed as its own nested
 * binding. inflate feeds bind, which checks title_bar then container and throws naming the first
 * id it cannot find.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * ViewBinding class for activity_parent_section.xml
 */
public final class ActivityParentSectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not a raw view but a ParentSectionTitleBarBinding, so the title bar's children are reached
     * through it.
     */
    @NonNull
    public final ParentSectionTitleBarBinding titleBar;

    @NonNull
    public final FrameLayout container;

    private ActivityParentSectionBinding(@NonNull LinearLayout rootView, @NonNull ParentSectionTitleBarBinding titleBar, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityParentSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityParentSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by the addView below, never by inflate, so bind always
        // receives the inflated LinearLayout root.
        View root = inflater.inflate(R.layout.activity_parent_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityParentSectionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // The included view is handed to ParentSectionTitleBarBinding.bind, which builds the
            // nested holder from it before container is even looked up.
            ParentSectionTitleBarBinding binding_titleBar = ParentSectionTitleBarBinding.bind(titleBar);

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            return new ActivityParentSectionBinding((LinearLayout) rootView, binding_titleBar, container);
        }
        // Reached only by a break; id then names title_bar or container, whichever lookup came
        // back null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
