/*
 * Binds the views of the dialog_kitchen_goods layout to typed fields so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up each child by id and stops at the first required view that is absent, reporting it
 * by resource name; if none is absent it builds an immutable holder. The root layout is exposed
 * both through getRoot and through fragmentKitchenGoodsList, which are the same object.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class DialogKitchenGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only field that may be null: it holds whatever the lookup in bind returned, so code using
   * it must check for null first.
   */
  @Nullable
  public final Button buttonBack;

  @NonNull
  public final ToggleButton buttonStatus1;

  @NonNull
  public final ToggleButton buttonStatus2;

  @NonNull
  public final ToggleButton buttonStatus3;

  @NonNull
  public final ToggleButton buttonStatus7;

  @NonNull
  public final ConstraintLayout clBody;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView emptyTextView;

  /**
   * Same instance as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout fragmentKitchenGoodsList;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final ConstraintLayout head;

  @NonNull
  public final View lineStatus1;

  @NonNull
  public final View lineStatus2;

  @NonNull
  public final View lineStatus3;

  @NonNull
  public final View lineStatus7;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked every required view.
   */
  private DialogKitchenGoodsBinding(@NonNull ConstraintLayout rootView, @Nullable Button buttonBack,
      @NonNull ToggleButton buttonStatus1, @NonNull ToggleButton buttonStatus2,
      @NonNull ToggleButton buttonStatus3, @NonNull ToggleButton buttonStatus7,
      @NonNull ConstraintLayout clBody, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView emptyTextView, @NonNull ConstraintLayout fragmentKitchenGoodsList,
      @NonNull GridView gridview, @NonNull ConstraintLayout head, @NonNull View lineStatus1,
      @NonNull View lineStatus2, @NonNull View lineStatus3, @NonNull View lineStatus7,
      @NonNull ProgressBar progressbar, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonStatus1 = buttonStatus1;
    this.buttonStatus2 = buttonStatus2;
    this.buttonStatus3 = buttonStatus3;
    this.buttonStatus7 = buttonStatus7;
    this.clBody = clBody;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyTextView = emptyTextView;
    this.fragmentKitchenGoodsList = fragmentKitchenGoodsList;
    this.gridview = gridview;
    this.head = head;
    this.lineStatus1 = lineStatus1;
    this.lineStatus2 = lineStatus2;
    this.lineStatus3 = lineStatus3;
    this.lineStatus7 = lineStatus7;
    this.progressbar = progressbar;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKitchenGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and the layout params declared on its
    // root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKitchenGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params.
    // Attaching by hand below keeps the returned view the inflated root; LayoutInflater returns
    // the parent instead when it attaches.
    View root = inflater.inflate(R.layout.dialog_kitchen_goods, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKitchenGoodsBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names the view that was missing.
    int id;
    // Each failed check breaks out of this labeled block to the error path below; the block itself
    // ends in a return, so the error path runs only after a break.
    missingId: {
      // buttonBack is optional in this layout
      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buttonStatus1;
      ToggleButton buttonStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonStatus1 == null) {
        break missingId;
      }

      id = R.id.buttonStatus2;
      ToggleButton buttonStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonStatus2 == null) {
        break missingId;
      }

      id = R.id.buttonStatus3;
      ToggleButton buttonStatus3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonStatus3 == null) {
        break missingId;
      }

      id = R.id.buttonStatus7;
      ToggleButton buttonStatus7 = ViewBindings.findChildViewById(rootView, id);
      if (buttonStatus7 == null) {
        break missingId;
      }

      id = R.id.clBody;
      ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
      if (clBody == null) {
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

      // findChildViewById searches only the root's descendants, never the root itself, so the root
      // is taken by casting. A root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout fragmentKitchenGoodsList = (ConstraintLayout) rootView;

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.head;
      ConstraintLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.lineStatus1;
      View lineStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (lineStatus1 == null) {
        break missingId;
      }

      id = R.id.lineStatus2;
      View lineStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (lineStatus2 == null) {
        break missingId;
      }

      id = R.id.lineStatus3;
      View lineStatus3 = ViewBindings.findChildViewById(rootView, id);
      if (lineStatus3 == null) {
        break missingId;
      }

      id = R.id.lineStatus7;
      View lineStatus7 = ViewBindings.findChildViewById(rootView, id);
      if (lineStatus7 == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; rootView goes in twice, as the root and
      // as fragmentKitchenGoodsList.
      return new DialogKitchenGoodsBinding((ConstraintLayout) rootView, buttonBack, buttonStatus1,
          buttonStatus2, buttonStatus3, buttonStatus7, clBody, coordinatorLayout, emptyTextView,
          fragmentKitchenGoodsList, gridview, head, lineStatus1, lineStatus2, lineStatus3,
          lineStatus7, progressbar, toolbar, tvTitle);
    }
    // getResourceName returns the package:type/entry form. If buttonStatus1 was found but
    // buttonStatus2 was not, the message ends in jp.aldanix.stafforder:id/buttonStatus2. Only the
    // first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so callers are not forced to
    // catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
