/*
 * Holds typed references to the views of the fragment_self_goods_set layout, so callers reach them
 * as fields instead of looking each one up by id. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up each required child in a fixed order, stops at the first
 * one that is absent and throws with that view's resource name; otherwise it passes all of them to
 * the private constructor. The fields are final and set once, so a binding reflects only the tree
 * it was built from, and a new tree needs a new bind call. tvUpdateMode is the only field that may
 * be null.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;
import jp.aldanix.stafforder.SelfMarqueeView;

/**
 * Implements ViewBinding so generic code can ask for getRoot(). Every view field is public and
 * final, and bind guarantees all but tvUpdateMode are non-null.
 */
public final class FragmentSelfGoodsSetBinding implements ViewBinding {
  /**
   * The ConstraintLayout root returned by getRoot(). bind stores the same object in
   * fragmentSelfGoodsSet, so the two fields always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonEnter;

  @NonNull
  public final Button buttonMinus;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonPlus;

  @NonNull
  public final Button buttonRequest;

  @NonNull
  public final ConstraintLayout clBody;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clIkkatsu;

  @NonNull
  public final ConstraintLayout clKobetsu;

  @NonNull
  public final ConstraintLayout clParentRequest;

  @NonNull
  public final ConstraintLayout clRequest;

  @NonNull
  public final ConstraintLayout clSelect;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final TextView emptyTextViewParent;

  @NonNull
  public final TextView emptyTextViewR;

  /**
   * Not found by an id lookup: bind casts the root itself into this field, so it is identical to
   * rootView.
   */
  @NonNull
  public final ConstraintLayout fragmentSelfGoodsSet;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final GridView gridviewParent;

  @NonNull
  public final GridView gridviewR;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivImage;

  /**
   * Held as a plain View, so callers get only View methods. bind fills it from the id
   * line_KobetsuSelect, whose underscore form differs from the field name.
   */
  @NonNull
  public final View lineKobetsuSelect;

  /**
   * Filled from the id line_select1 and, like lineKobetsuSelect, held as a plain View.
   */
  @NonNull
  public final View lineSelect1;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final LinearLayout llKobetsu;

  @NonNull
  public final LinearLayout llName;

  /**
   * Held as SelfMarqueeView rather than TextView, so the layout must place that class at this id
   * for the lookup in bind to succeed.
   */
  @NonNull
  public final SelfMarqueeView tvAppeal;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCountx;

  @NonNull
  public final TextView tvDummy;

  @NonNull
  public final TextView tvGaidance;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvIkkatsux;

  @NonNull
  public final TextView tvKobetsuCount;

  @NonNull
  public final TextView tvKobetsuCountx;

  @NonNull
  public final TextView tvKobetsux;

  @NonNull
  public final TextView tvParentRequestx;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRequestCountx;

  @NonNull
  public final TextView tvRequestNamex;

  @NonNull
  public final TextView tvSelectCountx;

  @NonNull
  public final TextView tvSelectx;

  @Nullable
  public final TextView tvUpdateMode;

