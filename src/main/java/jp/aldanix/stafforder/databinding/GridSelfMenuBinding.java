/*
 * Binds the grid_self_menu layout's views to typed fields: the root ConstraintLayout, a nested
 * ConstraintLayout, two image views and five text views. The inflate overloads create the view
 * tree and pass its root to bind. bind looks up each child by id in a fixed order and builds the
 * binding when all are present. Otherwise it throws a NullPointerException naming the first
 * missing id. clMenu is the root itself, while clBody is a separate ConstraintLayout found below
 * it.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class GridSelfMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as clMenu, not clBody.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child view found by id, distinct from the root.
   */
  @NonNull
  public final ConstraintLayout clBody;

  @NonNull
  public final ConstraintLayout clMenu;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final TextView tvChildSpace1;

  @NonNull
  public final TextView tvChildSpace2;

  @NonNull
  public final TextView tvDummy;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUnderLine;

  private GridSelfMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clBody,
      @NonNull ConstraintLayout clMenu, @NonNull ImageView ivIcon, @NonNull ImageView ivIndicator,
      @NonNull TextView tvChildSpace1, @NonNull TextView tvChildSpace2, @NonNull TextView tvDummy,
      @NonNull TextView tvName, @NonNull TextView tvUnderLine) {
    this.rootView = rootView;
    this.clBody = clBody;
    this.clMenu = clMenu;
    this.ivIcon = ivIcon;
    this.ivIndicator = ivIndicator;
    this.tvChildSpace1 = tvChildSpace1;
    this.tvChildSpace2 = tvChildSpace2;
    this.tvDummy = tvDummy;
    this.tvName = tvName;
    this.tvUnderLine = tvUnderLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridSelfMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is detached and lacks container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridSelfMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.grid_self_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridSelfMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id being checked, so after a break it names the absent view. The first miss
    // ends the checks: with ivIcon and tvName both absent, only ivIcon is reported.
    missingId: {
      id = R.id.clBody;
      // The lookup searches only below the root, so the root cannot satisfy this id; a nested
      // ConstraintLayout must carry it.
      ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
      if (clBody == null) {
        break missingId;
      }

      // The root fills this field. A root that is not a ConstraintLayout throws ClassCastException
      // here, after clBody was found.
      ConstraintLayout clMenu = (ConstraintLayout) rootView;

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivIndicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.tvChildSpace1;
      TextView tvChildSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (tvChildSpace1 == null) {
        break missingId;
      }

      id = R.id.tvChildSpace2;
      TextView tvChildSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (tvChildSpace2 == null) {
        break missingId;
      }

      id = R.id.tvDummy;
      TextView tvDummy = ViewBindings.findChildViewById(rootView, id);
      if (tvDummy == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvUnderLine;
      TextView tvUnderLine = ViewBindings.findChildViewById(rootView, id);
      if (tvUnderLine == null) {
        break missingId;
      }

      // The root goes in twice, as the getRoot value and as clMenu; clBody is the child found
      // first.
      return new GridSelfMenuBinding((ConstraintLayout) rootView, clBody, clMenu, ivIcon,
          ivIndicator, tvChildSpace1, tvChildSpace2, tvDummy, tvName, tvUnderLine);
    }
    // The message names the last id tried, for example ending in id/tvUnderLine when that view
    // alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
