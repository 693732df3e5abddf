/*
 * Binds the grid_confirm layout, a goods row with a name, count, mark and guidance text, and
 * image, select, plus and minus buttons. inflate creates the tree and calls bind. bind checks each
 * child in field order and throws at the first absent one, or else stores all of them through the
 * private constructor. goodsGrid is the root itself, the same object getRoot returns.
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

public final class GridConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonImage;

  @NonNull
  public final Button buttonMinus;

  @NonNull
  public final Button buttonPlus;

  @NonNull
  public final Button buttonSelect;

  /**
   * Set by casting the root in bind rather than by id, so it equals getRoot.
   */
  @NonNull
  public final ConstraintLayout goodsGrid;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDummy;

  @NonNull
  public final TextView tvGaidance;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvMark;

  /**
   * Only bind calls this, after each view has passed its null check.
   */
  private GridConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonImage,
      @NonNull Button buttonMinus, @NonNull Button buttonPlus, @NonNull Button buttonSelect,
      @NonNull ConstraintLayout goodsGrid, @NonNull TextView tvCount, @NonNull TextView tvDummy,
      @NonNull TextView tvGaidance, @NonNull TextView tvGoodsName, @NonNull TextView tvMark) {
    this.rootView = rootView;
    this.buttonImage = buttonImage;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.buttonSelect = buttonSelect;
    this.goodsGrid = goodsGrid;
    this.tvCount = tvCount;
    this.tvDummy = tvDummy;
    this.tvGaidance = tvGaidance;
    this.tvGoodsName = tvGoodsName;
    this.tvMark = tvMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent, since attaching is done by hand below and bind
    // needs that root.
    View root = inflater.inflate(R.layout.grid_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is buttonImage, buttonMinus, buttonPlus, buttonSelect, then the root cast, then the
   * text views. So with buttonSelect and tvMark both missing, the message names buttonSelect. With
   * only the root of the wrong class, ClassCastException comes after the four buttons are found.
   */
  @NonNull
  public static GridConfirmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonImage;
      Button buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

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

      // No lookup for the root; the cast also fixes the root type that getRoot declares.
      ConstraintLayout goodsGrid = (ConstraintLayout) rootView;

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

      id = R.id.tvMark;
      TextView tvMark = ViewBindings.findChildViewById(rootView, id);
      if (tvMark == null) {
        break missingId;
      }

      // Every view was found by this point, so all constructor arguments are non-null.
      return new GridConfirmBinding((ConstraintLayout) rootView, buttonImage, buttonMinus,
          buttonPlus, buttonSelect, goodsGrid, tvCount, tvDummy, tvGaidance, tvGoodsName, tvMark);
    }
    // id holds the failed lookup, since each break follows the assignment of the id it checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
