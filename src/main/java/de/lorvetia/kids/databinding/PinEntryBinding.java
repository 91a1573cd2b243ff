/*
 * Binds the pin_entry layout, whose LinearLayout root holds four pin dot views, a pad of digit
 * keys with a back cell and an empty cell, and a text label. inflate builds the tree from
 * R.layout.pin_entry and always hands it to bind. bind looks up all seventeen children by id in a
 * fixed order and stops at the first one that is absent. Callers then reach each view through
 * public final fields, which are set once in the private constructor and never reassigned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

public final class PinEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * pinDot1 through pinDot4 are looked up first in bind, in numeric order. A layout missing
   * several of them therefore reports the lowest-numbered one.
   */
  @NonNull
  public final TextView pinDot1;

  @NonNull
  public final TextView pinDot2;

  @NonNull
  public final TextView pinDot3;

  @NonNull
  public final TextView pinDot4;

  /**
   * The digit keys are separate fields, not an array. Code that handles key presses has to name
   * each of pinPad0 through pinPad9 individually.
   */
  @NonNull
  public final TextView pinPad0;

  @NonNull
  public final TextView pinPad1;

  @NonNull
  public final TextView pinPad2;

  @NonNull
  public final TextView pinPad3;

  @NonNull
  public final TextView pinPad4;

  @NonNull
  public final TextView pinPad5;

  @NonNull
  public final TextView pinPad6;

  @NonNull
  public final TextView pinPad7;

  @NonNull
  public final TextView pinPad8;

  @NonNull
  public final TextView pinPad9;

  /**
   * Unlike the other pad cells, this is an ImageView. The layout must declare pin_pad_back as an
   * ImageView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView pinPadBack;

  @NonNull
  public final TextView pinPadEmpty;

  @NonNull
  public final TextView text;

  /**
   * Private, so instances come only from bind. bind reaches this call only after every lookup has
   * returned a non-null view.
   */
  private PinEntryBinding(@NonNull LinearLayout rootView, @NonNull TextView pinDot1,
      @NonNull TextView pinDot2, @NonNull TextView pinDot3, @NonNull TextView pinDot4,
      @NonNull TextView pinPad0, @NonNull TextView pinPad1, @NonNull TextView pinPad2,
      @NonNull TextView pinPad3, @NonNull TextView pinPad4, @NonNull TextView pinPad5,
      @NonNull TextView pinPad6, @NonNull TextView pinPad7, @NonNull TextView pinPad8,
      @NonNull TextView pinPad9, @NonNull ImageView pinPadBack, @NonNull TextView pinPadEmpty,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.pinDot1 = pinDot1;
    this.pinDot2 = pinDot2;
    this.pinDot3 = pinDot3;
    this.pinDot4 = pinDot4;
    this.pinPad0 = pinPad0;
    this.pinPad1 = pinPad1;
    this.pinPad2 = pinPad2;
    this.pinPad3 = pinPad3;
    this.pinPad4 = pinPad4;
    this.pinPad5 = pinPad5;
    this.pinPad6 = pinPad6;
    this.pinPad7 = pinPad7;
    this.pinPad8 = pinPad8;
    this.pinPad9 = pinPad9;
    this.pinPadBack = pinPadBack;
    this.pinPadEmpty = pinPadEmpty;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so parent only contributes layout parameters. With
    // attachToParent true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.pin_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinEntryBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow field order. For example, if pin_dot_3 and pin_pad_7 are both absent, id
      // still holds pin_dot_3 when the block is left, so only pin_dot_3 appears in the message.
      id = R.id.pin_dot_1;
      TextView pinDot1 = ViewBindings.findChildViewById(rootView, id);
      if (pinDot1 == null) {
        break missingId;
      }

      id = R.id.pin_dot_2;
      TextView pinDot2 = ViewBindings.findChildViewById(rootView, id);
      if (pinDot2 == null) {
        break missingId;
      }

      id = R.id.pin_dot_3;
      TextView pinDot3 = ViewBindings.findChildViewById(rootView, id);
      if (pinDot3 == null) {
        break missingId;
      }

      id = R.id.pin_dot_4;
      TextView pinDot4 = ViewBindings.findChildViewById(rootView, id);
      if (pinDot4 == null) {
        break missingId;
      }

      id = R.id.pin_pad_0;
      TextView pinPad0 = ViewBindings.findChildViewById(rootView, id);
      if (pinPad0 == null) {
        break missingId;
      }

      id = R.id.pin_pad_1;
      TextView pinPad1 = ViewBindings.findChildViewById(rootView, id);
      if (pinPad1 == null) {
        break missingId;
      }

      id = R.id.pin_pad_2;
      TextView pinPad2 = ViewBindings.findChildViewById(rootView, id);
      if (pinPad2 == null) {
        break missingId;
      }

      id = R.id.pin_pad_3;
      TextView pinPad3 = ViewBindings.findChildViewById(rootView, id);
      if (pinPad3 == null) {
        break missingId;
      }

      id = R.id.pin_pad_4;
      TextView pinPad4 = ViewBindings.findChildViewById(rootView, id);
      if (pinPad4 == null) {
        break missingId;
      }

      id = R.id.pin_pad_5;
      TextView pinPad5 = ViewBindings.findChildViewById(rootView, id);
      if (pinPad5 == null) {
        break missingId;
      }

      id = R.id.pin_pad_6;
      TextView pinPad6 = ViewBindings.findChildViewById(rootView, id);
      if (pinPad6 == null) {
        break missingId;
      }

      id = R.id.pin_pad_7;
      TextView pinPad7 = ViewBindings.findChildViewById(rootView, id);
      if (pinPad7 == null) {
        break missingId;
      }

      id = R.id.pin_pad_8;
      TextView pinPad8 = ViewBindings.findChildViewById(rootView, id);
      if (pinPad8 == null) {
        break missingId;
      }

      id = R.id.pin_pad_9;
      TextView pinPad9 = ViewBindings.findChildViewById(rootView, id);
      if (pinPad9 == null) {
        break missingId;
      }

      id = R.id.pin_pad_back;
      ImageView pinPadBack = ViewBindings.findChildViewById(rootView, id);
      if (pinPadBack == null) {
        break missingId;
      }

      id = R.id.pin_pad_empty;
      TextView pinPadEmpty = ViewBindings.findChildViewById(rootView, id);
      if (pinPadEmpty == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here. A root of another type throws
      // ClassCastException after all seventeen lookups have passed.
      return new PinEntryBinding((LinearLayout) rootView, pinDot1, pinDot2, pinDot3, pinDot4,
          pinPad0, pinPad1, pinPad2, pinPad3, pinPad4, pinPad5, pinPad6, pinPad7, pinPad8, pinPad9,
          pinPadBack, pinPadEmpty, text);
    }
    // getResourceName gives the full package:type/name form, for example
    // "de.lorvetia.kids:id/pin_dot_3".
    String missingId = rootView.getResources().getResourceName(id);
    // Every failed lookup ends here. A mismatch between layout and binding therefore shows up when
    // bind is called, as this exception, and never later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
