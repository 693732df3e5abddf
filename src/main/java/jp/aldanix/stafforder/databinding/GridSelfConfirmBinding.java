/*
 * Binds the grid_self_confirm layout's views to typed fields: two buttons, the root
 * ConstraintLayout, an ImageView and seven text views. The inflate overloads create the view tree
 * and pass its root to bind. bind looks each child up by id in a fixed order and builds the
 * binding only when every one is found. On the first miss it throws a NullPointerException whose
 * message holds that view's resource name. The root is stored twice, as the private value behind
 * getRoot and as the public clMain.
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

public final class GridSelfConfirmBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores this same object in clMain.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvCount;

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

  private GridSelfConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonDelete,
      @NonNull Button buttonUpdate, @NonNull ConstraintLayout clMain, @NonNull ImageView ivImage,
      @NonNull TextView tvCount, @NonNull TextView tvDummy, @NonNull TextView tvGaidance,
      @NonNull TextView tvGoodsName, @NonNull TextView tvLine, @NonNull TextView tvMark,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonUpdate = buttonUpdate;
    this.clMain = clMain;
    this.ivImage = ivImage;
    this.tvCount = tvCount;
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
  public static GridSelfConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridSelfConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; when attachToParent is true, addView attaches the root,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.grid_self_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridSelfConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first stores its id here, so after a break id names the view that was not
    // found. For example, if tvDummy and tvLine are both absent, the check order reports tvDummy.
    missingId: {
      id = R.id.buttonDelete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonUpdate;
      Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      // The root fills this field. A non-ConstraintLayout root throws ClassCastException here,
      // after both buttons are found.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      id = R.id.ivImage;
      // The found view is cast to ImageView at assignment, so a view of another class with this id
      // throws ClassCastException, not the missing-view exception.
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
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

      // The same root object goes in as both the getRoot value and clMain; the other ten arguments
      // are the children found above.
      return new GridSelfConfirmBinding((ConstraintLayout) rootView, buttonDelete, buttonUpdate,
          clMain, ivImage, tvCount, tvDummy, tvGaidance, tvGoodsName, tvLine, tvMark, tvPrice);
    }
    // Built from the last id tried, giving a name such as one ending in id/tvPrice when only that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
