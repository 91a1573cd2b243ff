/*
 * Binds the age classification screen: a guideline, a headline and two included sections whose own
 * bindings are nested as leftSide and rightSide. bind finds each child by id and, for the two
 * includes, passes the found view to the nested binding's bind. As a result, a problem inside an
 * include also surfaces while this binding is built. The instance exists only when all four
 * lookups and both nested binds succeed.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * ViewBinding class for fragment_parent_section_age_classification.xml
 */
public final class FragmentParentSectionAgeClassificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideVerticalDivider;

  @NonNull
  public final TextView headline;

  /**
   * Nested binding over the included left layout, built from the view found under R.id.leftSide.
   */
  @NonNull
  public final FragmentParentSectionAgeClassificationLeftBinding leftSide;

  @NonNull
  public final FragmentParentSectionAgeClassificationRightBinding rightSide;

  private FragmentParentSectionAgeClassificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideVerticalDivider, @NonNull TextView headline,
      @NonNull FragmentParentSectionAgeClassificationLeftBinding leftSide,
      @NonNull FragmentParentSectionAgeClassificationRightBinding rightSide) {
    this.rootView = rootView;
    this.guideVerticalDivider = guideVerticalDivider;
    this.headline = headline;
    this.leftSide = leftSide;
    this.rightSide = rightSide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentSectionAgeClassificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so root is the inflated layout itself. addView attaches it on
   * request, which requires a non-null parent.
   */
  @NonNull
  public static FragmentParentSectionAgeClassificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parent_section_age_classification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run guideline, headline, leftSide, rightSide. The first miss breaks out with id naming
   * it.
   */
  @NonNull
  public static FragmentParentSectionAgeClassificationBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    missingId: {
      id = R.id.guide_vertical_divider;
      Guideline guideVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (guideVerticalDivider == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.leftSide;
      View leftSide = ViewBindings.findChildViewById(rootView, id);
      if (leftSide == null) {
        break missingId;
      }
      FragmentParentSectionAgeClassificationLeftBinding binding_leftSide =
          FragmentParentSectionAgeClassificationLeftBinding.bind(leftSide);

      id = R.id.rightSide;
      View rightSide = ViewBindings.findChildViewById(rootView, id);
      if (rightSide == null) {
        break missingId;
      }
      // A view missing inside the right include is reported by that binding's own bind, which
      // throws its own message before this method can build an instance.
      FragmentParentSectionAgeClassificationRightBinding binding_rightSide =
          FragmentParentSectionAgeClassificationRightBinding.bind(rightSide);

      return new FragmentParentSectionAgeClassificationBinding((ConstraintLayout) rootView,
          guideVerticalDivider, headline, binding_leftSide, binding_rightSide);
    }
    // id here is the lookup that failed. For example, if headline is absent, the message carries
    // headline's resource name and the includes are never bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
