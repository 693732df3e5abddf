/*
 * Binds the grid_reserve layout's views to typed fields: the root ConstraintLayout and eight text
 * views. Both inflate overloads hand the new root to bind. bind casts the root, then looks up each
 * text view by id in a fixed order. It builds the binding only when all eight are found, and
 * otherwise throws a NullPointerException naming the first missing id. The root is exposed both
 * through getRoot and as the public clReserve.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class GridReserveBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as clReserve.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clReserve;

  @NonNull
  public final TextView tvCustName;

  @NonNull
  public final TextView tvGuest;

  @NonNull
  public final TextView tvLimitTime;

  @NonNull
  public final TextView tvMemo;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTableName;

  @NonNull
  public final TextView tvTime;

  private GridReserveBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clReserve,
      @NonNull TextView tvCustName, @NonNull TextView tvGuest, @NonNull TextView tvLimitTime,
      @NonNull TextView tvMemo, @NonNull TextView tvOrder, @NonNull TextView tvStatus,
      @NonNull TextView tvTableName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.clReserve = clReserve;
    this.tvCustName = tvCustName;
    this.tvGuest = tvGuest;
    this.tvLimitTime = tvLimitTime;
    this.tvMemo = tvMemo;
    this.tvOrder = tvOrder;
    this.tvStatus = tvStatus;
    this.tvTableName = tvTableName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridReserveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridReserveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true, addView does so,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.grid_reserve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridReserveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found
    // and the message below can report it.
    missingId: {
      // The cast comes before every lookup, so a root of another type fails with
      // ClassCastException even when all children exist.
      ConstraintLayout clReserve = (ConstraintLayout) rootView;

      id = R.id.tvCustName;
      TextView tvCustName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustName == null) {
        // Each lookup also casts its result, so a view with the right id but not a TextView throws
        // ClassCastException rather than the missing-view error.
        break missingId;
      }

      id = R.id.tvGuest;
      TextView tvGuest = ViewBindings.findChildViewById(rootView, id);
      if (tvGuest == null) {
        break missingId;
      }

      id = R.id.tvLimitTime;
      TextView tvLimitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitTime == null) {
        break missingId;
      }

      id = R.id.tvMemo;
      TextView tvMemo = ViewBindings.findChildViewById(rootView, id);
      if (tvMemo == null) {
        break missingId;
      }

      id = R.id.tvOrder;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        // Order matters for the report: with tvMemo and tvStatus both absent, the break at tvMemo
        // comes first and tvStatus is never checked.
        break missingId;
      }

      id = R.id.tvTableName;
      TextView tvTableName = ViewBindings.findChildViewById(rootView, id);
      if (tvTableName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is passed twice, as the getRoot value and as clReserve.
      return new GridReserveBinding((ConstraintLayout) rootView, clReserve, tvCustName, tvGuest,
          tvLimitTime, tvMemo, tvOrder, tvStatus, tvTableName, tvTime);
    }
    // The message holds the full resource name, for example one ending in id/tvGuest when that
    // view is the first absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
