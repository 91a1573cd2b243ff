/*
 * Binds the series_item layout, whose root is a SeriesItemView with one ImageView child. bind
 * finds the image by id and exposes the root twice: through getRoot() and through the layout
 * field.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;
import de.lorvetia.kids.components.SeriesItemView;

public final class SeriesItemBinding implements ViewBinding {
  @NonNull
  private final SeriesItemView rootView;

  @NonNull
  public final ImageView image;

  /**
   * Same instance as rootView. bind sets it by casting the root, because findChildViewById never
   * matches the root itself.
   */
  @NonNull
  public final SeriesItemView layout;

  private SeriesItemBinding(@NonNull SeriesItemView rootView, @NonNull ImageView image,
      @NonNull SeriesItemView layout) {
    this.rootView = rootView;
    this.image = image;
    this.layout = layout;
  }

  @Override
  @NonNull
  public SeriesItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeriesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only provides layout parameters. Adding the root
    // afterwards with attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.series_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeriesItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root must be a SeriesItemView, or this cast throws ClassCastException. The cast is
      // reached only once the image lookup has succeeded.
      SeriesItemView layout = (SeriesItemView) rootView;

      return new SeriesItemBinding((SeriesItemView) rootView, image, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
