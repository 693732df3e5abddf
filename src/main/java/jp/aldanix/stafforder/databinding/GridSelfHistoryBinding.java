/*
 * Binds the grid_self_history layout's views to typed fields: one button, the root
 * ConstraintLayout, an ImageView and nine text views. Both inflate overloads end in bind. bind
 * searches the tree under the root for each required id in a fixed order. When all are found, it
 * passes them to the private constructor. On the first miss it throws a NullPointerException
 * naming that id. The root is held both as getRoot's value and as clMain.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class GridSelfHistoryBinding implements ViewBinding {
  /**
   * Same object as clMain; bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvAddOrder;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDTime;

  @NonNull
  public final TextView tvDummy;

  @NonNull
  public final TextView tvGaidance;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvPrice;

  private GridSelfHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonUpdate,
      @NonNull ConstraintLayout clMain, @NonNull ImageView ivImage, @NonNull TextView tvAddOrder,
      @NonNull TextView tvCount, @NonNull TextView tvDTime, @NonNull TextView tvDummy,
      @NonNull TextView tvGaidance, @NonNull TextView tvGoodsName, @NonNull TextView tvLine,
      @NonNull TextView tvMark, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.buttonUpdate = buttonUpdate;
    this.clMain = clMain;
    this.ivImage = ivImage;
    this.tvAddOrder = tvAddOrder;
    this.tvCount = tvCount;
    this.tvDTime = tvDTime;
    this.tvDummy = tvDummy;
    this.tvGaidance = tvGaidance;
    this.tvGoodsName = tvGoodsName;
    this.tvLine = tvLine;
    this.tvMark = tvMark;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridSelfHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridSelfHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView below does so, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.grid_self_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridSelfHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the id that was not found.
    // Lookups stop at the first miss: if tvAddOrder and tvMark are both absent, only tvAddOrder is
    // reported.
    missingId: {
      id = R.id.buttonUpdate;
      Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      // Uses the root itself rather than a child; a root of another type throws
      // ClassCastException, but only once buttonUpdate has been found.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      id = R.id.ivImage;
      // Results are cast to the field's class at assignment, so a view with this id but of another
      // class throws ClassCastException instead of the missing-view error.
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvAddOrder;
      TextView tvAddOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvAddOrder == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvDTime;
      TextView tvDTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDTime == null) {
        break missingId;
      }

      id = R.id.tvDummy;
      TextView tvDummy = ViewBindings.findChildViewById(rootView, id);
      if (tvDummy == null) {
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

      id = R.id.tvLine;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tvMark;
      TextView tvMark = ViewBindings.findChildViewById(rootView, id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The root is passed twice, as the getRoot value and as clMain, followed by the eleven
      // children found above.
      return new GridSelfHistoryBinding((ConstraintLayout) rootView, buttonUpdate, clMain, ivImage,
          tvAddOrder, tvCount, tvDTime, tvDummy, tvGaidance, tvGoodsName, tvLine, tvMark, tvPrice);
    }
    // getResourceName gives the package:id/entry form, so a missing tvDTime yields a message
    // ending in id/tvDTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
