/*
 * Binds one inflated screen layout to typed, final references to its views, so callers reach each
 * button, text view and container without repeated id lookups. A caller obtains an instance from
 * either inflate method, which inflates R.layout.activity_order_time_limit and hands the root to
 * bind, or calls bind directly on a root inflated elsewhere. bind looks up each required child by
 * id in a fixed order and stops at the first one that is absent, throwing an exception that names
 * it. Only bind calls the private constructor, so every instance holds a complete, non-null set of
 * views that never change afterwards.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * Every field is final and assigned once in the constructor, so a binding is a fixed snapshot of
 * one view tree; inflating the layout again needs a new binding.
 */
public final class ActivityOrderTimeLimitBinding implements ViewBinding {
  /**
   * Same object as activityOrderTimeLimit, because bind casts the root view once and passes that
   * cast value for both parameters; kept private and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id lookup: bind takes it straight from the root view passed in, so it is the root
   * itself and not a child of it.
   */
  @NonNull
  public final ConstraintLayout activityOrderTimeLimit;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonEnter;

  @NonNull
  public final Button buttonHour;

  @NonNull
  public final Button buttonMinus;

  @NonNull
  public final Button buttonMinute;

  /**
   * buttonNum0 through buttonNum9 are each bound to their own id, and bind checks them in
   * ascending digit order, so a layout missing several digits reports the lowest one.
   */
  @NonNull
  public final Button buttonNum0;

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

  /**
   * Declared as ImageButton, unlike the plain Button fields, so the layout must use a matching
   * view type for this id or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageButton buttonOrderStop;

  @NonNull
  public final Button buttonPlus;

  @NonNull
  public final Button buttonPriod;

  @NonNull
  public final Button buttonUpdate;

  /**
   * The field name differs from its resource id, which is R.id.button_wifi, so a search for the id
   * in layout files must use the underscored form.
   */
  @NonNull
  public final ImageButton buttonWifi;

  @NonNull
  public final ConstraintLayout clBody;

  @NonNull
  public final ConstraintLayout clNewLimitDate;

