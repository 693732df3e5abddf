/*
 * Holds typed references to the views of the fragment_self_table_setting layout so a screen can
 * reach them without repeated lookups. Callers either use inflate, which inflates the layout and
 * hands its root to bind, or call bind on a root view they already have. bind looks up each
 * required child by resource id and builds the holder only when every lookup succeeds. Otherwise
 * the first missing id ends the search and is named in a NullPointerException. The root must be a
 * ConstraintLayout, because bind casts it and stores it both as the root and as
 * fragmentSelfTableSetting.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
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

public final class FragmentSelfTableSettingBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; it is the same object as
   * fragmentSelfTableSetting.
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
  public final ConstraintLayout clFloor;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final ConstraintLayout fragmentSelfTableSetting;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final LinearLayout llFloor;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  @NonNull
  public final TextView tvFloorx;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private, so instances come only from bind, which calls this only after confirming that each
   * view exists.
   */
  private FragmentSelfTableSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonBack, @NonNull Button buttonFloor, @NonNull Button buttonUpdate,
      @NonNull ConstraintLayout clFloor, @NonNull ConstraintLayout clMain,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView emptyTextView,
      @NonNull ConstraintLayout fragmentSelfTableSetting, @NonNull GridView gridview,
      @NonNull LinearLayout llFloor, @NonNull ProgressBar progressbar,
      @NonNull ConstraintLayout toolbarBottom, @NonNull TextView tvFloorx,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonFloor = buttonFloor;
    this.buttonUpdate = buttonUpdate;
    this.clFloor = clFloor;
    this.clMain = clMain;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyTextView = emptyTextView;
    this.fragmentSelfTableSetting = fragmentSelfTableSetting;
    this.gridview = gridview;
    this.llFloor = llFloor;
    this.progressbar = progressbar;
    this.toolbarBottom = toolbarBottom;
    this.tvFloorx = tvFloorx;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the root tag have no container to
   * resolve against, and the view is left detached.
   */
  @NonNull
  public static FragmentSelfTableSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent so the root's layout params are built for that container, yet always tells the
   * inflater not to attach and adds the view itself when attachToParent is true. That keeps root
   * as the inflated layout rather than the parent, which bind needs. Asking to attach with a null
   * parent fails at addView.
   */
  @NonNull
  public static FragmentSelfTableSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_self_table_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the children in a fixed order, and id always holds the id of the lookup just tried.
   * For example, if buttonBack and buttonFloor are found but buttonUpdate is not, the exception
   * names buttonUpdate's resource and no later lookup runs.
   */
  @NonNull
  public static FragmentSelfTableSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this block to the exception code below; reaching the
    // return means all thirteen lookups succeeded.
    missingId: {
      id = R.id.buttonBack;
      // Returns null when no view beneath rootView has this id. The result is cast to the declared
      // type, so a view of another class under this id throws ClassCastException.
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

      id = R.id.clFloor;
      ConstraintLayout clFloor = ViewBindings.findChildViewById(rootView, id);
      if (clFloor == null) {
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

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      // Not looked up, because this field is the root itself; the cast throws ClassCastException
      // if the layout's root is not a ConstraintLayout.
      ConstraintLayout fragmentSelfTableSetting = (ConstraintLayout) rootView;

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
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

      // The root goes in twice, as rootView for getRoot and as fragmentSelfTableSetting.
      return new FragmentSelfTableSettingBinding((ConstraintLayout) rootView, buttonBack,
          buttonFloor, buttonUpdate, clFloor, clMain, coordinatorLayout, emptyTextView,
          fragmentSelfTableSetting, gridview, llFloor, progressbar, toolbarBottom, tvFloorx,
          tvMessage);
    }
    // getResourceName turns the numeric id into its package:type/name text for the message; an id
    // with no name makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
