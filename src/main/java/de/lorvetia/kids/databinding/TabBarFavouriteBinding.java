/*
 * Binds the tab_bar_favourite layout, a RelativeLayout root with two TypefaceTextView children for
 * a count label and an icon. It is used standalone through inflate, and also as the nested fav
 * binding that TabBarBinding.bind creates over an already inflated view. Either way, bind checks
 * the label first, then the icon, before casting the root.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenronia.components.TypefaceTextView;

import de.lorvetia.kids.R;

public final class TabBarFavouriteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TypefaceTextView favCountLabel;

  @NonNull
  public final TypefaceTextView favIcon;

  /**
   * Same instance as rootView. bind gets it by casting the root, because findChildViewById
   * searches only the root's descendants.
   */
  @NonNull
  public final RelativeLayout tabButtonFavourites;

  private TabBarFavouriteBinding(@NonNull RelativeLayout rootView,
      @NonNull TypefaceTextView favCountLabel, @NonNull TypefaceTextView favIcon,
      @NonNull RelativeLayout tabButtonFavourites) {
    this.rootView = rootView;
    this.favCountLabel = favCountLabel;
    this.favIcon = favIcon;
    this.tabButtonFavourites = tabButtonFavourites;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBarFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabBarFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent may only be true with a non-null parent, because the root is added with
    // parent.addView right after inflation.
    View root = inflater.inflate(R.layout.tab_bar_favourite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabBarFavouriteBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fav_count_label;
      // The declared type is TypefaceTextView. A plain TextView under fav_count_label therefore
      // fails here with ClassCastException instead of returning null.
      TypefaceTextView favCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (favCountLabel == null) {
        break missingId;
      }

      id = R.id.fav_icon;
      TypefaceTextView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      // Reached only after both text views are found. When called from TabBarBinding, a fav root
      // that is not a RelativeLayout fails at this cast.
      RelativeLayout tabButtonFavourites = (RelativeLayout) rootView;

      return new TabBarFavouriteBinding((RelativeLayout) rootView, favCountLabel, favIcon,
          tabButtonFavourites);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
