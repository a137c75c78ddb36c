/*
 * Binds the activity_settings layout, whose root is a ScrollView holding eleven required children:
 * two buttons, eight EditText fields and a SwitchMaterial. inflate creates the tree from the
 * layout resource and always finishes by calling bind. bind resolves every child by ID in
 * declaration order and throws on the first one it cannot find. On success it passes them all to
 * the private constructor. Callers use the public fields to read or fill the inputs and getRoot to
 * show the scroll view.
 */
package com.weldetor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.weldetor.app.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, which returns it as a ScrollView,
   * not a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSaveSettings;

  @NonNull
  public final Button btnSyncNow;

  @NonNull
  public final EditText inputDept;

  @NonNull
  public final EditText inputEmpId;

  @NonNull
  public final EditText inputName;

  @NonNull
  public final EditText inputRateBike;

  @NonNull
  public final EditText inputRateCar;

  @NonNull
  public final EditText inputRateScooter;

  @NonNull
  public final EditText inputSyncKey;

  @NonNull
  public final EditText inputSyncUrl;

  @NonNull
  public final SwitchMaterial switchSyncEnabled;

  /**
   * The arguments must match the order in which bind passes them. Several parameters share the
   * EditText type, so swapping two of them would still compile but would wire the wrong field to a
   * view.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull Button btnSaveSettings,
      @NonNull Button btnSyncNow, @NonNull EditText inputDept, @NonNull EditText inputEmpId,
      @NonNull EditText inputName, @NonNull EditText inputRateBike, @NonNull EditText inputRateCar,
      @NonNull EditText inputRateScooter, @NonNull EditText inputSyncKey,
      @NonNull EditText inputSyncUrl, @NonNull SwitchMaterial switchSyncEnabled) {
    this.rootView = rootView;
    this.btnSaveSettings = btnSaveSettings;
    this.btnSyncNow = btnSyncNow;
    this.inputDept = inputDept;
    this.inputEmpId = inputEmpId;
    this.inputName = inputName;
    this.inputRateBike = inputRateBike;
    this.inputRateCar = inputRateCar;
    this.inputRateScooter = inputRateScooter;
    this.inputSyncKey = inputSyncKey;
    this.inputSyncUrl = inputSyncUrl;
    this.switchSyncEnabled = switchSyncEnabled;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is false in every case. Attachment, when asked for,
    // is done explicitly with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eleven lookups run in sequence, and each one overwrites id first. If, say, every view
    // through inputRateCar is found but inputRateScooter is missing, id is left holding
    // inputRateScooter's ID, and the remaining lookups for inputSyncKey, inputSyncUrl and
    // switchSyncEnabled never run.
    missingId: {
      id = R.id.btnSaveSettings;
      Button btnSaveSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSettings == null) {
        break missingId;
      }

      id = R.id.btnSyncNow;
      Button btnSyncNow = ViewBindings.findChildViewById(rootView, id);
      if (btnSyncNow == null) {
        break missingId;
      }

      id = R.id.inputDept;
      EditText inputDept = ViewBindings.findChildViewById(rootView, id);
      if (inputDept == null) {
        break missingId;
      }

      id = R.id.inputEmpId;
      EditText inputEmpId = ViewBindings.findChildViewById(rootView, id);
      if (inputEmpId == null) {
        break missingId;
      }

      id = R.id.inputName;
      EditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.inputRateBike;
      EditText inputRateBike = ViewBindings.findChildViewById(rootView, id);
      if (inputRateBike == null) {
        break missingId;
      }

      id = R.id.inputRateCar;
      EditText inputRateCar = ViewBindings.findChildViewById(rootView, id);
      if (inputRateCar == null) {
        break missingId;
      }

      id = R.id.inputRateScooter;
      EditText inputRateScooter = ViewBindings.findChildViewById(rootView, id);
      if (inputRateScooter == null) {
        break missingId;
      }

      id = R.id.inputSyncKey;
      EditText inputSyncKey = ViewBindings.findChildViewById(rootView, id);
      if (inputSyncKey == null) {
        break missingId;
      }

      id = R.id.inputSyncUrl;
      EditText inputSyncUrl = ViewBindings.findChildViewById(rootView, id);
      if (inputSyncUrl == null) {
        break missingId;
      }

      id = R.id.switchSyncEnabled;
      // findChildViewById returns the found view typed to what the local variable expects. The
      // layout must therefore hold a SwitchMaterial under this ID, or the assignment fails with a
      // ClassCastException instead of returning null.
      SwitchMaterial switchSyncEnabled = ViewBindings.findChildViewById(rootView, id);
      if (switchSyncEnabled == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed. Only after all eleven children
      // have been found is an instance created.
      return new ActivitySettingsBinding((ScrollView) rootView, btnSaveSettings, btnSyncNow,
          inputDept, inputEmpId, inputName, inputRateBike, inputRateCar, inputRateScooter,
          inputSyncKey, inputSyncUrl, switchSyncEnabled);
    }
    // Reached only by leaving the labeled block early. The resource name of the last attempted ID
    // becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
