/*
 * Gives typed access to the fragment_parent_section_notifications layout: the RecyclerView
 * list_notifications and the TextView no_notifications, both under a FrameLayout root. bind
 * requires both views to exist, checks them in that order, and throws naming the first one
 * missing.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * ViewBinding class for fragment_parent_section_notifications.xml
 */
public final class FragmentParentSectionNotificationsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView listNotifications;

    /**
     * Present in every holder; bind sets no visibility, so whether this or listNotifications is
     * shown is left to callers.
     */
    @NonNull
    public final TextView noNotifications;

    private FragmentParentSectionNotificationsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView listNotifications, @NonNull TextView noNotifications) {
        this.rootView = rootView;
        this.listNotifications = listNotifications;
        this.noNotifications = noNotifications;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentParentSectionNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root is not attached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParentSectionNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false in inflate, so bind receives and casts the inflated FrameLayout, not
        // the parent.
        View root = inflater.inflate(R.layout.fragment_parent_section_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentParentSectionNotificationsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.list_notifications;
            RecyclerView listNotifications = ViewBindings.findChildViewById(rootView, id);
            if (listNotifications == null) {
                break missingId;
            }

            id = R.id.no_notifications;
            // Reached only after list_notifications was found, so a break here means
            // no_notifications is the absent one.
            TextView noNotifications = ViewBindings.findChildViewById(rootView, id);
            if (noNotifications == null) {
                break missingId;
            }

            return new FragmentParentSectionNotificationsBinding((FrameLayout) rootView, listNotifications, noNotifications);
        }
        // The numeric id becomes its resource name, e.g. de.lorvetia.kids:id/list_notifications,
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
