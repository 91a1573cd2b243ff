/*
 * Wraps the tab_bar_playlist_item layout so callers get its RelativeLayout root and its title text
 * view as typed fields instead of looking them up by ID. Both inflate overloads create the view
 * and pass it to bind. bind can also take a view inflated elsewhere, and it builds the holder once
 * the title is found.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenronia.components.TypefaceTextView;

import de.lorvetia.kids.R;

public final class TabBarPlaylistItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TypefaceTextView title;

  private TabBarPlaylistItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layout, @NonNull TypefaceTextView title) {
    this.rootView = rootView;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBarPlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabBarPlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters. The addView
    // below does the attaching, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_bar_playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabBarPlaylistItemBinding bind(@NonNull View rootView) {
    // Here layout is the root itself, not a child, so layout and getRoot() return the same object.
    // A root that is not a RelativeLayout fails with a ClassCastException.
    RelativeLayout layout = (RelativeLayout) rootView;

    @IdRes int titleId = R.id.title;
    TypefaceTextView title = ViewBindings.findChildViewById(rootView, titleId);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(titleId)));
    }

    return new TabBarPlaylistItemBinding((RelativeLayout) rootView, layout, title);
  }
}
