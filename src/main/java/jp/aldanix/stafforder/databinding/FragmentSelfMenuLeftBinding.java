/*
 * Holds typed references to the left-menu layout: a CoordinatorLayout, a GridView and two
 * TextViews under a ConstraintLayout root. inflate builds the tree and delegates to bind, which
 * looks up each required view by id in order. bind returns a complete instance or throws
 * NullPointerException naming the first missing id.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * Built only through bind, so every field on an instance refers to a view that was found.
 */
public final class FragmentSelfMenuLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView emptyTextView;

  /**
   * Holds the cast root, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout fragmentSelfMenu;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final TextView tvMenuTitle;

  private FragmentSelfMenuLeftBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView emptyTextView,
      @NonNull ConstraintLayout fragmentSelfMenu, @NonNull GridView gridview,
      @NonNull TextView tvMenuTitle) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyTextView = emptyTextView;
    this.fragmentSelfMenu = fragmentSelfMenu;
    this.gridview = gridview;
    this.tvMenuTitle = tvMenuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfMenuLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfMenuLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root. The explicit addView then attaches
    // it, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_self_menu_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks coordinatorLayout, emptyTextView, gridview and tvMenuTitle in that order. A
   * non-ConstraintLayout rootView fails at the cast with ClassCastException instead.
   */
  @NonNull
  public static FragmentSelfMenuLeftBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id to the exception below.
    int id;
    missingId: {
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

      // The root fills this field directly, with no id lookup and no null check.
      ConstraintLayout fragmentSelfMenu = (ConstraintLayout) rootView;

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.tvMenuTitle;
      TextView tvMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle == null) {
        break missingId;
      }

      return new FragmentSelfMenuLeftBinding((ConstraintLayout) rootView, coordinatorLayout,
          emptyTextView, fragmentSelfMenu, gridview, tvMenuTitle);
    }
    // id names the failed lookup. For example, a tree lacking gridview yields a message ending in
    // the resource name of R.id.gridview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
