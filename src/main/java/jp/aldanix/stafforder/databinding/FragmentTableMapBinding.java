/*
 * Holds typed references to the table map screen layout's root and twenty required child views.
 * These are the same toolbar buttons, coordinator layout, progress bar, toolbars and time label as
 * the table grid binding, minus the table button, grid and empty-state text. In their place it
 * adds a main ConstraintLayout, a frame layout, a horizontal scroll view and a background image
 * view. inflate inflates the layout and always delegates to bind, which resolves every ID in a
 * fixed order before constructing. The first ID with no matching view raises an exception naming
 * it, so a built instance always has every field set.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/** Fragment_table_map.xml */
public final class FragmentTableMapBinding implements ViewBinding {
  /**
   * Same object as the public fragmentTableMap field, since bind casts the one root view for both
   * constructor arguments.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final ImageButton buttonCall;

  @NonNull
  public final Button buttonFloor;

  @NonNull
  public final Button buttonFunction;

  @NonNull
  public final Button buttonNew;

  @NonNull
  public final ImageButton buttonOrderStop;

  @NonNull
  public final ImageButton buttonSetting;

  @NonNull
  public final Button buttonStandby;

  @NonNull
  public final ImageButton buttonSync;

  @NonNull
  public final ImageButton buttonWifi;

  /**
   * A ConstraintLayout looked up by ID under the root, separate from rootView and from toolbar
   * although all three share the type.
   */
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ConstraintLayout fragmentTableMap;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final LinearLayout toolbarBottom;

  @NonNull
  public final TextView tvTime;

  /**
   * Private; only bind calls it, after each view has been found, so no field here is ever null.
   */
  private FragmentTableMapBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonAdd,
      @NonNull Button buttonBack, @NonNull ImageButton buttonCall, @NonNull Button buttonFloor,
      @NonNull Button buttonFunction, @NonNull Button buttonNew,
      @NonNull ImageButton buttonOrderStop, @NonNull ImageButton buttonSetting,
      @NonNull Button buttonStandby, @NonNull ImageButton buttonSync,
      @NonNull ImageButton buttonWifi, @NonNull ConstraintLayout clMain,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ConstraintLayout fragmentTableMap,
      @NonNull FrameLayout frameLayout, @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull ImageView ivBackground, @NonNull ProgressBar progressbar,
      @NonNull ConstraintLayout toolbar, @NonNull LinearLayout toolbarBottom,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonBack = buttonBack;
    this.buttonCall = buttonCall;
    this.buttonFloor = buttonFloor;
    this.buttonFunction = buttonFunction;
    this.buttonNew = buttonNew;
    this.buttonOrderStop = buttonOrderStop;
    this.buttonSetting = buttonSetting;
    this.buttonStandby = buttonStandby;
    this.buttonSync = buttonSync;
    this.buttonWifi = buttonWifi;
    this.clMain = clMain;
    this.coordinatorLayout = coordinatorLayout;
    this.fragmentTableMap = fragmentTableMap;
    this.frameLayout = frameLayout;
    this.horizontalScrollView = horizontalScrollView;
    this.ivBackground = ivBackground;
    this.progressbar = progressbar;
    this.toolbar = toolbar;
    this.toolbarBottom = toolbarBottom;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as a ConstraintLayout, which satisfies the ViewBinding interface through a
    // covariant return.
    return rootView;
  }

  @NonNull
  public static FragmentTableMapBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built for the root, so its layout attributes from
    // the XML take effect only once the caller places the view in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTableMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when the caller asked to attach: with true the inflater would
    // return the parent instead of the layout root that bind needs. addView below does the
    // attaching. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_table_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTableMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each search so that a break leaves it holding the ID of the view that was
      // not found, and the checks run in this order, so the earliest missing view in the list is
      // the one reported.
      id = R.id.buttonAdd;
      Button buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonCall;
      ImageButton buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.buttonFloor;
      Button buttonFloor = ViewBindings.findChildViewById(rootView, id);
      if (buttonFloor == null) {
        break missingId;
      }

      id = R.id.buttonFunction;
      Button buttonFunction = ViewBindings.findChildViewById(rootView, id);
      if (buttonFunction == null) {
        break missingId;
      }

      id = R.id.buttonNew;
      Button buttonNew = ViewBindings.findChildViewById(rootView, id);
      if (buttonNew == null) {
        break missingId;
      }

      id = R.id.buttonOrderStop;
      ImageButton buttonOrderStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderStop == null) {
        break missingId;
      }

      id = R.id.buttonSetting;
      ImageButton buttonSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetting == null) {
        break missingId;
      }

      id = R.id.buttonStandby;
      Button buttonStandby = ViewBindings.findChildViewById(rootView, id);
      if (buttonStandby == null) {
        break missingId;
      }

      id = R.id.buttonSync;
      ImageButton buttonSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonSync == null) {
        break missingId;
      }

      // The resource ID is button_wifi, not buttonWifi, so a missing-view message for this field
      // names button_wifi.
      id = R.id.button_wifi;
      ImageButton buttonWifi = ViewBindings.findChildViewById(rootView, id);
      if (buttonWifi == null) {
        break missingId;
      }

      id = R.id.clMain;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // The root is cast instead of searched for; a root that is not a ConstraintLayout throws
      // ClassCastException here. This happens only after the thirteen lookups above it have
      // succeeded.
      ConstraintLayout fragmentTableMap = (ConstraintLayout) rootView;

      // Unlike the table grid binding, which moves straight on to its grid and progress bar, this
      // layout also requires a frame layout, a horizontal scroll view and a background image
      // before the progress bar.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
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
      LinearLayout toolbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottom == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the root is cast again here and passed as
      // both rootView and fragmentTableMap.
      return new FragmentTableMapBinding((ConstraintLayout) rootView, buttonAdd, buttonBack,
          buttonCall, buttonFloor, buttonFunction, buttonNew, buttonOrderStop, buttonSetting,
          buttonStandby, buttonSync, buttonWifi, clMain, coordinatorLayout, fragmentTableMap,
          frameLayout, horizontalScrollView, ivBackground, progressbar, toolbar, toolbarBottom,
          tvTime);
    }
    // Example: if horizontalScrollView is the first view not found, id is
    // R.id.horizontalScrollView, and the message reads "Missing required view with ID: " followed
    // by package:id/horizontalScrollView. The exception is unchecked, so it reaches the caller of
    // bind or inflate unless they catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
