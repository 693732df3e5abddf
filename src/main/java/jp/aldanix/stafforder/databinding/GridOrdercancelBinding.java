/*
 * Holds typed references to the views of the grid_ordercancel layout: three buttons, three text
 * views and the root, which is also exposed as orderCancelGrid. inflate builds the tree and hands
 * it to bind. bind looks up each child by ID in field order and throws a NullPointerException
 * naming the first one missing. The private constructor stores the results in final fields, so an
 * instance is only ever fully bound.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class GridOrdercancelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonMinus;

  @NonNull
  public final Button buttonPlus;

  @NonNull
  public final Button buttonSelect;

  /**
   * The root view itself: bind fills it by casting rootView instead of an ID lookup, so it is the
   * same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout orderCancelGrid;

  @NonNull
  public final TextView tvDTime;

  @NonNull
  public final TextView tvGaidance;

  @NonNull
  public final TextView tvGoodsName;

  private GridOrdercancelBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonMinus,
      @NonNull Button buttonPlus, @NonNull Button buttonSelect,
      @NonNull ConstraintLayout orderCancelGrid, @NonNull TextView tvDTime,
      @NonNull TextView tvGaidance, @NonNull TextView tvGoodsName) {
    this.rootView = rootView;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.buttonSelect = buttonSelect;
    this.orderCancelGrid = orderCancelGrid;
    this.tvDTime = tvDTime;
    this.tvGaidance = tvGaidance;
    this.tvGoodsName = tvGoodsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridOrdercancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridOrdercancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build the root's layout parameters for
    // that parent. addView then attaches only on request, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.grid_ordercancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridOrdercancelBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID to report it.
    int id;
    missingId: {
      id = R.id.buttonMinus;
      Button buttonMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.buttonPlus;
      Button buttonPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = R.id.buttonSelect;
      Button buttonSelect = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelect == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException rather than the
      // missing-view message.
      ConstraintLayout orderCancelGrid = (ConstraintLayout) rootView;

      id = R.id.tvDTime;
      TextView tvDTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDTime == null) {
        break missingId;
      }

      id = R.id.tvGaidance;
      TextView tvGaidance = ViewBindings.findChildViewById(rootView, id);
      if (tvGaidance == null) {
        break missingId;
      }

      id = R.id.tvGoodsName;
      TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      return new GridOrdercancelBinding((ConstraintLayout) rootView, buttonMinus, buttonPlus,
          buttonSelect, orderCancelGrid, tvDTime, tvGaidance, tvGoodsName);
    }
    // For example, if tvDTime is absent, id still holds R.id.tvDTime and the message ends with
    // that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
