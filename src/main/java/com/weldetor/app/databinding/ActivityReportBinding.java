/*
 * Binds the activity_report layout: its root plus an export button, a RecyclerView and a summary
 * TextView. A view tree reaches bind either from inflate or from a caller that already has one.
 * bind checks each required child in a fixed order and fails on the first one that is absent.
 * After that, the fields are final references that callers use directly.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldetor.app.R;

public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnExportCsv;

  @NonNull
  public final RecyclerView recyclerTrips;

  @NonNull
  public final TextView txtSummary;

  /**
   * Private, so bind is the only way to get an instance, and all three child references are known
   * to be non-null.
   */
  private ActivityReportBinding(@NonNull LinearLayout rootView, @NonNull Button btnExportCsv,
      @NonNull RecyclerView recyclerTrips, @NonNull TextView txtSummary) {
    this.rootView = rootView;
    this.btnExportCsv = btnExportCsv;
    this.recyclerTrips = recyclerTrips;
    this.txtSummary = txtSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the parent's layout parameters without a
    // second attach. This holds only when parent is non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving the labeled block skips the return and falls through to the exception. The id
    // variable tells which of the three lookups failed, and the order is btnExportCsv, then
    // recyclerTrips, then txtSummary.
    missingId: {
      id = R.id.btnExportCsv;
      Button btnExportCsv = ViewBindings.findChildViewById(rootView, id);
      if (btnExportCsv == null) {
        break missingId;
      }

      id = R.id.recyclerTrips;
      RecyclerView recyclerTrips = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTrips == null) {
        break missingId;
      }

      id = R.id.txtSummary;
      TextView txtSummary = ViewBindings.findChildViewById(rootView, id);
      if (txtSummary == null) {
        break missingId;
      }

      return new ActivityReportBinding((LinearLayout) rootView, btnExportCsv, recyclerTrips,
          txtSummary);
    }
    // getResourceName turns the numeric ID into its full resource name, so the
    // NullPointerException text points at a view that is absent from the layout rather than at a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
