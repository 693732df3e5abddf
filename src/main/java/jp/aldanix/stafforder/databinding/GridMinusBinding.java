/*
 * Holds typed references to the views of the grid_minus layout, so callers can reach them without
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind. bind can
 * also be called on a view that was inflated elsewhere. bind looks up every required child by ID
 * in a fixed order, casts the root to ConstraintLayout and passes everything to the private
 * constructor. If any lookup returns null, binding stops and a NullPointerException names the
 * missing resource, so no partly filled instance is ever returned.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * Immutable holder: every field is final and set once in the constructor, so an instance stays
 * tied to the one view tree it was built from. A newly inflated layout needs a new binding.
 */
public final class GridMinusBinding implements ViewBinding {
  /**
   * The layout's root view. The same object is also exposed publicly as gridMinusSet, and getRoot
   * returns it to satisfy ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of nine minus buttons: buttonMinus, then buttonMinus1 through buttonMinus8. The plus
   * buttons below follow the same unnumbered-then-1-to-8 naming.
   */
  @NonNull
  public final Button buttonMinus;

  @NonNull
  public final Button buttonMinus1;

  @NonNull
  public final Button buttonMinus2;

  @NonNull
  public final Button buttonMinus3;

  @NonNull
  public final Button buttonMinus4;

  @NonNull
  public final Button buttonMinus5;

  @NonNull
  public final Button buttonMinus6;

  @NonNull
  public final Button buttonMinus7;

  @NonNull
  public final Button buttonMinus8;

  @NonNull
  public final Button buttonPlus;

  @NonNull
  public final Button buttonPlus1;

  @NonNull
  public final Button buttonPlus2;

  @NonNull
  public final Button buttonPlus3;

  @NonNull
  public final Button buttonPlus4;

  @NonNull
  public final Button buttonPlus5;

  @NonNull
  public final Button buttonPlus6;

  @NonNull
  public final Button buttonPlus7;

  @NonNull
  public final Button buttonPlus8;

  /**
   * Eight containers, clRequest1 through clRequest8, with no unnumbered one, unlike the button and
   * text view groups.
   */
  @NonNull
  public final ConstraintLayout clRequest1;

  @NonNull
  public final ConstraintLayout clRequest2;

  @NonNull
  public final ConstraintLayout clRequest3;

  @NonNull
  public final ConstraintLayout clRequest4;

  @NonNull
  public final ConstraintLayout clRequest5;

  @NonNull
  public final ConstraintLayout clRequest6;

  @NonNull
  public final ConstraintLayout clRequest7;

  @NonNull
  public final ConstraintLayout clRequest8;

  /**
   * Found by ID like the other children, so it is a separate ConstraintLayout nested under the
   * root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout clStandard;

  /**
   * Not looked up by ID: bind fills it with the root view cast to ConstraintLayout, so it is the
   * same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout gridMinusSet;

  /**
   * The tvChoiceName and tvCount groups each have an unnumbered view plus views numbered 1 to 8,
   * nine views per group.
   */
  @NonNull
  public final TextView tvChoiceName;

  @NonNull
  public final TextView tvChoiceName1;

  @NonNull
  public final TextView tvChoiceName2;

  @NonNull
  public final TextView tvChoiceName3;

  @NonNull
  public final TextView tvChoiceName4;

  @NonNull
  public final TextView tvChoiceName5;

  @NonNull
  public final TextView tvChoiceName6;

  @NonNull
  public final TextView tvChoiceName7;

  @NonNull
  public final TextView tvChoiceName8;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCount1;

  @NonNull
  public final TextView tvCount2;

  @NonNull
  public final TextView tvCount3;

  @NonNull
  public final TextView tvCount4;

  @NonNull
  public final TextView tvCount5;

  @NonNull
  public final TextView tvCount6;

  @NonNull
  public final TextView tvCount7;

  @NonNull
  public final TextView tvCount8;

  /**
   * Required like every other view, so a layout without it makes bind throw.
   */
  @NonNull
  public final TextView tvDummy;

