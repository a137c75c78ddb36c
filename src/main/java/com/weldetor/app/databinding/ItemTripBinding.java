/*
 * Binds the item_trip layout, a LinearLayout holding three TextViews, one for each field shown for
 * a trip. inflate creates the tree, passing the parent through so the root gets its layout
 * parameters, and then calls bind. bind finds the three views by ID and either returns a holder or
 * throws, naming the first view it could not find.
 */
package com.weldetor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldetor.app.R;

public final class ItemTripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tripAmount;

  @NonNull
  public final TextView tripMeta;

  @NonNull
  public final TextView tripPurpose;

  /**
   * Called only from bind, after each TextView has been checked for null.
   */
  private ItemTripBinding(@NonNull LinearLayout rootView, @NonNull TextView tripAmount,
      @NonNull TextView tripMeta, @NonNull TextView tripPurpose) {
    this.rootView = rootView;
    this.tripAmount = tripAmount;
    this.tripMeta = tripMeta;
    this.tripPurpose = tripPurpose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the row itself. When attachToParent is true, addView does, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.item_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is tripAmount, tripMeta, tripPurpose. id keeps the value of the lookup that
    // failed, so only the first missing view appears in the message.
    missingId: {
      id = R.id.tripAmount;
      TextView tripAmount = ViewBindings.findChildViewById(rootView, id);
      if (tripAmount == null) {
        break missingId;
      }

      id = R.id.tripMeta;
      TextView tripMeta = ViewBindings.findChildViewById(rootView, id);
      if (tripMeta == null) {
        break missingId;
      }

      id = R.id.tripPurpose;
      TextView tripPurpose = ViewBindings.findChildViewById(rootView, id);
      if (tripPurpose == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the bound root to be one. Any other type throws a
      // ClassCastException.
      return new ItemTripBinding((LinearLayout) rootView, tripAmount, tripMeta, tripPurpose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
