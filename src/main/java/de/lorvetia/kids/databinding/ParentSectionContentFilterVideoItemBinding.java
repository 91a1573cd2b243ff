/*
 * Binds one video row of a content filter list, with info and play buttons, each inside its own
 * frame, an image, an allow switch and three text views, to typed, non-null fields. inflate builds
 * the row and passes it to bind, which can also be called on an existing row. bind resolves the
 * children by id one at a time and throws a NullPointerException that names the first id it cannot
 * find. The root LinearLayout is reachable both through getRoot and through the layout field.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

public final class ParentSectionContentFilterVideoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnInfo;

  /**
   * The button and its frame are bound separately, btnInfo and btnInfoLayout, under their own ids,
   * so a layout must provide both for bind to succeed; btnPlay and btnPlayLayout follow the same
   * rule.
   */
  @NonNull
  public final FrameLayout btnInfoLayout;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final FrameLayout btnPlayLayout;

  @NonNull
  public final ImageView image;

  /**
   * Holds the root view itself, so this field and getRoot() always return the same object.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SwitchCompat switchAllow;

  @NonNull
  public final TextView textVideoDuration;

  @NonNull
  public final TextView textVideoInfo;

  @NonNull
  public final TextView textVideoTitle;

  /**
   * Private; only bind creates instances, and only once every view has been found.
   */
  private ParentSectionContentFilterVideoItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnInfo, @NonNull FrameLayout btnInfoLayout, @NonNull ImageView btnPlay,
      @NonNull FrameLayout btnPlayLayout, @NonNull ImageView image, @NonNull LinearLayout layout,
      @NonNull SwitchCompat switchAllow, @NonNull TextView textVideoDuration,
      @NonNull TextView textVideoInfo, @NonNull TextView textVideoTitle) {
    this.rootView = rootView;
    this.btnInfo = btnInfo;
    this.btnInfoLayout = btnInfoLayout;
    this.btnPlay = btnPlay;
    this.btnPlayLayout = btnPlayLayout;
    this.image = image;
    this.layout = layout;
    this.switchAllow = switchAllow;
    this.textVideoDuration = textVideoDuration;
    this.textVideoInfo = textVideoInfo;
    this.textVideoTitle = textVideoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentSectionContentFilterVideoItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent leaves the row detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentSectionContentFilterVideoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is false in the inflater call so that the flag below alone decides it. If
    // attachToParent is true, the parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.parent_section_content_filter_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentSectionContentFilterVideoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any failed lookup skips the return, and id still holds the failing id. For
    // example, if btnPlay and image are both missing, btnPlay is checked first and is the one
    // named.
    missingId: {
      id = R.id.btnInfo;
      ImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btnInfoLayout;
      FrameLayout btnInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoLayout == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnPlayLayout;
      FrameLayout btnPlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root is taken by a cast, not by an id lookup, so it never sets id and never breaks
      // out. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.switchAllow;
      SwitchCompat switchAllow = ViewBindings.findChildViewById(rootView, id);
      if (switchAllow == null) {
        break missingId;
      }

      id = R.id.text_video_duration;
      TextView textVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (textVideoDuration == null) {
        break missingId;
      }

      id = R.id.text_video_info;
      TextView textVideoInfo = ViewBindings.findChildViewById(rootView, id);
      if (textVideoInfo == null) {
        break missingId;
      }

      id = R.id.text_video_title;
      TextView textVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textVideoTitle == null) {
        break missingId;
      }

      // Four ImageView/FrameLayout arguments and three TextView arguments are passed by position.
      // A swap among arguments of the same type would still compile, so this call must keep the
      // constructor's order.
      return new ParentSectionContentFilterVideoItemBinding((LinearLayout) rootView, btnInfo,
          btnInfoLayout, btnPlay, btnPlayLayout, image, layout, switchAllow, textVideoDuration,
          textVideoInfo, textVideoTitle);
    }
    // Reached only through a break; the failing id is turned into its full resource name, for
    // example one ending in id/btnPlayLayout, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
