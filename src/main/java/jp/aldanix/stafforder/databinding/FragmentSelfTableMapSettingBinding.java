/*
 * Holds a direct reference to each view of the fragment_self_table_map_setting layout: a
 * ConstraintLayout root and fourteen children. The children include three buttons, a
 * CoordinatorLayout, a FrameLayout, a HorizontalScrollView, a LinearLayout, a progress bar and two
 * ConstraintLayout toolbars. inflate creates the tree and hands its root to bind, which looks up
 * each child by ID and builds the binding only when all are found. Otherwise bind throws
 * NullPointerException naming the missing ID.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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

/**
 * テーブルマップ設定画面
 */
public final class FragmentSelfTableMapSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot; identical to fragmentSelfTableMapSetting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonFloor;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ConstraintLayout fragmentSelfTableMapSetting;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final LinearLayout llFloor;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * toolbar and toolbarBottom are plain ConstraintLayouts, not Toolbar widgets, so Toolbar or
   * action bar methods do not apply to them.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  @NonNull
  public final TextView tvFloorx;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private; bind is the only caller and passes only non-null views, in alphabetical field order
   * after the root.
   */
  private FragmentSelfTableMapSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonBack, @NonNull Button buttonFloor, @NonNull Button buttonUpdate,
      @NonNull ConstraintLayout clMain, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ConstraintLayout fragmentSelfTableMapSetting, @NonNull FrameLayout frameLayout,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull ImageView ivBackground,
      @NonNull LinearLayout llFloor, @NonNull ProgressBar progressbar,
      @NonNull ConstraintLayout toolbar, @NonNull ConstraintLayout toolbarBottom,
      @NonNull TextView tvFloorx, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonFloor = buttonFloor;
    this.buttonUpdate = buttonUpdate;
    this.clMain = clMain;
    this.coordinatorLayout = coordinatorLayout;
    this.fragmentSelfTableMapSetting = fragmentSelfTableMapSetting;
    this.frameLayout = frameLayout;
    this.horizontalScrollView = horizontalScrollView;
    this.ivBackground = ivBackground;
    this.llFloor = llFloor;
    this.progressbar = progressbar;
    this.toolbar = toolbar;
    this.toolbarBottom = toolbarBottom;
    this.tvFloorx = tvFloorx;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfTableMapSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it without
   * a check.
   */
  @NonNull
  public static FragmentSelfTableMapSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; a non-null parent only
    // supplies layout params, and attachment happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_self_table_map_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelfTableMapSettingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The block ends only through its return, so any code after the block runs only after a break,
    // that is, only on failure.
    missingId: {
      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonFloor;
      Button buttonFloor = ViewBindings.findChildViewById(rootView, id);
      if (buttonFloor == null) {
        break missingId;
      }

      id = R.id.buttonUpdate;
      Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.clMain;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      // The lookup result is cast when it is assigned, so a view with this ID that is not an
      // AndroidX CoordinatorLayout raises ClassCastException instead of the missing-ID message.
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout fails here,
      // before frameLayout and the later lookups run.
      ConstraintLayout fragmentSelfTableMapSetting = (ConstraintLayout) rootView;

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

      // ivBackground is also an ID in the screen saver layout; each search is limited to this
      // root, so the two layouts do not interfere.
      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.llFloor;
      LinearLayout llFloor = ViewBindings.findChildViewById(rootView, id);
      if (llFloor == null) {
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

      id = R.id.tvFloorx;
      TextView tvFloorx = ViewBindings.findChildViewById(rootView, id);
      if (tvFloorx == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // rootView is cast again for the private root field and yields the same object as
      // fragmentSelfTableMapSetting.
      return new FragmentSelfTableMapSettingBinding((ConstraintLayout) rootView, buttonBack,
          buttonFloor, buttonUpdate, clMain, coordinatorLayout, fragmentSelfTableMapSetting,
          frameLayout, horizontalScrollView, ivBackground, llFloor, progressbar, toolbar,
          toolbarBottom, tvFloorx, tvMessage);
    }
    // Example: if every view up to llFloor is present but progressbar is absent, id equals
    // R.id.progressbar when the break runs, and getResourceName turns it into the full name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
