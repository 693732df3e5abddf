/*
 * Binds the grid_call layout: inflate builds the view tree and passes it to bind. bind looks up
 * each required child by id, throws if one is absent, and otherwise stores the views in final
 * fields. The root is exposed twice, through getRoot and as clLayout.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class GridCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvElaps;

  @NonNull
  public final TextView tvFloor;

  @NonNull
  public final TextView tvTableName;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private GridCallBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clLayout, @NonNull ConstraintLayout clTop,
      @NonNull TextView tvCall, @NonNull TextView tvDesc, @NonNull TextView tvElaps,
      @NonNull TextView tvFloor, @NonNull TextView tvTableName) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clLayout = clLayout;
    this.clTop = clTop;
    this.tvCall = tvCall;
    this.tvDesc = tvDesc;
    this.tvElaps = tvElaps;
    this.tvFloor = tvFloor;
    this.tvTableName = tvTableName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than the parent, which bind
    // requires; parent still provides layout params.
    View root = inflater.inflate(R.layout.grid_call, parent, false);
    // Added by hand before bind, so a failed bind leaves the root already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in field order, so clBottom is checked before the root is cast. If clBottom is
   * missing, the error names it. If clBottom is present but the root is not a ConstraintLayout,
   * the cast throws ClassCastException.
   */
  @NonNull
  public static GridCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clBottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      // clLayout is the root view itself, the same object getRoot returns, so no id lookup is
      // made.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.clTop;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.tvCall;
      TextView tvCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvElaps;
      TextView tvElaps = ViewBindings.findChildViewById(rootView, id);
      if (tvElaps == null) {
        break missingId;
      }

      id = R.id.tvFloor;
      TextView tvFloor = ViewBindings.findChildViewById(rootView, id);
      if (tvFloor == null) {
        break missingId;
      }

      id = R.id.tvTableName;
      TextView tvTableName = ViewBindings.findChildViewById(rootView, id);
      if (tvTableName == null) {
        break missingId;
      }

      return new GridCallBinding((ConstraintLayout) rootView, clBottom, clLayout, clTop, tvCall,
          tvDesc, tvElaps, tvFloor, tvTableName);
    }
    // Only reached through a break, so id still holds the first id whose lookup returned null;
    // every id checked before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
