/*
 * Binds the fragment_call_setting layout: a ConstraintLayout root with three Spinners, one Button,
 * text views, plain Views and nested layouts. bind looks up thirteen children in field order, and
 * every one is required, so no field may be null. The first absent child stops binding with a
 * NullPointerException that names its resource. The root itself is exposed both by getRoot and as
 * fragmentCallSetting.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class FragmentCallSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as Spinner, and the lookup in bind is assigned to a Spinner, so the layout view with
   * this id must be a Spinner or binding fails with ClassCastException.
   */
  @NonNull
  public final Spinner buttonCallLandscape;

  @NonNull
  public final Spinner buttonCallPortrait;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Spinner buttonFloor;

  @NonNull
  public final ConstraintLayout clSetting;

  /**
   * Same instance as rootView, obtained by casting the root rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout fragmentCallSetting;

  @NonNull
  public final View lineCallLandscape;

  @NonNull
  public final View lineCallPortrait;

  @NonNull
  public final View lineFloor;

  @NonNull
  public final LinearLayout llFloor;

  @NonNull
  public final LinearLayout llFloorx;

  @NonNull
  public final TextView tvCallLandscape;

  @NonNull
  public final TextView tvCallPortrait;

  @NonNull
  public final TextView tvFloorx;

  /**
   * Private, so the only way to get an instance is through bind, after all thirteen lookups have
   * passed their null checks.
   */
  private FragmentCallSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner buttonCallLandscape, @NonNull Spinner buttonCallPortrait,
      @NonNull Button buttonClose, @NonNull Spinner buttonFloor, @NonNull ConstraintLayout clSetting,
      @NonNull ConstraintLayout fragmentCallSetting, @NonNull View lineCallLandscape,
      @NonNull View lineCallPortrait, @NonNull View lineFloor, @NonNull LinearLayout llFloor,
      @NonNull LinearLayout llFloorx, @NonNull TextView tvCallLandscape,
      @NonNull TextView tvCallPortrait, @NonNull TextView tvFloorx) {
    this.rootView = rootView;
    this.buttonCallLandscape = buttonCallLandscape;
    this.buttonCallPortrait = buttonCallPortrait;
    this.buttonClose = buttonClose;
    this.buttonFloor = buttonFloor;
    this.clSetting = clSetting;
    this.fragmentCallSetting = fragmentCallSetting;
    this.lineCallLandscape = lineCallLandscape;
    this.lineCallPortrait = lineCallPortrait;
    this.lineFloor = lineFloor;
    this.llFloor = llFloor;
    this.llFloorx = llFloorx;
    this.tvCallLandscape = tvCallLandscape;
    this.tvCallPortrait = tvCallPortrait;
    this.tvFloorx = tvFloorx;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given. The parent only supplies
    // layout params, and the method keeps returning the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_call_setting, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallSettingBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so on a break it still holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.buttonCallLandscape;
      // findChildViewById is generic and searches the root's descendants; its result is cast to
      // the declared type on assignment.
      Spinner buttonCallLandscape = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallLandscape == null) {
        break missingId;
      }

      id = R.id.buttonCallPortrait;
      Spinner buttonCallPortrait = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallPortrait == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonFloor;
      Spinner buttonFloor = ViewBindings.findChildViewById(rootView, id);
      if (buttonFloor == null) {
        break missingId;
      }

      id = R.id.clSetting;
      ConstraintLayout clSetting = ViewBindings.findChildViewById(rootView, id);
      if (clSetting == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so the root is used directly. A root that
      // is not a ConstraintLayout throws ClassCastException here, after the first five lookups
      // have already succeeded.
      ConstraintLayout fragmentCallSetting = (ConstraintLayout) rootView;

      id = R.id.lineCallLandscape;
      View lineCallLandscape = ViewBindings.findChildViewById(rootView, id);
      if (lineCallLandscape == null) {
        break missingId;
      }

      id = R.id.lineCallPortrait;
      View lineCallPortrait = ViewBindings.findChildViewById(rootView, id);
      if (lineCallPortrait == null) {
        break missingId;
      }

      id = R.id.lineFloor;
      View lineFloor = ViewBindings.findChildViewById(rootView, id);
      if (lineFloor == null) {
        break missingId;
      }

      id = R.id.llFloor;
      LinearLayout llFloor = ViewBindings.findChildViewById(rootView, id);
      if (llFloor == null) {
        break missingId;
      }

      id = R.id.llFloorx;
      LinearLayout llFloorx = ViewBindings.findChildViewById(rootView, id);
      if (llFloorx == null) {
        break missingId;
      }

      id = R.id.tvCallLandscape;
      TextView tvCallLandscape = ViewBindings.findChildViewById(rootView, id);
      if (tvCallLandscape == null) {
        break missingId;
      }

      id = R.id.tvCallPortrait;
      TextView tvCallPortrait = ViewBindings.findChildViewById(rootView, id);
      if (tvCallPortrait == null) {
        break missingId;
      }

      id = R.id.tvFloorx;
      TextView tvFloorx = ViewBindings.findChildViewById(rootView, id);
      if (tvFloorx == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null views; rootView is passed both
      // as the root and as fragmentCallSetting.
      return new FragmentCallSettingBinding((ConstraintLayout) rootView, buttonCallLandscape,
          buttonCallPortrait, buttonClose, buttonFloor, clSetting, fragmentCallSetting,
          lineCallLandscape, lineCallPortrait, lineFloor, llFloor, llFloorx, tvCallLandscape,
          tvCallPortrait, tvFloorx);
    }
    // If every view except tvFloorx was found, id is R.id.tvFloorx and getResourceName yields
    // jp.aldanix.stafforder:id/tvFloorx. Earlier missing views take precedence, since lookup stops
    // at the first.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as an unchecked NullPointerException, so a mismatch between this class and the
    // layout only shows up at run time when bind is called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
