/*
 * Gives typed access to the five required views of the activity_onboarding layout. Both inflate
 * overloads end in bind, which looks up each child by id in a fixed order. It throws at the first
 * one absent, and otherwise wraps the RelativeLayout root and the views in a new immutable holder.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * ViewBinding class for activity_onboarding.xml
 */
public final class ActivityOnboardingBinding implements ViewBinding {
    /**
     * bind casts whatever root it is given to RelativeLayout, so a root of another type fails with
     * ClassCastException rather than the missing-view message.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button buttonStartPage;

    @NonNull
    public final ImageButton navigateLeft;

    @NonNull
    public final ImageButton navigateRight;

    @NonNull
    public final LinearLayout slideDots;

    @NonNull
    public final ViewPager2 viewpager2;

    private ActivityOnboardingBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonStartPage, @NonNull ImageButton navigateLeft, @NonNull ImageButton navigateRight, @NonNull LinearLayout slideDots, @NonNull ViewPager2 viewpager2) {
        this.rootView = rootView;
        this.buttonStartPage = buttonStartPage;
        this.navigateLeft = navigateLeft;
        this.navigateRight = navigateRight;
        this.slideDots = slideDots;
        this.viewpager2 = viewpager2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here: the parent only supplies layout params and the root is
        // added by hand below. As a result, bind always gets the layout's own root rather than the
        // parent.
        View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
        // A true flag with a null parent reaches addView and throws NullPointerException, so true
        // needs a real container.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOnboardingBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so when a null result breaks out of this labeled block,
        // id still holds the view that was missing.
        missingId: {
            id = R.id.button_start_page;
            Button buttonStartPage = ViewBindings.findChildViewById(rootView, id);
            if (buttonStartPage == null) {
                break missingId;
            }

            id = R.id.navigate_left;
            ImageButton navigateLeft = ViewBindings.findChildViewById(rootView, id);
            if (navigateLeft == null) {
                break missingId;
            }

            id = R.id.navigate_right;
            ImageButton navigateRight = ViewBindings.findChildViewById(rootView, id);
            if (navigateRight == null) {
                break missingId;
            }

            id = R.id.slide_dots;
            LinearLayout slideDots = ViewBindings.findChildViewById(rootView, id);
            if (slideDots == null) {
                break missingId;
            }

            id = R.id.viewpager2;
            ViewPager2 viewpager2 = ViewBindings.findChildViewById(rootView, id);
            if (viewpager2 == null) {
                break missingId;
            }

            return new ActivityOnboardingBinding((RelativeLayout) rootView, buttonStartPage, navigateLeft, navigateRight, slideDots, viewpager2);
        }
        // getResourceName turns the number into a readable name, e.g. an absent slide_dots gives
        // "Missing required view with ID: de.lorvetia.kids:id/slide_dots"; only the first absent
        // id is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
