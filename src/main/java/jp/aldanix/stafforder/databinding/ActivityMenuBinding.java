/*
 * Binds the views of the activity_menu layout to typed, final fields so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which hands the new tree to bind, or passes an already-inflated tree straight to
 * bind. bind looks up each child id in a fixed order and builds an instance only once all of them
 * are found. The first absent id ends the lookups and is reported by resource name in a
 * NullPointerException. An instance holds only these view references, and getRoot returns the
 * tree's top view.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class ActivityMenuBinding implements ViewBinding {
  /**
   * The top view of the bound tree; bind stores this same object in activityMenu too, so getRoot
   * and activityMenu refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind takes it from the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout activityMenu;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final ImageButton buttonLang;

  @NonNull
  public final Button buttonMenu1;

  @NonNull
  public final Button buttonMenu2;

  @NonNull
  public final Button buttonMenu3;

  @NonNull
  public final Button buttonMenu4;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOkawari;

  @NonNull
  public final ImageButton buttonOrderStop;

  @NonNull
  public final ImageButton buttonTimeKbn;

  @NonNull
  public final ImageButton buttonWifi;

  @NonNull
  public final ConstraintLayout clMenu;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final CoordinatorLayout coordinatorCenter;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final Switch switchTimeGoods;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvMenu1x;

  @NonNull
  public final TextView tvMenu2x;

  @NonNull
  public final TextView tvMenu3x;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvTitle;

  private ActivityMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMenu, @NonNull Button buttonBack,
      @NonNull ImageButton buttonLang, @NonNull Button buttonMenu1, @NonNull Button buttonMenu2,
      @NonNull Button buttonMenu3, @NonNull Button buttonMenu4, @NonNull Button buttonNext,
      @NonNull Button buttonOkawari, @NonNull ImageButton buttonOrderStop,
      @NonNull ImageButton buttonTimeKbn, @NonNull ImageButton buttonWifi,
      @NonNull ConstraintLayout clMenu, @NonNull FragmentContainerView container,
      @NonNull CoordinatorLayout coordinatorCenter, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView emptyTextView, @NonNull GridView gridview, @NonNull ProgressBar progressbar,
      @NonNull HorizontalScrollView scrollView, @NonNull Switch switchTimeGoods,
      @NonNull ConstraintLayout toolbar, @NonNull ConstraintLayout toolbarBottom,
      @NonNull TextView tvCheck, @NonNull TextView tvCount, @NonNull TextView tvMenu1x,
      @NonNull TextView tvMenu2x, @NonNull TextView tvMenu3x, @NonNull TextView tvMessage,
      @NonNull TextView tvOrderNo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.activityMenu = activityMenu;
    this.buttonBack = buttonBack;
    this.buttonLang = buttonLang;
    this.buttonMenu1 = buttonMenu1;
    this.buttonMenu2 = buttonMenu2;
    this.buttonMenu3 = buttonMenu3;
    this.buttonMenu4 = buttonMenu4;
    this.buttonNext = buttonNext;
    this.buttonOkawari = buttonOkawari;
    this.buttonOrderStop = buttonOrderStop;
    this.buttonTimeKbn = buttonTimeKbn;
    this.buttonWifi = buttonWifi;
    this.clMenu = clMenu;
    this.container = container;
    this.coordinatorCenter = coordinatorCenter;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyTextView = emptyTextView;
    this.gridview = gridview;
    this.progressbar = progressbar;
    this.scrollView = scrollView;
    this.switchTimeGoods = switchTimeGoods;
    this.toolbar = toolbar;
    this.toolbarBottom = toolbarBottom;
    this.tvCheck = tvCheck;
    this.tvCount = tvCount;
    this.tvMenu1x = tvMenu1x;
    this.tvMenu2x = tvMenu2x;
    this.tvMenu3x = tvMenu3x;
    this.tvMessage = tvMessage;
    this.tvOrderNo = tvOrderNo;
    this.tvTitle = tvTitle;
  }

  /**
   * Meets the ViewBinding contract; the returned view is the same object as activityMenu.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_* attributes on the layout's root get no parent
    // layout params, and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the root still receives layout params generated from
    // parent and is then added explicitly; parent must be non-null whenever attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated tree goes through the same checks as one supplied from elsewhere.
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Lookups run in field order, so when several views are absent only the first in this sequence
    // is named; for example, if both tvCheck and tvTitle are missing, the message names tvCheck,
    // because the break at tvCheck happens before tvTitle is tried.
    missingId: {
      // The root must itself be a ConstraintLayout; otherwise this cast throws ClassCastException
      // before any child id is checked.
      ConstraintLayout activityMenu = (ConstraintLayout) rootView;

      id = R.id.buttonBack;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and returns the first match; the result is cast to Button at this assignment, so a view of
      // another class under this id throws ClassCastException instead of being treated as missing.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonLang;
      ImageButton buttonLang = ViewBindings.findChildViewById(rootView, id);
      if (buttonLang == null) {
        break missingId;
      }

      id = R.id.buttonMenu1;
      Button buttonMenu1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenu1 == null) {
        break missingId;
      }

      id = R.id.buttonMenu2;
      Button buttonMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenu2 == null) {
        break missingId;
      }

      id = R.id.buttonMenu3;
      Button buttonMenu3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenu3 == null) {
        break missingId;
      }

      id = R.id.buttonMenu4;
      Button buttonMenu4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenu4 == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonOkawari;
      Button buttonOkawari = ViewBindings.findChildViewById(rootView, id);
      if (buttonOkawari == null) {
        break missingId;
      }

      id = R.id.buttonOrderStop;
      ImageButton buttonOrderStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderStop == null) {
        break missingId;
      }

      id = R.id.buttonTimeKbn;
      ImageButton buttonTimeKbn = ViewBindings.findChildViewById(rootView, id);
      if (buttonTimeKbn == null) {
        break missingId;
      }

      // The field buttonWifi is filled from the id button_wifi, so renaming either the field or
      // the layout id must keep this pairing in step.
      id = R.id.button_wifi;
      ImageButton buttonWifi = ViewBindings.findChildViewById(rootView, id);
      if (buttonWifi == null) {
        break missingId;
      }

      id = R.id.clMenu;
      ConstraintLayout clMenu = ViewBindings.findChildViewById(rootView, id);
      if (clMenu == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.coordinatorCenter;
      CoordinatorLayout coordinatorCenter = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorCenter == null) {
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

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switchTimeGoods;
      Switch switchTimeGoods = ViewBindings.findChildViewById(rootView, id);
      if (switchTimeGoods == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBottom;
      ConstraintLayout toolbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottom == null) {
        break missingId;
      }

      id = R.id.tvCheck;
      TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvMenu1x;
      TextView tvMenu1x = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu1x == null) {
        break missingId;
      }

      id = R.id.tvMenu2x;
      TextView tvMenu2x = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu2x == null) {
        break missingId;
      }

      id = R.id.tvMenu3x;
      TextView tvMenu3x = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu3x == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; rootView is cast again and passed both as
      // the stored root and, through activityMenu, as the first bound view.
      return new ActivityMenuBinding((ConstraintLayout) rootView, activityMenu, buttonBack,
          buttonLang, buttonMenu1, buttonMenu2, buttonMenu3, buttonMenu4, buttonNext, buttonOkawari,
          buttonOrderStop, buttonTimeKbn, buttonWifi, clMenu, container, coordinatorCenter,
          coordinatorLayout, emptyTextView, gridview, progressbar, scrollView, switchTimeGoods,
          toolbar, toolbarBottom, tvCheck, tvCount, tvMenu1x, tvMenu2x, tvMenu3x, tvMessage,
          tvOrderNo, tvTitle);
    }
    // Runs only after a break, since the successful path returns inside the block; turns the
    // numeric id left by the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so a returned binding never has a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
