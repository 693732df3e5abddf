/*
 * Holds a direct reference to each view of the fragment_self_popup layout, which has a
 * ConstraintLayout root. A caller either calls inflate, which builds the layout and passes its
 * root to bind, or calls bind on a view tree it already has. bind looks up every child view by ID
 * and calls the private constructor only when all of them are found, so an existing instance never
 * holds a null reference. All fields are final, so one binding always points at the same view
 * tree.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * ポップアップ画面
 */
public final class FragmentSelfPopupBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; the same object is also exposed as
   * fragmentSelfPopup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * CALL用ボタン
   */
  @NonNull
  public final Button buttonCall;

  /**
   * CLOSE用ボタン
   */
  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonEnter;

  @NonNull
  public final Button buttonErrorClose;

  @NonNull
  public final Button buttonPopupClose;

  @NonNull
  public final ConstraintLayout clBody;

  @NonNull
  public final ConstraintLayout clDialog;

  @NonNull
  public final ConstraintLayout clError;

  /**
   * 実行中の表示
   */
  @NonNull
  public final ConstraintLayout clExecuting;

  /**
   * ポップアップ表示
   */
  @NonNull
  public final ConstraintLayout clPopup;

  /**
   * お礼表示用
   */
  @NonNull
  public final ConstraintLayout clThanks;

  /**
   * Same instance as rootView, because bind casts the passed root instead of searching for this
   * ID.
   */
  @NonNull
  public final ConstraintLayout fragmentSelfPopup;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivImage;

  /**
   * 実行中表示用
   */
  @NonNull
  public final ProgressBar progressbarExecuting;

  @NonNull
  public final TextView tvDialogMessage;

  /**
   * Bound to the layout ID tvDialogMessage_Lang; the underscore is dropped in the field name, as
   * with the other Lang fields and with tvThanksTaparea, whose ID is tvThanks_taparea.
   */
  @NonNull
  public final TextView tvDialogMessageLang;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvErrorLang;

  @NonNull
  public final TextView tvErrorSYstem;

  /**
   * 実行中表示用テキスト
   */
  @NonNull
  public final TextView tvExecuting;

  /**
   * ポップアップ表示用テキスト
   */
  @NonNull
  public final TextView tvPopup;

  @NonNull
  public final TextView tvPopupLang;

  /**
   * お礼表示用テキスト
   */
  @NonNull
  public final TextView tvThanks;

  @NonNull
  public final TextView tvThanksLang;

  @NonNull
  public final TextView tvThanksTaparea;

  /**
   * Reachable only through bind, which has already checked every argument for null; the arguments
   * come in the same order that bind collects them.
   */
  private FragmentSelfPopupBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonCall,
      @NonNull Button buttonClose, @NonNull Button buttonEnter, @NonNull Button buttonErrorClose,
      @NonNull Button buttonPopupClose, @NonNull ConstraintLayout clBody,
      @NonNull ConstraintLayout clDialog, @NonNull ConstraintLayout clError,
      @NonNull ConstraintLayout clExecuting, @NonNull ConstraintLayout clPopup,
      @NonNull ConstraintLayout clThanks, @NonNull ConstraintLayout fragmentSelfPopup,
      @NonNull ImageView ivError, @NonNull ImageView ivImage,
      @NonNull ProgressBar progressbarExecuting, @NonNull TextView tvDialogMessage,
      @NonNull TextView tvDialogMessageLang, @NonNull TextView tvError,
      @NonNull TextView tvErrorLang, @NonNull TextView tvErrorSYstem,
      @NonNull TextView tvExecuting, @NonNull TextView tvPopup, @NonNull TextView tvPopupLang,
      @NonNull TextView tvThanks, @NonNull TextView tvThanksLang,
      @NonNull TextView tvThanksTaparea) {
    this.rootView = rootView;
    this.buttonCall = buttonCall;
    this.buttonClose = buttonClose;
    this.buttonEnter = buttonEnter;
    this.buttonErrorClose = buttonErrorClose;
    this.buttonPopupClose = buttonPopupClose;
    this.clBody = clBody;
    this.clDialog = clDialog;
    this.clError = clError;
    this.clExecuting = clExecuting;
    this.clPopup = clPopup;
    this.clThanks = clThanks;
    this.fragmentSelfPopup = fragmentSelfPopup;
    this.ivError = ivError;
    this.ivImage = ivImage;
    this.progressbarExecuting = progressbarExecuting;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogMessageLang = tvDialogMessageLang;
    this.tvError = tvError;
    this.tvErrorLang = tvErrorLang;
    this.tvErrorSYstem = tvErrorSYstem;
    this.tvExecuting = tvExecuting;
    this.tvPopup = tvPopup;
    this.tvPopupLang = tvPopupLang;
    this.tvThanks = tvThanks;
    this.tvThanksLang = tvThanksLang;
    this.tvThanksTaparea = tvThanksTaparea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows ViewBinding's View return type to the ConstraintLayout that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentSelfPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params derived from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent only lets LayoutInflater build layout
    // params for the root. With true, LayoutInflater would return the parent instead of the
    // layout's own root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_self_popup, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree that matches this layout. It throws NullPointerException when a required
   * child is absent, and ClassCastException when the root is not a ConstraintLayout.
   */
  @NonNull
  public static FragmentSelfPopupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Labelled block used as a jump target: a failed lookup breaks out with id still set to the ID
    // it could not find, and so skips the return.
    missingId: {
      // Lookups follow the fields' alphabetical order, so when several views are missing, the one
      // reported is the first in that order, for example buttonCall before tvPopup.
      id = R.id.buttonCall;
      Button buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonEnter;
      Button buttonEnter = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnter == null) {
        break missingId;
      }

      id = R.id.buttonErrorClose;
      Button buttonErrorClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonErrorClose == null) {
        break missingId;
      }

      id = R.id.buttonPopupClose;
      Button buttonPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonPopupClose == null) {
        break missingId;
      }

      id = R.id.clBody;
      ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
      if (clBody == null) {
        break missingId;
      }

      id = R.id.clDialog;
      ConstraintLayout clDialog = ViewBindings.findChildViewById(rootView, id);
      if (clDialog == null) {
        break missingId;
      }

      id = R.id.clError;
      ConstraintLayout clError = ViewBindings.findChildViewById(rootView, id);
      if (clError == null) {
        break missingId;
      }

      id = R.id.clExecuting;
      ConstraintLayout clExecuting = ViewBindings.findChildViewById(rootView, id);
      if (clExecuting == null) {
        break missingId;
      }

      id = R.id.clPopup;
      ConstraintLayout clPopup = ViewBindings.findChildViewById(rootView, id);
      if (clPopup == null) {
        break missingId;
      }

      id = R.id.clThanks;
      ConstraintLayout clThanks = ViewBindings.findChildViewById(rootView, id);
      if (clThanks == null) {
        break missingId;
      }

      // The cast happens in the middle of the lookups, so a root that is not a ConstraintLayout
      // fails here with ClassCastException before ivError and the later views are searched.
      ConstraintLayout fragmentSelfPopup = (ConstraintLayout) rootView;

      id = R.id.ivError;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.progressbarExecuting;
      ProgressBar progressbarExecuting = ViewBindings.findChildViewById(rootView, id);
      if (progressbarExecuting == null) {
        break missingId;
      }

      id = R.id.tvDialogMessage;
      TextView tvDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      id = R.id.tvDialogMessage_Lang;
      TextView tvDialogMessageLang = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessageLang == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvError_Lang;
      TextView tvErrorLang = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorLang == null) {
        break missingId;
      }

      id = R.id.tvErrorSYstem;
      TextView tvErrorSYstem = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorSYstem == null) {
        break missingId;
      }

      id = R.id.tvExecuting;
      TextView tvExecuting = ViewBindings.findChildViewById(rootView, id);
      if (tvExecuting == null) {
        break missingId;
      }

      id = R.id.tvPopup;
      TextView tvPopup = ViewBindings.findChildViewById(rootView, id);
      if (tvPopup == null) {
        break missingId;
      }

      id = R.id.tvPopup_Lang;
      TextView tvPopupLang = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupLang == null) {
        break missingId;
      }

      id = R.id.tvThanks;
      TextView tvThanks = ViewBindings.findChildViewById(rootView, id);
      if (tvThanks == null) {
        break missingId;
      }

      id = R.id.tvThanks_Lang;
      TextView tvThanksLang = ViewBindings.findChildViewById(rootView, id);
      if (tvThanksLang == null) {
        break missingId;
      }

      id = R.id.tvThanks_taparea;
      TextView tvThanksTaparea = ViewBindings.findChildViewById(rootView, id);
      if (tvThanksTaparea == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again for the root field and
      // gives the same object as fragmentSelfPopup.
      return new FragmentSelfPopupBinding((ConstraintLayout) rootView, buttonCall, buttonClose,
          buttonEnter, buttonErrorClose, buttonPopupClose, clBody, clDialog, clError, clExecuting,
          clPopup, clThanks, fragmentSelfPopup, ivError, ivImage, progressbarExecuting,
          tvDialogMessage, tvDialogMessageLang, tvError, tvErrorLang, tvErrorSYstem, tvExecuting,
          tvPopup, tvPopupLang, tvThanks, tvThanksLang, tvThanksTaparea);
    }
    // Example: if buttonCall through clDialog are found but clError is not, the break leaves id
    // equal to R.id.clError, and getResourceName returns its full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers do not declare it; a layout without a required ID
    // fails here on every bind, not later when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
