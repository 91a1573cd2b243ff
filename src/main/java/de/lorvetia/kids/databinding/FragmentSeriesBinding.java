/*
 * Binds the series screen, a RelativeLayout root, to its list and two frame bar views so callers
 * can reach them by field. inflate builds the view tree and passes it to bind, which looks up the
 * three ids in order and throws an exception naming the first one that is absent.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

public final class FragmentSeriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both frame bars are held as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View bottomFrameBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View topFrameBar;

  private FragmentSeriesBinding(@NonNull RelativeLayout rootView, @NonNull View bottomFrameBar,
      @NonNull RecyclerView recyclerView, @NonNull View topFrameBar) {
    this.rootView = rootView;
    this.bottomFrameBar = bottomFrameBar;
    this.recyclerView = recyclerView;
    this.topFrameBar = topFrameBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the root is returned unattached and the caller must add it to a
    // container itself.
    View root = inflater.inflate(R.layout.fragment_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_frame_bar;
      View bottomFrameBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrameBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // findChildViewById is generic, so a view with this id that is not a RecyclerView fails with
      // ClassCastException at this assignment rather than returning null.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_frame_bar;
      View topFrameBar = ViewBindings.findChildViewById(rootView, id);
      if (topFrameBar == null) {
        break missingId;
      }

      // Reached only when all three views were found. The root must be a RelativeLayout for this
      // cast to succeed.
      return new FragmentSeriesBinding((RelativeLayout) rootView, bottomFrameBar, recyclerView,
          topFrameBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
