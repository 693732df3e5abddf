/*
 * Gives typed access to the views of the activity_goods layout, one final field per widget,
 * checked once at bind time. A caller either inflates the layout with inflate, or passes an
 * already inflated root to bind. bind looks up each required child by ID in a fixed order and
 * builds the instance only when all are found. It throws as soon as one is missing, so a
 * successful binding never holds a null view.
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

/**
 * Immutable holder for the views under one inflated copy of the layout; each field is set once in
 * the private constructor and never changes.
 */
public final class ActivityGoodsBinding implements ViewBinding {
  /**
   * Backs getRoot; in bind it is the same object as activityGoods, since both come from the passed
   * root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID: bind casts the root itself, so this and rootView refer to the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout activityGoods;

  @NonNull
  public final Button buttonBack;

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
  public final ImageButton buttonOrderStop;

  @NonNull
  public final ImageButton buttonWifi;

  @NonNull
  public final ConstraintLayout clMenu;

  @NonNull
  public final FragmentContainerView container;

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
  public final Switch switchDrinkOnly;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvCounter;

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

  /**
   * Private so the only way in is bind, which has already checked that every argument is non-null.
   */
  private ActivityGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityGoods, @NonNull Button buttonBack,
      @NonNull Button buttonMenu1, @NonNull Button buttonMenu2, @NonNull Button buttonMenu3,
      @NonNull Button buttonMenu4, @NonNull Button buttonNext,
      @NonNull ImageButton buttonOrderStop, @NonNull ImageButton buttonWifi,
      @NonNull ConstraintLayout clMenu, @NonNull FragmentContainerView container,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView emptyTextView,
      @NonNull GridView gridview, @NonNull ProgressBar progressbar,
      @NonNull HorizontalScrollView scrollView, @NonNull Switch switchDrinkOnly,
      @NonNull ConstraintLayout toolbar, @NonNull ConstraintLayout toolbarBottom,
      @NonNull TextView tvCheck, @NonNull TextView tvCounter, @NonNull TextView tvMenu1x,
      @NonNull TextView tvMenu2x, @NonNull TextView tvMenu3x, @NonNull TextView tvMessage,
      @NonNull TextView tvOrderNo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.activityGoods = activityGoods;
    this.buttonBack = buttonBack;
    this.buttonMenu1 = buttonMenu1;
    this.buttonMenu2 = buttonMenu2;
    this.buttonMenu3 = buttonMenu3;
    this.buttonMenu4 = buttonMenu4;
    this.buttonNext = buttonNext;
    this.buttonOrderStop = buttonOrderStop;
    this.buttonWifi = buttonWifi;
    this.clMenu = clMenu;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyTextView = emptyTextView;
    this.gridview = gridview;
    this.progressbar = progressbar;
    this.scrollView = scrollView;
    this.switchDrinkOnly = switchDrinkOnly;
    this.toolbar = toolbar;
    this.toolbarBottom = toolbarBottom;
    this.tvCheck = tvCheck;
    this.tvCounter = tvCounter;
    this.tvMenu1x = tvMenu1x;
    this.tvMenu2x = tvMenu2x;
    this.tvMenu3x = tvMenu3x;
    this.tvMessage = tvMessage;
    this.tvOrderNo = tvOrderNo;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the top-level view to hand to setContentView or to add to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so layout params from a parent are not applied; the
   * caller must place the root itself.
   */
  @NonNull
  public static ActivityGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is called
   * on it directly.
   */
  @NonNull
  public static ActivityGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and only added afterwards, so that bind runs on the
    // same view whether or not it was attached.
    View root = inflater.inflate(R.layout.activity_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree inflated from this layout, for example one inflated elsewhere and
   * passed in; the root itself must be a ConstraintLayout or the first cast throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityGoodsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path at its end,
    // skipping construction.
    missingId: {
      // The root is taken as the activityGoods view itself rather than searched for among its
      // children.
      ConstraintLayout activityGoods = (ConstraintLayout) rootView;

      // id is reassigned before every lookup so that, after a break, it still holds the ID that
      // failed; for example, a missing tvCheck leaves id equal to R.id.tvCheck.
      id = R.id.buttonBack;
      // findChildViewById searches below the root rather than the root itself, and returns null
      // when nothing has this ID.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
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

      id = R.id.buttonOrderStop;
      ImageButton buttonOrderStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderStop == null) {
        break missingId;
      }

      // The resource ID uses the name button_wifi while the field is buttonWifi; renaming the ID
      // in the layout means changing this lookup.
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

      // The container is required like any other view, so a layout variant without it fails here
      // even if no fragment is ever placed in it.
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

      id = R.id.switchDrinkOnly;
      Switch switchDrinkOnly = ViewBindings.findChildViewById(rootView, id);
      if (switchDrinkOnly == null) {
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

      id = R.id.tvCounter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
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

      // Reached only when none of the lookups broke out, so every argument here is non-null.
      return new ActivityGoodsBinding((ConstraintLayout) rootView, activityGoods, buttonBack,
          buttonMenu1, buttonMenu2, buttonMenu3, buttonMenu4, buttonNext, buttonOrderStop,
          buttonWifi, clMenu, container, coordinatorLayout, emptyTextView, gridview, progressbar,
          scrollView, switchDrinkOnly, toolbar, toolbarBottom, tvCheck, tvCounter, tvMenu1x,
          tvMenu2x, tvMenu3x, tvMessage, tvOrderNo, tvTitle);
    }
    // Turns the numeric ID into its full resource name, in the form package:type/entry, for
    // example jp.aldanix.stafforder:id/tvCheck, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails on the first missing view only; later views in the order are not checked, so fixing
    // one may reveal the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
