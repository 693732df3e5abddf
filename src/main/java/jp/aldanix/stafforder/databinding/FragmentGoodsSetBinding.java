/*
 * Binds the views of the fragment_goods_set layout, whose root is a LinearLayout, into public
 * final fields. The inflate overloads create the view tree and hand it to bind. bind checks each
 * required id in a fixed order and either builds the binding or throws, naming the first id
 * missing. getRoot and fragmentSet return the same root view.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * The private constructor is reached only from bind after all seven id lookups succeed, so every
 * field is non-null.
 */
public final class FragmentGoodsSetBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, so getRoot returns that type, and bind casts the root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clRequest;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final ExpandableListView exListView;

  @NonNull
  public final LinearLayout fragmentSet;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final LinearLayout llRequestHeader;

  @NonNull
  public final TextView tvRequestGaidance;

  @NonNull
  public final TextView tvRequestTitle;

  private FragmentGoodsSetBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clRequest, @NonNull TextView emptyTextView,
      @NonNull ExpandableListView exListView, @NonNull LinearLayout fragmentSet,
      @NonNull GridView gridview, @NonNull LinearLayout llRequestHeader,
      @NonNull TextView tvRequestGaidance, @NonNull TextView tvRequestTitle) {
    this.rootView = rootView;
    this.clRequest = clRequest;
    this.emptyTextView = emptyTextView;
    this.exListView = exListView;
    this.fragmentSet = fragmentSet;
    this.gridview = gridview;
    this.llRequestHeader = llRequestHeader;
    this.tvRequestGaidance = tvRequestGaidance;
    this.tvRequestTitle = tvRequestTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsSetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays unattached and its layout attributes are not resolved
    // into layout params for a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below. A true attachToParent with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_goods_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsSetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.clRequest;
      ConstraintLayout clRequest = ViewBindings.findChildViewById(rootView, id);
      if (clRequest == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.exListView;
      // The generic lookup casts on assignment, so a view of the wrong type under this id throws
      // ClassCastException rather than the missing-view message.
      ExpandableListView exListView = ViewBindings.findChildViewById(rootView, id);
      if (exListView == null) {
        break missingId;
      }

      // The root is cast instead of searched by id. A root that is not a LinearLayout throws
      // ClassCastException here, after the first three lookups pass.
      LinearLayout fragmentSet = (LinearLayout) rootView;

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.llRequestHeader;
      LinearLayout llRequestHeader = ViewBindings.findChildViewById(rootView, id);
      if (llRequestHeader == null) {
        break missingId;
      }

      id = R.id.tvRequestGaidance;
      TextView tvRequestGaidance = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestGaidance == null) {
        break missingId;
      }

      id = R.id.tvRequestTitle;
      TextView tvRequestTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestTitle == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so getRoot and fragmentSet refer to the one
      // view. The arguments must follow the constructor's parameter order.
      return new FragmentGoodsSetBinding((LinearLayout) rootView, clRequest, emptyTextView,
          exListView, fragmentSet, gridview, llRequestHeader, tvRequestGaidance,
          tvRequestTitle);
    }
    // This yields a name such as "jp.aldanix.stafforder:id/tvRequestTitle" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // If several views are absent, only the first in lookup order appears in the message: with
    // both clRequest and tvRequestTitle missing, it names clRequest.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
