/*
 * Gives typed access to the views of the view_table_button layout through nine ConstraintLayout
 * fields and fourteen TextView fields, plus the root. Callers either use an inflate overload,
 * which builds the layout and passes its root to bind, or call bind directly on a view inflated
 * elsewhere. bind looks up twenty-two children by id and treats the root itself as clMain. Only
 * then does it call the private constructor, so every public field of a returned object is
 * non-null. All references are final, so one binding belongs to one view tree for its whole life.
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

/**
 * Fields are public and final so callers read the views directly; tvDelivery and tvDeliveryx are
 * separate TextViews with distinct ids, and each is checked on its own.
 */
public final class ViewTableButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAlcoholStop;

  @NonNull
  public final ConstraintLayout clChildlen;

  @NonNull
  public final ConstraintLayout clDelivery;

  @NonNull
  public final ConstraintLayout clDrink;

  @NonNull
  public final ConstraintLayout clFair;

  @NonNull
  public final ConstraintLayout clFood;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout clMark;

  @NonNull
  public final ConstraintLayout clTable;

  @NonNull
  public final TextView tvAlcoholStop;

  @NonNull
  public final TextView tvChildlen;

  @NonNull
  public final TextView tvCustName;

  @NonNull
  public final TextView tvDelivery;

  @NonNull
  public final TextView tvDeliveryx;

  @NonNull
  public final TextView tvDrink;

  @NonNull
  public final TextView tvFair;

  @NonNull
  public final TextView tvFood;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvNoSmoking;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvReserve;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTableName;

  /**
   * Parameters follow the order of the call in bind; because neighbouring parameters share a type,
   * swapping two of them would still compile and wire a view to the wrong field.
   */
  private ViewTableButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAlcoholStop, @NonNull ConstraintLayout clChildlen,
      @NonNull ConstraintLayout clDelivery, @NonNull ConstraintLayout clDrink,
      @NonNull ConstraintLayout clFair, @NonNull ConstraintLayout clFood,
      @NonNull ConstraintLayout clMain, @NonNull ConstraintLayout clMark,
      @NonNull ConstraintLayout clTable, @NonNull TextView tvAlcoholStop,
      @NonNull TextView tvChildlen, @NonNull TextView tvCustName, @NonNull TextView tvDelivery,
      @NonNull TextView tvDeliveryx, @NonNull TextView tvDrink, @NonNull TextView tvFair,
      @NonNull TextView tvFood, @NonNull TextView tvMark, @NonNull TextView tvNoSmoking,
      @NonNull TextView tvOrder, @NonNull TextView tvReserve, @NonNull TextView tvStatus,
      @NonNull TextView tvTableName) {
    this.rootView = rootView;
    this.clAlcoholStop = clAlcoholStop;
    this.clChildlen = clChildlen;
    this.clDelivery = clDelivery;
    this.clDrink = clDrink;
    this.clFair = clFair;
    this.clFood = clFood;
    this.clMain = clMain;
    this.clMark = clMark;
    this.clTable = clTable;
    this.tvAlcoholStop = tvAlcoholStop;
    this.tvChildlen = tvChildlen;
    this.tvCustName = tvCustName;
    this.tvDelivery = tvDelivery;
    this.tvDeliveryx = tvDeliveryx;
    this.tvDrink = tvDrink;
    this.tvFair = tvFair;
    this.tvFood = tvFood;
    this.tvMark = tvMark;
    this.tvNoSmoking = tvNoSmoking;
    this.tvOrder = tvOrder;
    this.tvReserve = tvReserve;
    this.tvStatus = tvStatus;
    this.tvTableName = tvTableName;
  }

  /**
   * Returns the same object as clMain, since bind casts the one root view for both.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTableButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must attach getRoot to a view tree itself, and the root's layout
    // attributes have no container to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTableButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it shape the root's layout params, while the
    // inflated root, not the parent, is what gets bound. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.view_table_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTableButtonBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      // Lookups follow the fields' alphabetical order, so when several views are missing the one
      // reported is the first in that order; if both clDrink and tvOrder are absent, the message
      // names clDrink.
      id = R.id.clAlcoholStop;
      ConstraintLayout clAlcoholStop = ViewBindings.findChildViewById(rootView, id);
      if (clAlcoholStop == null) {
        break missingId;
      }

      id = R.id.clChildlen;
      ConstraintLayout clChildlen = ViewBindings.findChildViewById(rootView, id);
      if (clChildlen == null) {
        break missingId;
      }

      id = R.id.clDelivery;
      ConstraintLayout clDelivery = ViewBindings.findChildViewById(rootView, id);
      if (clDelivery == null) {
        break missingId;
      }

      id = R.id.clDrink;
      ConstraintLayout clDrink = ViewBindings.findChildViewById(rootView, id);
      if (clDrink == null) {
        break missingId;
      }

      id = R.id.clFair;
      ConstraintLayout clFair = ViewBindings.findChildViewById(rootView, id);
      if (clFair == null) {
        break missingId;
      }

      id = R.id.clFood;
      ConstraintLayout clFood = ViewBindings.findChildViewById(rootView, id);
      if (clFood == null) {
        break missingId;
      }

      // clMain is the root itself, cast rather than looked up. The cast comes after the clFood
      // lookup, so a layout missing one of the first six children reports that id, while one with
      // all six present but a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      id = R.id.clMark;
      ConstraintLayout clMark = ViewBindings.findChildViewById(rootView, id);
      if (clMark == null) {
        break missingId;
      }

      id = R.id.clTable;
      ConstraintLayout clTable = ViewBindings.findChildViewById(rootView, id);
      if (clTable == null) {
        break missingId;
      }

      id = R.id.tvAlcoholStop;
      TextView tvAlcoholStop = ViewBindings.findChildViewById(rootView, id);
      if (tvAlcoholStop == null) {
        break missingId;
      }

      id = R.id.tvChildlen;
      TextView tvChildlen = ViewBindings.findChildViewById(rootView, id);
      if (tvChildlen == null) {
        break missingId;
      }

      id = R.id.tvCustName;
      TextView tvCustName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustName == null) {
        break missingId;
      }

      id = R.id.tvDelivery;
      TextView tvDelivery = ViewBindings.findChildViewById(rootView, id);
      if (tvDelivery == null) {
        break missingId;
      }

      id = R.id.tvDeliveryx;
      TextView tvDeliveryx = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryx == null) {
        break missingId;
      }

      id = R.id.tvDrink;
      TextView tvDrink = ViewBindings.findChildViewById(rootView, id);
      if (tvDrink == null) {
        break missingId;
      }

      id = R.id.tvFair;
      TextView tvFair = ViewBindings.findChildViewById(rootView, id);
      if (tvFair == null) {
        break missingId;
      }

      id = R.id.tvFood;
      TextView tvFood = ViewBindings.findChildViewById(rootView, id);
      if (tvFood == null) {
        break missingId;
      }

      id = R.id.tvMark;
      TextView tvMark = ViewBindings.findChildViewById(rootView, id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tvNoSmoking;
      TextView tvNoSmoking = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSmoking == null) {
        break missingId;
      }

      id = R.id.tvOrder;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tvReserve;
      TextView tvReserve = ViewBindings.findChildViewById(rootView, id);
      if (tvReserve == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTableName;
      TextView tvTableName = ViewBindings.findChildViewById(rootView, id);
      if (tvTableName == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; the root is cast again for rootView, so
      // rootView and clMain hold the same object.
      return new ViewTableButtonBinding((ConstraintLayout) rootView, clAlcoholStop, clChildlen,
          clDelivery, clDrink, clFair, clFood, clMain, clMark, clTable, tvAlcoholStop, tvChildlen,
          tvCustName, tvDelivery, tvDeliveryx, tvDrink, tvFair, tvFood, tvMark, tvNoSmoking,
          tvOrder, tvReserve, tvStatus, tvTableName);
    }
    // Only the first missing id is named, and later ids are never checked. The message uses the
    // full resource name, for example jp.aldanix.stafforder:id/clTable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding exists, so a caller never receives an object with some fields
    // unset; the fixed message prefix sets this case apart from other NullPointerExceptions.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
