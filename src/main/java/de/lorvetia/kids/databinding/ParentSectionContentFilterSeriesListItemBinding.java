/*
 * Binds one row of a series list, with its info and episodes buttons, image, allow switch and
 * three text views, to typed, non-null fields. inflate creates the row and passes it to bind, or
 * bind wraps a row that already exists. bind finds each child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. The root LinearLayout is exposed both
 * through getRoot and through the layout field.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

public final class ParentSectionContentFilterSeriesListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnInfo;

  @NonNull
  public final ImageView btnShowSeriesEpisodes;

  @NonNull
  public final ImageView imageView;

  /**
   * Holds the root itself, not a child found by id, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SwitchCompat switchAllow;

  @NonNull
  public final TextView textVideoBlockedEpisodes;

  @NonNull
  public final TextView textVideoSeasons;

  @NonNull
  public final TextView textVideoTitle;

  /**
   * Private; bind is the only caller, and it passes every view only after finding it.
   */
  private ParentSectionContentFilterSeriesListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnInfo, @NonNull ImageView btnShowSeriesEpisodes,
      @NonNull ImageView imageView, @NonNull LinearLayout layout,
      @NonNull SwitchCompat switchAllow, @NonNull TextView textVideoBlockedEpisodes,
      @NonNull TextView textVideoSeasons, @NonNull TextView textVideoTitle) {
    this.rootView = rootView;
    this.btnInfo = btnInfo;
    this.btnShowSeriesEpisodes = btnShowSeriesEpisodes;
    this.imageView = imageView;
    this.layout = layout;
    this.switchAllow = switchAllow;
    this.textVideoBlockedEpisodes = textVideoBlockedEpisodes;
    this.textVideoSeasons = textVideoSeasons;
    this.textVideoTitle = textVideoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentSectionContentFilterSeriesListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the row is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentSectionContentFilterSeriesListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here, because attaching is done separately below.
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.parent_section_content_filter_series_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentSectionContentFilterSeriesListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every break lands after the return with id set to the lookup that failed, so only the first
    // missing view in this order is ever reported.
    missingId: {
      id = R.id.btnInfo;
      ImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btnShowSeriesEpisodes;
      ImageView btnShowSeriesEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (btnShowSeriesEpisodes == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast directly rather than looked up, so no id is recorded for it and this step
      // cannot take the missing-view path. It throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.switchAllow;
      SwitchCompat switchAllow = ViewBindings.findChildViewById(rootView, id);
      if (switchAllow == null) {
        break missingId;
      }

      id = R.id.text_video_blocked_episodes;
      TextView textVideoBlockedEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (textVideoBlockedEpisodes == null) {
        break missingId;
      }

      id = R.id.text_video_seasons;
      TextView textVideoSeasons = ViewBindings.findChildViewById(rootView, id);
      if (textVideoSeasons == null) {
        break missingId;
      }

      id = R.id.text_video_title;
      TextView textVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textVideoTitle == null) {
        break missingId;
      }

      return new ParentSectionContentFilterSeriesListItemBinding((LinearLayout) rootView, btnInfo,
          btnShowSeriesEpisodes, imageView, layout, switchAllow, textVideoBlockedEpisodes,
          textVideoSeasons, textVideoTitle);
    }
    // getResourceName expands the failing id, such as the one for text_video_seasons, into its
    // full resource name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
