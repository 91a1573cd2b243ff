/*
 * Binds the tab_bar_content_filter layout: a LinearLayout root with a RelativeLayout tab container
 * and four playlist item includes. bind first resolves the container. Then, for each of v1 to v4,
 * it finds the included root and wraps it with TabBarPlaylistItemBinding.bind, so the public v
 * fields are nested bindings. A missing id anywhere stops the chain with a NullPointerException
 * naming that id.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

public final class TabBarContentFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout tabContainer;

  /**
   * v1 through v4 are four separate TabBarPlaylistItemBinding instances, each over its own
   * included view. Code that handles them all has to list the fields by hand.
   */
  @NonNull
  public final TabBarPlaylistItemBinding v1;

  @NonNull
  public final TabBarPlaylistItemBinding v2;

  @NonNull
  public final TabBarPlaylistItemBinding v3;

  @NonNull
  public final TabBarPlaylistItemBinding v4;

  private TabBarContentFilterBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout tabContainer, @NonNull TabBarPlaylistItemBinding v1,
      @NonNull TabBarPlaylistItemBinding v2, @NonNull TabBarPlaylistItemBinding v3,
      @NonNull TabBarPlaylistItemBinding v4) {
    this.rootView = rootView;
    this.tabContainer = tabContainer;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBarContentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabBarContentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_bar_content_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabBarContentFilterBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Unlike in TabBarBinding, the container is checked first here. A missing tab_container is
      // reported before any include is examined.
      id = R.id.tab_container;
      RelativeLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }
      // Each include is bound as soon as it is found, so v1 is fully bound before v2 is looked up.
      // A failure inside the v1 binding surfaces before a missing v2 could be reported.
      TabBarPlaylistItemBinding binding_v1 = TabBarPlaylistItemBinding.bind(v1);

      id = R.id.v2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }
      TabBarPlaylistItemBinding binding_v2 = TabBarPlaylistItemBinding.bind(v2);

      id = R.id.v3;
      View v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }
      TabBarPlaylistItemBinding binding_v3 = TabBarPlaylistItemBinding.bind(v3);

      id = R.id.v4;
      View v4 = ViewBindings.findChildViewById(rootView, id);
      if (v4 == null) {
        break missingId;
      }
      TabBarPlaylistItemBinding binding_v4 = TabBarPlaylistItemBinding.bind(v4);

      // The root cast runs only after all four nested binds have succeeded. A root that is not a
      // LinearLayout still lets those binds run before failing here.
      return new TabBarContentFilterBinding((LinearLayout) rootView, tabContainer, binding_v1,
          binding_v2, binding_v3, binding_v4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
