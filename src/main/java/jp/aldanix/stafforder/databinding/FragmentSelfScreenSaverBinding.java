/*
 * Holds a direct reference to each view of the fragment_self_screen_saver layout: a
 * ConstraintLayout root plus clBody, an ImageSwitcher and a background ImageView. It follows the
 * same inflate-then-bind path as the popup binding, and it throws NullPointerException naming the
 * first of these IDs that is absent.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * スクリーンセーバー用画面
 */
public final class FragmentSelfScreenSaverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBody;

  /**
   * Same object as rootView; it is taken by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout fragmentSelfScreenSaver;

  /**
   * 画像を表示する
   */
  @NonNull
  public final ImageSwitcher imageSwitcher;

  @NonNull
  public final ImageView ivBackground;

  private FragmentSelfScreenSaverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBody, @NonNull ConstraintLayout fragmentSelfScreenSaver,
      @NonNull ImageSwitcher imageSwitcher, @NonNull ImageView ivBackground) {
    this.rootView = rootView;
    this.clBody = clBody;
    this.fragmentSelfScreenSaver = fragmentSelfScreenSaver;
    this.imageSwitcher = imageSwitcher;
    this.ivBackground = ivBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfScreenSaverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfScreenSaverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching separately keeps bind working on the layout root, since LayoutInflater returns the
    // parent when asked to attach.
    View root = inflater.inflate(R.layout.fragment_self_screen_saver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelfScreenSaverBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.clBody;
      ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
      if (clBody == null) {
        break missingId;
      }

      // The cast comes after the clBody lookup, so a missing clBody is reported before a wrong
      // root type is detected.
      ConstraintLayout fragmentSelfScreenSaver = (ConstraintLayout) rootView;

      // The layout ID is image_switcher, with an underscore, although the field is named
      // imageSwitcher.
      id = R.id.image_switcher;
      ImageSwitcher imageSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitcher == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      return new FragmentSelfScreenSaverBinding((ConstraintLayout) rootView, clBody,
          fragmentSelfScreenSaver, imageSwitcher, ivBackground);
    }
    // Example: if only ivBackground is absent, id still holds R.id.ivBackground here, so the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
