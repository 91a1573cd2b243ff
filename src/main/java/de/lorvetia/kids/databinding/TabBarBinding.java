/*
 * Binds the tab_bar layout: a LinearLayout root with a tab container and three included
 * sub-layouts, one favourites tab and two playlist items. For each include, bind finds the
 * included root by id and at once binds it with the matching child binding class. The public fav,
 * v1 and v2 fields are therefore bindings, not views, and each wraps its own subtree.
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

public final class TabBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the favourites include. Its root is the view found under id fav inside this
   * layout.
   */
  @NonNull
  public final TabBarFavouriteBinding fav;

  @NonNull
  public final RelativeLayout tabContainer;

  @NonNull
  public final TabBarPlaylistItemBinding v1;

  @NonNull
  public final TabBarPlaylistItemBinding v2;

  private TabBarBinding(@NonNull LinearLayout rootView, @NonNull TabBarFavouriteBinding fav,
      @NonNull RelativeLayout tabContainer, @NonNull TabBarPlaylistItemBinding v1,
      @NonNull TabBarPlaylistItemBinding v2) {
    this.rootView = rootView;
    this.fav = fav;
    this.tabContainer = tabContainer;
    this.v1 = v1;
    this.v2 = v2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabBarBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fav;
      View fav = ViewBindings.findChildViewById(rootView, id);
      if (fav == null) {
        break missingId;
      }
      // The child bind runs before tab_container is looked up. A fav view missing fav_count_label
      // therefore throws with that id even if tab_container is also absent. The fav view must also
      // be a RelativeLayout for this bind to succeed.
      TabBarFavouriteBinding binding_fav = TabBarFavouriteBinding.bind(fav);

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
      // Any exception thrown by TabBarPlaylistItemBinding.bind propagates straight out of this
      // method and skips the missing-id message below.
      TabBarPlaylistItemBinding binding_v1 = TabBarPlaylistItemBinding.bind(v1);

      id = R.id.v2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }
      TabBarPlaylistItemBinding binding_v2 = TabBarPlaylistItemBinding.bind(v2);

      return new TabBarBinding((LinearLayout) rootView, binding_fav, tabContainer, binding_v1,
          binding_v2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
