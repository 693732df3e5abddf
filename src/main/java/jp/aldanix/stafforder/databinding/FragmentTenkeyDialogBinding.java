/*
 * Wraps the views of the fragment_tenkey_dialog layout in one object, so callers reach each key,
 * text view and container as a typed field instead of by repeated id lookups. Either inflate
 * overload builds the view tree and hands it to bind. bind finds every required child, stops with
 * an exception at the first one absent, and only then runs the private constructor. The object
 * holds fixed references to one view tree, so a new tree needs a new bind.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class FragmentTenkeyDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the member ViewBinding requires; it is the same
   * object as fragmentTenkeyDialog.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonBS;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonDummy2;

  @NonNull
  public final Button buttonEnter;

  @NonNull
  public final Button buttonNum0;

  @NonNull
  public final Button buttonNum00;

  @NonNull
  public final Button buttonNum1;

  @NonNull
  public final Button buttonNum2;

  @NonNull
  public final Button buttonNum3;

  @NonNull
  public final Button buttonNum4;

  @NonNull
  public final Button buttonNum5;

  @NonNull
  public final Button buttonNum6;

  @NonNull
  public final Button buttonNum7;

  @NonNull
  public final Button buttonNum8;

  @NonNull
  public final Button buttonNum9;

  @NonNull
  public final LinearLayout clBottom;

  /**
   * Not looked up by id: bind fills it by casting the root view, so this field and getRoot return
   * the same instance.
   */
  @NonNull
  public final ConstraintLayout fragmentTenkeyDialog;

  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout llMessage;

  /**
   * Filled from the child whose id is popup_tenkey; the field name drops the underscore, so search
   * the layout by that id rather than by the field name.
   */
  @NonNull
  public final ConstraintLayout popupTenkey;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNumeric;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which has already rejected any null view; the
   * constructor just stores the references.
   */
  private FragmentTenkeyDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonBS,
      @NonNull Button buttonBack, @NonNull Button buttonClear, @NonNull Button buttonDummy2,
      @NonNull Button buttonEnter, @NonNull Button buttonNum0, @NonNull Button buttonNum00,
      @NonNull Button buttonNum1, @NonNull Button buttonNum2, @NonNull Button buttonNum3,
      @NonNull Button buttonNum4, @NonNull Button buttonNum5, @NonNull Button buttonNum6,
      @NonNull Button buttonNum7, @NonNull Button buttonNum8, @NonNull Button buttonNum9,
      @NonNull LinearLayout clBottom, @NonNull ConstraintLayout fragmentTenkeyDialog,
      @NonNull View line1, @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout llMessage, @NonNull ConstraintLayout popupTenkey,
      @NonNull TextView tvMessage, @NonNull TextView tvNumeric, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buttonBS = buttonBS;
    this.buttonBack = buttonBack;
    this.buttonClear = buttonClear;
    this.buttonDummy2 = buttonDummy2;
    this.buttonEnter = buttonEnter;
    this.buttonNum0 = buttonNum0;
    this.buttonNum00 = buttonNum00;
    this.buttonNum1 = buttonNum1;
    this.buttonNum2 = buttonNum2;
    this.buttonNum3 = buttonNum3;
    this.buttonNum4 = buttonNum4;
    this.buttonNum5 = buttonNum5;
    this.buttonNum6 = buttonNum6;
    this.buttonNum7 = buttonNum7;
    this.buttonNum8 = buttonNum8;
    this.buttonNum9 = buttonNum9;
    this.clBottom = clBottom;
    this.fragmentTenkeyDialog = fragmentTenkeyDialog;
    this.line1 = line1;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.llMessage = llMessage;
    this.popupTenkey = popupTenkey;
    this.tvMessage = tvMessage;
    this.tvNumeric = tvNumeric;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is attached nowhere, so
   * the caller must place getRoot into a view tree itself.
   */
  @NonNull
  public static FragmentTenkeyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTenkeyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of the parent, which
    // bind needs; parent still supplies the layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_tenkey_dialog, parent, false);
    // Attaching happens before bind, so if a child is missing, the root is already inside parent
    // when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in the order of the fields and stops at the first null, so when several
   * views are missing only the earliest is named. For example, with both buttonEnter and tvTitle
   * absent, the message names buttonEnter. A root that is not a ConstraintLayout fails at the cast
   * with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static FragmentTenkeyDialogBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break it still identifies the view
    // that was not found.
    int id;
    // Every break jumps past the return to the error code after the block, and the block cannot
    // fall through because it ends in a return.
    missingId: {
      id = R.id.buttonBS;
      // The variable's type fixes the generic result type, so a view of another class under this
      // id throws ClassCastException at the assignment.
      Button buttonBS = ViewBindings.findChildViewById(rootView, id);
      if (buttonBS == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonClear;
      Button buttonClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.buttonDummy2;
      Button buttonDummy2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonDummy2 == null) {
        break missingId;
      }

      id = R.id.buttonEnter;
      Button buttonEnter = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnter == null) {
        break missingId;
      }

      id = R.id.buttonNum0;
      Button buttonNum0 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNum0 == null) {
        break missingId;
      }

      id = R.id.buttonNum00;
      Button buttonNum00 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNum00 == null) {
        break missingId;
      }

      id = R.id.buttonNum1;
      Button buttonNum1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNum1 == null) {
        break missingId;
      }

      id = R.id.buttonNum2;
      Button buttonNum2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNum2 == null) {
        break missingId;
      }

      id = R.id.buttonNum3;
      Button buttonNum3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNum3 == null) {
        break missingId;
      }

      id = R.id.buttonNum4;
      Button buttonNum4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNum4 == null) {
        break missingId;
      }

      id = R.id.buttonNum5;
      Button buttonNum5 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNum5 == null) {
        break missingId;
      }

      id = R.id.buttonNum6;
      Button buttonNum6 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNum6 == null) {
        break missingId;
      }

      id = R.id.buttonNum7;
      Button buttonNum7 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNum7 == null) {
        break missingId;
      }

      id = R.id.buttonNum8;
      Button buttonNum8 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNum8 == null) {
        break missingId;
      }

      id = R.id.buttonNum9;
      Button buttonNum9 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNum9 == null) {
        break missingId;
      }

      id = R.id.clBottom;
      LinearLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      // The root itself serves as this field, so it needs no lookup or null check; the cast sits
      // here only to follow the field order.
      ConstraintLayout fragmentTenkeyDialog = (ConstraintLayout) rootView;

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.llMessage;
      LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      id = R.id.popup_tenkey;
      ConstraintLayout popupTenkey = ViewBindings.findChildViewById(rootView, id);
      if (popupTenkey == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvNumeric;
      TextView tvNumeric = ViewBindings.findChildViewById(rootView, id);
      if (tvNumeric == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what makes the @NonNull
      // constructor parameters hold.
      return new FragmentTenkeyDialogBinding((ConstraintLayout) rootView, buttonBS, buttonBack,
          buttonClear, buttonDummy2, buttonEnter, buttonNum0, buttonNum00, buttonNum1, buttonNum2,
          buttonNum3, buttonNum4, buttonNum5, buttonNum6, buttonNum7, buttonNum8, buttonNum9,
          clBottom, fragmentTenkeyDialog, line1, linearLayout1, linearLayout2, linearLayout3,
          linearLayout4, llMessage, popupTenkey, tvMessage, tvNumeric, tvTitle);
    }
    // Turns the numeric id into its full resource name, such as
    // "jp.aldanix.stafforder:id/tvTitle", so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a plain NullPointerException, so code that wants to handle a missing view must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
