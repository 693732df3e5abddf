/*
 * Binds the expandablechildgroupset layout: a ConstraintLayout root holding a text view and a
 * GridView. bind looks up emptyTextView and then gridview, throwing for the first one absent. It
 * exposes the root itself as goodsSetChild.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class ExpandablechildgroupsetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyTextView;

  /**
   * Same instance as rootView and as the view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout goodsSetChild;

  @NonNull
  public final GridView gridview;

  private ExpandablechildgroupsetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyTextView, @NonNull ConstraintLayout goodsSetChild,
      @NonNull GridView gridview) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
    this.goodsSetChild = goodsSetChild;
    this.gridview = gridview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandablechildgroupsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandablechildgroupsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never passed to the inflater, which would then return the parent instead
    // of the new root. Attaching happens through addView after inflation.
    View root = inflater.inflate(R.layout.expandablechildgroupset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandablechildgroupsetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // emptyTextView is looked up first, so when both children are missing the error names
      // emptyTextView.
      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      // The root cast sits between the two lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException before gridview is checked.
      ConstraintLayout goodsSetChild = (ConstraintLayout) rootView;

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      return new ExpandablechildgroupsetBinding((ConstraintLayout) rootView, emptyTextView,
          goodsSetChild, gridview);
    }
    // The name comes back in package:type/entry form, for example
    // jp.aldanix.stafforder:id/gridview when only the grid is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
