/*
 * Holds typed references to the views of the parent_section_title_bar layout, so callers do not
 * repeat id lookups. Either inflate overload creates the view tree and passes it to bind. A caller
 * that already has the tree calls bind directly. bind looks up each required child by id and then
 * builds the binding. The root ConstraintLayout is also exposed as topBar, so both fields point to
 * one object.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

public final class ParentSectionTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonNavigate;

  @NonNull
  public final LinearLayout layoutDonate;

  @NonNull
  public final LinearLayout layoutNotification;

  @NonNull
  public final TextView title;

  /**
   * Same object as rootView. bind gets it by casting the root, because findChildViewById searches
   * only below the root and would never match the root's own id.
   */
  @NonNull
  public final ConstraintLayout topBar;

  private ParentSectionTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonNavigate, @NonNull LinearLayout layoutDonate,
      @NonNull LinearLayout layoutNotification, @NonNull TextView title,
      @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.buttonNavigate = buttonNavigate;
    this.layoutDonate = layoutDonate;
    this.layoutNotification = layoutNotification;
    this.title = title;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentSectionTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentSectionTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters for the new root without attaching it.
    // Attaching happens next, only when asked, and then parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.parent_section_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentSectionTitleBarBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_navigate;
      ImageButton buttonNavigate = ViewBindings.findChildViewById(rootView, id);
      if (buttonNavigate == null) {
        break missingId;
      }

      id = R.id.layoutDonate;
      LinearLayout layoutDonate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDonate == null) {
        break missingId;
      }

      id = R.id.layoutNotification;
      LinearLayout layoutNotification = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotification == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, but only after
      // all four child lookups have succeeded.
      ConstraintLayout topBar = (ConstraintLayout) rootView;

      return new ParentSectionTitleBarBinding((ConstraintLayout) rootView, buttonNavigate,
          layoutDonate, layoutNotification, title, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