  /**
   * Held as a child of the root ConstraintLayout; bind searches for it by id like any other child,
   * not through the root.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final LinearLayout llStartLimitDate;

  @NonNull
  public final LinearLayout llStartLimitTime;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCountx;

  @NonNull
  public final TextView tvLimitDate;

  @NonNull
  public final TextView tvLimitTimeHH;

  @NonNull
  public final TextView tvLimitTimeMM;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessagePosition;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvStartLimitDate;

  @NonNull
  public final TextView tvStartLimitDatex;

  @NonNull
  public final TextView tvSystemTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that bind is the only way to build an instance; bind passes only values it has
   * already checked, so the parameters are not checked again here.
   */
  private ActivityOrderTimeLimitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityOrderTimeLimit, @NonNull Button buttonBack,
      @NonNull Button buttonClear, @NonNull Button buttonEnter, @NonNull Button buttonHour,
      @NonNull Button buttonMinus, @NonNull Button buttonMinute, @NonNull Button buttonNum0,
      @NonNull Button buttonNum1, @NonNull Button buttonNum2, @NonNull Button buttonNum3,
      @NonNull Button buttonNum4, @NonNull Button buttonNum5, @NonNull Button buttonNum6,
      @NonNull Button buttonNum7, @NonNull Button buttonNum8, @NonNull Button buttonNum9,
      @NonNull ImageButton buttonOrderStop, @NonNull Button buttonPlus,
      @NonNull Button buttonPriod, @NonNull Button buttonUpdate, @NonNull ImageButton buttonWifi,
      @NonNull ConstraintLayout clBody, @NonNull ConstraintLayout clNewLimitDate,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView imageArrow,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout llCount, @NonNull LinearLayout llStartLimitDate,
      @NonNull LinearLayout llStartLimitTime, @NonNull ProgressBar progressbar,
      @NonNull ScrollView scrollView, @NonNull ConstraintLayout toolbar,
      @NonNull ConstraintLayout toolbarBottom, @NonNull TextView tvCount,
      @NonNull TextView tvCountx, @NonNull TextView tvLimitDate, @NonNull TextView tvLimitTimeHH,
      @NonNull TextView tvLimitTimeMM, @NonNull TextView tvMessage,
      @NonNull TextView tvMessagePosition, @NonNull TextView tvOrderNo,
      @NonNull TextView tvStartLimitDate, @NonNull TextView tvStartLimitDatex,
      @NonNull TextView tvSystemTime, @NonNull TextView tvTitle) {
    // Plain field copies with no null checks; the @NonNull guarantee rests entirely on the checks
    // done in bind before this constructor runs.
    this.rootView = rootView;
    this.activityOrderTimeLimit = activityOrderTimeLimit;
    this.buttonBack = buttonBack;
    this.buttonClear = buttonClear;
    this.buttonEnter = buttonEnter;
    this.buttonHour = buttonHour;
    this.buttonMinus = buttonMinus;
    this.buttonMinute = buttonMinute;
    this.buttonNum0 = buttonNum0;
    this.buttonNum1 = buttonNum1;
    this.buttonNum2 = buttonNum2;
    this.buttonNum3 = buttonNum3;
    this.buttonNum4 = buttonNum4;
    this.buttonNum5 = buttonNum5;
    this.buttonNum6 = buttonNum6;
    this.buttonNum7 = buttonNum7;
    this.buttonNum8 = buttonNum8;
    this.buttonNum9 = buttonNum9;
    this.buttonOrderStop = buttonOrderStop;
    this.buttonPlus = buttonPlus;
    this.buttonPriod = buttonPriod;
    this.buttonUpdate = buttonUpdate;
    this.buttonWifi = buttonWifi;
    this.clBody = clBody;
    this.clNewLimitDate = clNewLimitDate;
    this.coordinatorLayout = coordinatorLayout;
    this.imageArrow = imageArrow;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.llCount = llCount;
    this.llStartLimitDate = llStartLimitDate;
    this.llStartLimitTime = llStartLimitTime;
    this.progressbar = progressbar;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarBottom = toolbarBottom;
    this.tvCount = tvCount;
    this.tvCountx = tvCountx;
    this.tvLimitDate = tvLimitDate;
    this.tvLimitTimeHH = tvLimitTimeHH;
    this.tvLimitTimeMM = tvLimitTimeMM;
    this.tvMessage = tvMessage;
    this.tvMessagePosition = tvMessagePosition;
    this.tvOrderNo = tvOrderNo;
    this.tvStartLimitDate = tvStartLimitDate;
    this.tvStartLimitDatex = tvStartLimitDatex;
    this.tvSystemTime = tvSystemTime;
    this.tvTitle = tvTitle;
  }

  /**
   * Satisfies ViewBinding.getRoot; callers pass this view to setContentView or add it to a parent,
   * so it must be the same tree the child fields came from.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for an activity that has no parent yet: the root is inflated with no parent
   * and not attached, and the caller attaches it.
   */
  @NonNull
  public static ActivityOrderTimeLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root gets no layout params from a parent and
    // is never added anywhere by this call.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the caller must supply a non-null parent, because the parent is
   * then used to add the root.
   */
  @NonNull
  public static ActivityOrderTimeLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when a parent is given, so the returned View
    // is the layout root rather than the parent; the parent is still used by the inflater to
    // create layout params for that root.
    View root = inflater.inflate(R.layout.activity_order_time_limit, parent, false);
    // Attaching by hand after inflation keeps the root, not the parent, as the view handed to
    // bind, which needs the layout root to cast and search.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child makes bind throw, so an inflate call either returns a complete binding or
    // throws.
    return bind(root);
  }

  /**
   * The argument must be the root of this layout and a ConstraintLayout; any other view type fails
   * the cast with a ClassCastException before any child lookup.
   */
  @NonNull
  public static ActivityOrderTimeLimitBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id that was
    // being looked up when the lookup failed.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor call and falling
    // through to the error path below; the block ends in a return, so only a break reaches the
    // code after it.
    missingId: {
      // The root is used as-is for this field; no lookup happens, so it cannot trigger the
      // missing-view path.
      ConstraintLayout activityOrderTimeLimit = (ConstraintLayout) rootView;

      // Each step writes the id to the shared variable before the lookup, which is what lets the
      // error path name the exact view that was not found.
      id = R.id.buttonBack;
      // ViewBindings.findChildViewById searches the root's descendants for the id and returns null
      // when none matches; the result is cast to the declared type at this assignment.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonClear;
      Button buttonClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.buttonEnter;
      Button buttonEnter = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnter == null) {
        break missingId;
      }

      id = R.id.buttonHour;
      Button buttonHour = ViewBindings.findChildViewById(rootView, id);
      if (buttonHour == null) {
        break missingId;
      }

      id = R.id.buttonMinus;
      Button buttonMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.buttonMinute;
      Button buttonMinute = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinute == null) {
        break missingId;
      }

      id = R.id.buttonNum0;
      Button buttonNum0 = ViewBindings.findChildViewById(rootView, id);
      if (buttonNum0 == null) {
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

      id = R.id.buttonOrderStop;
      ImageButton buttonOrderStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderStop == null) {
        break missingId;
      }

      id = R.id.buttonPlus;
      Button buttonPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = R.id.buttonPriod;
      Button buttonPriod = ViewBindings.findChildViewById(rootView, id);
      if (buttonPriod == null) {
        break missingId;
      }

      id = R.id.buttonUpdate;
      Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      // Resource id uses the underscored name, so a missing view here is reported as
      // id/button_wifi, not as buttonWifi.
      id = R.id.button_wifi;
      ImageButton buttonWifi = ViewBindings.findChildViewById(rootView, id);
      if (buttonWifi == null) {
        break missingId;
      }

      id = R.id.clBody;
      ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
      if (clBody == null) {
        break missingId;
      }

      id = R.id.clNewLimitDate;
      ConstraintLayout clNewLimitDate = ViewBindings.findChildViewById(rootView, id);
      if (clNewLimitDate == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.imageArrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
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

      id = R.id.llCount;
      LinearLayout llCount = ViewBindings.findChildViewById(rootView, id);
      if (llCount == null) {
        break missingId;
      }

      id = R.id.llStartLimitDate;
      LinearLayout llStartLimitDate = ViewBindings.findChildViewById(rootView, id);
      if (llStartLimitDate == null) {
        break missingId;
      }

      id = R.id.llStartLimitTime;
      LinearLayout llStartLimitTime = ViewBindings.findChildViewById(rootView, id);
      if (llStartLimitTime == null) {
        break missingId;
      }

      // Looked up and checked like the other children; a layout that leaves this view out fails
      // bind even if the screen could work without it.
      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      id = R.id.tvLimitDate;
      TextView tvLimitDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitDate == null) {
        break missingId;
      }

      id = R.id.tvLimitTimeHH;
      TextView tvLimitTimeHH = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitTimeHH == null) {
        break missingId;
      }

      id = R.id.tvLimitTimeMM;
      TextView tvLimitTimeMM = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitTimeMM == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMessagePosition;
      TextView tvMessagePosition = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagePosition == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvStartLimitDate;
      TextView tvStartLimitDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLimitDate == null) {
        break missingId;
      }

      id = R.id.tvStartLimitDatex;
      TextView tvStartLimitDatex = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLimitDatex == null) {
        break missingId;
      }

      id = R.id.tvSystemTime;
      TextView tvSystemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; rootView is cast again, and since it is
      // the same object as activityOrderTimeLimit both fields refer to one view.
      return new ActivityOrderTimeLimitBinding((ConstraintLayout) rootView, activityOrderTimeLimit,
          buttonBack, buttonClear, buttonEnter, buttonHour, buttonMinus, buttonMinute, buttonNum0,
          buttonNum1, buttonNum2, buttonNum3, buttonNum4, buttonNum5, buttonNum6, buttonNum7,
          buttonNum8, buttonNum9, buttonOrderStop, buttonPlus, buttonPriod, buttonUpdate,
          buttonWifi, clBody, clNewLimitDate, coordinatorLayout, imageArrow, linearLayout1,
          linearLayout2, linearLayout3, linearLayout4, llCount, llStartLimitDate, llStartLimitTime,
          progressbar, scrollView, toolbar, toolbarBottom, tvCount, tvCountx, tvLimitDate,
          tvLimitTimeHH, tvLimitTimeMM, tvMessage, tvMessagePosition, tvOrderNo, tvStartLimitDate,
          tvStartLimitDatex, tvSystemTime, tvTitle);
    }
    // Turns the last assigned id into its full resource name, of the form package:id/entry; for
    // example, if clBody were the first view missing, id holds R.id.clBody and the name ends in
    // :id/clBody.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with the resource name replaces returning null, so bind never returns
    // a partially filled binding and the failure names the view to add to the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
