/*
 * Wraps one inflated numeric keypad layout and exposes its five guidelines and ten key slots as
 * typed, non-null fields. Callers either use inflate, which inflates the layout and passes the
 * result to bind, or call bind directly on a view already inflated from that layout. bind looks up
 * each child by id in a fixed order and wraps every key view in a KeyboardKeyBinding. The first id
 * it cannot find ends the lookup and is reported by resource name in a NullPointerException. All
 * fields are final, so an instance holds the views found at bind time and never changes.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

public final class KeyboardNum3x4Binding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which the ViewBinding interface requires; bind
   * casts the view it receives to ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind requires all five guidelines, the three horizontal ones first and then the two vertical
   * ones, so a layout without any of them cannot be bound at all.
   */
  @NonNull
  public final Guideline guideHorizontal1;

  @NonNull
  public final Guideline guideHorizontal2;

  @NonNull
  public final Guideline guideHorizontal3;

  @NonNull
  public final Guideline guideVertical1;

  @NonNull
  public final Guideline guideVertical2;

  /**
   * Each key field holds a KeyboardKeyBinding built from the child view under the matching id,
   * key_0 through key_9, not the raw view itself.
   */
  @NonNull
  public final KeyboardKeyBinding key0;

  @NonNull
  public final KeyboardKeyBinding key1;

  @NonNull
  public final KeyboardKeyBinding key2;

  @NonNull
  public final KeyboardKeyBinding key3;

  @NonNull
  public final KeyboardKeyBinding key4;

  @NonNull
  public final KeyboardKeyBinding key5;

  @NonNull
  public final KeyboardKeyBinding key6;

  @NonNull
  public final KeyboardKeyBinding key7;

  @NonNull
  public final KeyboardKeyBinding key8;

  @NonNull
  public final KeyboardKeyBinding key9;

  /**
   * Private so that instances come only from bind, which has already confirmed that every argument
   * was found.
   */
  private KeyboardNum3x4Binding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideHorizontal1, @NonNull Guideline guideHorizontal2,
      @NonNull Guideline guideHorizontal3, @NonNull Guideline guideVertical1,
      @NonNull Guideline guideVertical2, @NonNull KeyboardKeyBinding key0,
      @NonNull KeyboardKeyBinding key1, @NonNull KeyboardKeyBinding key2,
      @NonNull KeyboardKeyBinding key3, @NonNull KeyboardKeyBinding key4,
      @NonNull KeyboardKeyBinding key5, @NonNull KeyboardKeyBinding key6,
      @NonNull KeyboardKeyBinding key7, @NonNull KeyboardKeyBinding key8,
      @NonNull KeyboardKeyBinding key9) {
    this.rootView = rootView;
    this.guideHorizontal1 = guideHorizontal1;
    this.guideHorizontal2 = guideHorizontal2;
    this.guideHorizontal3 = guideHorizontal3;
    this.guideVertical1 = guideVertical1;
    this.guideVertical2 = guideVertical2;
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardNum3x4Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardNum3x4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, while attachment stays
    // false so that adding the view is decided by the flag below. With attachToParent true, the
    // parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.keyboard_num_3x4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing, the exception is thrown while the root
    // is already in the parent.
    return bind(root);
  }

  @NonNull
  public static KeyboardNum3x4Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block is a single exit for all failed lookups. Each break skips the return and
    // falls to the error path with id still holding the failing id. For example, if key_4 and
    // key_7 are both missing, the lookup stops at key_4, and key_4 is the one named in the
    // exception.
    missingId: {
      id = R.id.guide_horizontal1;
      Guideline guideHorizontal1 = ViewBindings.findChildViewById(rootView, id);
      if (guideHorizontal1 == null) {
        break missingId;
      }

      id = R.id.guide_horizontal2;
      Guideline guideHorizontal2 = ViewBindings.findChildViewById(rootView, id);
      if (guideHorizontal2 == null) {
        break missingId;
      }

      id = R.id.guide_horizontal3;
      Guideline guideHorizontal3 = ViewBindings.findChildViewById(rootView, id);
      if (guideHorizontal3 == null) {
        break missingId;
      }

      id = R.id.guide_vertical1;
      Guideline guideVertical1 = ViewBindings.findChildViewById(rootView, id);
      if (guideVertical1 == null) {
        break missingId;
      }

      id = R.id.guide_vertical2;
      Guideline guideVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (guideVertical2 == null) {
        break missingId;
      }

      id = R.id.key_0;
      View key0 = ViewBindings.findChildViewById(rootView, id);
      if (key0 == null) {
        break missingId;
      }
      // Wrapping happens right after each lookup, so any exception from KeyboardKeyBinding.bind
      // for key_0 is raised before key_1 is even looked up.
      KeyboardKeyBinding binding_key0 = KeyboardKeyBinding.bind(key0);

      id = R.id.key_1;
      View key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }
      KeyboardKeyBinding binding_key1 = KeyboardKeyBinding.bind(key1);

      id = R.id.key_2;
      View key2 = ViewBindings.findChildViewById(rootView, id);
      if (key2 == null) {
        break missingId;
      }
      KeyboardKeyBinding binding_key2 = KeyboardKeyBinding.bind(key2);

      id = R.id.key_3;
      View key3 = ViewBindings.findChildViewById(rootView, id);
      if (key3 == null) {
        break missingId;
      }
      KeyboardKeyBinding binding_key3 = KeyboardKeyBinding.bind(key3);

      id = R.id.key_4;
      View key4 = ViewBindings.findChildViewById(rootView, id);
      if (key4 == null) {
        break missingId;
      }
      KeyboardKeyBinding binding_key4 = KeyboardKeyBinding.bind(key4);

      id = R.id.key_5;
      View key5 = ViewBindings.findChildViewById(rootView, id);
      if (key5 == null) {
        break missingId;
      }
      KeyboardKeyBinding binding_key5 = KeyboardKeyBinding.bind(key5);

      id = R.id.key_6;
      View key6 = ViewBindings.findChildViewById(rootView, id);
      if (key6 == null) {
        break missingId;
      }
      KeyboardKeyBinding binding_key6 = KeyboardKeyBinding.bind(key6);

      id = R.id.key_7;
      View key7 = ViewBindings.findChildViewById(rootView, id);
      if (key7 == null) {
        break missingId;
      }
      KeyboardKeyBinding binding_key7 = KeyboardKeyBinding.bind(key7);

      id = R.id.key_8;
      View key8 = ViewBindings.findChildViewById(rootView, id);
      if (key8 == null) {
        break missingId;
      }
      KeyboardKeyBinding binding_key8 = KeyboardKeyBinding.bind(key8);

      id = R.id.key_9;
      View key9 = ViewBindings.findChildViewById(rootView, id);
      if (key9 == null) {
        break missingId;
      }
      KeyboardKeyBinding binding_key9 = KeyboardKeyBinding.bind(key9);

      // All key arguments share one type, so the compiler cannot catch a swapped pair; this call
      // must follow the constructor's parameter order exactly. The cast throws ClassCastException
      // if bind was given a root that is not a ConstraintLayout.
      return new KeyboardNum3x4Binding((ConstraintLayout) rootView, guideHorizontal1,
          guideHorizontal2, guideHorizontal3, guideVertical1, guideVertical2, binding_key0,
          binding_key1, binding_key2, binding_key3, binding_key4, binding_key5, binding_key6,
          binding_key7, binding_key8, binding_key9);
    }
    // Reached only through a break. getResourceName turns the failing id into a name of the form
    // package:id/entry, such as one ending in id/key_7, and that name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
