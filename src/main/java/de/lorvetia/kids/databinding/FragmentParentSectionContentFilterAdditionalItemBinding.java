/*
 * Binds one additional item of the content filter screens: a FrameLayout root holding a TextView.
 * The content filter bindings call bind on each included item view. bind exposes the root twice,
 * as the private rootView and as layout.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * ViewBinding class for fragment_parent_section_content_filter_additional_item.xml
 */
public final class FragmentParentSectionContentFilterAdditionalItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView textView;

  private FragmentParentSectionContentFilterAdditionalItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.layout = layout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentSectionContentFilterAdditionalItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentSectionContentFilterAdditionalItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parent_section_content_filter_additional_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentSectionContentFilterAdditionalItemBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a FrameLayout fails with
    // ClassCastException even if textView exists.
    FrameLayout layout = (FrameLayout) rootView;

    // With only one required child, a plain if takes the place of a labeled block. On a miss, the
    // resource name of textView goes into the exception message.
    int id = R.id.textView;
    TextView textView = ViewBindings.findChildViewById(rootView, id);
    if (textView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentParentSectionContentFilterAdditionalItemBinding((FrameLayout) rootView,
        layout, textView);
  }
}
