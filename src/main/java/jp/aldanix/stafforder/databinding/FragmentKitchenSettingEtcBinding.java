/*
 * Inflates or wraps the fragment_kitchen_setting_etc layout and gathers its required child views
 * into one object whose public final fields give typed access to them. Callers enter through
 * either inflate overload, which inflates the layout and hands the result to bind, or call bind
 * directly on a root that is already inflated. bind looks up every required view by its resource
 * id in a fixed order and only then calls the private constructor. As a result, an instance exists
 * only when all lookups succeed, and none of its fields is null. If a lookup fails, bind stops at
 * that view and throws with the resource name of the missing id; the root itself must also be a
 * ConstraintLayout, because bind casts it.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * Holds references only and registers no listeners or other state, so it stays valid for as long
 * as the views it points at do; every field is final and set once by the constructor.
 */
public final class FragmentKitchenSettingEtcBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot to meet the ViewBinding contract; the public
   * fragmentKitchenSettingEtc field refers to the same object, because bind casts the one root
   * view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Spinner fields run from here through buttonSummaryRow. Despite the button prefix, each is
   * declared and assigned as a Spinner, so the view with that id must be a Spinner or a subclass,
   * or the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Spinner buttonChildSize;

  @NonNull
  public final Spinner buttonCountSize;

  @NonNull
  public final Spinner buttonDisplay;

  @NonNull
  public final Spinner buttonElaps;

  @NonNull
  public final Spinner buttonElapsSize;

  @NonNull
  public final Spinner buttonFloor;

  @NonNull
  public final Spinner buttonGAttrCol;

  @NonNull
  public final Spinner buttonGAttrRow;

  @NonNull
  public final Spinner buttonGoodsCol;

  @NonNull
  public final Spinner buttonGoodsRow;

  @NonNull
  public final Spinner buttonGoodsSize;

  @NonNull
  public final Spinner buttonInvoiceCol;

  @NonNull
  public final Spinner buttonInvoiceRow;

  @NonNull
  public final Spinner buttonOrderSize;

  @NonNull
  public final Spinner buttonSummaryCol;

  @NonNull
  public final Spinner buttonSummaryRow;

  /**
   * The cl fields are ConstraintLayouts nested under the root rather than the root itself; bind
   * finds them by id like every other child, so each id must exist in the layout.
   */
  @NonNull
  public final ConstraintLayout clGAttr;

  @NonNull
  public final ConstraintLayout clGoods;

  @NonNull
  public final ConstraintLayout clInvoice;

  @NonNull
  public final ConstraintLayout clSetItem;

  @NonNull
  public final ConstraintLayout clSetting;

  @NonNull
  public final ConstraintLayout clSumary;

  /**
   * A plain View reference that bind requires exactly like the typed fields, so removing it from
   * the layout makes bind throw even if no caller reads the field.
   */
  @NonNull
  public final View dummy;

  /**
   * Same object as rootView: bind casts the root instead of searching for this id, so no lookup
   * can fail for it and it is never a separate child view.
   */
  @NonNull
  public final ConstraintLayout fragmentKitchenSettingEtc;

  /**
   * The line fields are plain Views whose suffixes match the Spinner fields one for one, from
   * ChildSize through SummaryRow. Because they are typed as View, any widget class carrying the id
   * satisfies them.
   */
  @NonNull
  public final View lineChildSize;

  @NonNull
  public final View lineCountSize;

  @NonNull
  public final View lineDisplay;

  @NonNull
  public final View lineElaps;

  @NonNull
  public final View lineElapsSize;

  @NonNull
  public final View lineFloor;

  @NonNull
  public final View lineGAttrCol;

  @NonNull
  public final View lineGAttrRow;

  @NonNull
  public final View lineGoodsCol;

  @NonNull
  public final View lineGoodsRow;

  @NonNull
  public final View lineGoodsSize;

  @NonNull
  public final View lineInvoiceCol;

  @NonNull
  public final View lineInvoiceRow;

  @NonNull
  public final View lineOrderSize;

  @NonNull
  public final View lineSummaryCol;

  @NonNull
  public final View lineSummaryRow;

  /**
   * Both LinearLayout fields need LinearLayout instances or subclasses at their ids, otherwise the
   * typed assignment in bind fails.
   */
  @NonNull
  public final LinearLayout llElaps;

  @NonNull
  public final LinearLayout llFloor;

  /**
   * This ScrollView is a descendant found by id, not the root, which bind requires to be a
   * ConstraintLayout.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * The three Switch fields use android.widget.Switch, so the layout must declare that class or a
   * subclass at these ids.
   */
  @NonNull
  public final Switch switchSetChildSelected;

  @NonNull
  public final Switch switchSetChildSelected2;

  @NonNull
  public final Switch switchSetParentSelected;

  /**
   * The TextView fields run from here to tvSummaryTitle. Several share a stem with a Spinner, for
   * example tvGoodsColx with buttonGoodsCol, and some stems also have a G or Title variant, but
   * bind treats each one as an independent required view.
   */
  @NonNull
  public final TextView tvChildSizeG;

  @NonNull
  public final TextView tvChildSizex;

  @NonNull
  public final TextView tvCountSizex;

  @NonNull
  public final TextView tvDisplayG;

  @NonNull
  public final TextView tvDisplayx;

  @NonNull
  public final TextView tvElapsSizex;

  @NonNull
  public final TextView tvElapsx;

  @NonNull
  public final TextView tvFloorx;

  @NonNull
  public final TextView tvGAttrColx;

  @NonNull
  public final TextView tvGAttrRowx;

  @NonNull
  public final TextView tvGAttrTitle;

  @NonNull
  public final TextView tvGoodsColx;

  @NonNull
  public final TextView tvGoodsRowx;

  @NonNull
  public final TextView tvGoodsSizex;

  @NonNull
  public final TextView tvGoodsTitle;

  @NonNull
  public final TextView tvInvoiceColx;

  @NonNull
  public final TextView tvInvoiceRowx;

  @NonNull
  public final TextView tvInvoiceTitle;

  @NonNull
  public final TextView tvOrderSizeG;

  @NonNull
  public final TextView tvOrderSizex;

  @NonNull
  public final TextView tvSetItemTitle;

  @NonNull
  public final TextView tvSummaryColx;

  @NonNull
  public final TextView tvSummaryRowx;

  @NonNull
  public final TextView tvSummaryTitle;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup returned non-null, which is what makes the NonNull annotations hold. The argument order
   * must match the call in bind exactly; many parameters share a type, so swapping two of the same
   * type would still compile and bind the wrong views.
   */
  private FragmentKitchenSettingEtcBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner buttonChildSize, @NonNull Spinner buttonCountSize,
      @NonNull Spinner buttonDisplay, @NonNull Spinner buttonElaps,
      @NonNull Spinner buttonElapsSize, @NonNull Spinner buttonFloor,
      @NonNull Spinner buttonGAttrCol, @NonNull Spinner buttonGAttrRow,
      @NonNull Spinner buttonGoodsCol, @NonNull Spinner buttonGoodsRow,
      @NonNull Spinner buttonGoodsSize, @NonNull Spinner buttonInvoiceCol,
      @NonNull Spinner buttonInvoiceRow, @NonNull Spinner buttonOrderSize,
      @NonNull Spinner buttonSummaryCol, @NonNull Spinner buttonSummaryRow,
      @NonNull ConstraintLayout clGAttr, @NonNull ConstraintLayout clGoods,
      @NonNull ConstraintLayout clInvoice, @NonNull ConstraintLayout clSetItem,
      @NonNull ConstraintLayout clSetting, @NonNull ConstraintLayout clSumary,
      @NonNull View dummy, @NonNull ConstraintLayout fragmentKitchenSettingEtc,
      @NonNull View lineChildSize, @NonNull View lineCountSize, @NonNull View lineDisplay,
      @NonNull View lineElaps, @NonNull View lineElapsSize, @NonNull View lineFloor,
      @NonNull View lineGAttrCol, @NonNull View lineGAttrRow, @NonNull View lineGoodsCol,
      @NonNull View lineGoodsRow, @NonNull View lineGoodsSize, @NonNull View lineInvoiceCol,
      @NonNull View lineInvoiceRow, @NonNull View lineOrderSize, @NonNull View lineSummaryCol,
      @NonNull View lineSummaryRow, @NonNull LinearLayout llElaps, @NonNull LinearLayout llFloor,
      @NonNull ScrollView scrollView, @NonNull Switch switchSetChildSelected,
      @NonNull Switch switchSetChildSelected2, @NonNull Switch switchSetParentSelected,
      @NonNull TextView tvChildSizeG, @NonNull TextView tvChildSizex,
      @NonNull TextView tvCountSizex, @NonNull TextView tvDisplayG, @NonNull TextView tvDisplayx,
      @NonNull TextView tvElapsSizex, @NonNull TextView tvElapsx, @NonNull TextView tvFloorx,
      @NonNull TextView tvGAttrColx, @NonNull TextView tvGAttrRowx,
      @NonNull TextView tvGAttrTitle, @NonNull TextView tvGoodsColx,
      @NonNull TextView tvGoodsRowx, @NonNull TextView tvGoodsSizex,
      @NonNull TextView tvGoodsTitle, @NonNull TextView tvInvoiceColx,
      @NonNull TextView tvInvoiceRowx, @NonNull TextView tvInvoiceTitle,
      @NonNull TextView tvOrderSizeG, @NonNull TextView tvOrderSizex,
      @NonNull TextView tvSetItemTitle, @NonNull TextView tvSummaryColx,
      @NonNull TextView tvSummaryRowx, @NonNull TextView tvSummaryTitle) {
    // Plain assignments with no checks of their own; the caller has already verified each
    // argument.
    this.rootView = rootView;
    this.buttonChildSize = buttonChildSize;
    this.buttonCountSize = buttonCountSize;
    this.buttonDisplay = buttonDisplay;
    this.buttonElaps = buttonElaps;
    this.buttonElapsSize = buttonElapsSize;
    this.buttonFloor = buttonFloor;
    this.buttonGAttrCol = buttonGAttrCol;
    this.buttonGAttrRow = buttonGAttrRow;
    this.buttonGoodsCol = buttonGoodsCol;
    this.buttonGoodsRow = buttonGoodsRow;
    this.buttonGoodsSize = buttonGoodsSize;
    this.buttonInvoiceCol = buttonInvoiceCol;
    this.buttonInvoiceRow = buttonInvoiceRow;
    this.buttonOrderSize = buttonOrderSize;
    this.buttonSummaryCol = buttonSummaryCol;
    this.buttonSummaryRow = buttonSummaryRow;
    this.clGAttr = clGAttr;
    this.clGoods = clGoods;
    this.clInvoice = clInvoice;
    this.clSetItem = clSetItem;
    this.clSetting = clSetting;
    this.clSumary = clSumary;
    this.dummy = dummy;
    this.fragmentKitchenSettingEtc = fragmentKitchenSettingEtc;
    this.lineChildSize = lineChildSize;
    this.lineCountSize = lineCountSize;
    this.lineDisplay = lineDisplay;
    this.lineElaps = lineElaps;
    this.lineElapsSize = lineElapsSize;
    this.lineFloor = lineFloor;
    this.lineGAttrCol = lineGAttrCol;
    this.lineGAttrRow = lineGAttrRow;
    this.lineGoodsCol = lineGoodsCol;
    this.lineGoodsRow = lineGoodsRow;
    this.lineGoodsSize = lineGoodsSize;
    this.lineInvoiceCol = lineInvoiceCol;
    this.lineInvoiceRow = lineInvoiceRow;
    this.lineOrderSize = lineOrderSize;
    this.lineSummaryCol = lineSummaryCol;
    this.lineSummaryRow = lineSummaryRow;
    this.llElaps = llElaps;
    this.llFloor = llFloor;
    this.scrollView = scrollView;
    this.switchSetChildSelected = switchSetChildSelected;
    this.switchSetChildSelected2 = switchSetChildSelected2;
    this.switchSetParentSelected = switchSetParentSelected;
    this.tvChildSizeG = tvChildSizeG;
    this.tvChildSizex = tvChildSizex;
    this.tvCountSizex = tvCountSizex;
    this.tvDisplayG = tvDisplayG;
    this.tvDisplayx = tvDisplayx;
    this.tvElapsSizex = tvElapsSizex;
    this.tvElapsx = tvElapsx;
    this.tvFloorx = tvFloorx;
    this.tvGAttrColx = tvGAttrColx;
    this.tvGAttrRowx = tvGAttrRowx;
    this.tvGAttrTitle = tvGAttrTitle;
    this.tvGoodsColx = tvGoodsColx;
    this.tvGoodsRowx = tvGoodsRowx;
    this.tvGoodsSizex = tvGoodsSizex;
    this.tvGoodsTitle = tvGoodsTitle;
    this.tvInvoiceColx = tvInvoiceColx;
    this.tvInvoiceRowx = tvInvoiceRowx;
    this.tvInvoiceTitle = tvInvoiceTitle;
    this.tvOrderSizeG = tvOrderSizeG;
    this.tvOrderSizex = tvOrderSizex;
    this.tvSetItemTitle = tvSetItemTitle;
    this.tvSummaryColx = tvSummaryColx;
    this.tvSummaryRowx = tvSummaryRowx;
    this.tvSummaryTitle = tvSummaryTitle;
  }

  /**
   * Returns the root captured by bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same instance as fragmentKitchenSettingEtc, so code may use either reference
    // interchangeably.
    return rootView;
  }

  /**
   * Overload with no parent: because the inflater gets a null root, the root element's layout_
   * attributes yield no LayoutParams and nothing is attached, so the caller must add the returned
   * root to a hierarchy itself.
   */
  @NonNull
  public static FragmentKitchenSettingEtcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and then adds the view by hand. Passing parent still
   * lets the inflater build LayoutParams suited to that parent. Inflating with attach set to true
   * would make the inflater return the parent instead of the new root, and the new root is what
   * bind needs.
   */
  @NonNull
  public static FragmentKitchenSettingEtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_kitchen_setting_etc, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException. When it is false, parent may be null and is used only during
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id is reported as an exception only after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view that is already inflated, not only one produced by inflate. rootView must be
   * a ConstraintLayout and must contain every required id, otherwise this throws instead of
   * returning.
   */
  @NonNull
  public static FragmentKitchenSettingEtcBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed and can be turned into a resource name below.
    int id;
    // The labeled block gives failure a single exit: each null check breaks out of it, which skips
    // the constructor call and lands on the throw after the block. On success, the return inside
    // the block is the only way out.
    missingId: {
      // Each lookup stores the id, searches rootView, then checks for null, and that order is what
      // lets the error message name the right view. Lookups stop at the first missing id, so a
      // layout lacking both buttonChildSize and buttonCountSize reports only buttonChildSize.
      id = R.id.buttonChildSize;
      Spinner buttonChildSize = ViewBindings.findChildViewById(rootView, id);
      if (buttonChildSize == null) {
        break missingId;
      }

      id = R.id.buttonCountSize;
      Spinner buttonCountSize = ViewBindings.findChildViewById(rootView, id);
      if (buttonCountSize == null) {
        break missingId;
      }

      id = R.id.buttonDisplay;
      Spinner buttonDisplay = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisplay == null) {
        break missingId;
      }

      id = R.id.buttonElaps;
      Spinner buttonElaps = ViewBindings.findChildViewById(rootView, id);
      if (buttonElaps == null) {
        break missingId;
      }

      id = R.id.buttonElapsSize;
      Spinner buttonElapsSize = ViewBindings.findChildViewById(rootView, id);
      if (buttonElapsSize == null) {
        break missingId;
      }

      id = R.id.buttonFloor;
      Spinner buttonFloor = ViewBindings.findChildViewById(rootView, id);
      if (buttonFloor == null) {
        break missingId;
      }

      id = R.id.buttonGAttrCol;
      Spinner buttonGAttrCol = ViewBindings.findChildViewById(rootView, id);
      if (buttonGAttrCol == null) {
        break missingId;
      }

      id = R.id.buttonGAttrRow;
      Spinner buttonGAttrRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonGAttrRow == null) {
        break missingId;
      }

      id = R.id.buttonGoodsCol;
      Spinner buttonGoodsCol = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoodsCol == null) {
        break missingId;
      }

      id = R.id.buttonGoodsRow;
      Spinner buttonGoodsRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoodsRow == null) {
        break missingId;
      }

      id = R.id.buttonGoodsSize;
      Spinner buttonGoodsSize = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoodsSize == null) {
        break missingId;
      }

      id = R.id.buttonInvoiceCol;
      Spinner buttonInvoiceCol = ViewBindings.findChildViewById(rootView, id);
      if (buttonInvoiceCol == null) {
        break missingId;
      }

      id = R.id.buttonInvoiceRow;
      Spinner buttonInvoiceRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonInvoiceRow == null) {
        break missingId;
      }

      id = R.id.buttonOrderSize;
      Spinner buttonOrderSize = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderSize == null) {
        break missingId;
      }

      id = R.id.buttonSummaryCol;
      Spinner buttonSummaryCol = ViewBindings.findChildViewById(rootView, id);
      if (buttonSummaryCol == null) {
        break missingId;
      }

      id = R.id.buttonSummaryRow;
      Spinner buttonSummaryRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonSummaryRow == null) {
        break missingId;
      }

      id = R.id.clGAttr;
      ConstraintLayout clGAttr = ViewBindings.findChildViewById(rootView, id);
      if (clGAttr == null) {
        break missingId;
      }

      id = R.id.clGoods;
      ConstraintLayout clGoods = ViewBindings.findChildViewById(rootView, id);
      if (clGoods == null) {
        break missingId;
      }

      id = R.id.clInvoice;
      ConstraintLayout clInvoice = ViewBindings.findChildViewById(rootView, id);
      if (clInvoice == null) {
        break missingId;
      }

      id = R.id.clSetItem;
      ConstraintLayout clSetItem = ViewBindings.findChildViewById(rootView, id);
      if (clSetItem == null) {
        break missingId;
      }

      id = R.id.clSetting;
      ConstraintLayout clSetting = ViewBindings.findChildViewById(rootView, id);
      if (clSetting == null) {
        break missingId;
      }

      id = R.id.clSumary;
      ConstraintLayout clSumary = ViewBindings.findChildViewById(rootView, id);
      if (clSumary == null) {
        break missingId;
      }

      id = R.id.dummy;
      View dummy = ViewBindings.findChildViewById(rootView, id);
      if (dummy == null) {
        break missingId;
      }

      // The root gets no lookup; it is cast directly. A root of any other type therefore throws
      // ClassCastException here, after every earlier lookup has succeeded and before lineChildSize
      // is searched.
      ConstraintLayout fragmentKitchenSettingEtc = (ConstraintLayout) rootView;

      id = R.id.lineChildSize;
      View lineChildSize = ViewBindings.findChildViewById(rootView, id);
      if (lineChildSize == null) {
        break missingId;
      }

      id = R.id.lineCountSize;
      View lineCountSize = ViewBindings.findChildViewById(rootView, id);
      if (lineCountSize == null) {
        break missingId;
      }

      id = R.id.lineDisplay;
      View lineDisplay = ViewBindings.findChildViewById(rootView, id);
      if (lineDisplay == null) {
        break missingId;
      }

      id = R.id.lineElaps;
      View lineElaps = ViewBindings.findChildViewById(rootView, id);
      if (lineElaps == null) {
        break missingId;
      }

      id = R.id.lineElapsSize;
      View lineElapsSize = ViewBindings.findChildViewById(rootView, id);
      if (lineElapsSize == null) {
        break missingId;
      }

      id = R.id.lineFloor;
      View lineFloor = ViewBindings.findChildViewById(rootView, id);
      if (lineFloor == null) {
        break missingId;
      }

      id = R.id.lineGAttrCol;
      View lineGAttrCol = ViewBindings.findChildViewById(rootView, id);
      if (lineGAttrCol == null) {
        break missingId;
      }

      id = R.id.lineGAttrRow;
      View lineGAttrRow = ViewBindings.findChildViewById(rootView, id);
      if (lineGAttrRow == null) {
        break missingId;
      }

      id = R.id.lineGoodsCol;
      View lineGoodsCol = ViewBindings.findChildViewById(rootView, id);
      if (lineGoodsCol == null) {
        break missingId;
      }

      id = R.id.lineGoodsRow;
      View lineGoodsRow = ViewBindings.findChildViewById(rootView, id);
      if (lineGoodsRow == null) {
        break missingId;
      }

      id = R.id.lineGoodsSize;
      View lineGoodsSize = ViewBindings.findChildViewById(rootView, id);
      if (lineGoodsSize == null) {
        break missingId;
      }

      id = R.id.lineInvoiceCol;
      View lineInvoiceCol = ViewBindings.findChildViewById(rootView, id);
      if (lineInvoiceCol == null) {
        break missingId;
      }

      id = R.id.lineInvoiceRow;
      View lineInvoiceRow = ViewBindings.findChildViewById(rootView, id);
      if (lineInvoiceRow == null) {
        break missingId;
      }

      id = R.id.lineOrderSize;
      View lineOrderSize = ViewBindings.findChildViewById(rootView, id);
      if (lineOrderSize == null) {
        break missingId;
      }

      id = R.id.lineSummaryCol;
      View lineSummaryCol = ViewBindings.findChildViewById(rootView, id);
      if (lineSummaryCol == null) {
        break missingId;
      }

      id = R.id.lineSummaryRow;
      View lineSummaryRow = ViewBindings.findChildViewById(rootView, id);
      if (lineSummaryRow == null) {
        break missingId;
      }

      id = R.id.llElaps;
      LinearLayout llElaps = ViewBindings.findChildViewById(rootView, id);
      if (llElaps == null) {
        break missingId;
      }

      id = R.id.llFloor;
      LinearLayout llFloor = ViewBindings.findChildViewById(rootView, id);
      if (llFloor == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The two child switches and the parent switch are separate ids, and each is checked on its
      // own, so any one of them going missing stops bind.
      id = R.id.switchSetChildSelected;
      Switch switchSetChildSelected = ViewBindings.findChildViewById(rootView, id);
      if (switchSetChildSelected == null) {
        break missingId;
      }

      id = R.id.switchSetChildSelected2;
      Switch switchSetChildSelected2 = ViewBindings.findChildViewById(rootView, id);
      if (switchSetChildSelected2 == null) {
        break missingId;
      }

      id = R.id.switchSetParentSelected;
      Switch switchSetParentSelected = ViewBindings.findChildViewById(rootView, id);
      if (switchSetParentSelected == null) {
        break missingId;
      }

      id = R.id.tvChildSizeG;
      TextView tvChildSizeG = ViewBindings.findChildViewById(rootView, id);
      if (tvChildSizeG == null) {
        break missingId;
      }

      id = R.id.tvChildSizex;
      TextView tvChildSizex = ViewBindings.findChildViewById(rootView, id);
      if (tvChildSizex == null) {
        break missingId;
      }

      id = R.id.tvCountSizex;
      TextView tvCountSizex = ViewBindings.findChildViewById(rootView, id);
      if (tvCountSizex == null) {
        break missingId;
      }

      id = R.id.tvDisplayG;
      TextView tvDisplayG = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayG == null) {
        break missingId;
      }

      id = R.id.tvDisplayx;
      TextView tvDisplayx = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayx == null) {
        break missingId;
      }

      id = R.id.tvElapsSizex;
      TextView tvElapsSizex = ViewBindings.findChildViewById(rootView, id);
      if (tvElapsSizex == null) {
        break missingId;
      }

      id = R.id.tvElapsx;
      TextView tvElapsx = ViewBindings.findChildViewById(rootView, id);
      if (tvElapsx == null) {
        break missingId;
      }

      id = R.id.tvFloorx;
      TextView tvFloorx = ViewBindings.findChildViewById(rootView, id);
      if (tvFloorx == null) {
        break missingId;
      }

      id = R.id.tvGAttrColx;
      TextView tvGAttrColx = ViewBindings.findChildViewById(rootView, id);
      if (tvGAttrColx == null) {
        break missingId;
      }

      id = R.id.tvGAttrRowx;
      TextView tvGAttrRowx = ViewBindings.findChildViewById(rootView, id);
      if (tvGAttrRowx == null) {
        break missingId;
      }

      id = R.id.tvGAttrTitle;
      TextView tvGAttrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGAttrTitle == null) {
        break missingId;
      }

      id = R.id.tvGoodsColx;
      TextView tvGoodsColx = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsColx == null) {
        break missingId;
      }

      id = R.id.tvGoodsRowx;
      TextView tvGoodsRowx = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsRowx == null) {
        break missingId;
      }

      id = R.id.tvGoodsSizex;
      TextView tvGoodsSizex = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsSizex == null) {
        break missingId;
      }

      id = R.id.tvGoodsTitle;
      TextView tvGoodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsTitle == null) {
        break missingId;
      }

      id = R.id.tvInvoiceColx;
      TextView tvInvoiceColx = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceColx == null) {
        break missingId;
      }

      id = R.id.tvInvoiceRowx;
      TextView tvInvoiceRowx = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceRowx == null) {
        break missingId;
      }

      id = R.id.tvInvoiceTitle;
      TextView tvInvoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceTitle == null) {
        break missingId;
      }

      id = R.id.tvOrderSizeG;
      TextView tvOrderSizeG = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSizeG == null) {
        break missingId;
      }

      id = R.id.tvOrderSizex;
      TextView tvOrderSizex = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSizex == null) {
        break missingId;
      }

      id = R.id.tvSetItemTitle;
      TextView tvSetItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSetItemTitle == null) {
        break missingId;
      }

      id = R.id.tvSummaryColx;
      TextView tvSummaryColx = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryColx == null) {
        break missingId;
      }

      id = R.id.tvSummaryRowx;
      TextView tvSummaryRowx = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryRowx == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means every local is non-null.
      id = R.id.tvSummaryTitle;
      TextView tvSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTitle == null) {
        break missingId;
      }

      // rootView is cast a second time for the first argument. Both casts yield the same object,
      // so getRoot and fragmentKitchenSettingEtc always refer to one view.
      return new FragmentKitchenSettingEtcBinding((ConstraintLayout) rootView, buttonChildSize,
          buttonCountSize, buttonDisplay, buttonElaps, buttonElapsSize, buttonFloor, buttonGAttrCol,
          buttonGAttrRow, buttonGoodsCol, buttonGoodsRow, buttonGoodsSize, buttonInvoiceCol,
          buttonInvoiceRow, buttonOrderSize, buttonSummaryCol, buttonSummaryRow, clGAttr, clGoods,
          clInvoice, clSetItem, clSetting, clSumary, dummy, fragmentKitchenSettingEtc,
          lineChildSize, lineCountSize, lineDisplay, lineElaps, lineElapsSize, lineFloor,
          lineGAttrCol, lineGAttrRow, lineGoodsCol, lineGoodsRow, lineGoodsSize, lineInvoiceCol,
          lineInvoiceRow, lineOrderSize, lineSummaryCol, lineSummaryRow, llElaps, llFloor,
          scrollView, switchSetChildSelected, switchSetChildSelected2, switchSetParentSelected,
          tvChildSizeG, tvChildSizex, tvCountSizex, tvDisplayG, tvDisplayx, tvElapsSizex, tvElapsx,
          tvFloorx, tvGAttrColx, tvGAttrRowx, tvGAttrTitle, tvGoodsColx, tvGoodsRowx,
          tvGoodsSizex, tvGoodsTitle, tvInvoiceColx, tvInvoiceRowx, tvInvoiceTitle, tvOrderSizeG,
          tvOrderSizex, tvSetItemTitle, tvSummaryColx, tvSummaryRowx, tvSummaryTitle);
    }
    // Reached only through a break, so id holds the last value assigned, which is the id whose
    // lookup returned null. getResourceName turns it into a package:type/entry string; for
    // example, a missing tvGoodsTitle gives a name ending in id/tvGoodsTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so a broken layout fails at bind
    // time instead of later on a null field. The message is the fixed prefix followed by that
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
