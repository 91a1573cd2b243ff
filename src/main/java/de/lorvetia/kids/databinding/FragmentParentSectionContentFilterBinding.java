/*
 * Binds the content filter screen under a RelativeLayout root. Three additional items and a tab
 * bar are held as nested bindings; the item row, a fragment container, a colored bar and a top bar
 * are plain views. bind walks the ids in a fixed order and wraps each included view in its own
 * binding as soon as it is found. The instance is built only after every lookup passes. Both
 * inflate overloads end in the same bind, and the root is stored both as rootView and as layout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * ViewBinding class for fragment_parent_section_content_filter.xml
 */
public final class FragmentParentSectionContentFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the first included item. additionalItem2 and additionalItem3 have the same
   * type and come from separate ids.
   */
  @NonNull
  public final FragmentParentSectionContentFilterAdditionalItemBinding additionalItem1;

  @NonNull
  public final FragmentParentSectionContentFilterAdditionalItemBinding additionalItem2;

  @NonNull
  public final FragmentParentSectionContentFilterAdditionalItemBinding additionalItem3;

  /**
   * The container found under R.id.additionalItems, kept apart from the three item bindings.
   */
  @NonNull
  public final LinearLayout additionalItems;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final View horizontalBarVideoColor;

  @NonNull
  public final RelativeLayout layout;

  /**
   * Nested binding for the tab bar include, produced by TabBarContentFilterBinding.bind on the
   * view under R.id.tab_bar.
   */
  @NonNull
  public final TabBarContentFilterBinding tabBar;

  @NonNull
  public final LinearLayout topBar;

  private FragmentParentSectionContentFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentParentSectionContentFilterAdditionalItemBinding additionalItem1,
      @NonNull FragmentParentSectionContentFilterAdditionalItemBinding additionalItem2,
      @NonNull FragmentParentSectionContentFilterAdditionalItemBinding additionalItem3,
      @NonNull LinearLayout additionalItems, @NonNull FrameLayout fragmentContainer,
      @NonNull View horizontalBarVideoColor, @NonNull RelativeLayout layout,
      @NonNull TabBarContentFilterBinding tabBar, @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.additionalItem1 = additionalItem1;
    this.additionalItem2 = additionalItem2;
    this.additionalItem3 = additionalItem3;
    this.additionalItems = additionalItems;
    this.fragmentContainer = fragmentContainer;
    this.horizontalBarVideoColor = horizontalBarVideoColor;
    this.layout = layout;
    this.tabBar = tabBar;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentSectionContentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater; attaching happens through addView
   * afterwards, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentParentSectionContentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parent_section_content_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run over the three items, then additionalItems, fragment_container,
   * horizontal_bar_video_color, tab_bar and top_bar. Each miss breaks out with id naming that
   * lookup.
   */
  @NonNull
  public static FragmentParentSectionContentFilterBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error message.
    int id;
    missingId: {
      id = R.id.additionalItem1;
      View additionalItem1 = ViewBindings.findChildViewById(rootView, id);
      if (additionalItem1 == null) {
        break missingId;
      }
      // Each item view is bound right after it is found. An item lacking its textView therefore
      // throws from the item binding before any later id here is checked.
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

      // layout is the root itself rather than a lookup, because findChildViewById does not match
      // the root. It therefore needs no id check.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.tab_bar;
      View tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }
      TabBarContentFilterBinding binding_tabBar = TabBarContentFilterBinding.bind(tabBar);

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new FragmentParentSectionContentFilterBinding((RelativeLayout) rootView,
          binding_additionalItem1, binding_additionalItem2, binding_additionalItem3, additionalItems,
          fragmentContainer, horizontalBarVideoColor, layout, binding_tabBar, topBar);
    }
    // For example, with tab_bar absent, every earlier lookup passes, id stays R.id.tab_bar and its
    // name is reported; top_bar is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
