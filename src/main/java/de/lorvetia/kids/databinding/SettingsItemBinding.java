/*
 * Binds the settings_item layout, a RelativeLayout root with a divider, a row layout and two text
 * views for a label and a value. inflate creates the tree and passes it to bind. bind looks up the
 * four children in the order divider, label, row, value. The first one missing ends the lookup
 * with a NullPointerException naming its resource id.
 */
package de.lorvetia.kids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.lorvetia.kids.R;

public final class SettingsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any view class with id divider satisfies bind. Only the id has to
   * match.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView settingLabelText;

  @NonNull
  public final LinearLayout settingRow;

  @NonNull
  public final TextView settingValueText;

  private SettingsItemBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull TextView settingLabelText, @NonNull LinearLayout settingRow,
      @NonNull TextView settingValueText) {
    this.rootView = rootView;
    this.divider = divider;
    this.settingLabelText = settingLabelText;
    this.settingRow = settingRow;
    this.settingValueText = settingValueText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so parent only supplies layout parameters. Attaching with a
    // null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Example: if divider is present but setting_label_text is not, id is left at
      // R.id.setting_label_text. That name is reported even if setting_row is also absent.
      id = R.id.setting_label_text;
      TextView settingLabelText = ViewBindings.findChildViewById(rootView, id);
      if (settingLabelText == null) {
        break missingId;
      }

      id = R.id.setting_row;
      LinearLayout settingRow = ViewBindings.findChildViewById(rootView, id);
      if (settingRow == null) {
        break missingId;
      }

      id = R.id.setting_value_text;
      TextView settingValueText = ViewBindings.findChildViewById(rootView, id);
      if (settingValueText == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last. A root of another type fails with ClassCastException
      // only after all four lookups succeed.
      return new SettingsItemBinding((RelativeLayout) rootView, divider, settingLabelText,
          settingRow, settingValueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
