/*
 * Binds the video info screen, rooted at a ScrollView, to typed fields. The fields are plain views
 * for the title, subtitle, description, image and an inner LinearLayout, plus seven nested item
 * bindings. inflate builds the view tree and passes its root to bind. bind looks up each required
 * id under the root in order, and for each of the seven item containers it immediately calls
 * FragmentParentSectionVideoInfoTextItemBinding.bind on the found view, so that each item's own
 * children are resolved inside it. Any absent view stops the process with an exception naming the
 * missing id, so a returned instance always has every field set.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

/**
 * Each item binding searches only its own subtree, so the seven items can share the same inner ids
 * without one lookup picking up another item's views.
 */
public final class FragmentParentSectionVideoInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imageView;

  /**
   * This is the view with id layout inside the screen. It is distinct from the layout field of
   * each item binding, which is that item's own root.
   */
  @NonNull
  public final LinearLayout layout;

  /**
   * Each item field wraps one row, and its textType and textContent are reached through it, for
   * example layoutDuration.textContent.
   */
  @NonNull
  public final FragmentParentSectionVideoInfoTextItemBinding layoutAgeRecommendation;

  @NonNull
  public final FragmentParentSectionVideoInfoTextItemBinding layoutDuration;

  @NonNull
  public final FragmentParentSectionVideoInfoTextItemBinding layoutEpisodes;

  @NonNull
  public final FragmentParentSectionVideoInfoTextItemBinding layoutFSK;

  @NonNull
  public final FragmentParentSectionVideoInfoTextItemBinding layoutSchedulingEnd;

  @NonNull
  public final FragmentParentSectionVideoInfoTextItemBinding layoutSeason;

  @NonNull
  public final FragmentParentSectionVideoInfoTextItemBinding layoutSeries;

  @NonNull
  public final TextView textVideoSubtitle;

  @NonNull
  public final TextView textVideoTitle;

  /**
   * Receives views and item bindings that bind has already checked, and performs no checks of its
   * own.
   */
  private FragmentParentSectionVideoInfoBinding(@NonNull ScrollView rootView,
      @NonNull TextView description, @NonNull ImageView imageView, @NonNull LinearLayout layout,
      @NonNull FragmentParentSectionVideoInfoTextItemBinding layoutAgeRecommendation,
      @NonNull FragmentParentSectionVideoInfoTextItemBinding layoutDuration,
      @NonNull FragmentParentSectionVideoInfoTextItemBinding layoutEpisodes,
      @NonNull FragmentParentSectionVideoInfoTextItemBinding layoutFSK,
      @NonNull FragmentParentSectionVideoInfoTextItemBinding layoutSchedulingEnd,
      @NonNull FragmentParentSectionVideoInfoTextItemBinding layoutSeason,
      @NonNull FragmentParentSectionVideoInfoTextItemBinding layoutSeries,
      @NonNull TextView textVideoSubtitle, @NonNull TextView textVideoTitle) {
    this.rootView = rootView;
    this.description = description;
    this.imageView = imageView;
    this.layout = layout;
    this.layoutAgeRecommendation = layoutAgeRecommendation;
    this.layoutDuration = layoutDuration;
    this.layoutEpisodes = layoutEpisodes;
    this.layoutFSK = layoutFSK;
    this.layoutSchedulingEnd = layoutSchedulingEnd;
    this.layoutSeason = layoutSeason;
    this.layoutSeries = layoutSeries;
    this.textVideoSubtitle = textVideoSubtitle;
    this.textVideoTitle = textVideoTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentSectionVideoInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentSectionVideoInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it. Attaching, if requested,
    // happens on the next lines, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_parent_section_video_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentSectionVideoInfoBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layoutAgeRecommendation;
      // Found as a plain View because it is handed to the item binding, which casts it to
      // LinearLayout itself. A view of any other type here makes that call throw
      // ClassCastException.
      View layoutAgeRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgeRecommendation == null) {
        break missingId;
      }
      // Binding the item right away means an item lacking textType or textContent throws from the
      // nested bind, naming the inner id rather than this container, and the remaining lookups
      // below never run.
      FragmentParentSectionVideoInfoTextItemBinding binding_layoutAgeRecommendation = FragmentParentSectionVideoInfoTextItemBinding.bind(layoutAgeRecommendation);

      id = R.id.layoutDuration;
      View layoutDuration = ViewBindings.findChildViewById(rootView, id);
      if (layoutDuration == null) {
        break missingId;
      }
      FragmentParentSectionVideoInfoTextItemBinding binding_layoutDuration = FragmentParentSectionVideoInfoTextItemBinding.bind(layoutDuration);

      // This resource name is layout_episodes while its neighbours use camelCase. The field is
      // still called layoutEpisodes.
      id = R.id.layout_episodes;
      View layoutEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (layoutEpisodes == null) {
        break missingId;
      }
      FragmentParentSectionVideoInfoTextItemBinding binding_layoutEpisodes = FragmentParentSectionVideoInfoTextItemBinding.bind(layoutEpisodes);

      id = R.id.layoutFSK;
      View layoutFSK = ViewBindings.findChildViewById(rootView, id);
      if (layoutFSK == null) {
        break missingId;
      }
      FragmentParentSectionVideoInfoTextItemBinding binding_layoutFSK = FragmentParentSectionVideoInfoTextItemBinding.bind(layoutFSK);

      id = R.id.layoutSchedulingEnd;
      View layoutSchedulingEnd = ViewBindings.findChildViewById(rootView, id);
      if (layoutSchedulingEnd == null) {
        break missingId;
      }
      FragmentParentSectionVideoInfoTextItemBinding binding_layoutSchedulingEnd = FragmentParentSectionVideoInfoTextItemBinding.bind(layoutSchedulingEnd);

      id = R.id.layoutSeason;
      View layoutSeason = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeason == null) {
        break missingId;
      }
      FragmentParentSectionVideoInfoTextItemBinding binding_layoutSeason = FragmentParentSectionVideoInfoTextItemBinding.bind(layoutSeason);

      id = R.id.layoutSeries;
      View layoutSeries = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeries == null) {
        break missingId;
      }
      FragmentParentSectionVideoInfoTextItemBinding binding_layoutSeries = FragmentParentSectionVideoInfoTextItemBinding.bind(layoutSeries);

      // The title and subtitle are looked up last, so they are checked only after all seven item
      // rows have bound successfully.
      id = R.id.text_video_subtitle;
      TextView textVideoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textVideoSubtitle == null) {
        break missingId;
      }

      id = R.id.text_video_title;
      TextView textVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textVideoTitle == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast fails even though every lookup succeeded.
      return new FragmentParentSectionVideoInfoBinding((ScrollView) rootView, description, imageView,
          layout, binding_layoutAgeRecommendation, binding_layoutDuration, binding_layoutEpisodes,
          binding_layoutFSK, binding_layoutSchedulingEnd, binding_layoutSeason, binding_layoutSeries,
          textVideoSubtitle, textVideoTitle);
    }
    // For a missing container such as layoutSeason, the message ends with id/layoutSeason, taken
    // from getResourceName on the id recorded before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
