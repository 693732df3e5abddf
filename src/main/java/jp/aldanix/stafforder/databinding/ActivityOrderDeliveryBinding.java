/*
 * Binds the views of the activity_order_delivery layout to typed, final fields: inflate creates
 * the tree and hands it to bind, or bind is called on an existing tree. bind looks up each child
 * id in a fixed sequence and builds the instance only when all are present. Otherwise it throws a
 * NullPointerException naming the first absent id. The four lineStatus fields are held as plain
 * View, so any widget class at those ids is accepted, while the ToggleButton fields need that type
 * or a subclass.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class ActivityOrderDeliveryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same object in activityOrderDelivery.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityOrderDelivery;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final ImageButton buttonOrderStop;

  @NonNull
  public final ToggleButton buttonStatus1;

  @NonNull
  public final ToggleButton buttonStatus2;

  @NonNull
  public final ToggleButton buttonStatus3;

  @NonNull
  public final ToggleButton buttonStatus7;

  @NonNull
  public final ImageButton buttonWifi;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final ConstraintLayout head;

  /**
   * Typed as plain View, so only what every view offers is reachable without a cast.
   */
  @NonNull
  public final View lineStatus1;

  @NonNull
  public final View lineStatus2;

  @NonNull
  public final View lineStatus3;

  @NonNull
  public final View lineStatus7;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which checks each view for null before calling
   * this.
   */
  private ActivityOrderDeliveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityOrderDelivery, @NonNull Button buttonBack,
      @NonNull ImageButton buttonOrderStop, @NonNull ToggleButton buttonStatus1,
      @NonNull ToggleButton buttonStatus2, @NonNull ToggleButton buttonStatus3,
      @NonNull ToggleButton buttonStatus7, @NonNull ImageButton buttonWifi,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView emptyTextView,
      @NonNull GridView gridview, @NonNull ConstraintLayout head, @NonNull View lineStatus1,
      @NonNull View lineStatus2, @NonNull View lineStatus3, @NonNull View lineStatus7,
      @NonNull ProgressBar progressbar, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvOrderNo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.activityOrderDelivery = activityOrderDelivery;
    this.buttonBack = buttonBack;
    this.buttonOrderStop = buttonOrderStop;
    this.buttonStatus1 = buttonStatus1;
    this.buttonStatus2 = buttonStatus2;
    this.buttonStatus3 = buttonStatus3;
    this.buttonStatus7 = buttonStatus7;
    this.buttonWifi = buttonWifi;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyTextView = emptyTextView;
    this.gridview = gridview;
    this.head = head;
    this.lineStatus1 = lineStatus1;
    this.lineStatus2 = lineStatus2;
    this.lineStatus3 = lineStatus3;
    this.lineStatus7 = lineStatus7;
    this.progressbar = progressbar;
    this.toolbar = toolbar;
    this.tvOrderNo = tvOrderNo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching, so the root's
    // layout_* attributes get no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root keeps layout params from parent, then adds it
    // explicitly; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_order_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDeliveryBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Because lookups run in this order, if buttonStatus2 and lineStatus7 are both missing, the
    // exception names buttonStatus2 and lineStatus7 is never tried.
    missingId: {
      // The root must be a ConstraintLayout, or this cast throws ClassCastException before any id
      // is checked.
      ConstraintLayout activityOrderDelivery = (ConstraintLayout) rootView;

      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonOrderStop;
      ImageButton buttonOrderStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderStop == null) {
        break missingId;
      }

      id = R.id.buttonStatus1;
      // The cast to ToggleButton happens at this assignment, so a different widget class under
      // this id throws ClassCastException rather than counting as missing.
      ToggleButton buttonStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonStatus1 == null) {
        break missingId;
      }

      id = R.id.buttonStatus2;
      ToggleButton buttonStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonStatus2 == null) {
        break missingId;
      }

      id = R.id.buttonStatus3;
      ToggleButton buttonStatus3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonStatus3 == null) {
        break missingId;
      }

      id = R.id.buttonStatus7;
      ToggleButton buttonStatus7 = ViewBindings.findChildViewById(rootView, id);
      if (buttonStatus7 == null) {
        break missingId;
      }

      // The field buttonWifi comes from the id button_wifi; both names must change together.
      id = R.id.button_wifi;
      ImageButton buttonWifi = ViewBindings.findChildViewById(rootView, id);
      if (buttonWifi == null) {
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

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.head;
      ConstraintLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.lineStatus1;
      View lineStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (lineStatus1 == null) {
        break missingId;
      }

      id = R.id.lineStatus2;
      View lineStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (lineStatus2 == null) {
        break missingId;
      }

      id = R.id.lineStatus3;
      View lineStatus3 = ViewBindings.findChildViewById(rootView, id);
      if (lineStatus3 == null) {
        break missingId;
      }

      id = R.id.lineStatus7;
      View lineStatus7 = ViewBindings.findChildViewById(rootView, id);
      if (lineStatus7 == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is passed both as the stored root and as
      // activityOrderDelivery.
      return new ActivityOrderDeliveryBinding((ConstraintLayout) rootView, activityOrderDelivery,
          buttonBack, buttonOrderStop, buttonStatus1, buttonStatus2, buttonStatus3, buttonStatus7,
          buttonWifi, coordinatorLayout, emptyTextView, gridview, head, lineStatus1, lineStatus2,
          lineStatus3, lineStatus7, progressbar, toolbar, tvOrderNo, tvTitle);
    }
    // Reached only after a break; converts the id of the failed lookup into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
