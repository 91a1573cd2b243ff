/*
 * Wraps the left include of the age classification screen. Its binding exposes only the
 * LinearLayout root, because bind looks up no children. It is built either by inflate or by the
 * parent binding, which calls bind on the view found for the include.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.lorvetia.kids.R;

/**
 * ViewBinding class for fragment_parent_section_age_classification_left.xml
 */
public final class FragmentParentSectionAgeClassificationLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentParentSectionAgeClassificationLeftBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentSectionAgeClassificationLeftBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentSectionAgeClassificationLeftBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parent_section_age_classification_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for a null root despite the annotation, and ClassCastException if
   * the root is not a LinearLayout. No other checks run.
   */
  @NonNull
  public static FragmentParentSectionAgeClassificationLeftBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentParentSectionAgeClassificationLeftBinding((LinearLayout) rootView);
  }
}
