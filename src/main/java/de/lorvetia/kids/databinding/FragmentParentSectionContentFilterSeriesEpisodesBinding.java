/*
 * Binds the series episodes variant of the content filter screen. It shares the item, item row,
 * fragment container, colored bar and top bar fields with the content filter binding, but holds a
 * RecyclerView and a SwitchCompat in place of the tab bar. bind resolves every child in a fixed
 * order and nests an item binding for each of the three included items. It creates the instance
 * only when all lookups succeed. The root RelativeLayout is kept both as rootView and as layout.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * ViewBinding class for fragment_parent_section_content_filter_series_episodes.xml
 */
public final class FragmentParentSectionContentFilterSeriesEpisodesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the first included item, built by the item binding's bind. Items two and
   * three follow the same pattern with their own ids.
   */
  @NonNull
  public final FragmentParentSectionContentFilterAdditionalItemBinding additionalItem1;

  @NonNull
  public final FragmentParentSectionContentFilterAdditionalItemBinding additionalItem2;

  @NonNull
  public final FragmentParentSectionContentFilterAdditionalItemBinding additionalItem3;

  @NonNull
  public final LinearLayout additionalItems;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final View horizontalBarVideoColor;

  @NonNull
  public final RelativeLayout layout;

  /**
   * RecyclerView found under R.id.recycler_view. This binding only stores the reference and sets
   * up no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Switch found under R.id.switchAllowCompleteSeries. The binding sets neither a listener nor a
   * checked state on it.
   */
  @NonNull
  public final SwitchCompat switchAllowCompleteSeries;

  @NonNull
  public final LinearLayout topBar;

  private FragmentParentSectionContentFilterSeriesEpisodesBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentParentSectionContentFilterAdditionalItemBinding additionalItem1,
      @NonNull FragmentParentSectionContentFilterAdditionalItemBinding additionalItem2,
      @NonNull FragmentParentSectionContentFilterAdditionalItemBinding additionalItem3,
      @NonNull LinearLayout additionalItems, @NonNull FrameLayout fragmentContainer,
      @NonNull View horizontalBarVideoColor, @NonNull RelativeLayout layout,
      @NonNull RecyclerView recyclerView, @NonNull SwitchCompat switchAllowCompleteSeries,
      @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.additionalItem1 = additionalItem1;
    this.additionalItem2 = additionalItem2;
    this.additionalItem3 = additionalItem3;
    this.additionalItems = additionalItems;
    this.fragmentContainer = fragmentContainer;
    this.horizontalBarVideoColor = horizontalBarVideoColor;
    this.layout = layout;
    this.recyclerView = recyclerView;
    this.switchAllowCompleteSeries = switchAllowCompleteSeries;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentSectionContentFilterSeriesEpisodesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false keeps root as the layout's own view. The optional addView
   * that follows requires parent to be non-null.
   */
  @NonNull
  public static FragmentParentSectionContentFilterSeriesEpisodesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parent_section_content_filter_series_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order: the three items, additionalItems, fragment_container,
   * horizontal_bar_video_color, recycler_view, switchAllowCompleteSeries, top_bar. The first miss
   * breaks out with id set to it.
   */
  @NonNull
  public static FragmentParentSectionContentFilterSeriesEpisodesBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    missingId: {
      id = R.id.additionalItem1;
      View additionalItem1 = ViewBindings.findChildViewById(rootView, id);
      if (additionalItem1 == null) {
        break missingId;
      }
      // The item is bound immediately, so an item missing its textView throws from the item
      // binding with that id, before the remaining lookups here run.
      FragmentParentSectionContentFilterAdditionalItemBinding binding_additionalItem1 =
          FragmentParentSectionContentFilterAdditionalItemBinding.bind(additionalItem1);

      id = R.id.additionalItem2;
      View additionalItem2 = ViewBindings.findChildViewById(rootView, id);
      if (additionalItem2 == null) {
        break missingId;
      }
      FragmentParentSectionContentFilterAdditionalItemBinding binding_additionalItem2 =
          FragmentParentSectionContentFilterAdditionalItemBinding.bind(additionalItem2);

      id = R.id.additionalItem3;
      View additionalItem3 = ViewBindings.findChildViewById(rootView, id);
      if (additionalItem3 == null) {
        break missingId;
      }
      FragmentParentSectionContentFilterAdditionalItemBinding binding_additionalItem3 =
          FragmentParentSectionContentFilterAdditionalItemBinding.bind(additionalItem3);

      id = R.id.additionalItems;
      LinearLayout additionalItems = ViewBindings.findChildViewById(rootView, id);
      if (additionalItems == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.horizontal_bar_video_color;
      View horizontalBarVideoColor = ViewBindings.findChildViewById(rootView, id);
      if (horizontalBarVideoColor == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, since findChildViewById searches only below
      // rootView. No id check applies to it.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The generic lookup result is cast to SwitchCompat on assignment, so a view of another type
      // under this id raises ClassCastException rather than the missing-view message.
      id = R.id.switchAllowCompleteSeries;
      SwitchCompat switchAllowCompleteSeries = ViewBindings.findChildViewById(rootView, id);
      if (switchAllowCompleteSeries == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Every local is non-null here, because each lookup above either succeeded or left the
      // block. The root cast to RelativeLayout repeats the one made for layout.
      return new FragmentParentSectionContentFilterSeriesEpisodesBinding((RelativeLayout) rootView,
          binding_additionalItem1, binding_additionalItem2, binding_additionalItem3, additionalItems,
          fragmentContainer, horizontalBarVideoColor, layout, recyclerView,
          switchAllowCompleteSeries, topBar);
    }
    // For example, if the RecyclerView is absent but all earlier views exist, id is
    // R.id.recycler_view when this runs. The switch and top bar are then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
