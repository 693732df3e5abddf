/*
 * Binds the grid_kitchen_goodssummary layout to typed, final view fields. inflate builds the view
 * tree from that layout resource, optionally adds it to a parent, and passes the root to bind.
 * bind looks up each required child by id and then builds the instance through the private
 * constructor. The root must be a ConstraintLayout and is exposed both by getRoot and as
 * kitchenGoodsSummaryGrid. Every field is set once, so a binding holds fixed references into one
 * inflated tree, and the first missing child stops bind with a NullPointerException that names its
 * id.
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

public final class GridKitchenGoodssummaryBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind stores the same object here and in
   * kitchenGoodsSummaryGrid.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFormat;

  @NonNull
  public final ConstraintLayout clStatus1;

  @NonNull
  public final ConstraintLayout clStatus2;

  @NonNull
  public final ConstraintLayout clStatus3;

  @NonNull
  public final ConstraintLayout clStatus7;

  /**
   * Not found by an id lookup: bind casts the root view itself into this field, so it is always
   * the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout kitchenGoodsSummaryGrid;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line7;

  @NonNull
  public final View lineParent;

  @NonNull
  public final TextView tvDCount;

  @NonNull
  public final TextView tvDummy;

  @NonNull
  public final TextView tvGaidance1;

  @NonNull
  public final TextView tvGaidance2;

  @NonNull
  public final TextView tvGaidance3;

  @NonNull
  public final TextView tvGaidance7;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvStatus1;

  @NonNull
  public final TextView tvStatus2;

  @NonNull
  public final TextView tvStatus3;

  @NonNull
  public final TextView tvStatus7;

  /**
   * Only bind calls this, after every lookup has returned non-null, so no argument arrives null;
   * the parameter order must match the argument list at the end of bind or views land in the wrong
   * fields.
   */
  private GridKitchenGoodssummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFormat, @NonNull ConstraintLayout clStatus1,
      @NonNull ConstraintLayout clStatus2, @NonNull ConstraintLayout clStatus3,
      @NonNull ConstraintLayout clStatus7, @NonNull ConstraintLayout kitchenGoodsSummaryGrid,
      @NonNull View line1, @NonNull View line2, @NonNull View line3, @NonNull View line7,
      @NonNull View lineParent, @NonNull TextView tvDCount, @NonNull TextView tvDummy,
      @NonNull TextView tvGaidance1, @NonNull TextView tvGaidance2, @NonNull TextView tvGaidance3,
      @NonNull TextView tvGaidance7, @NonNull TextView tvGoodsName, @NonNull TextView tvStatus1,
      @NonNull TextView tvStatus2, @NonNull TextView tvStatus3, @NonNull TextView tvStatus7) {
    this.rootView = rootView;
    this.clFormat = clFormat;
    this.clStatus1 = clStatus1;
    this.clStatus2 = clStatus2;
    this.clStatus3 = clStatus3;
    this.clStatus7 = clStatus7;
    this.kitchenGoodsSummaryGrid = kitchenGoodsSummaryGrid;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line7 = line7;
    this.lineParent = lineParent;
    this.tvDCount = tvDCount;
    this.tvDummy = tvDummy;
    this.tvGaidance1 = tvGaidance1;
    this.tvGaidance2 = tvGaidance2;
    this.tvGaidance3 = tvGaidance3;
    this.tvGaidance7 = tvGaidance7;
    this.tvGoodsName = tvGoodsName;
    this.tvStatus1 = tvStatus1;
    this.tvStatus2 = tvStatus2;
    this.tvStatus3 = tvStatus3;
    this.tvStatus7 = tvStatus7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static GridKitchenGoodssummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so a given parent only shapes the root's layout
   * params, and attaching happens through the explicit addView instead; passing true for
   * attachToParent needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static GridKitchenGoodssummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_kitchen_goodssummary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in the fixed order below and stops at the first miss. For example, with
   * clFormat present but clStatus1 absent, id holds R.id.clStatus1 when the block exits, and the
   * exception names that id. A root that is not a ConstraintLayout fails its cast with a
   * ClassCastException instead.
   */
  @NonNull
  public static GridKitchenGoodssummaryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.clFormat;
      ConstraintLayout clFormat = ViewBindings.findChildViewById(rootView, id);
      if (clFormat == null) {
        break missingId;
      }

      id = R.id.clStatus1;
      ConstraintLayout clStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (clStatus1 == null) {
        break missingId;
      }

      id = R.id.clStatus2;
      ConstraintLayout clStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (clStatus2 == null) {
        break missingId;
      }

      id = R.id.clStatus3;
      ConstraintLayout clStatus3 = ViewBindings.findChildViewById(rootView, id);
      if (clStatus3 == null) {
        break missingId;
      }

      id = R.id.clStatus7;
      ConstraintLayout clStatus7 = ViewBindings.findChildViewById(rootView, id);
      if (clStatus7 == null) {
        break missingId;
      }

      // The cast does not change id, so it can never be the view reported as missing; it only runs
      // once the five ConstraintLayout children before it have been found.
      ConstraintLayout kitchenGoodsSummaryGrid = (ConstraintLayout) rootView;

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line7;
      View line7 = ViewBindings.findChildViewById(rootView, id);
      if (line7 == null) {
        break missingId;
      }

      id = R.id.lineParent;
      View lineParent = ViewBindings.findChildViewById(rootView, id);
      if (lineParent == null) {
        break missingId;
      }

      id = R.id.tvDCount;
      TextView tvDCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDCount == null) {
        break missingId;
      }

      id = R.id.tvDummy;
      TextView tvDummy = ViewBindings.findChildViewById(rootView, id);
      if (tvDummy == null) {
        break missingId;
      }

      id = R.id.tvGaidance1;
      TextView tvGaidance1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGaidance1 == null) {
        break missingId;
      }

      id = R.id.tvGaidance2;
      TextView tvGaidance2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGaidance2 == null) {
        break missingId;
      }

      id = R.id.tvGaidance3;
      TextView tvGaidance3 = ViewBindings.findChildViewById(rootView, id);
      if (tvGaidance3 == null) {
        break missingId;
      }

      id = R.id.tvGaidance7;
      TextView tvGaidance7 = ViewBindings.findChildViewById(rootView, id);
      if (tvGaidance7 == null) {
        break missingId;
      }

      id = R.id.tvGoodsName;
      TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tvStatus1;
      TextView tvStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus1 == null) {
        break missingId;
      }

      id = R.id.tvStatus2;
      TextView tvStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus2 == null) {
        break missingId;
      }

      id = R.id.tvStatus3;
      TextView tvStatus3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus3 == null) {
        break missingId;
      }

      id = R.id.tvStatus7;
      TextView tvStatus7 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus7 == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null. rootView is cast again for the
      // first argument, so the first and seventh constructor arguments are the same object.
      return new GridKitchenGoodssummaryBinding((ConstraintLayout) rootView, clFormat, clStatus1,
          clStatus2, clStatus3, clStatus7, kitchenGoodsSummaryGrid, line1, line2, line3, line7,
          lineParent, tvDCount, tvDummy, tvGaidance1, tvGaidance2, tvGaidance3, tvGaidance7,
          tvGoodsName, tvStatus1, tvStatus2, tvStatus3, tvStatus7);
    }
    // id still holds the value assigned just before the failed check, and getResourceName turns it
    // into the package-qualified resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
