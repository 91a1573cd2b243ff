/*
 * Binds the settings screen's view tree, whose root must be a ConstraintLayout, to typed fields so
 * callers can reach its views without looking them up by id each time. Callers either use an
 * inflate overload, which inflates the layout and passes its root to bind, or call bind directly
 * on a view tree they already have. bind looks up thirteen child views in a fixed order and builds
 * the instance only when every one of them is found. The first missing id stops the search and
 * raises an exception that names that id. The resulting object holds no other state, and its
 * fields never change after construction.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * Each instance pairs one inflated root with the views found under it. The constructor is private,
 * so instances can only be created through inflate or bind.
 */
public final class FragmentParentSectionSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two LinearLayout entries are view groups rather than TextViews, so anything done on them,
   * such as a click listener, applies to the whole group.
   */
  @NonNull
  public final LinearLayout btnAgeClassification;

  @NonNull
  public final LinearLayout btnContentFilter;

  @NonNull
  public final TextView btnFAQ;

  @NonNull
  public final TextView btnHelp;

  @NonNull
  public final TextView btnInfo;

  @NonNull
  public final TextView btnOnboarding;

  /**
   * The seven Guideline fields are ConstraintLayout guides. They are held like the other views, so
   * code can reposition them at runtime.
   */
  @NonNull
  public final Guideline guideBottom;

  @NonNull
  public final Guideline guideTop;

  @NonNull
  public final Guideline guideVerticalCenter;

  @NonNull
  public final Guideline guideVerticalLeft1;

  @NonNull
  public final Guideline guideVerticalLeft2;

  @NonNull
  public final Guideline guideVerticalRight1;

  @NonNull
  public final Guideline guideVerticalRight2;

  /**
   * Stores views that bind has already resolved and checks none of them itself. bind is its only
   * caller in this class.
   */
  private FragmentParentSectionSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnAgeClassification, @NonNull LinearLayout btnContentFilter,
      @NonNull TextView btnFAQ, @NonNull TextView btnHelp, @NonNull TextView btnInfo,
      @NonNull TextView btnOnboarding, @NonNull Guideline guideBottom, @NonNull Guideline guideTop,
      @NonNull Guideline guideVerticalCenter, @NonNull Guideline guideVerticalLeft1,
      @NonNull Guideline guideVerticalLeft2, @NonNull Guideline guideVerticalRight1,
      @NonNull Guideline guideVerticalRight2) {
    this.rootView = rootView;
    this.btnAgeClassification = btnAgeClassification;
    this.btnContentFilter = btnContentFilter;
    this.btnFAQ = btnFAQ;
    this.btnHelp = btnHelp;
    this.btnInfo = btnInfo;
    this.btnOnboarding = btnOnboarding;
    this.guideBottom = guideBottom;
    this.guideTop = guideTop;
    this.guideVerticalCenter = guideVerticalCenter;
    this.guideVerticalLeft1 = guideVerticalLeft1;
    this.guideVerticalLeft2 = guideVerticalLeft2;
    this.guideVerticalRight1 = guideVerticalRight1;
    this.guideVerticalRight2 = guideVerticalRight2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentSectionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentSectionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parent_section_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so if an id is missing the exception is thrown with
    // the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentParentSectionSettingsBinding bind(@NonNull View rootView) {
    // id records the lookup being tried, so after a break it names the view that was absent.
    int id;
    // The labeled block lets every failed lookup jump straight to the shared error path below,
    // instead of repeating the throw after each check.
    missingId: {
      id = R.id.btnAgeClassification;
      // findChildViewById searches the views under rootView and returns null when none of them has
      // this id, which is what each null check relies on.
      LinearLayout btnAgeClassification = ViewBindings.findChildViewById(rootView, id);
      if (btnAgeClassification == null) {
        break missingId;
      }

      id = R.id.btnContentFilter;
      LinearLayout btnContentFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnContentFilter == null) {
        break missingId;
      }

      id = R.id.btnFAQ;
      TextView btnFAQ = ViewBindings.findChildViewById(rootView, id);
      if (btnFAQ == null) {
        break missingId;
      }

      id = R.id.btnHelp;
      TextView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btnInfo;
      TextView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btnOnboarding;
      TextView btnOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (btnOnboarding == null) {
        break missingId;
      }

      // The guideline ids use snake_case resource names while the fields are camelCase, so
      // renaming an id in the layout means changing the matching R.id reference here too.
      id = R.id.guide_bottom;
      Guideline guideBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideBottom == null) {
        break missingId;
      }

      id = R.id.guide_top;
      Guideline guideTop = ViewBindings.findChildViewById(rootView, id);
      if (guideTop == null) {
        break missingId;
      }

      id = R.id.guide_vertical_center;
      Guideline guideVerticalCenter = ViewBindings.findChildViewById(rootView, id);
      if (guideVerticalCenter == null) {
        break missingId;
      }

      id = R.id.guide_vertical_left_1;
      Guideline guideVerticalLeft1 = ViewBindings.findChildViewById(rootView, id);
      if (guideVerticalLeft1 == null) {
        break missingId;
      }

      id = R.id.guide_vertical_left_2;
      Guideline guideVerticalLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (guideVerticalLeft2 == null) {
        break missingId;
      }

      id = R.id.guide_vertical_right_1;
      Guideline guideVerticalRight1 = ViewBindings.findChildViewById(rootView, id);
      if (guideVerticalRight1 == null) {
        break missingId;
      }

      id = R.id.guide_vertical_right_2;
      Guideline guideVerticalRight2 = ViewBindings.findChildViewById(rootView, id);
      if (guideVerticalRight2 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, and only after all thirteen lookups have passed.
      return new FragmentParentSectionSettingsBinding((ConstraintLayout) rootView,
          btnAgeClassification, btnContentFilter, btnFAQ, btnHelp, btnInfo, btnOnboarding,
          guideBottom, guideTop, guideVerticalCenter, guideVerticalLeft1, guideVerticalLeft2,
          guideVerticalRight1, guideVerticalRight2);
    }
    // Example: if btnContentFilter is absent, id still holds R.id.btnContentFilter, so the message
    // ends with id/btnContentFilter, and the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