  /**
   * Private so that instances come only through bind, which has already checked every required
   * argument. It only stores the references and does no lookup or validation of its own.
   */
  private FragmentSelfGoodsSetBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonBack,
      @NonNull Button buttonClose, @NonNull Button buttonDelete, @NonNull Button buttonEnter,
      @NonNull Button buttonMinus, @NonNull Button buttonNext, @NonNull Button buttonPlus,
      @NonNull Button buttonRequest, @NonNull ConstraintLayout clBody,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clIkkatsu,
      @NonNull ConstraintLayout clKobetsu, @NonNull ConstraintLayout clParentRequest,
      @NonNull ConstraintLayout clRequest, @NonNull ConstraintLayout clSelect,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView emptyTextView,
      @NonNull TextView emptyTextViewParent, @NonNull TextView emptyTextViewR,
      @NonNull ConstraintLayout fragmentSelfGoodsSet, @NonNull GridView gridview,
      @NonNull GridView gridviewParent, @NonNull GridView gridviewR,
      @NonNull ImageView ivBackground, @NonNull ImageView ivImage, @NonNull View lineKobetsuSelect,
      @NonNull View lineSelect1, @NonNull LinearLayout llInput, @NonNull LinearLayout llKobetsu,
      @NonNull LinearLayout llName, @NonNull SelfMarqueeView tvAppeal, @NonNull TextView tvCount,
      @NonNull TextView tvCountx, @NonNull TextView tvDummy, @NonNull TextView tvGaidance,
      @NonNull TextView tvGoodsName, @NonNull TextView tvIkkatsux, @NonNull TextView tvKobetsuCount,
      @NonNull TextView tvKobetsuCountx, @NonNull TextView tvKobetsux,
      @NonNull TextView tvParentRequestx, @NonNull TextView tvPrice,
      @NonNull TextView tvRequestCountx, @NonNull TextView tvRequestNamex,
      @NonNull TextView tvSelectCountx, @NonNull TextView tvSelectx,
      @Nullable TextView tvUpdateMode) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonClose = buttonClose;
    this.buttonDelete = buttonDelete;
    this.buttonEnter = buttonEnter;
    this.buttonMinus = buttonMinus;
    this.buttonNext = buttonNext;
    this.buttonPlus = buttonPlus;
    this.buttonRequest = buttonRequest;
    this.clBody = clBody;
    this.clBottom = clBottom;
    this.clIkkatsu = clIkkatsu;
    this.clKobetsu = clKobetsu;
    this.clParentRequest = clParentRequest;
    this.clRequest = clRequest;
    this.clSelect = clSelect;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyTextView = emptyTextView;
    this.emptyTextViewParent = emptyTextViewParent;
    this.emptyTextViewR = emptyTextViewR;
    this.fragmentSelfGoodsSet = fragmentSelfGoodsSet;
    this.gridview = gridview;
    this.gridviewParent = gridviewParent;
    this.gridviewR = gridviewR;
    this.ivBackground = ivBackground;
    this.ivImage = ivImage;
    this.lineKobetsuSelect = lineKobetsuSelect;
    this.lineSelect1 = lineSelect1;
    this.llInput = llInput;
    this.llKobetsu = llKobetsu;
    this.llName = llName;
    this.tvAppeal = tvAppeal;
    this.tvCount = tvCount;
    this.tvCountx = tvCountx;
    this.tvDummy = tvDummy;
    this.tvGaidance = tvGaidance;
    this.tvGoodsName = tvGoodsName;
    this.tvIkkatsux = tvIkkatsux;
    this.tvKobetsuCount = tvKobetsuCount;
    this.tvKobetsuCountx = tvKobetsuCountx;
    this.tvKobetsux = tvKobetsux;
    this.tvParentRequestx = tvParentRequestx;
    this.tvPrice = tvPrice;
    this.tvRequestCountx = tvRequestCountx;
    this.tvRequestNamex = tvRequestNamex;
    this.tvSelectCountx = tvSelectCountx;
    this.tvSelectx = tvSelectx;
    this.tvUpdateMode = tvUpdateMode;
  }

  /**
   * Returns the ConstraintLayout that bind received, the top of the whole bound tree. Every other
   * field is a descendant of it, except fragmentSelfGoodsSet, which is this same object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentSelfGoodsSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root's layout parameters are generated from it.
   * attachToRoot is always false, so the inflater returns the layout's own root rather than the
   * parent, and bind receives the right view.
   */
  @NonNull
  public static FragmentSelfGoodsSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_self_goods_set, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing required view throws even though the root may
    // already sit inside parent.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a ConstraintLayout with these ids beneath it, not only one
   * built by inflate. Each lookup's result is cast to its local's type, so a view of the wrong
   * class at one of these ids throws ClassCastException.
   */
  @NonNull
  public static FragmentSelfGoodsSetBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // Each step sets id before its lookup, so when a break leaves the block, id still names the
    // view that failed. The checks run in field order and stop at the first absent view, so only
    // that one is reported even if several are missing.
    missingId: {
      id = R.id.buttonBack;
      // findChildViewById searches the descendants of rootView but not rootView itself. That is
      // why the root is cast into fragmentSelfGoodsSet rather than looked up.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonEnter;
      Button buttonEnter = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnter == null) {
        break missingId;
      }

      id = R.id.buttonMinus;
      Button buttonMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonPlus;
      Button buttonPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = R.id.buttonRequest;
      Button buttonRequest = ViewBindings.findChildViewById(rootView, id);
      if (buttonRequest == null) {
        break missingId;
      }

      id = R.id.clBody;
      ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
      if (clBody == null) {
        break missingId;
      }

      id = R.id.clBottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.clIkkatsu;
      ConstraintLayout clIkkatsu = ViewBindings.findChildViewById(rootView, id);
      if (clIkkatsu == null) {
        break missingId;
      }

      id = R.id.clKobetsu;
      ConstraintLayout clKobetsu = ViewBindings.findChildViewById(rootView, id);
      if (clKobetsu == null) {
        break missingId;
      }

      id = R.id.clParentRequest;
      ConstraintLayout clParentRequest = ViewBindings.findChildViewById(rootView, id);
      if (clParentRequest == null) {
        break missingId;
      }

      id = R.id.clRequest;
      ConstraintLayout clRequest = ViewBindings.findChildViewById(rootView, id);
      if (clRequest == null) {
        break missingId;
      }

      id = R.id.clSelect;
      ConstraintLayout clSelect = ViewBindings.findChildViewById(rootView, id);
      if (clSelect == null) {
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

      id = R.id.emptyTextViewParent;
      TextView emptyTextViewParent = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextViewParent == null) {
        break missingId;
      }

      id = R.id.emptyTextViewR;
      TextView emptyTextViewR = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextViewR == null) {
        break missingId;
      }

      // The root is taken directly rather than searched for. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      ConstraintLayout fragmentSelfGoodsSet = (ConstraintLayout) rootView;

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.gridviewParent;
      GridView gridviewParent = ViewBindings.findChildViewById(rootView, id);
      if (gridviewParent == null) {
        break missingId;
      }

      id = R.id.gridviewR;
      GridView gridviewR = ViewBindings.findChildViewById(rootView, id);
      if (gridviewR == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The layout's ids keep their underscores, as in line_KobetsuSelect and line_select1, while
      // the field names drop them.
      id = R.id.line_KobetsuSelect;
      View lineKobetsuSelect = ViewBindings.findChildViewById(rootView, id);
      if (lineKobetsuSelect == null) {
        break missingId;
      }

      id = R.id.line_select1;
      View lineSelect1 = ViewBindings.findChildViewById(rootView, id);
      if (lineSelect1 == null) {
        break missingId;
      }

      id = R.id.llInput;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.llKobetsu;
      LinearLayout llKobetsu = ViewBindings.findChildViewById(rootView, id);
      if (llKobetsu == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.tvAppeal;
      SelfMarqueeView tvAppeal = ViewBindings.findChildViewById(rootView, id);
      if (tvAppeal == null) {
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

      id = R.id.tvDummy;
      TextView tvDummy = ViewBindings.findChildViewById(rootView, id);
      if (tvDummy == null) {
        break missingId;
      }

      id = R.id.tvGaidance;
      TextView tvGaidance = ViewBindings.findChildViewById(rootView, id);
      if (tvGaidance == null) {
        break missingId;
      }

      id = R.id.tvGoodsName;
      TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tvIkkatsux;
      TextView tvIkkatsux = ViewBindings.findChildViewById(rootView, id);
      if (tvIkkatsux == null) {
        break missingId;
      }

      id = R.id.tvKobetsuCount;
      TextView tvKobetsuCount = ViewBindings.findChildViewById(rootView, id);
      if (tvKobetsuCount == null) {
        break missingId;
      }

      id = R.id.tvKobetsuCountx;
      TextView tvKobetsuCountx = ViewBindings.findChildViewById(rootView, id);
      if (tvKobetsuCountx == null) {
        break missingId;
      }

      id = R.id.tvKobetsux;
      TextView tvKobetsux = ViewBindings.findChildViewById(rootView, id);
      if (tvKobetsux == null) {
        break missingId;
      }

      id = R.id.tvParentRequestx;
      TextView tvParentRequestx = ViewBindings.findChildViewById(rootView, id);
      if (tvParentRequestx == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvRequestCountx;
      TextView tvRequestCountx = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestCountx == null) {
        break missingId;
      }

      id = R.id.tvRequestNamex;
      TextView tvRequestNamex = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestNamex == null) {
        break missingId;
      }

      id = R.id.tvSelectCountx;
      TextView tvSelectCountx = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCountx == null) {
        break missingId;
      }

      id = R.id.tvSelectx;
      TextView tvSelectx = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectx == null) {
        break missingId;
      }

      // Optional view: may be absent from the layout
      id = R.id.tvUpdateMode;
      // No null check follows, so a null result reaches the constructor as tvUpdateMode instead of
      // ending the block.
      TextView tvUpdateMode = ViewBindings.findChildViewById(rootView, id);

      // Reached only when every required lookup has succeeded. rootView is cast again for the
      // rootView field, giving the same object as fragmentSelfGoodsSet.
      return new FragmentSelfGoodsSetBinding((ConstraintLayout) rootView, buttonBack, buttonClose,
          buttonDelete, buttonEnter, buttonMinus, buttonNext, buttonPlus, buttonRequest, clBody,
          clBottom, clIkkatsu, clKobetsu, clParentRequest, clRequest, clSelect, coordinatorLayout,
          emptyTextView, emptyTextViewParent, emptyTextViewR, fragmentSelfGoodsSet, gridview,
          gridviewParent, gridviewR, ivBackground, ivImage, lineKobetsuSelect, lineSelect1, llInput,
          llKobetsu, llName, tvAppeal, tvCount, tvCountx, tvDummy, tvGaidance, tvGoodsName,
          tvIkkatsux, tvKobetsuCount, tvKobetsuCountx, tvKobetsux, tvParentRequestx, tvPrice,
          tvRequestCountx, tvRequestNamex, tvSelectCountx, tvSelectx, tvUpdateMode);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // string. For example, if buttonBack is found but buttonClose is not, id stays
    // R.id.buttonClose and the message ends with the app package followed by :id/buttonClose.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller catching that type also catches a layout that
    // lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
