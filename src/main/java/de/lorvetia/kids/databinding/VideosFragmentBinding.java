/*
 * Binds the videos_fragment screen: a LinearLayoutCompat root holding a top bar, back and sort
 * buttons, a title, a RecyclerView, and top and bottom frame bar views. The inflate overloads
 * delegate to bind. bind requires all seven children and throws, naming the first one it cannot
 * find, so a partly bound instance is never returned.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

public final class VideosFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final View bottomFrameBar;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final Button buttonSort;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final View topFrameBar;

  private VideosFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View bottomFrameBar, @NonNull ImageButton buttonBack, @NonNull Button buttonSort,
      @NonNull RecyclerView recyclerView, @NonNull TextView title, @NonNull RelativeLayout topBar,
      @NonNull View topFrameBar) {
    this.rootView = rootView;
    this.bottomFrameBar = bottomFrameBar;
    this.buttonBack = buttonBack;
    this.buttonSort = buttonSort;
    this.recyclerView = recyclerView;
    this.title = title;
    this.topBar = topBar;
    this.topFrameBar = topFrameBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static VideosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters, and addView
    // below does the attaching. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.videos_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideosFragmentBinding bind(@NonNull View rootView) {
    // Lookups run in the order bottom_frame_bar, button_back, button_sort, recycler_view, title,
    // top_bar, top_frame_bar. If both button_sort and title are absent, the exception names
    // button_sort because it is checked first.
    int id;
    missingId: {
      id = R.id.bottom_frame_bar;
      View bottomFrameBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrameBar == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_sort;
      Button buttonSort = ViewBindings.findChildViewById(rootView, id);
      if (buttonSort == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // bind only locates the RecyclerView. It sets no adapter or layout manager, so the caller
      // must configure it.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // R.id.title is also used by the tab bar playlist item. The search covers only this root's
      // subtree, so the two layouts do not interfere.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_frame_bar;
      View topFrameBar = ViewBindings.findChildViewById(rootView, id);
      if (topFrameBar == null) {
        break missingId;
      }

      return new VideosFragmentBinding((LinearLayoutCompat) rootView, bottomFrameBar, buttonBack,
          buttonSort, recyclerView, title, topBar, topFrameBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
