/*
 * Binds the grid_call_small layout, which has the same text views as grid_call but no clTop or
 * clBottom containers. inflate builds the tree and calls bind, which checks every child and then
 * stores them through the private constructor. clLayout and getRoot both return the root view.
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

public final class GridCallSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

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
   * Reached only from bind, once every view has been found.
   */
  private GridCallSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull TextView tvCall, @NonNull TextView tvDesc,
      @NonNull TextView tvElaps, @NonNull TextView tvFloor, @NonNull TextView tvTableName) {
    this.rootView = rootView;
    this.clLayout = clLayout;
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
  public static GridCallSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridCallSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's own root because attaching is left to the line below;
    // parent only shapes the layout params.
    View root = inflater.inflate(R.layout.grid_call_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast comes first here, so a root of the wrong class fails with ClassCastException
   * before any child is searched.
   */
  @NonNull
  public static GridCallSmallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is still unassigned at this point, but the cast cannot break out of the block, and
      // every break below follows an assignment to id.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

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

      return new GridCallSmallBinding((ConstraintLayout) rootView, clLayout, tvCall, tvDesc,
          tvElaps, tvFloor, tvTableName);
    }
    // id names the first lookup that failed; the views before it in this method were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
