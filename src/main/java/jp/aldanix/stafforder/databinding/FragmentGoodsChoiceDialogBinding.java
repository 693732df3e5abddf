/*
 * Binds the views of the fragment_goods_choice_dialog layout once and keeps them in final fields,
 * so callers reach each view without searching again. Both inflate overloads build the view tree
 * from that layout and pass it to bind. bind checks every required id in a fixed order and then
 * either builds the binding or throws, naming the first id it could not find. getRoot and
 * fragmentGoodsChoiceDialog return the same ConstraintLayout.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * Only bind creates instances, through the private constructor, and it does so after every lookup
 * has succeeded, so no field of a binding is ever null.
 */
public final class FragmentGoodsChoiceDialogBinding implements ViewBinding {
  /**
   * This is the same object as fragmentGoodsChoiceDialog, because bind passes the root, cast, into
   * both parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonEnd;

  @NonNull
  public final Button buttonEnter;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final ConstraintLayout fragmentGoodsChoiceDialog;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvMark;

  private FragmentGoodsChoiceDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonEnd, @NonNull Button buttonEnter, @NonNull FragmentContainerView container,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView emptyTextView,
      @NonNull ConstraintLayout fragmentGoodsChoiceDialog, @NonNull GridView gridview,
      @NonNull ConstraintLayout toolbarBottom, @NonNull TextView tvCount,
      @NonNull TextView tvGoodsName, @NonNull TextView tvMark) {
    this.rootView = rootView;
    this.buttonEnd = buttonEnd;
    this.buttonEnter = buttonEnter;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyTextView = emptyTextView;
    this.fragmentGoodsChoiceDialog = fragmentGoodsChoiceDialog;
    this.gridview = gridview;
    this.toolbarBottom = toolbarBottom;
    this.tvCount = tvCount;
    this.tvGoodsName = tvGoodsName;
    this.tvMark = tvMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsChoiceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left unattached and its layout attributes are not turned
    // into layout params for any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsChoiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it.
    // Attaching is always done here instead, so a true attachToParent with a null parent fails at
    // addView with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_goods_choice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing id throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsChoiceDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonEnd;
      // Each lookup is checked before the next one runs. When several views are missing, only the
      // first in this order is reported: with both buttonEnd and tvMark absent, the message names
      // buttonEnd.
      Button buttonEnd = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnd == null) {
        break missingId;
      }

      id = R.id.buttonEnter;
      Button buttonEnter = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnter == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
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

      // The root is taken by a cast rather than searched by id. If the layout's root is not a
      // ConstraintLayout, this throws ClassCastException here, but only after the five lookups
      // above have succeeded.
      ConstraintLayout fragmentGoodsChoiceDialog = (ConstraintLayout) rootView;

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.toolbarBottom;
      ConstraintLayout toolbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottom == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvGoodsName;
      TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tvMark;
      TextView tvMark = ViewBindings.findChildViewById(rootView, id);
      if (tvMark == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so both references point to the one root
      // view.
      return new FragmentGoodsChoiceDialogBinding((ConstraintLayout) rootView, buttonEnd,
          buttonEnter, container, coordinatorLayout, emptyTextView, fragmentGoodsChoiceDialog,
          gridview, toolbarBottom, tvCount, tvGoodsName, tvMark);
    }
    // This gives a full name such as "jp.aldanix.stafforder:id/tvMark" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception rather than a null or partly filled binding, so callers
    // can use every field without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
