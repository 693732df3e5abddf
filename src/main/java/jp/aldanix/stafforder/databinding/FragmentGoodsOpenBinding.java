/*
 * Binds the views of the fragment_goods_open layout: buttons, an EditText, a ProgressBar, many
 * TextViews, a divider-like View and nested layouts, all held in public final fields. Both inflate
 * overloads turn the layout into a view tree and pass it to bind. bind looks up each required id
 * in a fixed order, stores the views through one positional constructor call, and throws on the
 * first absent id. The root ConstraintLayout is reachable both through getRoot and through
 * fragmentOpen.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Only bind calls the private constructor, and it does so after all 27 lookups succeed, so every
 * public field of a binding is non-null.
 */
public final class FragmentGoodsOpenBinding implements ViewBinding {
  /**
   * This is the same object as fragmentOpen, because bind passes the root, cast, into both
   * parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonEnter;

  @NonNull
  public final Button buttonImage;

  @NonNull
  public final Button buttonKeyboardOff;

  @NonNull
  public final Button buttonMinus;

  @NonNull
  public final Button buttonPlus;

  @NonNull
  public final Button buttonZeikomi;

  @NonNull
  public final Button buttonZeinuki;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditText editGoodsName;

  @NonNull
  public final ConstraintLayout fragmentOpen;

  /**
   * Declared as plain View, so any view class carrying the line1 id satisfies the lookup.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView textGoodsNamex;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCountx;

  @NonNull
  public final TextView tvLimitCount;

  @NonNull
  public final TextView tvTaxKbn;

  @NonNull
  public final TextView tvTotalZeikomi;

  @NonNull
  public final TextView tvTotalZeikomix;

  @NonNull
  public final TextView tvTotalZeinuki;

  @NonNull
  public final TextView tvTotalZeinukix;

  @NonNull
  public final TextView tvZeikomi;

  @NonNull
  public final TextView tvZeikomix;

  @NonNull
  public final TextView tvZeinuki;

  @NonNull
  public final TextView tvZeinukix;

  /**
   * Parameters are matched by position, not by name. Many share the type TextView or Button, so
   * swapping two of them at the call in bind would still compile but put the wrong view in a
   * field. The order here must stay aligned with that call.
   */
  private FragmentGoodsOpenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonEnter, @NonNull Button buttonImage, @NonNull Button buttonKeyboardOff,
      @NonNull Button buttonMinus, @NonNull Button buttonPlus, @NonNull Button buttonZeikomi,
      @NonNull Button buttonZeinuki, @NonNull FragmentContainerView container,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull EditText editGoodsName,
      @NonNull ConstraintLayout fragmentOpen, @NonNull View line1, @NonNull ProgressBar progressbar,
      @NonNull TextView textGoodsNamex, @NonNull ConstraintLayout toolbarBottom,
      @NonNull TextView tvCount, @NonNull TextView tvCountx, @NonNull TextView tvLimitCount,
      @NonNull TextView tvTaxKbn, @NonNull TextView tvTotalZeikomi,
      @NonNull TextView tvTotalZeikomix, @NonNull TextView tvTotalZeinuki,
      @NonNull TextView tvTotalZeinukix, @NonNull TextView tvZeikomi, @NonNull TextView tvZeikomix,
      @NonNull TextView tvZeinuki, @NonNull TextView tvZeinukix) {
    this.rootView = rootView;
    this.buttonEnter = buttonEnter;
    this.buttonImage = buttonImage;
    this.buttonKeyboardOff = buttonKeyboardOff;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.buttonZeikomi = buttonZeikomi;
    this.buttonZeinuki = buttonZeinuki;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.editGoodsName = editGoodsName;
    this.fragmentOpen = fragmentOpen;
    this.line1 = line1;
    this.progressbar = progressbar;
    this.textGoodsNamex = textGoodsNamex;
    this.toolbarBottom = toolbarBottom;
    this.tvCount = tvCount;
    this.tvCountx = tvCountx;
    this.tvLimitCount = tvLimitCount;
    this.tvTaxKbn = tvTaxKbn;
    this.tvTotalZeikomi = tvTotalZeikomi;
    this.tvTotalZeikomix = tvTotalZeikomix;
    this.tvTotalZeinuki = tvTotalZeinuki;
    this.tvTotalZeinukix = tvTotalZeinukix;
    this.tvZeikomi = tvZeikomi;
    this.tvZeikomix = tvZeikomix;
    this.tvZeinuki = tvZeinuki;
    this.tvZeinukix = tvZeinukix;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsOpenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and gets no layout params derived from a parent
    // layout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the parent only supplies layout params. A
    // true attachToParent with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_goods_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if an id is missing, the exception comes after the root has
    // already joined parent.
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsOpenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run one at a time in this order, and each null stops the block. If buttonEnter and
      // tvZeinukix are both missing, only buttonEnter is reported, and the views after the first
      // gap are never searched.
      id = R.id.buttonEnter;
      Button buttonEnter = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnter == null) {
        break missingId;
      }

      id = R.id.buttonImage;
      Button buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.buttonKeyboardOff;
      Button buttonKeyboardOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonKeyboardOff == null) {
        break missingId;
      }

      id = R.id.buttonMinus;
      Button buttonMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.buttonPlus;
      Button buttonPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = R.id.buttonZeikomi;
      Button buttonZeikomi = ViewBindings.findChildViewById(rootView, id);
      if (buttonZeikomi == null) {
        break missingId;
      }

      id = R.id.buttonZeinuki;
      Button buttonZeinuki = ViewBindings.findChildViewById(rootView, id);
      if (buttonZeinuki == null) {
        break missingId;
      }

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

      id = R.id.editGoodsName;
      // findChildViewById is generic, and the cast to EditText happens on this assignment. A view
      // of an incompatible type under this id therefore throws ClassCastException, not the
      // missing-view message.
      EditText editGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (editGoodsName == null) {
        break missingId;
      }

      // The root is taken by a cast, not by an id search. A root that is not a ConstraintLayout
      // throws ClassCastException here, after the ten lookups above have passed.
      ConstraintLayout fragmentOpen = (ConstraintLayout) rootView;

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.progressbar;
      // Like the other fields, the ProgressBar must be present in the layout, or bind throws
      // before any binding exists.
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.textGoodsNamex;
      TextView textGoodsNamex = ViewBindings.findChildViewById(rootView, id);
      if (textGoodsNamex == null) {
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

      id = R.id.tvLimitCount;
      TextView tvLimitCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitCount == null) {
        break missingId;
      }

      id = R.id.tvTaxKbn;
      TextView tvTaxKbn = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxKbn == null) {
        break missingId;
      }

      id = R.id.tvTotalZeikomi;
      TextView tvTotalZeikomi = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalZeikomi == null) {
        break missingId;
      }

      id = R.id.tvTotalZeikomix;
      TextView tvTotalZeikomix = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalZeikomix == null) {
        break missingId;
      }

      id = R.id.tvTotalZeinuki;
      TextView tvTotalZeinuki = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalZeinuki == null) {
        break missingId;
      }

      id = R.id.tvTotalZeinukix;
      TextView tvTotalZeinukix = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalZeinukix == null) {
        break missingId;
      }

      id = R.id.tvZeikomi;
      TextView tvZeikomi = ViewBindings.findChildViewById(rootView, id);
      if (tvZeikomi == null) {
        break missingId;
      }

      id = R.id.tvZeikomix;
      TextView tvZeikomix = ViewBindings.findChildViewById(rootView, id);
      if (tvZeikomix == null) {
        break missingId;
      }

      id = R.id.tvZeinuki;
      TextView tvZeinuki = ViewBindings.findChildViewById(rootView, id);
      if (tvZeinuki == null) {
        break missingId;
      }

      id = R.id.tvZeinukix;
      TextView tvZeinukix = ViewBindings.findChildViewById(rootView, id);
      if (tvZeinukix == null) {
        break missingId;
      }

      // The argument order mirrors the constructor's parameter list exactly; adding a view means
      // updating the fields, the constructor and this call together.
      return new FragmentGoodsOpenBinding((ConstraintLayout) rootView, buttonEnter, buttonImage,
          buttonKeyboardOff, buttonMinus, buttonPlus, buttonZeikomi, buttonZeinuki, container,
          coordinatorLayout, editGoodsName, fragmentOpen, line1, progressbar, textGoodsNamex,
          toolbarBottom, tvCount, tvCountx, tvLimitCount, tvTaxKbn, tvTotalZeikomi, tvTotalZeikomix,
          tvTotalZeinuki, tvTotalZeinukix, tvZeikomi, tvZeikomix, tvZeinuki, tvZeinukix);
    }
    // The id is resolved to a readable name such as "jp.aldanix.stafforder:id/tvZeinukix", so
    // the error names the missing view. A numeric id alone would not.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a null return, so callers never get a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
