/*
 * Binds the video_item layout to one object with fourteen public view fields, so item code can set
 * the image, the title, subtitle, info and duration texts, the play and heart buttons and the
 * progress section without repeated lookups. One of those fields, layout, is the RelativeLayout
 * root itself. Inflation always goes through bind, which checks each required child in a fixed
 * order. It either returns a fully populated holder or throws, naming the first view it could not
 * find. All fields are final, so an instance stays tied to the view tree it was bound from.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

public final class VideoItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final ImageButton favouriteButtonHeart;

  @NonNull
  public final ImageView image;

  @NonNull
  public final PercentRelativeLayout imageContainer;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final View progressBar;

  @NonNull
  public final Guideline progressGuideline;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  private VideoItemBinding(@NonNull RelativeLayout rootView, @NonNull Space bottomSpace,
      @NonNull ImageButton favouriteButtonHeart, @NonNull ImageView image,
      @NonNull PercentRelativeLayout imageContainer, @NonNull FrameLayout imageFrame,
      @NonNull RelativeLayout layout, @NonNull ImageButton playButton, @NonNull View progressBar,
      @NonNull Guideline progressGuideline, @NonNull ConstraintLayout progressLayout,
      @NonNull TextView textDuration, @NonNull TextView textInfo, @NonNull TextView textSubtitle,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.favouriteButtonHeart = favouriteButtonHeart;
    this.image = image;
    this.imageContainer = imageContainer;
    this.imageFrame = imageFrame;
    this.layout = layout;
    this.playButton = playButton;
    this.progressBar = progressBar;
    this.progressGuideline = progressGuideline;
    this.progressLayout = progressLayout;
    this.textDuration = textDuration;
    this.textInfo = textInfo;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout parameters from for the root, and
    // the result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, and parent only lends layout parameters.
    // The attachment happens in addView, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress. When a check breaks out of the labeled
    // block, the code after it can then report exactly which view was missing. The return inside
    // the block is the only path that skips the throw.
    int id;
    missingId: {
      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.favourite_button_heart;
      ImageButton favouriteButtonHeart = ViewBindings.findChildViewById(rootView, id);
      if (favouriteButtonHeart == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_container;
      PercentRelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.imageFrame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      // No lookup is done here: layout is the root cast to RelativeLayout, so it can never take
      // the missing-ID path.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // progressBar is typed as a plain View, so any widget with this ID passes the check, and
      // callers get only View methods on it.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressGuideline;
      Guideline progressGuideline = ViewBindings.findChildViewById(rootView, id);
      if (progressGuideline == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.text_duration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      id = R.id.text_info;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new VideoItemBinding((RelativeLayout) rootView, bottomSpace, favouriteButtonHeart,
          image, imageContainer, imageFrame, layout, playButton, progressBar,
          progressGuideline, progressLayout, textDuration, textInfo, textSubtitle, textTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name so the message is
    // readable. For example, if only text_info is absent, the first ten checks pass, the eleventh
    // breaks out, and the message ends with id/text_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
