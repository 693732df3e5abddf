/*
 * Holds typed references to the views of the activity_reserve layout so callers avoid repeated id
 * lookups. Both inflate overloads build the view tree from R.layout.activity_reserve and hand its
 * root to bind. bind finds each required child by id and either builds the holder or throws,
 * naming the first id it could not find. The holder does not change after construction. getRoot
 * returns the same ConstraintLayout that was inflated or passed to bind, and that object is also
 * exposed as activityReserve.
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

public final class ActivityReserveBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout without a check, so a root of another type
   * fails in bind with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, since bind assigns the cast root to both; it is not a separate child
   * view.
   */
  @NonNull
  public final ConstraintLayout activityReserve;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final ImageButton buttonOrderStop;

  @NonNull
  public final ToggleButton buttonRCancel;

  @NonNull
  public final ToggleButton buttonRComing;

  @NonNull
  public final ToggleButton buttonRWait;

  @NonNull
  public final ImageButton buttonSync;

  @NonNull
  public final Button buttonUpdate;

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

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private ActivityReserveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityReserve, @NonNull Button buttonBack,
      @NonNull ImageButton buttonOrderStop, @NonNull ToggleButton buttonRCancel,
      @NonNull ToggleButton buttonRComing, @NonNull ToggleButton buttonRWait,
      @NonNull ImageButton buttonSync, @NonNull Button buttonUpdate,
      @NonNull ImageButton buttonWifi, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView emptyTextView, @NonNull GridView gridview,
      @NonNull ConstraintLayout head, @NonNull ProgressBar progressbar,
      @NonNull ConstraintLayout toolbar, @NonNull ConstraintLayout toolbarBottom,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.activityReserve = activityReserve;
    this.buttonBack = buttonBack;
    this.buttonOrderStop = buttonOrderStop;
    this.buttonRCancel = buttonRCancel;
    this.buttonRComing = buttonRComing;
    this.buttonRWait = buttonRWait;
    this.buttonSync = buttonSync;
    this.buttonUpdate = buttonUpdate;
    this.buttonWifi = buttonWifi;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyTextView = emptyTextView;
    this.gridview = gridview;
    this.head = head;
    this.progressbar = progressbar;
    this.toolbar = toolbar;
    this.toolbarBottom = toolbarBottom;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReserveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params from the XML root tag are not applied, and the caller must
    // attach getRoot itself, for example via setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReserveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater.inflate returns
    // the parent instead of the new view when attachToRoot is true; passing the parent still lets
    // the root's layout params be built from it.
    View root = inflater.inflate(R.layout.activity_reserve, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReserveBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The return at the end of the block means control reaches the code after it only through a
    // break, so the throw below runs only after a failed lookup.
    missingId: {
      ConstraintLayout activityReserve = (ConstraintLayout) rootView;

      // id is set before each lookup so that after a break it names the view that failed; setting
      // it afterwards would report the previous view.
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

      id = R.id.buttonRCancel;
      ToggleButton buttonRCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonRCancel == null) {
        break missingId;
      }

      id = R.id.buttonRComing;
      ToggleButton buttonRComing = ViewBindings.findChildViewById(rootView, id);
      if (buttonRComing == null) {
        break missingId;
      }

      id = R.id.buttonRWait;
      ToggleButton buttonRWait = ViewBindings.findChildViewById(rootView, id);
      if (buttonRWait == null) {
        break missingId;
      }

      id = R.id.buttonSync;
      ImageButton buttonSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonSync == null) {
        break missingId;
      }

      id = R.id.buttonUpdate;
      Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      // The layout id uses an underscore (button_wifi) while the field is buttonWifi, so renaming
      // the id in the layout means changing this constant, not the field.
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

      id = R.id.toolbarBottom;
      ConstraintLayout toolbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottom == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityReserveBinding((ConstraintLayout) rootView, activityReserve, buttonBack,
          buttonOrderStop, buttonRCancel, buttonRComing, buttonRWait, buttonSync, buttonUpdate,
          buttonWifi, coordinatorLayout, emptyTextView, gridview, head, progressbar, toolbar,
          toolbarBottom, tvMessage, tvTitle);
    }
    // getResourceName gives the full package:type/entry form, so a missing back button is reported
    // as "Missing required view with ID: jp.aldanix.stafforder:id/buttonBack".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and of both inflate overloads never
    // receive a partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
