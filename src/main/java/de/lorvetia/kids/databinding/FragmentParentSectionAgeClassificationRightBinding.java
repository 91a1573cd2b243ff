/*
 * Binds the right include of the age classification screen: a button, four guidelines and a
 * VirtualKeyboard under a ConstraintLayout root. It is created either directly by inflate or by
 * the enclosing age classification binding, which passes the included view to bind. bind resolves
 * all six children by id in turn and throws for the first one absent, so an instance always holds
 * every field.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;
import de.lorvetia.kids.widgets.VirtualKeyboard;

/**
 * ViewBinding class for fragment_parent_section_age_classification_right.xml
 */
public final class FragmentParentSectionAgeClassificationRightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAll;

  @NonNull
  public final Guideline guideBottom;

  @NonNull
  public final Guideline guideLeft;

  @NonNull
  public final Guideline guideRight;

  @NonNull
  public final Guideline guideTop;

  /**
   * Typed as the app's own VirtualKeyboard. The lookup's generic result is cast to this type on
   * assignment, so a view of another class under R.id.keyboard fails with ClassCastException.
   */
  @NonNull
  public final VirtualKeyboard keyboard;

  private FragmentParentSectionAgeClassificationRightBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAll, @NonNull Guideline guideBottom, @NonNull Guideline guideLeft,
      @NonNull Guideline guideRight, @NonNull Guideline guideTop,
      @NonNull VirtualKeyboard keyboard) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.guideBottom = guideBottom;
    this.guideLeft = guideLeft;
    this.guideRight = guideRight;
    this.guideTop = guideTop;
    this.keyboard = keyboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentSectionAgeClassificationRightBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so root is the layout's own root. addView then attaches it when
   * attachToParent is true, which needs parent to be non-null.
   */
  @NonNull
  public static FragmentParentSectionAgeClassificationRightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parent_section_age_classification_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btnAll, then the bottom, left, right and top guidelines, then keyboard. The order
   * decides which id is reported when several are missing.
   */
  @NonNull
  public static FragmentParentSectionAgeClassificationRightBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    missingId: {
      id = R.id.btnAll;
      Button btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.guide_bottom;
      Guideline guideBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideBottom == null) {
        break missingId;
      }

      id = R.id.guide_left;
      Guideline guideLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideLeft == null) {
        break missingId;
      }

      id = R.id.guide_right;
      Guideline guideRight = ViewBindings.findChildViewById(rootView, id);
      if (guideRight == null) {
        break missingId;
      }

      id = R.id.guide_top;
      Guideline guideTop = ViewBindings.findChildViewById(rootView, id);
      if (guideTop == null) {
        break missingId;
      }

      id = R.id.keyboard;
      VirtualKeyboard keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      // The root is cast only after every child was found. A wrong root type therefore shows up as
      // ClassCastException here, not as the missing-view message.
      return new FragmentParentSectionAgeClassificationRightBinding((ConstraintLayout) rootView,
          btnAll, guideBottom, guideLeft, guideRight, guideTop, keyboard);
    }
    // With both guide_left and keyboard missing, id is R.id.guide_left, the earlier lookup, when
    // this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
