/*
 * Binds the grid_menu_image layout, a ConstraintLayout root with an ImageView and two TextViews,
 * to final fields. inflate creates the tree, optionally adds it to a parent, and calls bind. bind
 * casts the root into clMenu, then finds ivImage, tvMark and tvMenuName in that order. The first
 * lookup that returns null leads to a NullPointerException naming that view's id.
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

public final class GridMenuImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root view itself, so it is always the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clMenu;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvMenuName;

  private GridMenuImageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMenu,
      @NonNull ImageView ivImage, @NonNull TextView tvMark, @NonNull TextView tvMenuName) {
    this.rootView = rootView;
    this.clMenu = clMenu;
    this.ivImage = ivImage;
    this.tvMark = tvMark;
    this.tvMenuName = tvMenuName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridMenuImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; when attachToParent is true the parent must be non-null, because
   * addView is then called on it directly.
   */
  @NonNull
  public static GridMenuImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_menu_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridMenuImageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The root cast precedes any id assignment, but every break follows one, so id is always set
      // when the block exits. A non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout clMenu = (ConstraintLayout) rootView;

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvMark;
      TextView tvMark = ViewBindings.findChildViewById(rootView, id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tvMenuName;
      TextView tvMenuName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuName == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new GridMenuImageBinding((ConstraintLayout) rootView, clMenu, ivImage, tvMark,
          tvMenuName);
    }
    // For example, with ivImage and tvMark present but tvMenuName absent, id is R.id.tvMenuName
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
