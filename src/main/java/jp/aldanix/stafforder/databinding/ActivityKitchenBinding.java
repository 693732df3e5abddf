/*
 * Holds typed references to the views of the activity_kitchen layout, so callers reach them as
 * fields rather than through repeated findViewById calls. Either inflate overload builds the tree
 * from R.layout.activity_kitchen and hands its root to bind; a caller that already has the tree
 * calls bind directly. bind looks up each view by id below the root, throws on the first required
 * view that is absent, and passes every reference to the private constructor, which only stores
 * them. Fields marked @Nullable are looked up without a check and may be null, so callers must
 * test them before use.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * Instances do not change after bind returns, and every field points into the single view tree
 * whose root getRoot returns.
 */
public final class ActivityKitchenBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts it to ConstraintLayout, so a root of
   * any other type fails with ClassCastException before any lookup runs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind takes it from the cast root instead of a child lookup, because
   * the child search only looks below the root and never matches the root itself.
   */
  @NonNull
  public final ConstraintLayout activityKitchen;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonCallLarge;

  @Nullable
  public final Button buttonElaps;

  @Nullable
  public final Button buttonGAttrD;

  @Nullable
  public final Button buttonGoods;

  @Nullable
  public final Button buttonInvoice;

  @NonNull
  public final ImageButton buttonMenu;

  @NonNull
  public final ImageButton buttonOrderStop;

  @NonNull
  public final ImageButton buttonSetting;

  /**
   * The five toggles use the suffixes 1, 2, 3, 7 and 9, matching the five lineStatus views. Adding
   * a suffix means adding a field, a constructor parameter, a lookup and an argument, each in the
   * same position.
   */
  @NonNull
  public final ToggleButton buttonStatus1;

  @NonNull
  public final ToggleButton buttonStatus2;

  @NonNull
  public final ToggleButton buttonStatus3;

  @NonNull
  public final ToggleButton buttonStatus7;

  @NonNull
  public final ToggleButton buttonStatus9;

  @Nullable
  public final Button buttonSummary;

  @NonNull
  public final ImageButton buttonSync;

  @NonNull
  public final ImageButton buttonWifi;

  @NonNull
  public final ConstraintLayout clSetting;

  @NonNull
  public final FragmentContainerView container;

  @Nullable
  public final FragmentContainerView containerCall;

  @NonNull
  public final FragmentContainerView containerGAttr;

  @NonNull
  public final FragmentContainerView containerGoods;

  @NonNull
  public final FragmentContainerView containerInvoice;

  @NonNull
  public final FragmentContainerView containerReport;

  @Nullable
  public final FragmentContainerView containerRight;

  @NonNull
  public final FragmentContainerView containerSetting;

  @NonNull
  public final FragmentContainerView containerSummary;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ConstraintLayout head;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final View lineStatus1;

  @NonNull
  public final View lineStatus2;

  @NonNull
  public final View lineStatus3;

  @NonNull
  public final View lineStatus7;

  @NonNull
  public final View lineStatus9;

  @NonNull
  public final LinearLayout llBody;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ConstraintLayout toolbar;

  @Nullable
  public final TextView tvTitle;

  private ActivityKitchenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityKitchen, @NonNull Button buttonBack,
      @NonNull Button buttonCallLarge, @Nullable Button buttonElaps, @Nullable Button buttonGAttrD,
      @Nullable Button buttonGoods, @Nullable Button buttonInvoice, @NonNull ImageButton buttonMenu,
      @NonNull ImageButton buttonOrderStop, @NonNull ImageButton buttonSetting,
      @NonNull ToggleButton buttonStatus1, @NonNull ToggleButton buttonStatus2,
      @NonNull ToggleButton buttonStatus3, @NonNull ToggleButton buttonStatus7,
      @NonNull ToggleButton buttonStatus9, @Nullable Button buttonSummary,
      @NonNull ImageButton buttonSync, @NonNull ImageButton buttonWifi,
      @NonNull ConstraintLayout clSetting, @NonNull FragmentContainerView container,
      @Nullable FragmentContainerView containerCall, @NonNull FragmentContainerView containerGAttr,
      @NonNull FragmentContainerView containerGoods, @NonNull FragmentContainerView containerInvoice,
      @NonNull FragmentContainerView containerReport, @Nullable FragmentContainerView containerRight,
      @NonNull FragmentContainerView containerSetting, @NonNull FragmentContainerView containerSummary,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ConstraintLayout head,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull View lineStatus1,
      @NonNull View lineStatus2, @NonNull View lineStatus3, @NonNull View lineStatus7,
      @NonNull View lineStatus9, @NonNull LinearLayout llBody, @NonNull ProgressBar progressbar,
      @NonNull ConstraintLayout toolbar, @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.activityKitchen = activityKitchen;
    this.buttonBack = buttonBack;
    this.buttonCallLarge = buttonCallLarge;
    this.buttonElaps = buttonElaps;
    this.buttonGAttrD = buttonGAttrD;
    this.buttonGoods = buttonGoods;
    this.buttonInvoice = buttonInvoice;
    this.buttonMenu = buttonMenu;
    this.buttonOrderStop = buttonOrderStop;
    this.buttonSetting = buttonSetting;
    this.buttonStatus1 = buttonStatus1;
    this.buttonStatus2 = buttonStatus2;
    this.buttonStatus3 = buttonStatus3;
    this.buttonStatus7 = buttonStatus7;
    this.buttonStatus9 = buttonStatus9;
    this.buttonSummary = buttonSummary;
    this.buttonSync = buttonSync;
    this.buttonWifi = buttonWifi;
    this.clSetting = clSetting;
    this.container = container;
    this.containerCall = containerCall;
    this.containerGAttr = containerGAttr;
    this.containerGoods = containerGoods;
    this.containerInvoice = containerInvoice;
    this.containerReport = containerReport;
    this.containerRight = containerRight;
    this.containerSetting = containerSetting;
    this.containerSummary = containerSummary;
    this.coordinatorLayout = coordinatorLayout;
    this.head = head;
    this.horizontalScrollView = horizontalScrollView;
    this.lineStatus1 = lineStatus1;
    this.lineStatus2 = lineStatus2;
    this.lineStatus3 = lineStatus3;
    this.lineStatus7 = lineStatus7;
    this.lineStatus9 = lineStatus9;
    this.llBody = llBody;
    this.progressbar = progressbar;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the view that a caller attaches to a window or a parent; activityKitchen holds the
   * same object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must attach getRoot itself.
   */
  @NonNull
  public static ActivityKitchenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to inflate so that a given parent only supplies layout params, then adds the root
   * by hand. With attachToParent true the parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityKitchenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_kitchen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs on the detached or the newly added root alike. If a required view is missing it throws
    // here, and by then the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Looks up the views in the order the fields are declared. Required views are null-checked and
   * optional ones are not.
   */
  @NonNull
  public static ActivityKitchenBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and reports its resource name.
    ConstraintLayout activityKitchen = (ConstraintLayout) rootView;

    // Holds the id of the most recent lookup. After a break it is the id of the first missing
    // required view, which the lines after the block turn into a resource name.
    int id;
    // The labelled block lets any check jump straight to the throw without nesting. Only the
    // return at the end of the block avoids the throw.
    missingId: {
      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonCallLarge;
      Button buttonCallLarge = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallLarge == null) {
        break missingId;
      }

      // No null check here: buttonElaps, buttonGAttrD, buttonGoods and buttonInvoice are optional,
      // so a null result is kept and passed on.
      id = R.id.buttonElaps;
      Button buttonElaps = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buttonGAttrD;
      Button buttonGAttrD = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buttonGoods;
      Button buttonGoods = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buttonInvoice;
      Button buttonInvoice = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buttonMenu;
      ImageButton buttonMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenu == null) {
        break missingId;
      }

      id = R.id.buttonOrderStop;
      ImageButton buttonOrderStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderStop == null) {
        break missingId;
      }

      id = R.id.buttonSetting;
      ImageButton buttonSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetting == null) {
        break missingId;
      }

      id = R.id.buttonStatus1;
      // The typed lookup casts the view it finds, so a view of another type under this id throws
      // ClassCastException. The lineStatus views are typed as plain View and accept any type.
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

      id = R.id.buttonStatus9;
      ToggleButton buttonStatus9 = ViewBindings.findChildViewById(rootView, id);
      if (buttonStatus9 == null) {
        break missingId;
      }

      id = R.id.buttonSummary;
      Button buttonSummary = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buttonSync;
      ImageButton buttonSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonSync == null) {
        break missingId;
      }

      // The id is button_wifi while the field is buttonWifi, so searching the layout for the field
      // name will not find this view.
      id = R.id.button_wifi;
      ImageButton buttonWifi = ViewBindings.findChildViewById(rootView, id);
      if (buttonWifi == null) {
        break missingId;
      }

      id = R.id.clSetting;
      ConstraintLayout clSetting = ViewBindings.findChildViewById(rootView, id);
      if (clSetting == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Looked up under container_call and left unchecked, so containerCall may be null.
      id = R.id.container_call;
      FragmentContainerView containerCall = ViewBindings.findChildViewById(rootView, id);

      id = R.id.containerGAttr;
      FragmentContainerView containerGAttr = ViewBindings.findChildViewById(rootView, id);
      if (containerGAttr == null) {
        break missingId;
      }

      id = R.id.containerGoods;
      FragmentContainerView containerGoods = ViewBindings.findChildViewById(rootView, id);
      if (containerGoods == null) {
        break missingId;
      }

      id = R.id.containerInvoice;
      FragmentContainerView containerInvoice = ViewBindings.findChildViewById(rootView, id);
      if (containerInvoice == null) {
        break missingId;
      }

      // Ids with underscores map to camel-case fields: container_report becomes containerReport,
      // and container_setting below becomes containerSetting.
      id = R.id.container_report;
      FragmentContainerView containerReport = ViewBindings.findChildViewById(rootView, id);
      if (containerReport == null) {
        break missingId;
      }

      id = R.id.containerRight;
      // Optional like containerCall; a null result is stored as it is.
      FragmentContainerView containerRight = ViewBindings.findChildViewById(rootView, id);

      id = R.id.container_setting;
      FragmentContainerView containerSetting = ViewBindings.findChildViewById(rootView, id);
      if (containerSetting == null) {
        break missingId;
      }

      id = R.id.containerSummary;
      FragmentContainerView containerSummary = ViewBindings.findChildViewById(rootView, id);
      if (containerSummary == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.head;
      ConstraintLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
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

      id = R.id.lineStatus9;
      View lineStatus9 = ViewBindings.findChildViewById(rootView, id);
      if (lineStatus9 == null) {
        break missingId;
      }

      id = R.id.llBody;
      LinearLayout llBody = ViewBindings.findChildViewById(rootView, id);
      if (llBody == null) {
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

      // Looked up without assigning id, which does no harm because no break can follow this
      // lookup.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);

      // Arguments follow the constructor's parameter order. The cast rootView and activityKitchen
      // are the same object, passed twice.
      return new ActivityKitchenBinding((ConstraintLayout) rootView, activityKitchen, buttonBack,
          buttonCallLarge, buttonElaps, buttonGAttrD, buttonGoods, buttonInvoice, buttonMenu,
          buttonOrderStop, buttonSetting, buttonStatus1, buttonStatus2, buttonStatus3,
          buttonStatus7, buttonStatus9, buttonSummary, buttonSync, buttonWifi, clSetting, container,
          containerCall, containerGAttr, containerGoods, containerInvoice, containerReport,
          containerRight, containerSetting, containerSummary, coordinatorLayout, head,
          horizontalScrollView, lineStatus1, lineStatus2, lineStatus3, lineStatus7, lineStatus9,
          llBody, progressbar, toolbar, tvTitle);
    }
    // Example: if buttonBack is found but buttonCallLarge is not, id holds R.id.buttonCallLarge,
    // and getResourceName returns a name in package:type/entry form ending in id/buttonCallLarge.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reports a layout that lacks a required view; no partly filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
