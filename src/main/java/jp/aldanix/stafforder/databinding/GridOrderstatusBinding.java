/*
 * Binds the grid_orderstatus layout's views to typed fields: one button, the root ConstraintLayout
 * and five text views. Both inflate overloads end in bind. bind looks up each required child by id
 * and builds the binding from the results. If any child is absent, it throws a
 * NullPointerException naming the first missing id. The root must be a ConstraintLayout, and it is
 * held twice: as the private value returned by getRoot and as the public orderStatusGrid.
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

public final class GridOrderstatusBinding implements ViewBinding {
  /**
   * Same object as orderStatusGrid; bind passes the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonImage;

  @NonNull
  public final ConstraintLayout orderStatusGrid;

  @NonNull
  public final TextView tvDCount;

  @NonNull
  public final TextView tvDStatus;

  @NonNull
  public final TextView tvDTime;

  @NonNull
  public final TextView tvGaidance;

  @NonNull
  public final TextView tvGoodsName;

  private GridOrderstatusBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonImage,
      @NonNull ConstraintLayout orderStatusGrid, @NonNull TextView tvDCount,
      @NonNull TextView tvDStatus, @NonNull TextView tvDTime, @NonNull TextView tvGaidance,
      @NonNull TextView tvGoodsName) {
    this.rootView = rootView;
    this.buttonImage = buttonImage;
    this.orderStatusGrid = orderStatusGrid;
    this.tvDCount = tvDCount;
    this.tvDStatus = tvDStatus;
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
  public static GridOrderstatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridOrderstatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the parent only supplies layout params; attaching
    // happens through addView below, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.grid_orderstatus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridOrderstatusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so a break from any check leaves it naming the missing
    // view. Checks stop at the first miss: if tvDCount and tvDTime are both absent, only tvDCount
    // is reported.
    missingId: {
      id = R.id.buttonImage;
      Button buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      // The root itself fills this field. A root that is not a ConstraintLayout throws
      // ClassCastException here, but only after buttonImage was found.
      ConstraintLayout orderStatusGrid = (ConstraintLayout) rootView;

      id = R.id.tvDCount;
      TextView tvDCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDCount == null) {
        break missingId;
      }

      id = R.id.tvDStatus;
      TextView tvDStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDStatus == null) {
        break missingId;
      }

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

      return new GridOrderstatusBinding((ConstraintLayout) rootView, buttonImage, orderStatusGrid,
          tvDCount, tvDStatus, tvDTime, tvGaidance, tvGoodsName);
    }
    // getResourceName returns a package:type/entry name, so a missing tvDCount gives a message
    // ending in id/tvDCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
