/*
 * Wraps the videos_column ConstraintLayout, which holds one required item frame and, depending on
 * the layout, a second frame and two guidelines. bind reports only item1 as missing. The other
 * three fields stay null when their IDs are not found, so callers must null-check guideBottom,
 * guideTop and item2 before using them.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

public final class VideosColumnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Guideline guideBottom;

  @Nullable
  public final Guideline guideTop;

  @NonNull
  public final FrameLayout item1;

  @Nullable
  public final FrameLayout item2;

  private VideosColumnBinding(@NonNull ConstraintLayout rootView, @Nullable Guideline guideBottom,
      @Nullable Guideline guideTop, @NonNull FrameLayout item1, @Nullable FrameLayout item2) {
    this.rootView = rootView;
    this.guideBottom = guideBottom;
    this.guideTop = guideTop;
    this.item1 = item1;
    this.item2 = item2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideosColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideosColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.videos_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideosColumnBinding bind(@NonNull View rootView) {
    // id is assigned only before the item1 lookup, so the throw below can only ever name item1.
    // The optional lookups pass their IDs directly and never break out.
    int id;
    missingId: {
      // Only item1 is required; the guidelines and item2 may be absent in some layout variants.
      Guideline guideBottom = ViewBindings.findChildViewById(rootView, R.id.guide_bottom);

      Guideline guideTop = ViewBindings.findChildViewById(rootView, R.id.guide_top);

      id = R.id.item1;
      FrameLayout item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      FrameLayout item2 = ViewBindings.findChildViewById(rootView, R.id.item2);

      // The cast requires the root to be a ConstraintLayout. item2 and both guidelines are passed
      // through even when null.
      return new VideosColumnBinding((ConstraintLayout) rootView, guideBottom, guideTop, item1,
          item2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
