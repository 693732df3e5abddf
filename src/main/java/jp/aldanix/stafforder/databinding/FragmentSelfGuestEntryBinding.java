/*
 * Gives typed access to the views of the fragment_self_guest_entry layout. An inflate overload
 * builds the tree and hands it to bind, and bind passes the views to the private constructor. bind
 * looks up five required children in order and takes the ConstraintLayout root itself for
 * fragmentSelfGuestEntry. It throws with the resource name of the first absent child. No view here
 * is optional, so every field is non-null once the binding exists.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class FragmentSelfGuestEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonYes;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout clSelect;

  /**
   * The same object as rootView, because bind casts the root into both rather than searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout fragmentSelfGuestEntry;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final TextView tvWellcome;

  private FragmentSelfGuestEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonYes, @NonNull ConstraintLayout clMain,
      @NonNull ConstraintLayout clSelect, @NonNull ConstraintLayout fragmentSelfGuestEntry,
      @NonNull ImageView ivBackground, @NonNull TextView tvWellcome) {
    this.rootView = rootView;
    this.buttonYes = buttonYes;
    this.clMain = clMain;
    this.clSelect = clSelect;
    this.fragmentSelfGuestEntry = fragmentSelfGuestEntry;
    this.ivBackground = ivBackground;
    this.tvWellcome = tvWellcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfGuestEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfGuestEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. attachToRoot is false, so the returned view is
    // the layout's own root; addView attaches it afterwards when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_self_guest_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelfGuestEntryBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // id is set before each lookup, so a break leaves it naming the first absent view, and later
    // views are not checked.
    missingId: {
      id = R.id.buttonYes;
      Button buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      id = R.id.clMain;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.clSelect;
      ConstraintLayout clSelect = ViewBindings.findChildViewById(rootView, id);
      if (clSelect == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because the child lookup skips rootView itself.
      // A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout fragmentSelfGuestEntry = (ConstraintLayout) rootView;

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.tvWellcome;
      TextView tvWellcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWellcome == null) {
        break missingId;
      }

      return new FragmentSelfGuestEntryBinding((ConstraintLayout) rootView, buttonYes, clMain,
          clSelect, fragmentSelfGuestEntry, ivBackground, tvWellcome);
    }
    // For example, if only tvWellcome is absent, every earlier check passes, id stays
    // R.id.tvWellcome, and the message ends with :id/tvWellcome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
