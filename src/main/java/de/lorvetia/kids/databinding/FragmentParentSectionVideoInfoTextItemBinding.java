/*
 * Binds one row of the video info screen, a LinearLayout root holding a type label and a content
 * text, to typed fields. A row is either inflated on its own through inflate, or, as the video
 * info binding does, bound directly to a row that is already part of a larger tree.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

public final class FragmentParentSectionVideoInfoTextItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textType;

  private FragmentParentSectionVideoInfoTextItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull TextView textContent, @NonNull TextView textType) {
    this.rootView = rootView;
    this.layout = layout;
    this.textContent = textContent;
    this.textType = textType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentSectionVideoInfoTextItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentSectionVideoInfoTextItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parent_section_video_info_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentSectionVideoInfoTextItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The row's root is itself the layout field, so layout and getRoot return the same object.
      // The cast fails if the root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.textContent;
      // Lookups start from this row's root, so the same id in sibling rows of a parent screen is
      // never matched here.
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.textType;
      TextView textType = ViewBindings.findChildViewById(rootView, id);
      if (textType == null) {
        break missingId;
      }

      return new FragmentParentSectionVideoInfoTextItemBinding((LinearLayout) rootView, layout,
          textContent, textType);
    }
    // Throws before any instance exists, naming textContent or textType, whichever lookup came
    // back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
