/*
 * Holds typed references into the video_item_next_episode layout: a preview image, a bottom
 * RelativeLayout, a play image and the next-episode text. Its RelativeLayout root is exposed both
 * through getRoot and as layoutPreview. The inflate overloads create the view and delegate to
 * bind, which resolves the four children in order and throws on the first one that is absent.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

public final class VideoItemNextEpisodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutPreview;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView textNextEpisode;

  private VideoItemNextEpisodeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imagePreview, @NonNull RelativeLayout layoutBottom,
      @NonNull RelativeLayout layoutPreview, @NonNull ImageView playButton,
      @NonNull TextView textNextEpisode) {
    this.rootView = rootView;
    this.imagePreview = imagePreview;
    this.layoutBottom = layoutBottom;
    this.layoutPreview = layoutPreview;
    this.playButton = playButton;
    this.textNextEpisode = textNextEpisode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemNextEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoItemNextEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only lends layout parameters, because the inflater is told not to
    // attach. Attachment happens through addView, so attachToParent true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.video_item_next_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemNextEpisodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imagePreview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // layoutPreview is the root itself rather than a child lookup, so it cannot be missing, and
      // id still refers to layoutBottom at this point.
      RelativeLayout layoutPreview = (RelativeLayout) rootView;

      id = R.id.play_button;
      // In this layout play_button is an ImageView, while the video_item binding maps the same ID
      // to an ImageButton. Each binding searches only its own tree, so the two do not clash.
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.textNextEpisode;
      TextView textNextEpisode = ViewBindings.findChildViewById(rootView, id);
      if (textNextEpisode == null) {
        break missingId;
      }

      return new VideoItemNextEpisodeBinding((RelativeLayout) rootView, imagePreview, layoutBottom,
          layoutPreview, playButton, textNextEpisode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
