/*
 * Binds the grid_kitchensettingdisplay layout, a ConstraintLayout root holding a CheckBox and a
 * TextView, to final fields. inflate builds the tree and passes it to bind. bind finds
 * checkPGroupName and tvPGroupName by id, takes the root itself as clPGroup, and then constructs
 * the binding. A missing child ends in a NullPointerException naming its id.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class GridKitchensettingdisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkPGroupName;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout clPGroup;

  @NonNull
  public final TextView tvPGroupName;

  private GridKitchensettingdisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkPGroupName, @NonNull ConstraintLayout clPGroup,
      @NonNull TextView tvPGroupName) {
    this.rootView = rootView;
    this.checkPGroupName = checkPGroupName;
    this.clPGroup = clPGroup;
    this.tvPGroupName = tvPGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridKitchensettingdisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The inflater is told not to attach, so the parent
   * only supplies layout params, and addView does the attaching.
   */
  @NonNull
  public static GridKitchensettingdisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_kitchensettingdisplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridKitchensettingdisplayBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.checkPGroupName;
      CheckBox checkPGroupName = ViewBindings.findChildViewById(rootView, id);
      if (checkPGroupName == null) {
        break missingId;
      }

      // The cast leaves id at R.id.checkPGroupName. A root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      ConstraintLayout clPGroup = (ConstraintLayout) rootView;

      id = R.id.tvPGroupName;
      TextView tvPGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvPGroupName == null) {
        break missingId;
      }

      return new GridKitchensettingdisplayBinding((ConstraintLayout) rootView, checkPGroupName,
          clPGroup, tvPGroupName);
    }
    // Builds the message from the id of the first lookup that came back null, in the order
    // checkPGroupName then tvPGroupName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
