/*
 * Binds the views of the activity_order_status layout to typed final fields, so callers reach each
 * child without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or hand an already inflated root straight to bind. bind looks
 * up each required child by id in a fixed order and calls the private constructor only once every
 * lookup has returned a view. If any child is absent it throws a NullPointerException naming that
 * id, so every field of a returned binding holds a non-null view.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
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
 * Holds one field per view with an id in the layout, plus the root under two names; instances come
 * only from bind.
 */
public final class ActivityOrderStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityOrderStatus;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonGuestPrint;

  @NonNull
  public final Button buttonMinus;

  @NonNull
  public final ImageButton buttonOrderStop;

  @NonNull
  public final Button buttonPrint;

  @NonNull
  public final Button buttonSplit;

  /**
   * Looked up under R.id.button_wifi, so the field name does not follow the id spelling the way
   * the other fields do.
   */
  @NonNull
  public final ImageButton buttonWifi;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final ConstraintLayout head;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final Switch switchCancel;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  @NonNull
  public final TextView tvGuest;

  @NonNull
  public final TextView tvGuestx;

  @NonNull
  public final TextView tvInvoice;

  @NonNull
  public final TextView tvInvoicex;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvTax;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal1;

  @NonNull
  public final TextView tvTotal1x;

  @NonNull
  public final TextView tvTotal2;

  @NonNull
  public final TextView tvTotal2x;

  /**
   * Private and reached only from bind, after every lookup has been checked for null, so it stores
   * the arguments without checks of its own.
   */
  private ActivityOrderStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityOrderStatus, @NonNull Button buttonBack,
      @NonNull Button buttonCancel, @NonNull Button buttonGuestPrint, @NonNull Button buttonMinus,
      @NonNull ImageButton buttonOrderStop, @NonNull Button buttonPrint,
      @NonNull Button buttonSplit, @NonNull ImageButton buttonWifi,
      @NonNull FragmentContainerView container, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView emptyTextView, @NonNull GridView gridview, @NonNull ConstraintLayout head,
      @NonNull ProgressBar progressbar, @NonNull Switch switchCancel,
      @NonNull ConstraintLayout toolbar, @NonNull ConstraintLayout toolbarBottom,
      @NonNull TextView tvGuest, @NonNull TextView tvGuestx, @NonNull TextView tvInvoice,
      @NonNull TextView tvInvoicex, @NonNull TextView tvOrderNo, @NonNull TextView tvTax,
      @NonNull TextView tvTitle, @NonNull TextView tvTotal1, @NonNull TextView tvTotal1x,
      @NonNull TextView tvTotal2, @NonNull TextView tvTotal2x) {
    this.rootView = rootView;
    this.activityOrderStatus = activityOrderStatus;
    this.buttonBack = buttonBack;
    this.buttonCancel = buttonCancel;
    this.buttonGuestPrint = buttonGuestPrint;
    this.buttonMinus = buttonMinus;
    this.buttonOrderStop = buttonOrderStop;
    this.buttonPrint = buttonPrint;
    this.buttonSplit = buttonSplit;
    this.buttonWifi = buttonWifi;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyTextView = emptyTextView;
    this.gridview = gridview;
    this.head = head;
    this.progressbar = progressbar;
    this.switchCancel = switchCancel;
    this.toolbar = toolbar;
    this.toolbarBottom = toolbarBottom;
    this.tvGuest = tvGuest;
    this.tvGuestx = tvGuestx;
    this.tvInvoice = tvInvoice;
    this.tvInvoicex = tvInvoicex;
    this.tvOrderNo = tvOrderNo;
    this.tvTax = tvTax;
    this.tvTitle = tvTitle;
    this.tvTotal1 = tvTotal1;
    this.tvTotal1x = tvTotal1x;
    this.tvTotal2 = tvTotal2;
    this.tvTotal2x = tvTotal2x;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is ConstraintLayout because bind casts the root to that type, so the
    // layout's top element must stay a ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityOrderStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached, and no parent is available to resolve its
    // layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, then attaches by hand below; the parent is still
    // passed so the root gets layout parameters suited to it.
    View root = inflater.inflate(R.layout.activity_order_status, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      // addView places the root after the parent's existing children.
      parent.addView(root);
    }
    // Both paths, attached or not, reach the same lookups, so a missing view fails the same way.
    return bind(root);
  }

  @NonNull
  public static ActivityOrderStatusBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the failing id so the error below can name it.
    int id;
    // A labeled block, so a break skips the constructor call and falls through to the error, with
    // id left holding the lookup that failed.
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view error.
      ConstraintLayout activityOrderStatus = (ConstraintLayout) rootView;

      id = R.id.buttonBack;
      // The result's type is inferred from the assignment, so a view of another class carrying
      // this id fails with ClassCastException here rather than with a null.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonGuestPrint;
      Button buttonGuestPrint = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuestPrint == null) {
        break missingId;
      }

      id = R.id.buttonMinus;
      Button buttonMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.buttonOrderStop;
      ImageButton buttonOrderStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderStop == null) {
        break missingId;
      }

      id = R.id.buttonPrint;
      Button buttonPrint = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrint == null) {
        break missingId;
      }

      id = R.id.buttonSplit;
      Button buttonSplit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSplit == null) {
        break missingId;
      }

      // This id uses an underscore while the field uses camel case, so renaming the id means
      // changing this line, not the field.
      id = R.id.button_wifi;
      ImageButton buttonWifi = ViewBindings.findChildViewById(rootView, id);
      if (buttonWifi == null) {
        break missingId;
      }

      id = R.id.container;
      // The fragment host is bound like any other view; the binding does nothing with the
      // fragments it holds.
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

      id = R.id.head;
      ConstraintLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.progressbar;
      // Every id is required here, so the layout cannot drop one, even a view that is hidden most
      // of the time, without bind throwing.
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.switchCancel;
      // The platform Switch widget is bound here, so the layout must use that class for this id.
      Switch switchCancel = ViewBindings.findChildViewById(rootView, id);
      if (switchCancel == null) {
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

      id = R.id.tvGuest;
      TextView tvGuest = ViewBindings.findChildViewById(rootView, id);
      if (tvGuest == null) {
        break missingId;
      }

      id = R.id.tvGuestx;
      TextView tvGuestx = ViewBindings.findChildViewById(rootView, id);
      if (tvGuestx == null) {
        break missingId;
      }

      id = R.id.tvInvoice;
      TextView tvInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoice == null) {
        break missingId;
      }

      id = R.id.tvInvoicex;
      TextView tvInvoicex = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoicex == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvTax;
      TextView tvTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTax == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The paired ids such as tvTotal1 and tvTotal1x are separate views, and each one must be
      // present for bind to succeed.
      id = R.id.tvTotal1;
      TextView tvTotal1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal1 == null) {
        break missingId;
      }

      id = R.id.tvTotal1x;
      TextView tvTotal1x = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal1x == null) {
        break missingId;
      }

      id = R.id.tvTotal2;
      TextView tvTotal2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal2 == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means all twenty-nine children were found.
      id = R.id.tvTotal2x;
      TextView tvTotal2x = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal2x == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field; it is the same object already
      // passed as activityOrderStatus.
      return new ActivityOrderStatusBinding((ConstraintLayout) rootView, activityOrderStatus,
          buttonBack, buttonCancel, buttonGuestPrint, buttonMinus, buttonOrderStop, buttonPrint,
          buttonSplit, buttonWifi, container, coordinatorLayout, emptyTextView, gridview, head,
          progressbar, switchCancel, toolbar, toolbarBottom, tvGuest, tvGuestx, tvInvoice,
          tvInvoicex, tvOrderNo, tvTax, tvTitle, tvTotal1, tvTotal1x, tvTotal2, tvTotal2x);
    }
    // Only the first absent id is reported, because lookups stop at the first break. The name is
    // the full resource name, for example "jp.aldanix.stafforder:id/buttonBack".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from the resource name, so it reads the same on any build without the
    // numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
