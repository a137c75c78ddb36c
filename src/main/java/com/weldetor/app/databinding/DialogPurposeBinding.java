/*
 * Binds the dialog_purpose layout: a LinearLayout root holding two buttons, a ChipGroup, two
 * TextInputEditText fields and a TextInputLayout. Either inflate method creates the tree and
 * passes it to bind. bind resolves all six children by ID in a fixed order, stops at the first one
 * missing, and builds the holder only when every lookup succeeds. Callers reach the inputs and
 * buttons through the public final fields and the root through getRoot.
 */
package com.weldetor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.weldetor.app.R;

public final class DialogPurposeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMic;

  @NonNull
  public final Button btnSaveTrip;

  @NonNull
  public final ChipGroup chipGroupPurposes;

  @NonNull
  public final TextInputEditText inputClient;

  @NonNull
  public final TextInputEditText inputPurpose;

  /**
   * Held separately from the edit texts. Binding needs this ID present in the layout even though
   * the class exposes it only as a view reference.
   */
  @NonNull
  public final TextInputLayout purposeLayout;

  /**
   * Only bind invokes this constructor, and it passes the six children in the same order as the
   * parameters. The two TextInputEditText parameters share a type, so their order matters.
   */
  private DialogPurposeBinding(@NonNull LinearLayout rootView, @NonNull Button btnMic,
      @NonNull Button btnSaveTrip, @NonNull ChipGroup chipGroupPurposes,
      @NonNull TextInputEditText inputClient, @NonNull TextInputEditText inputPurpose,
      @NonNull TextInputLayout purposeLayout) {
    this.rootView = rootView;
    this.btnMic = btnMic;
    this.btnSaveTrip = btnSaveTrip;
    this.chipGroupPurposes = chipGroupPurposes;
    this.inputClient = inputClient;
    this.inputPurpose = inputPurpose;
    this.purposeLayout = purposeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurposeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPurposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. The next lines attach explicitly, which
    // fails if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.dialog_purpose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurposeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID currently being searched for. A null result breaks to the code after
    // the block, which reports exactly that ID. With btnMic and btnSaveTrip present and
    // chipGroupPurposes absent, for example, the error names chipGroupPurposes and the remaining
    // three lookups are skipped.
    missingId: {
      id = R.id.btnMic;
      Button btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.btnSaveTrip;
      Button btnSaveTrip = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveTrip == null) {
        break missingId;
      }

      id = R.id.chipGroupPurposes;
      ChipGroup chipGroupPurposes = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupPurposes == null) {
        break missingId;
      }

      id = R.id.inputClient;
      TextInputEditText inputClient = ViewBindings.findChildViewById(rootView, id);
      if (inputClient == null) {
        break missingId;
      }

      id = R.id.inputPurpose;
      TextInputEditText inputPurpose = ViewBindings.findChildViewById(rootView, id);
      if (inputPurpose == null) {
        break missingId;
      }

      id = R.id.purposeLayout;
      // The view under this ID must be a TextInputLayout. A different widget type surfaces as a
      // ClassCastException, not as a null result.
      TextInputLayout purposeLayout = ViewBindings.findChildViewById(rootView, id);
      if (purposeLayout == null) {
        break missingId;
      }

      // Requires a LinearLayout root. The holder is built only once all six children are found.
      return new DialogPurposeBinding((LinearLayout) rootView, btnMic, btnSaveTrip, chipGroupPurposes,
          inputClient, inputPurpose, purposeLayout);
    }
    // Converts the unresolved numeric ID into its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
