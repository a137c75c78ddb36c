/*
 * Wraps the activity_main layout in a typed holder. The inflate methods build the view tree and
 * pass its root to bind. bind looks up the four required child views by ID and hands them, with
 * the root, to the private constructor. Callers then read the public fields and use getRoot to get
 * the LinearLayout they display. No lookup happens after construction, so each field stays tied to
 * the view found when bind ran.
 */
package com.weldetor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldetor.app.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReport;

  @NonNull
  public final Button btnSettings;

  @NonNull
  public final Button btnStartTrip;

  @NonNull
  public final RecyclerView recyclerRecentTrips;

  /**
   * Only bind calls this constructor, so every instance holds four views that were already checked
   * for null.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnReport,
      @NonNull Button btnSettings, @NonNull Button btnStartTrip,
      @NonNull RecyclerView recyclerRecentTrips) {
    this.rootView = rootView;
    this.btnReport = btnReport;
    this.btnSettings = btnSettings;
    this.btnStartTrip = btnStartTrip;
    this.recyclerRecentTrips = recyclerRecentTrips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout parameters
    // to the root. Attaching happens on the next lines, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so leaving the block on a null result keeps the ID of
    // the first view that was not found. For example, if btnReport is found but btnSettings is
    // not, the message names btnSettings and no later lookups run.
    missingId: {
      id = R.id.btnReport;
      Button btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      Button btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnStartTrip;
      Button btnStartTrip = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTrip == null) {
        break missingId;
      }

      id = R.id.recyclerRecentTrips;
      RecyclerView recyclerRecentTrips = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecentTrips == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout. Any other root type fails
      // here with a ClassCastException rather than with the missing-view message.
      return new ActivityMainBinding((LinearLayout) rootView, btnReport, btnSettings, btnStartTrip,
          recyclerRecentTrips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
