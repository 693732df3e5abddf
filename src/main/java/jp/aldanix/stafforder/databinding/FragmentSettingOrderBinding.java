/*
 * Binds the views of the fragment_setting_order layout to typed public fields, so fragment code
 * can reach each spinner, switch, label, divider and container without doing its own lookups. Both
 * inflate overloads inflate the layout and pass its root to bind. Bind looks up each required
 * child by id in a fixed order, casts the root to ScrollView, and hands everything to the private
 * constructor. If any id is not found, bind stops and throws a NullPointerException naming that
 * id, so a binding object exists only when every looked-up view was found. All fields are final
 * and are set once in the constructor.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * Implements ViewBinding, whose getRoot here is narrowed to return ScrollView. Instances can only
 * come from the static inflate and bind factories, because the constructor is private.
 */
public final class FragmentSettingOrderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object as the public scrollView
   * field, because bind passes the one root view for both.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The ten Spinner fields are found by id anywhere under the root. Because the lookup's generic
   * result is cast on assignment in bind, a view of another class under one of these ids would
   * fail there with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final Spinner buttonDeliveryTime;

  @NonNull
  public final Spinner buttonGoodsLandscape;

  @NonNull
  public final Spinner buttonGoodsPortrait;

  @NonNull
  public final Spinner buttonLoginLandscape;

  @NonNull
  public final Spinner buttonLoginPortrait;

  @NonNull
  public final Spinner buttonMenuDisplay;

  @NonNull
  public final Spinner buttonMenuLandscape;

  @NonNull
  public final Spinner buttonMenuPortrait;

  @NonNull
  public final Spinner buttonTableLandscape;

  @NonNull
  public final Spinner buttonTablePortrait;

  /**
   * The six ConstraintLayout fields are containers found by id under the root, like the other
   * fields. They are required in the same way: bind refuses to build a binding without them.
   */
  @NonNull
  public final ConstraintLayout clBody;

  @NonNull
  public final ConstraintLayout clEtc;

  @NonNull
  public final ConstraintLayout clGoods;

  @NonNull
  public final ConstraintLayout clLogin;

  @NonNull
  public final ConstraintLayout clMenu;

  @NonNull
  public final ConstraintLayout clTable;

  /**
   * Looked up like any other child, so the CoordinatorLayout must sit somewhere inside the
   * ScrollView root, not above it.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * The ten line fields are typed as plain View, so any view class placed under these ids
   * satisfies the cast in bind.
   */
  @NonNull
  public final View lineDeliveryTime;

  @NonNull
  public final View lineGoodsLandscape;

  @NonNull
  public final View lineGoodsPortrait;

  @NonNull
  public final View lineLoginLandscape;

  @NonNull
  public final View lineLoginPortrait;

  @NonNull
  public final View lineMenuDiplay;

  @NonNull
  public final View lineMenuLandscape;

  @NonNull
  public final View lineMenuPortrait;

  @NonNull
  public final View lineTableLandscape;

  @NonNull
  public final View lineTablePortrait;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Not looked up by id. Bind fills it by casting the root, so it always refers to the same object
   * that getRoot returns.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * The five Switch fields follow the same rule as the spinners: each must exist under the root
   * and be a Switch, or bind fails.
   */
  @NonNull
  public final Switch switchCall;

  @NonNull
  public final Switch switchDelivery;

  @NonNull
  public final Switch switchNikkei;

  @NonNull
  public final Switch switchScreenOn;

  @NonNull
  public final Switch switchTableDisplay;

  /**
   * The seventeen TextView fields are each required by bind, including the ones whose names end in
   * x.
   */
  @NonNull
  public final TextView tvDeliveryTime;

  @NonNull
  public final TextView tvEtc;

  @NonNull
  public final TextView tvEtcx;

  @NonNull
  public final TextView tvGoodsLandscape;

  @NonNull
  public final TextView tvGoodsPortrait;

  @NonNull
  public final TextView tvGoodsx;

  @NonNull
  public final TextView tvLoginLandscape;

  @NonNull
  public final TextView tvLoginPortrait;

  @NonNull
  public final TextView tvLoginx;

  @NonNull
  public final TextView tvMenuDisplay;

  @NonNull
  public final TextView tvMenuLandscape;

  @NonNull
  public final TextView tvMenuPortrait;

  @NonNull
  public final TextView tvMenux;

  @NonNull
  public final TextView tvScreenOnx;

  @NonNull
  public final TextView tvTableLandscape;

  @NonNull
  public final TextView tvTablePortrait;

  @NonNull
  public final TextView tvTablex;

  /**
   * Only bind calls this constructor. Many neighbouring parameters share a type, for example ten
   * Spinners and ten Views in a row, so swapping two of them here or at the call in bind would
   * still compile and would silently wire the wrong view to a field.
   */
  private FragmentSettingOrderBinding(@NonNull ScrollView rootView,
      @NonNull Spinner buttonDeliveryTime, @NonNull Spinner buttonGoodsLandscape,
      @NonNull Spinner buttonGoodsPortrait, @NonNull Spinner buttonLoginLandscape,
      @NonNull Spinner buttonLoginPortrait, @NonNull Spinner buttonMenuDisplay,
      @NonNull Spinner buttonMenuLandscape, @NonNull Spinner buttonMenuPortrait,
      @NonNull Spinner buttonTableLandscape, @NonNull Spinner buttonTablePortrait,
      @NonNull ConstraintLayout clBody, @NonNull ConstraintLayout clEtc,
      @NonNull ConstraintLayout clGoods, @NonNull ConstraintLayout clLogin,
      @NonNull ConstraintLayout clMenu, @NonNull ConstraintLayout clTable,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull View lineDeliveryTime,
      @NonNull View lineGoodsLandscape, @NonNull View lineGoodsPortrait,
      @NonNull View lineLoginLandscape, @NonNull View lineLoginPortrait,
      @NonNull View lineMenuDiplay, @NonNull View lineMenuLandscape,
      @NonNull View lineMenuPortrait, @NonNull View lineTableLandscape,
      @NonNull View lineTablePortrait, @NonNull ProgressBar progressbar,
      @NonNull ScrollView scrollView, @NonNull Switch switchCall, @NonNull Switch switchDelivery,
      @NonNull Switch switchNikkei, @NonNull Switch switchScreenOn,
      @NonNull Switch switchTableDisplay, @NonNull TextView tvDeliveryTime, @NonNull TextView tvEtc,
      @NonNull TextView tvEtcx, @NonNull TextView tvGoodsLandscape,
      @NonNull TextView tvGoodsPortrait, @NonNull TextView tvGoodsx,
      @NonNull TextView tvLoginLandscape, @NonNull TextView tvLoginPortrait,
      @NonNull TextView tvLoginx, @NonNull TextView tvMenuDisplay,
      @NonNull TextView tvMenuLandscape, @NonNull TextView tvMenuPortrait,
      @NonNull TextView tvMenux, @NonNull TextView tvScreenOnx, @NonNull TextView tvTableLandscape,
      @NonNull TextView tvTablePortrait, @NonNull TextView tvTablex) {
    // Plain assignments with no null checks. Non-null values are guaranteed only because bind
    // rejects missing views before it reaches the constructor.
    this.rootView = rootView;
    this.buttonDeliveryTime = buttonDeliveryTime;
    this.buttonGoodsLandscape = buttonGoodsLandscape;
    this.buttonGoodsPortrait = buttonGoodsPortrait;
    this.buttonLoginLandscape = buttonLoginLandscape;
    this.buttonLoginPortrait = buttonLoginPortrait;
    this.buttonMenuDisplay = buttonMenuDisplay;
    this.buttonMenuLandscape = buttonMenuLandscape;
    this.buttonMenuPortrait = buttonMenuPortrait;
    this.buttonTableLandscape = buttonTableLandscape;
    this.buttonTablePortrait = buttonTablePortrait;
    this.clBody = clBody;
    this.clEtc = clEtc;
    this.clGoods = clGoods;
    this.clLogin = clLogin;
    this.clMenu = clMenu;
    this.clTable = clTable;
    this.coordinatorLayout = coordinatorLayout;
    this.lineDeliveryTime = lineDeliveryTime;
    this.lineGoodsLandscape = lineGoodsLandscape;
    this.lineGoodsPortrait = lineGoodsPortrait;
    this.lineLoginLandscape = lineLoginLandscape;
    this.lineLoginPortrait = lineLoginPortrait;
    this.lineMenuDiplay = lineMenuDiplay;
    this.lineMenuLandscape = lineMenuLandscape;
    this.lineMenuPortrait = lineMenuPortrait;
    this.lineTableLandscape = lineTableLandscape;
    this.lineTablePortrait = lineTablePortrait;
    this.progressbar = progressbar;
    this.scrollView = scrollView;
    this.switchCall = switchCall;
    this.switchDelivery = switchDelivery;
    this.switchNikkei = switchNikkei;
    this.switchScreenOn = switchScreenOn;
    this.switchTableDisplay = switchTableDisplay;
    this.tvDeliveryTime = tvDeliveryTime;
    this.tvEtc = tvEtc;
    this.tvEtcx = tvEtcx;
    this.tvGoodsLandscape = tvGoodsLandscape;
    this.tvGoodsPortrait = tvGoodsPortrait;
    this.tvGoodsx = tvGoodsx;
    this.tvLoginLandscape = tvLoginLandscape;
    this.tvLoginPortrait = tvLoginPortrait;
    this.tvLoginx = tvLoginx;
    this.tvMenuDisplay = tvMenuDisplay;
    this.tvMenuLandscape = tvMenuLandscape;
    this.tvMenuPortrait = tvMenuPortrait;
    this.tvMenux = tvMenux;
    this.tvScreenOnx = tvScreenOnx;
    this.tvTableLandscape = tvTableLandscape;
    this.tvTablePortrait = tvTablePortrait;
    this.tvTablex = tvTablex;
  }

  /**
   * Returns the inflated layout root, which a fragment would hand back as its content view. It is
   * the same ScrollView held in scrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. Under LayoutInflater's rules, this means the
   * root's layout_ attributes get no LayoutParams from a parent.
   */
  @NonNull
  public static FragmentSettingOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentSettingOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that LayoutInflater returns the layout root itself; with true it
    // would return the parent instead. Passing parent still lets the root get LayoutParams
    // generated from the parent's type.
    View root = inflater.inflate(R.layout.fragment_setting_order, parent, false);
    // Attaching is done by hand after inflation, so the returned view is always the layout root
    // regardless of the flag.
    if (attachToParent) {
      parent.addView(root);
    }
    // Shares the lookup and validation path with callers that inflated the view themselves.
    return bind(root);
  }

  /**
   * The precondition is that rootView was inflated from this layout and is a ScrollView. A wrong
   * root class throws ClassCastException at the scrollView cast. A root that lacks any required id
   * throws NullPointerException at the end of the method.
   */
  @NonNull
  public static FragmentSettingOrderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    // The checks run in the order of the field declarations, so when several views are missing,
    // only the first is reported. For example, if both buttonDeliveryTime and tvTablex are absent,
    // the message names buttonDeliveryTime and tvTablex is never checked.
    missingId: {
      // The id is stored before each lookup so that the break which follows leaves exactly the
      // failing id for the error message.
      id = R.id.buttonDeliveryTime;
      Spinner buttonDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeliveryTime == null) {
        break missingId;
      }

      id = R.id.buttonGoodsLandscape;
      Spinner buttonGoodsLandscape = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoodsLandscape == null) {
        break missingId;
      }

      id = R.id.buttonGoodsPortrait;
      Spinner buttonGoodsPortrait = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoodsPortrait == null) {
        break missingId;
      }

      id = R.id.buttonLoginLandscape;
      Spinner buttonLoginLandscape = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginLandscape == null) {
        break missingId;
      }

      id = R.id.buttonLoginPortrait;
      Spinner buttonLoginPortrait = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginPortrait == null) {
        break missingId;
      }

      id = R.id.buttonMenuDisplay;
      Spinner buttonMenuDisplay = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenuDisplay == null) {
        break missingId;
      }

      id = R.id.buttonMenuLandscape;
      Spinner buttonMenuLandscape = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenuLandscape == null) {
        break missingId;
      }

      id = R.id.buttonMenuPortrait;
      Spinner buttonMenuPortrait = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenuPortrait == null) {
        break missingId;
      }

      id = R.id.buttonTableLandscape;
      Spinner buttonTableLandscape = ViewBindings.findChildViewById(rootView, id);
      if (buttonTableLandscape == null) {
        break missingId;
      }

      id = R.id.buttonTablePortrait;
      Spinner buttonTablePortrait = ViewBindings.findChildViewById(rootView, id);
      if (buttonTablePortrait == null) {
        break missingId;
      }

      id = R.id.clBody;
      ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
      if (clBody == null) {
        break missingId;
      }

      id = R.id.clEtc;
      ConstraintLayout clEtc = ViewBindings.findChildViewById(rootView, id);
      if (clEtc == null) {
        break missingId;
      }

      id = R.id.clGoods;
      ConstraintLayout clGoods = ViewBindings.findChildViewById(rootView, id);
      if (clGoods == null) {
        break missingId;
      }

      id = R.id.clLogin;
      ConstraintLayout clLogin = ViewBindings.findChildViewById(rootView, id);
      if (clLogin == null) {
        break missingId;
      }

      id = R.id.clMenu;
      ConstraintLayout clMenu = ViewBindings.findChildViewById(rootView, id);
      if (clMenu == null) {
        break missingId;
      }

      id = R.id.clTable;
      ConstraintLayout clTable = ViewBindings.findChildViewById(rootView, id);
      if (clTable == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.lineDeliveryTime;
      View lineDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (lineDeliveryTime == null) {
        break missingId;
      }

      id = R.id.lineGoodsLandscape;
      View lineGoodsLandscape = ViewBindings.findChildViewById(rootView, id);
      if (lineGoodsLandscape == null) {
        break missingId;
      }

      id = R.id.lineGoodsPortrait;
      View lineGoodsPortrait = ViewBindings.findChildViewById(rootView, id);
      if (lineGoodsPortrait == null) {
        break missingId;
      }

      id = R.id.lineLoginLandscape;
      View lineLoginLandscape = ViewBindings.findChildViewById(rootView, id);
      if (lineLoginLandscape == null) {
        break missingId;
      }

      id = R.id.lineLoginPortrait;
      View lineLoginPortrait = ViewBindings.findChildViewById(rootView, id);
      if (lineLoginPortrait == null) {
        break missingId;
      }

      id = R.id.lineMenuDiplay;
      View lineMenuDiplay = ViewBindings.findChildViewById(rootView, id);
      if (lineMenuDiplay == null) {
        break missingId;
      }

      id = R.id.lineMenuLandscape;
      View lineMenuLandscape = ViewBindings.findChildViewById(rootView, id);
      if (lineMenuLandscape == null) {
        break missingId;
      }

      id = R.id.lineMenuPortrait;
      View lineMenuPortrait = ViewBindings.findChildViewById(rootView, id);
      if (lineMenuPortrait == null) {
        break missingId;
      }

      id = R.id.lineTableLandscape;
      View lineTableLandscape = ViewBindings.findChildViewById(rootView, id);
      if (lineTableLandscape == null) {
        break missingId;
      }

      id = R.id.lineTablePortrait;
      View lineTablePortrait = ViewBindings.findChildViewById(rootView, id);
      if (lineTablePortrait == null) {
        break missingId;
      }

      // This is the last required lookup before the root cast. After a successful lookup, id keeps
      // its last value, but that value is read only on a break.
      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is the ScrollView. The same cast is repeated
      // for the constructor's rootView argument, so both fields hold one object.
      ScrollView scrollView = (ScrollView) rootView;

      // The switch lookups resume after the root cast, still in declaration order, so the
      // error-reporting order matches the field list.
      id = R.id.switchCall;
      Switch switchCall = ViewBindings.findChildViewById(rootView, id);
      if (switchCall == null) {
        break missingId;
      }

      id = R.id.switchDelivery;
      Switch switchDelivery = ViewBindings.findChildViewById(rootView, id);
      if (switchDelivery == null) {
        break missingId;
      }

      id = R.id.switchNikkei;
      Switch switchNikkei = ViewBindings.findChildViewById(rootView, id);
      if (switchNikkei == null) {
        break missingId;
      }

      id = R.id.switchScreenOn;
      Switch switchScreenOn = ViewBindings.findChildViewById(rootView, id);
      if (switchScreenOn == null) {
        break missingId;
      }

      id = R.id.switchTableDisplay;
      Switch switchTableDisplay = ViewBindings.findChildViewById(rootView, id);
      if (switchTableDisplay == null) {
        break missingId;
      }

      id = R.id.tvDeliveryTime;
      TextView tvDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTime == null) {
        break missingId;
      }

      id = R.id.tvEtc;
      TextView tvEtc = ViewBindings.findChildViewById(rootView, id);
      if (tvEtc == null) {
        break missingId;
      }

      id = R.id.tvEtcx;
      TextView tvEtcx = ViewBindings.findChildViewById(rootView, id);
      if (tvEtcx == null) {
        break missingId;
      }

      id = R.id.tvGoodsLandscape;
      TextView tvGoodsLandscape = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsLandscape == null) {
        break missingId;
      }

      id = R.id.tvGoodsPortrait;
      TextView tvGoodsPortrait = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsPortrait == null) {
        break missingId;
      }

      id = R.id.tvGoodsx;
      TextView tvGoodsx = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsx == null) {
        break missingId;
      }

      id = R.id.tvLoginLandscape;
      TextView tvLoginLandscape = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginLandscape == null) {
        break missingId;
      }

      id = R.id.tvLoginPortrait;
      TextView tvLoginPortrait = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPortrait == null) {
        break missingId;
      }

      id = R.id.tvLoginx;
      TextView tvLoginx = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginx == null) {
        break missingId;
      }

      id = R.id.tvMenuDisplay;
      TextView tvMenuDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuDisplay == null) {
        break missingId;
      }

      id = R.id.tvMenuLandscape;
      TextView tvMenuLandscape = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuLandscape == null) {
        break missingId;
      }

      id = R.id.tvMenuPortrait;
      TextView tvMenuPortrait = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuPortrait == null) {
        break missingId;
      }

      id = R.id.tvMenux;
      TextView tvMenux = ViewBindings.findChildViewById(rootView, id);
      if (tvMenux == null) {
        break missingId;
      }

      id = R.id.tvScreenOnx;
      TextView tvScreenOnx = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOnx == null) {
        break missingId;
      }

      id = R.id.tvTableLandscape;
      TextView tvTableLandscape = ViewBindings.findChildViewById(rootView, id);
      if (tvTableLandscape == null) {
        break missingId;
      }

      id = R.id.tvTablePortrait;
      TextView tvTablePortrait = ViewBindings.findChildViewById(rootView, id);
      if (tvTablePortrait == null) {
        break missingId;
      }

      // This is the last check. Reaching the return below means all fifty required lookups
      // succeeded.
      id = R.id.tvTablex;
      TextView tvTablex = ViewBindings.findChildViewById(rootView, id);
      if (tvTablex == null) {
        break missingId;
      }

      // The argument order here must match the constructor's parameter order one for one, because
      // many adjacent arguments share a type and the compiler cannot catch a swap.
      return new FragmentSettingOrderBinding((ScrollView) rootView, buttonDeliveryTime,
          buttonGoodsLandscape, buttonGoodsPortrait, buttonLoginLandscape, buttonLoginPortrait,
          buttonMenuDisplay, buttonMenuLandscape, buttonMenuPortrait, buttonTableLandscape,
          buttonTablePortrait, clBody, clEtc, clGoods, clLogin, clMenu, clTable, coordinatorLayout,
          lineDeliveryTime, lineGoodsLandscape, lineGoodsPortrait, lineLoginLandscape,
          lineLoginPortrait, lineMenuDiplay, lineMenuLandscape, lineMenuPortrait,
          lineTableLandscape, lineTablePortrait, progressbar, scrollView, switchCall, switchDelivery,
          switchNikkei, switchScreenOn, switchTableDisplay, tvDeliveryTime, tvEtc, tvEtcx,
          tvGoodsLandscape, tvGoodsPortrait, tvGoodsx, tvLoginLandscape, tvLoginPortrait, tvLoginx,
          tvMenuDisplay, tvMenuLandscape, tvMenuPortrait, tvMenux, tvScreenOnx, tvTableLandscape,
          tvTablePortrait, tvTablex);
    }
    // Reached only through a break, with id set to the first missing view. getResourceName turns
    // the int into a readable name of the form package:id/entry, for example ending in
    // id/tvTablex. If the id itself were unknown to the resources, it would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as a NullPointerException carrying the resource name, so a layout
    // that lacks a required view fails at bind time rather than later when the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
