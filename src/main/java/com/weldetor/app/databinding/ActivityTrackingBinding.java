/*
 * Binds the activity_tracking layout: a LinearLayout root with a stop button and two TextViews.
 * inflate builds the tree and calls bind, and bind finds each child by ID before constructing the
 * holder. A missing child stops binding with an exception naming that view's resource. Once built,
 * the fields are final and point at the views in this one tree.
 */
package com.weldetor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldetor.app.R;

public final class ActivityTrackingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final TextView txtDistance;

  @NonNull
  public final TextView txtStationary;

  /**
   * Reached only from bind after all three lookups succeed, so none of the stored views is null.
   */
  private ActivityTrackingBinding(@NonNull LinearLayout rootView, @NonNull Button btnStop,
      @NonNull TextView txtDistance, @NonNull TextView txtStationary) {
    this.rootView = rootView;
    this.btnStop = btnStop;
    this.txtDistance = txtDistance;
    this.txtStationary = txtStationary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, addView does the
    // attaching and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_tracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The three lookups run in the order btnStop, txtDistance, txtStationary. Breaking out leaves
    // id set to the one that returned null, so a missing txtDistance is reported even if
    // txtStationary is also absent.
    missingId: {
      id = R.id.btnStop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.txtDistance;
      TextView txtDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtDistance == null) {
        break missingId;
      }

      id = R.id.txtStationary;
      TextView txtStationary = ViewBindings.findChildViewById(rootView, id);
      if (txtStationary == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here.
      return new ActivityTrackingBinding((LinearLayout) rootView, btnStop, txtDistance,
          txtStationary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
