/*
 * Binds a keypad layout with two horizontal guidelines, three vertical guidelines and twelve key
 * slots numbered 1 to 12, and exposes each as a typed, non-null field. inflate creates the view
 * and hands it to bind, or bind can be called on an existing view. bind resolves ids one after
 * another, in the order key_1, key_10, key_11, key_12, key_2 through key_9, and wraps each key
 * view in a KeyboardKeyBinding. The first id that is not found is reported by resource name in a
 * NullPointerException, and no partial binding is ever returned.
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

public final class KeyboardNum4x3Binding implements ViewBinding {
  /**
   * Private and returned by getRoot; it holds the same object that bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind requires all five guidelines, checking the two horizontal ones before the three vertical
   * ones.
   */
  @NonNull
  public final Guideline guideHorizontal1;

  @NonNull
  public final Guideline guideHorizontal2;

  @NonNull
  public final Guideline guideVertical1;

  @NonNull
  public final Guideline guideVertical2;

  @NonNull
  public final Guideline guideVertical3;

  /**
   * Key fields, constructor parameters and lookups all follow the order 1, 10, 11, 12, 2 to 9
   * rather than numeric order, so the field after key1 is key10, not key2.
   */
  @NonNull
  public final KeyboardKeyBinding key1;

  @NonNull
  public final KeyboardKeyBinding key10;

  @NonNull
  public final KeyboardKeyBinding key11;

  @NonNull
  public final KeyboardKeyBinding key12;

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
   * Private so that only bind, after all lookups have succeeded, can create an instance.
   */
  private KeyboardNum4x3Binding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideHorizontal1, @NonNull Guideline guideHorizontal2,
      @NonNull Guideline guideVertical1, @NonNull Guideline guideVertical2,
      @NonNull Guideline guideVertical3, @NonNull KeyboardKeyBinding key1,
      @NonNull KeyboardKeyBinding key10, @NonNull KeyboardKeyBinding key11,
      @NonNull KeyboardKeyBinding key12, @NonNull KeyboardKeyBinding key2,
      @NonNull KeyboardKeyBinding key3, @NonNull KeyboardKeyBinding key4,
      @NonNull KeyboardKeyBinding key5, @NonNull KeyboardKeyBinding key6,
      @NonNull KeyboardKeyBinding key7, @NonNull KeyboardKeyBinding key8,
      @NonNull KeyboardKeyBinding key9) {
    this.rootView = rootView;
    this.guideHorizontal1 = guideHorizontal1;
    this.guideHorizontal2 = guideHorizontal2;
    this.guideVertical1 = guideVertical1;
    this.guideVertical2 = guideVertical2;
    this.guideVertical3 = guideVertical3;
    this.key1 = key1;
    this.key10 = key10;
    this.key11 = key11;
    this.key12 = key12;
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
  public static KeyboardNum4x3Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardNum4x3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept false in the inflater call so that the flag below alone decides whether
    // the root is added. With attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.keyboard_num_4x3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a failure leaves the root attached to the parent
    // without a binding.
    return bind(root);
  }

  @NonNull
  public static KeyboardNum4x3Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the error path, with id holding the id that
    // failed. Because of the lookup order, if key_2 and key_10 are both missing, key_10 is found
    // missing first and is the one reported.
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

      id = R.id.guide_vertical3;
      Guideline guideVertical3 = ViewBindings.findChildViewById(rootView, id);
      if (guideVertical3 == null) {
        break missingId;
      }

      id = R.id.key_1;
      View key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }
      // Each key is wrapped right after its lookup, so an exception from KeyboardKeyBinding.bind
      // for one key stops binding before the next id is checked.
      KeyboardKeyBinding binding_key1 = KeyboardKeyBinding.bind(key1);

      id = R.id.key_10;
      View key10 = ViewBindings.findChildViewById(rootView, id);
      if (key10 == null) {
        break missingId;
      }
      KeyboardKeyBinding binding_key10 = KeyboardKeyBinding.bind(key10);

      id = R.id.key_11;
      View key11 = ViewBindings.findChildViewById(rootView, id);
      if (key11 == null) {
        break missingId;
      }
      KeyboardKeyBinding binding_key11 = KeyboardKeyBinding.bind(key11);

      id = R.id.key_12;
      View key12 = ViewBindings.findChildViewById(rootView, id);
      if (key12 == null) {
        break missingId;
      }
      KeyboardKeyBinding binding_key12 = KeyboardKeyBinding.bind(key12);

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

      // Twelve key arguments of one type are passed positionally. A swapped pair would still
      // compile but would bind the wrong views to fields, so this list must match the constructor
      // exactly. The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new KeyboardNum4x3Binding((ConstraintLayout) rootView, guideHorizontal1,
          guideHorizontal2, guideVertical1, guideVertical2, guideVertical3, binding_key1,
          binding_key10, binding_key11, binding_key12, binding_key2, binding_key3, binding_key4,
          binding_key5, binding_key6, binding_key7, binding_key8, binding_key9);
    }
    // Reached only by a break. The id is converted to its full resource name, for example one
    // ending in id/key_10, so the message names the exact view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
