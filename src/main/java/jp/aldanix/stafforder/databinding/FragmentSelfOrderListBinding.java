/*
 * Holds typed references to the order-list layout: a close button, several ConstraintLayout
 * sections, a CoordinatorLayout, a GridView, a ProgressBar and many TextViews. The inflate
 * overloads build the tree and pass it to bind. bind looks up each view once in a fixed order.
 * Most views are required, and the first missing one stops the bind with a NullPointerException
 * naming its id. Four TextViews are optional and are kept as null when absent, so only those
 * fields need null checks after a successful bind.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class FragmentSelfOrderListBinding implements ViewBinding {
  /**
   * The same object as fragmentSelfOrderList, since bind puts the cast root into both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final ConstraintLayout clBody;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final ConstraintLayout fragmentSelfOrderList;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Optional: bind stores whatever the lookup returns, so this field is null when the tree lacks
   * the view.
   */
  @Nullable
  public final TextView tvAmari;

  /**
   * Optional like tvAmari, and may be null after bind.
   */
  @Nullable
  public final TextView tvAmarix;

  @NonNull
  public final TextView tvDummy;

  @NonNull
  public final TextView tvGaidance;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderNox;

  @NonNull
  public final TextView tvTableNo;

  @NonNull
  public final TextView tvTableNox;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalx;

  @NonNull
  public final TextView tvTotalx2;

  /**
   * Optional. bind does not require it, so it can be null.
   */
  @Nullable
  public final TextView tvWarikan;

  /**
   * Optional. Null when the tree has no view with this id.
   */
  @Nullable
  public final TextView tvWarikanx;

  private FragmentSelfOrderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonClose, @NonNull ConstraintLayout clBody,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clMain,
      @NonNull ConstraintLayout clTop, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView emptyTextView, @NonNull ConstraintLayout fragmentSelfOrderList,
      @NonNull GridView gridview, @NonNull ProgressBar progressbar, @Nullable TextView tvAmari,
      @Nullable TextView tvAmarix, @NonNull TextView tvDummy, @NonNull TextView tvGaidance,
      @NonNull TextView tvOrderNo, @NonNull TextView tvOrderNox, @NonNull TextView tvTableNo,
      @NonNull TextView tvTableNox, @NonNull TextView tvTitle, @NonNull TextView tvTotal,
      @NonNull TextView tvTotalx, @NonNull TextView tvTotalx2, @Nullable TextView tvWarikan,
      @Nullable TextView tvWarikanx) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.clBody = clBody;
    this.clBottom = clBottom;
    this.clMain = clMain;
    this.clTop = clTop;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyTextView = emptyTextView;
    this.fragmentSelfOrderList = fragmentSelfOrderList;
    this.gridview = gridview;
    this.progressbar = progressbar;
    this.tvAmari = tvAmari;
    this.tvAmarix = tvAmarix;
    this.tvDummy = tvDummy;
    this.tvGaidance = tvGaidance;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderNox = tvOrderNox;
    this.tvTableNo = tvTableNo;
    this.tvTableNox = tvTableNox;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
    this.tvTotalx = tvTotalx;
    this.tvTotalx2 = tvTotalx2;
    this.tvWarikan = tvWarikan;
    this.tvWarikanx = tvWarikanx;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot false returns the inflated root, which bind needs. When
    // attachToParent is true, the root is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_self_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Required views are checked in this order: buttonClose, the four ConstraintLayout sections,
   * coordinatorLayout, emptyTextView, gridview, progressbar, then tvDummy through tvTotalx2. The
   * optional lookups sit between them but never stop the bind.
   */
  @NonNull
  public static FragmentSelfOrderListBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id to the exception below.
    int id;
    missingId: {
      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.clBody;
      ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
      if (clBody == null) {
        break missingId;
      }

      id = R.id.clBottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.clMain;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.clTop;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      // Uses the root itself, with no lookup, so a rootView that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout fragmentSelfOrderList = (ConstraintLayout) rootView;

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // tvAmari and tvAmarix have no null check. A tree without them still binds, with those
      // fields left null.
      id = R.id.tvAmari;
      TextView tvAmari = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvAmarix;
      TextView tvAmarix = ViewBindings.findChildViewById(rootView, id);

      // Required checks resume here. For example, if tvDummy is missing, id was just set to
      // R.id.tvDummy, and the exception names it even though the optional lookups ran before it.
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

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvOrderNox;
      TextView tvOrderNox = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNox == null) {
        break missingId;
      }

      id = R.id.tvTableNo;
      TextView tvTableNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTableNo == null) {
        break missingId;
      }

      id = R.id.tvTableNox;
      TextView tvTableNox = ViewBindings.findChildViewById(rootView, id);
      if (tvTableNox == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvTotalx;
      TextView tvTotalx = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalx == null) {
        break missingId;
      }

      id = R.id.tvTotalx2;
      TextView tvTotalx2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalx2 == null) {
        break missingId;
      }

      // tvWarikan and tvWarikanx are the last lookups, and neither is null-checked, so once
      // tvTotalx2 is found the bind always succeeds.
      id = R.id.tvWarikan;
      TextView tvWarikan = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvWarikanx;
      TextView tvWarikanx = ViewBindings.findChildViewById(rootView, id);

      // The constructor takes its arguments in field order. Any new view has to be added to the
      // parameter list, the assignments and this call together.
      return new FragmentSelfOrderListBinding((ConstraintLayout) rootView, buttonClose, clBody,
          clBottom, clMain, clTop, coordinatorLayout, emptyTextView, fragmentSelfOrderList, gridview,
          progressbar, tvAmari, tvAmarix, tvDummy, tvGaidance, tvOrderNo, tvOrderNox, tvTableNo,
          tvTableNox, tvTitle, tvTotal, tvTotalx, tvTotalx2, tvWarikan, tvWarikanx);
    }
    // This line is reached only through a break from a required check, so id always holds a
    // required view's id at this point, never an optional one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
