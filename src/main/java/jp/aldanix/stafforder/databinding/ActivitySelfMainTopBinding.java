/*
 * Holds typed references to the views of the activity_self_main_top layout, built by inflating
 * that layout and passing its root to bind. bind looks up every id in a fixed order, but only some
 * of them are checked. A missing checked view stops the lookup and throws with its resource name.
 * The other nine lookups store whatever they return, so their fields are @Nullable and may be null
 * in a tree that lacks them. Callers must test those nine before use. The result is the same for
 * every other field.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;
import jp.aldanix.stafforder.SelfMarqueeView;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the layout root
 * through getRoot.
 */
public final class ActivitySelfMainTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout activitySelfMainTop;

  @NonNull
  public final Button buttonCall;

  /**
   * May be null: bind assigns this lookup result without a check, so a caller must test it before
   * setting listeners or text on it.
   */
  @Nullable
  public final Button buttonCartMessage;

  @NonNull
  public final Button buttonCheck;

  @NonNull
  public final Button buttonHistory;

  @NonNull
  public final ImageButton buttonIcon;

  @NonNull
  public final Button buttonLang;

  @NonNull
  public final ImageView buttonScroll;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final ConstraintLayout clBody;

  @Nullable
  public final ConstraintLayout clControl;

  @NonNull
  public final ConstraintLayout clScroll;

  /**
   * All three fragment containers (container, containerGoods, containerMenu) are required, but
   * bind only checks that each view exists, not that a fragment is in it.
   */
  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final FragmentContainerView containerGoods;

  @NonNull
  public final FragmentContainerView containerMenu;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView ivBackground;

  @Nullable
  public final LinearLayout llCartStatus;

  @Nullable
  public final LinearLayout llGaidance;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  @Nullable
  public final TextView tvCallText;

  @NonNull
  public final TextView tvCartCount;

  @Nullable
  public final TextView tvCheckText;

  @Nullable
  public final TextView tvHistoryText;

  @Nullable
  public final TextView tvLangText;

  /**
   * Declared as SelfMarqueeView, so when a view with id tvMessage is present it must be that class
   * or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @Nullable
  public final SelfMarqueeView tvMessage;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderNox;

  @NonNull
  public final TextView tvScroll;

  @NonNull
  public final TextView tvTableName;

  @NonNull
  public final TextView tvTablex;

  /**
   * Many adjacent parameters share a type, so a swapped argument in bind's constructor call would
   * still compile; the order there must match this list exactly.
   */
  private ActivitySelfMainTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activitySelfMainTop, @NonNull Button buttonCall,
      @Nullable Button buttonCartMessage, @NonNull Button buttonCheck, @NonNull Button buttonHistory,
      @NonNull ImageButton buttonIcon, @NonNull Button buttonLang, @NonNull ImageView buttonScroll,
      @NonNull Button buttonSend, @NonNull ConstraintLayout clBody,
      @Nullable ConstraintLayout clControl, @NonNull ConstraintLayout clScroll,
      @NonNull FragmentContainerView container, @NonNull FragmentContainerView containerGoods,
      @NonNull FragmentContainerView containerMenu, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ImageView ivBackground, @Nullable LinearLayout llCartStatus,
      @Nullable LinearLayout llGaidance, @NonNull ProgressBar progressbar,
      @NonNull ConstraintLayout toolbar, @NonNull ConstraintLayout toolbarBottom,
      @Nullable TextView tvCallText, @NonNull TextView tvCartCount, @Nullable TextView tvCheckText,
      @Nullable TextView tvHistoryText, @Nullable TextView tvLangText,
      @Nullable SelfMarqueeView tvMessage, @NonNull TextView tvOrderNo, @NonNull TextView tvOrderNox,
      @NonNull TextView tvScroll, @NonNull TextView tvTableName, @NonNull TextView tvTablex) {
    this.rootView = rootView;
    this.activitySelfMainTop = activitySelfMainTop;
    this.buttonCall = buttonCall;
    this.buttonCartMessage = buttonCartMessage;
    this.buttonCheck = buttonCheck;
    this.buttonHistory = buttonHistory;
    this.buttonIcon = buttonIcon;
    this.buttonLang = buttonLang;
    this.buttonScroll = buttonScroll;
    this.buttonSend = buttonSend;
    this.clBody = clBody;
    this.clControl = clControl;
    this.clScroll = clScroll;
    this.container = container;
    this.containerGoods = containerGoods;
    this.containerMenu = containerMenu;
    this.coordinatorLayout = coordinatorLayout;
    this.ivBackground = ivBackground;
    this.llCartStatus = llCartStatus;
    this.llGaidance = llGaidance;
    this.progressbar = progressbar;
    this.toolbar = toolbar;
    this.toolbarBottom = toolbarBottom;
    this.tvCallText = tvCallText;
    this.tvCartCount = tvCartCount;
    this.tvCheckText = tvCheckText;
    this.tvHistoryText = tvHistoryText;
    this.tvLangText = tvLangText;
    this.tvMessage = tvMessage;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderNox = tvOrderNox;
    this.tvScroll = tvScroll;
    this.tvTableName = tvTableName;
    this.tvTablex = tvTablex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfMainTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfMainTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false so the returned view
    // is the inflated root, which is then added to parent by hand when asked, requiring a non-null
    // parent in that case.
    View root = inflater.inflate(R.layout.activity_self_main_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfMainTopBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id.
    // Views absent from some layout variants are taken as found, possibly null.
    int id;
    // The block ends in a return, so the throw after it is reached only through a break from a
    // failed required lookup.
    missingId: {
      ConstraintLayout activitySelfMainTop = (ConstraintLayout) rootView;

      id = R.id.buttonCall;
      Button buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      // No null check here: a missing buttonCartMessage leaves the field null and the lookup goes
      // on. id is overwritten by the next assignment, so this id is never the one reported.
      id = R.id.buttonCartMessage;
      Button buttonCartMessage = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buttonCheck;
      Button buttonCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheck == null) {
        break missingId;
      }

      id = R.id.buttonHistory;
      Button buttonHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonHistory == null) {
        break missingId;
      }

      id = R.id.buttonIcon;
      ImageButton buttonIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.buttonLang;
      Button buttonLang = ViewBindings.findChildViewById(rootView, id);
      if (buttonLang == null) {
        break missingId;
      }

      id = R.id.buttonScroll;
      ImageView buttonScroll = ViewBindings.findChildViewById(rootView, id);
      if (buttonScroll == null) {
        break missingId;
      }

      id = R.id.buttonSend;
      Button buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.clBody;
      ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
      if (clBody == null) {
        break missingId;
      }

      // clControl is optional in the same way; a null here does not stop the required clScroll
      // lookup that follows.
      id = R.id.clControl;
      ConstraintLayout clControl = ViewBindings.findChildViewById(rootView, id);

      id = R.id.clScroll;
      ConstraintLayout clScroll = ViewBindings.findChildViewById(rootView, id);
      if (clScroll == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerGoods;
      FragmentContainerView containerGoods = ViewBindings.findChildViewById(rootView, id);
      if (containerGoods == null) {
        break missingId;
      }

      id = R.id.containerMenu;
      FragmentContainerView containerMenu = ViewBindings.findChildViewById(rootView, id);
      if (containerMenu == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.llCartStatus;
      // llCartStatus and llGaidance are both optional, while the progressbar looked up after them
      // still breaks out if absent.
      LinearLayout llCartStatus = ViewBindings.findChildViewById(rootView, id);

      id = R.id.llGaidance;
      LinearLayout llGaidance = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.toolbarBottom;
      ConstraintLayout toolbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottom == null) {
        break missingId;
      }

      id = R.id.tvCallText;
      // The call, check, history and language buttons are all required, but their text labels
      // tvCallText, tvCheckText, tvHistoryText and tvLangText are looked up without a check and
      // may be null.
      TextView tvCallText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvCartCount;
      TextView tvCartCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCartCount == null) {
        break missingId;
      }

      id = R.id.tvCheckText;
      TextView tvCheckText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvHistoryText;
      TextView tvHistoryText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvLangText;
      TextView tvLangText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvMessage;
      // Optional, and cast to SelfMarqueeView here; a null result skips the cast failure, but a
      // view of another class under this id does not.
      SelfMarqueeView tvMessage = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvOrderNox;
      TextView tvOrderNox = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNox == null) {
        break missingId;
      }

      id = R.id.tvScroll;
      TextView tvScroll = ViewBindings.findChildViewById(rootView, id);
      if (tvScroll == null) {
        break missingId;
      }

      id = R.id.tvTableName;
      TextView tvTableName = ViewBindings.findChildViewById(rootView, id);
      if (tvTableName == null) {
        break missingId;
      }

      id = R.id.tvTablex;
      TextView tvTablex = ViewBindings.findChildViewById(rootView, id);
      if (tvTablex == null) {
        break missingId;
      }

      // Nulls from the nine optional lookups pass straight through to the @Nullable constructor
      // parameters in the same positions.
      return new ActivitySelfMainTopBinding((ConstraintLayout) rootView, activitySelfMainTop,
          buttonCall, buttonCartMessage, buttonCheck, buttonHistory, buttonIcon, buttonLang,
          buttonScroll, buttonSend, clBody, clControl, clScroll, container, containerGoods,
          containerMenu, coordinatorLayout, ivBackground, llCartStatus, llGaidance, progressbar,
          toolbar, toolbarBottom, tvCallText, tvCartCount, tvCheckText, tvHistoryText, tvLangText,
          tvMessage, tvOrderNo, tvOrderNox, tvScroll, tvTableName, tvTablex);
    }
    // If only tvTablex is absent, every earlier check passes, id holds R.id.tvTablex, and the
    // message ends in "jp.aldanix.stafforder:id/tvTablex".
    String missingId = rootView.getResources().getResourceName(id);
    // An absent optional view never reaches this throw, so the message always names a required
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
