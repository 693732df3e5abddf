/*
 * Holds typed references to the menu layout's three LinearLayout and three HorizontalScrollView
 * views, taken from a ConstraintLayout root. The inflate overloads build the tree and pass it to
 * bind. bind can also wrap a tree inflated elsewhere. All six child views are required: bind
 * throws on the first one missing, in lookup order, so a successful instance never holds a null
 * field.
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
 * Instances come only from bind, through the private constructor.
 */
public final class FragmentSelfMenuBinding implements ViewBinding {
  /**
   * The same view as fragmentSelfMenuTop. Both fields get the cast root in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentSelfMenuTop;

  @NonNull
  public final LinearLayout llLevel1;

  @NonNull
  public final LinearLayout llLevel2;

  @NonNull
  public final LinearLayout llLevel3;

  @NonNull
  public final HorizontalScrollView scrollView1;

  @NonNull
  public final HorizontalScrollView scrollView2;

  @NonNull
  public final HorizontalScrollView scrollView3;

  private FragmentSelfMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentSelfMenuTop, @NonNull LinearLayout llLevel1,
      @NonNull LinearLayout llLevel2, @NonNull LinearLayout llLevel3,
      @NonNull HorizontalScrollView scrollView1, @NonNull HorizontalScrollView scrollView2,
      @NonNull HorizontalScrollView scrollView3) {
    this.rootView = rootView;
    this.fragmentSelfMenuTop = fragmentSelfMenuTop;
    this.llLevel1 = llLevel1;
    this.llLevel2 = llLevel2;
    this.llLevel3 = llLevel3;
    this.scrollView1 = scrollView1;
    this.scrollView2 = scrollView2;
    this.scrollView3 = scrollView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the root view itself. Attaching, when
    // asked, is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_self_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, llLevel1 to llLevel3 then scrollView1 to scrollView3. That
   * order decides which id the exception reports when several views are missing.
   */
  @NonNull
  public static FragmentSelfMenuBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id to the exception below.
    int id;
    missingId: {
      // Taken from the root without a lookup, so this line throws ClassCastException if rootView
      // is not a ConstraintLayout.
      ConstraintLayout fragmentSelfMenuTop = (ConstraintLayout) rootView;

      id = R.id.llLevel1;
      LinearLayout llLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (llLevel1 == null) {
        break missingId;
      }

      id = R.id.llLevel2;
      LinearLayout llLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (llLevel2 == null) {
        break missingId;
      }

      id = R.id.llLevel3;
      LinearLayout llLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (llLevel3 == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      HorizontalScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      HorizontalScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      HorizontalScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      return new FragmentSelfMenuBinding((ConstraintLayout) rootView, fragmentSelfMenuTop,
          llLevel1, llLevel2, llLevel3, scrollView1, scrollView2, scrollView3);
    }
    // For example, if only scrollView2 is absent, id was last set to R.id.scrollView2, and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