  @NonNull
  public final TextView tvGoodsName;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The argument order must match the call in bind exactly, because many parameters
   * share a type and a swapped pair would still compile.
   */
  private GridMinusBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonMinus,
      @NonNull Button buttonMinus1, @NonNull Button buttonMinus2, @NonNull Button buttonMinus3,
      @NonNull Button buttonMinus4, @NonNull Button buttonMinus5, @NonNull Button buttonMinus6,
      @NonNull Button buttonMinus7, @NonNull Button buttonMinus8, @NonNull Button buttonPlus,
      @NonNull Button buttonPlus1, @NonNull Button buttonPlus2, @NonNull Button buttonPlus3,
      @NonNull Button buttonPlus4, @NonNull Button buttonPlus5, @NonNull Button buttonPlus6,
      @NonNull Button buttonPlus7, @NonNull Button buttonPlus8,
      @NonNull ConstraintLayout clRequest1, @NonNull ConstraintLayout clRequest2,
      @NonNull ConstraintLayout clRequest3, @NonNull ConstraintLayout clRequest4,
      @NonNull ConstraintLayout clRequest5, @NonNull ConstraintLayout clRequest6,
      @NonNull ConstraintLayout clRequest7, @NonNull ConstraintLayout clRequest8,
      @NonNull ConstraintLayout clStandard, @NonNull ConstraintLayout gridMinusSet,
      @NonNull TextView tvChoiceName, @NonNull TextView tvChoiceName1,
      @NonNull TextView tvChoiceName2, @NonNull TextView tvChoiceName3,
      @NonNull TextView tvChoiceName4, @NonNull TextView tvChoiceName5,
      @NonNull TextView tvChoiceName6, @NonNull TextView tvChoiceName7,
      @NonNull TextView tvChoiceName8, @NonNull TextView tvCount, @NonNull TextView tvCount1,
      @NonNull TextView tvCount2, @NonNull TextView tvCount3, @NonNull TextView tvCount4,
      @NonNull TextView tvCount5, @NonNull TextView tvCount6, @NonNull TextView tvCount7,
      @NonNull TextView tvCount8, @NonNull TextView tvDummy, @NonNull TextView tvGoodsName) {
    // Plain assignments with no checks, since all validation happens in bind before this runs.
    this.rootView = rootView;
    this.buttonMinus = buttonMinus;
    this.buttonMinus1 = buttonMinus1;
    this.buttonMinus2 = buttonMinus2;
    this.buttonMinus3 = buttonMinus3;
    this.buttonMinus4 = buttonMinus4;
    this.buttonMinus5 = buttonMinus5;
    this.buttonMinus6 = buttonMinus6;
    this.buttonMinus7 = buttonMinus7;
    this.buttonMinus8 = buttonMinus8;
    this.buttonPlus = buttonPlus;
    this.buttonPlus1 = buttonPlus1;
    this.buttonPlus2 = buttonPlus2;
    this.buttonPlus3 = buttonPlus3;
    this.buttonPlus4 = buttonPlus4;
    this.buttonPlus5 = buttonPlus5;
    this.buttonPlus6 = buttonPlus6;
    this.buttonPlus7 = buttonPlus7;
    this.buttonPlus8 = buttonPlus8;
    this.clRequest1 = clRequest1;
    this.clRequest2 = clRequest2;
    this.clRequest3 = clRequest3;
    this.clRequest4 = clRequest4;
    this.clRequest5 = clRequest5;
    this.clRequest6 = clRequest6;
    this.clRequest7 = clRequest7;
    this.clRequest8 = clRequest8;
    this.clStandard = clStandard;
    this.gridMinusSet = gridMinusSet;
    this.tvChoiceName = tvChoiceName;
    this.tvChoiceName1 = tvChoiceName1;
    this.tvChoiceName2 = tvChoiceName2;
    this.tvChoiceName3 = tvChoiceName3;
    this.tvChoiceName4 = tvChoiceName4;
    this.tvChoiceName5 = tvChoiceName5;
    this.tvChoiceName6 = tvChoiceName6;
    this.tvChoiceName7 = tvChoiceName7;
    this.tvChoiceName8 = tvChoiceName8;
    this.tvCount = tvCount;
    this.tvCount1 = tvCount1;
    this.tvCount2 = tvCount2;
    this.tvCount3 = tvCount3;
    this.tvCount4 = tvCount4;
    this.tvCount5 = tvCount5;
    this.tvCount6 = tvCount6;
    this.tvCount7 = tvCount7;
    this.tvCount8 = tvCount8;
    this.tvDummy = tvDummy;
    this.tvGoodsName = tvGoodsName;
  }

  /**
   * Returns the root stored at construction. It is the view to place in a container when inflate
   * was called without attaching it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout parameters from the
   * layout file are not resolved against a container, and the view is left detached.
   */
  @NonNull
  public static GridMinusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while telling the inflater not to attach lets it build the root's layout
   * parameters for that parent. Attachment is left to the explicit addView below, so
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static GridMinusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_minus, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so the lookups happen on a tree that is already
      // inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Validates and collects every required view under rootView. ViewBindings.findChildViewById
   * searches only the children of rootView, so the root's own ID is never matched; that is why
   * gridMinusSet is taken from rootView directly. The checks run in field order and the first null
   * lookup decides the error.
   */
  @NonNull
  public static GridMinusBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID to report it.
    int id;
    // Labeled block. Running to its end returns normally, while any break skips the return and
    // falls to the error path with id still holding the ID that failed. For example, if every view
    // up to tvCount2 exists but tvCount3 is absent, the break leaves id equal to R.id.tvCount3,
    // and the message names that resource.
    missingId: {
      // Each lookup below repeats three steps: set id, search, break on null. A new required view
      // must follow the same pattern and appear in the same place in the constructor call.
      id = R.id.buttonMinus;
      Button buttonMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.buttonMinus1;
      Button buttonMinus1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus1 == null) {
        break missingId;
      }

      id = R.id.buttonMinus2;
      Button buttonMinus2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus2 == null) {
        break missingId;
      }

      id = R.id.buttonMinus3;
      Button buttonMinus3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus3 == null) {
        break missingId;
      }

      id = R.id.buttonMinus4;
      Button buttonMinus4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus4 == null) {
        break missingId;
      }

      id = R.id.buttonMinus5;
      Button buttonMinus5 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus5 == null) {
        break missingId;
      }

      id = R.id.buttonMinus6;
      Button buttonMinus6 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus6 == null) {
        break missingId;
      }

      id = R.id.buttonMinus7;
      Button buttonMinus7 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus7 == null) {
        break missingId;
      }

      id = R.id.buttonMinus8;
      Button buttonMinus8 = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus8 == null) {
        break missingId;
      }

      id = R.id.buttonPlus;
      Button buttonPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = R.id.buttonPlus1;
      Button buttonPlus1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus1 == null) {
        break missingId;
      }

      id = R.id.buttonPlus2;
      Button buttonPlus2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus2 == null) {
        break missingId;
      }

      id = R.id.buttonPlus3;
      Button buttonPlus3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus3 == null) {
        break missingId;
      }

      id = R.id.buttonPlus4;
      Button buttonPlus4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus4 == null) {
        break missingId;
      }

      id = R.id.buttonPlus5;
      Button buttonPlus5 = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus5 == null) {
        break missingId;
      }

      id = R.id.buttonPlus6;
      Button buttonPlus6 = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus6 == null) {
        break missingId;
      }

      id = R.id.buttonPlus7;
      Button buttonPlus7 = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus7 == null) {
        break missingId;
      }

      id = R.id.buttonPlus8;
      Button buttonPlus8 = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus8 == null) {
        break missingId;
      }

      id = R.id.clRequest1;
      ConstraintLayout clRequest1 = ViewBindings.findChildViewById(rootView, id);
      if (clRequest1 == null) {
        break missingId;
      }

      id = R.id.clRequest2;
      ConstraintLayout clRequest2 = ViewBindings.findChildViewById(rootView, id);
      if (clRequest2 == null) {
        break missingId;
      }

      id = R.id.clRequest3;
      ConstraintLayout clRequest3 = ViewBindings.findChildViewById(rootView, id);
      if (clRequest3 == null) {
        break missingId;
      }

      id = R.id.clRequest4;
      ConstraintLayout clRequest4 = ViewBindings.findChildViewById(rootView, id);
      if (clRequest4 == null) {
        break missingId;
      }

      id = R.id.clRequest5;
      ConstraintLayout clRequest5 = ViewBindings.findChildViewById(rootView, id);
      if (clRequest5 == null) {
        break missingId;
      }

      id = R.id.clRequest6;
      ConstraintLayout clRequest6 = ViewBindings.findChildViewById(rootView, id);
      if (clRequest6 == null) {
        break missingId;
      }

      id = R.id.clRequest7;
      ConstraintLayout clRequest7 = ViewBindings.findChildViewById(rootView, id);
      if (clRequest7 == null) {
        break missingId;
      }

      id = R.id.clRequest8;
      ConstraintLayout clRequest8 = ViewBindings.findChildViewById(rootView, id);
      if (clRequest8 == null) {
        break missingId;
      }

      id = R.id.clStandard;
      ConstraintLayout clStandard = ViewBindings.findChildViewById(rootView, id);
      if (clStandard == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast and id is not updated. A layout whose root is not a
      // ConstraintLayout fails here with a ClassCastException rather than the missing-view
      // message.
      ConstraintLayout gridMinusSet = (ConstraintLayout) rootView;

      id = R.id.tvChoiceName;
      TextView tvChoiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceName == null) {
        break missingId;
      }

      id = R.id.tvChoiceName1;
      TextView tvChoiceName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceName1 == null) {
        break missingId;
      }

      id = R.id.tvChoiceName2;
      TextView tvChoiceName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceName2 == null) {
        break missingId;
      }

      id = R.id.tvChoiceName3;
      TextView tvChoiceName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceName3 == null) {
        break missingId;
      }

      id = R.id.tvChoiceName4;
      TextView tvChoiceName4 = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceName4 == null) {
        break missingId;
      }

      id = R.id.tvChoiceName5;
      TextView tvChoiceName5 = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceName5 == null) {
        break missingId;
      }

      id = R.id.tvChoiceName6;
      TextView tvChoiceName6 = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceName6 == null) {
        break missingId;
      }

      id = R.id.tvChoiceName7;
      TextView tvChoiceName7 = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceName7 == null) {
        break missingId;
      }

      id = R.id.tvChoiceName8;
      TextView tvChoiceName8 = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceName8 == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvCount1;
      TextView tvCount1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount1 == null) {
        break missingId;
      }

      id = R.id.tvCount2;
      TextView tvCount2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount2 == null) {
        break missingId;
      }

      id = R.id.tvCount3;
      TextView tvCount3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount3 == null) {
        break missingId;
      }

      id = R.id.tvCount4;
      TextView tvCount4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount4 == null) {
        break missingId;
      }

      id = R.id.tvCount5;
      TextView tvCount5 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount5 == null) {
        break missingId;
      }

      id = R.id.tvCount6;
      TextView tvCount6 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount6 == null) {
        break missingId;
      }

      id = R.id.tvCount7;
      TextView tvCount7 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount7 == null) {
        break missingId;
      }

      id = R.id.tvCount8;
      TextView tvCount8 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount8 == null) {
        break missingId;
      }

      id = R.id.tvDummy;
      TextView tvDummy = ViewBindings.findChildViewById(rootView, id);
      if (tvDummy == null) {
        break missingId;
      }

      id = R.id.tvGoodsName;
      TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the rootView field,
      // so rootView and gridMinusSet hold the same object.
      return new GridMinusBinding((ConstraintLayout) rootView, buttonMinus, buttonMinus1,
          buttonMinus2, buttonMinus3, buttonMinus4, buttonMinus5, buttonMinus6, buttonMinus7,
          buttonMinus8, buttonPlus, buttonPlus1, buttonPlus2, buttonPlus3, buttonPlus4, buttonPlus5,
          buttonPlus6, buttonPlus7, buttonPlus8, clRequest1, clRequest2, clRequest3, clRequest4,
          clRequest5, clRequest6, clRequest7, clRequest8, clStandard, gridMinusSet, tvChoiceName,
          tvChoiceName1, tvChoiceName2, tvChoiceName3, tvChoiceName4, tvChoiceName5, tvChoiceName6,
          tvChoiceName7, tvChoiceName8, tvCount, tvCount1, tvCount2, tvCount3, tvCount4, tvCount5,
          tvCount6, tvCount7, tvCount8, tvDummy, tvGoodsName);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for a readable
    // message. If the ID has no resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, matching the @NonNull contract that a missing view would
    // otherwise break on some field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
