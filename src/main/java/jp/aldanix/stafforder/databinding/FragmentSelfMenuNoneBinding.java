/*
 * Holds typed references to one LinearLayout and one HorizontalScrollView inside the
 * ConstraintLayout root of the fragment_self_menu_none layout. inflate builds the tree and passes
 * it to bind. bind checks both children and either returns a full instance or throws naming the
 * missing id.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * The private constructor is reached only from bind, after both child views were found.
 */
public final class FragmentSelfMenuNoneBinding implements ViewBinding {
  /**
   * The same object as fragmentSelfMenuNone.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentSelfMenuNone;

  @NonNull
  public final LinearLayout llLevel1;

  @NonNull
  public final HorizontalScrollView scrollView1;

  private FragmentSelfMenuNoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentSelfMenuNone, @NonNull LinearLayout llLevel1,
      @NonNull HorizontalScrollView scrollView1) {
    this.rootView = rootView;
    this.fragmentSelfMenuNone = fragmentSelfMenuNone;
    this.llLevel1 = llLevel1;
    this.scrollView1 = scrollView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfMenuNoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfMenuNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this root. Attaching is left to addView below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_self_menu_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * llLevel1 is checked before scrollView1, so if both are missing the exception names llLevel1.
   */
  @NonNull
  public static FragmentSelfMenuNoneBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id to the exception below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // first.
      ConstraintLayout fragmentSelfMenuNone = (ConstraintLayout) rootView;

      id = R.id.llLevel1;
      LinearLayout llLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (llLevel1 == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      HorizontalScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      return new FragmentSelfMenuNoneBinding((ConstraintLayout) rootView, fragmentSelfMenuNone,
          llLevel1, scrollView1);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
