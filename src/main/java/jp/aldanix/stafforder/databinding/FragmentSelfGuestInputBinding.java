/*
 * Holds typed references to the views of the guest-input layout, so callers reach the buttons,
 * containers, background image and text views as fields instead of searching by id. Both inflate
 * overloads end in bind, and bind can also wrap a view tree built elsewhere. bind looks up each
 * view once, in a fixed order. It either builds the whole object or throws on the first required
 * view it cannot find. Every field is final, so the references never change after construction.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * Only bind calls the private constructor, so each instance has already had all its non-null
 * fields checked for presence.
 */
public final class FragmentSelfGuestInputBinding implements ViewBinding {
  /**
   * The same object as fragmentSelfGuestInput, because bind stores the cast root view in both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonEnter;

  @NonNull
  public final Button buttonMinus;

  @NonNull
  public final Button buttonPlus;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout clSelect;

  @NonNull
  public final ConstraintLayout fragmentSelfGuestInput;

  @NonNull
  public final ImageView ivBackground;

  /**
   * bind never null-checks this view, so it is null whenever the tree has no view with this id,
   * and callers must test it before use.
   */
  @Nullable
  public final LinearLayout llInput;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCountx;

  @NonNull
  public final TextView tvInputGaidance;

  private FragmentSelfGuestInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonBack, @NonNull Button buttonEnter, @NonNull Button buttonMinus,
      @NonNull Button buttonPlus, @NonNull ConstraintLayout clMain,
      @NonNull ConstraintLayout clSelect, @NonNull ConstraintLayout fragmentSelfGuestInput,
      @NonNull ImageView ivBackground, @Nullable LinearLayout llInput, @NonNull TextView tvCount,
      @NonNull TextView tvCountx, @NonNull TextView tvInputGaidance) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonEnter = buttonEnter;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.clMain = clMain;
    this.clSelect = clSelect;
    this.fragmentSelfGuestInput = fragmentSelfGuestInput;
    this.ivBackground = ivBackground;
    this.llInput = llInput;
    this.tvCount = tvCount;
    this.tvCountx = tvCountx;
    this.tvInputGaidance = tvInputGaidance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfGuestInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfGuestInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the inflated root rather than
    // the parent, and parent only supplies layout params. The add below does the attaching
    // instead. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_self_guest_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the views below rootView for each id. rootView itself
   * must be a ConstraintLayout, or the cast below throws ClassCastException before the instance is
   * built.
   */
  @NonNull
  public static FragmentSelfGuestInputBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id to the exception below.
    int id;
    missingId: {
      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonEnter;
      Button buttonEnter = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnter == null) {
        break missingId;
      }

      id = R.id.buttonMinus;
      Button buttonMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.buttonPlus;
      Button buttonPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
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

      // Not looked up by id: the root itself fills this field, so it has no missing-view check.
      ConstraintLayout fragmentSelfGuestInput = (ConstraintLayout) rootView;

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.llInput;
      // The lookup result is kept even when null, so a tree without llInput still binds.
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvCountx;
      TextView tvCountx = ViewBindings.findChildViewById(rootView, id);
      if (tvCountx == null) {
        break missingId;
      }

      id = R.id.tvInputGaidance;
      TextView tvInputGaidance = ViewBindings.findChildViewById(rootView, id);
      if (tvInputGaidance == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field, so getRoot and
      // fragmentSelfGuestInput return the same view.
      return new FragmentSelfGuestInputBinding((ConstraintLayout) rootView, buttonBack,
          buttonEnter, buttonMinus, buttonPlus, clMain, clSelect, fragmentSelfGuestInput,
          ivBackground, llInput, tvCount, tvCountx, tvInputGaidance);
    }
    // id still holds the lookup that failed. For example, if buttonBack and buttonEnter are found
    // but buttonMinus is not, the message ends with the resource name of R.id.buttonMinus, in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
