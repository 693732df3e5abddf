/*
 * Gives typed access to the views of the fragment_gallery layout. The inflate overloads build that
 * layout and pass its root to bind. bind alone creates instances, and only after finding every
 * required id. Compared with the camera layout's binding, this set has no capture button,
 * PreviewView, flash switch or targetL and targetP text views, and adds ivGallery. A missing id
 * makes bind throw, and the root must be a ConstraintLayout.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * A ViewBinding whose final fields are all assigned once by the constructor, so an instance refers
 * to exactly one inflated tree for its whole life.
 */
public final class FragmentGalleryBinding implements ViewBinding {
  /**
   * Root handed back by getRoot; bind stores the same object in fragmentGallery.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonKeyboardOff;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CheckBox cbLandscape180;

  @NonNull
  public final CheckBox cbLandscape270;

  @NonNull
  public final CheckBox cbLandscape90;

  @NonNull
  public final CheckBox cbPortrait;

  @NonNull
  public final ConstraintLayout clCapture;

  @NonNull
  public final ConstraintLayout clSave;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditText editFileName;

  /**
   * Filled by casting the root view rather than by an id search, so it is identical to rootView.
   */
  @NonNull
  public final ConstraintLayout fragmentGallery;

  /**
   * The only view here with no counterpart among the camera layout binding's fields.
   */
  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivLandscape180;

  @NonNull
  public final ImageView ivLandscape270;

  @NonNull
  public final ImageView ivLandscape90;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final LinearLayout llLandscape180;

  @NonNull
  public final LinearLayout llLandscape270;

  @NonNull
  public final LinearLayout llLandscape90;

  @NonNull
  public final LinearLayout llPortrait;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  @NonNull
  public final TextView tvFileName;

  /**
   * Only bind calls this private constructor, after null-checking each view. It copies references
   * and does no checks itself. Parameter order must match the call in bind exactly, since several
   * neighbours share a type and a mix-up would not fail to compile.
   */
  private FragmentGalleryBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonBack,
      @NonNull Button buttonKeyboardOff, @NonNull Button buttonSave,
      @NonNull CheckBox cbLandscape180, @NonNull CheckBox cbLandscape270,
      @NonNull CheckBox cbLandscape90, @NonNull CheckBox cbPortrait,
      @NonNull ConstraintLayout clCapture, @NonNull ConstraintLayout clSave,
      @NonNull ConstraintLayout clTop, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull EditText editFileName, @NonNull ConstraintLayout fragmentGallery,
      @NonNull ImageView ivGallery, @NonNull ImageView ivLandscape180,
      @NonNull ImageView ivLandscape270, @NonNull ImageView ivLandscape90,
      @NonNull ImageView ivPortrait, @NonNull LinearLayout llLandscape180,
      @NonNull LinearLayout llLandscape270, @NonNull LinearLayout llLandscape90,
      @NonNull LinearLayout llPortrait, @NonNull ProgressBar progressbar,
      @NonNull ScrollView scrollView, @NonNull ConstraintLayout toolbarBottom,
      @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonKeyboardOff = buttonKeyboardOff;
    this.buttonSave = buttonSave;
    this.cbLandscape180 = cbLandscape180;
    this.cbLandscape270 = cbLandscape270;
    this.cbLandscape90 = cbLandscape90;
    this.cbPortrait = cbPortrait;
    this.clCapture = clCapture;
    this.clSave = clSave;
    this.clTop = clTop;
    this.coordinatorLayout = coordinatorLayout;
    this.editFileName = editFileName;
    this.fragmentGallery = fragmentGallery;
    this.ivGallery = ivGallery;
    this.ivLandscape180 = ivLandscape180;
    this.ivLandscape270 = ivLandscape270;
    this.ivLandscape90 = ivLandscape90;
    this.ivPortrait = ivPortrait;
    this.llLandscape180 = llLandscape180;
    this.llLandscape270 = llLandscape270;
    this.llLandscape90 = llLandscape90;
    this.llPortrait = llPortrait;
    this.progressbar = progressbar;
    this.scrollView = scrollView;
    this.toolbarBottom = toolbarBottom;
    this.tvFileName = tvFileName;
  }

  /**
   * Gives back the view bind was called with, which on the inflate paths is the inflated layout
   * root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false), so the root is built without any container's
   * layout parameters.
   */
  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that the returned view is the layout root, not parent. The
    // optional attach happens by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    // A true attachToParent needs a non-null parent, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is attached before bind checks ids, so a failed bind leaves it already added to
    // parent.
    return bind(root);
  }

  /**
   * Makes 25 id searches, one for each field but fragmentGallery, in declaration order. It stops
   * at the first that returns null.
   */
  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // id is assigned just before each search, so a break leaves it naming the failed view and
    // falls through to the throw. Only the return at the end of the block avoids that throw.
    missingId: {
      id = R.id.buttonBack;
      // The generic search result is cast to Button on assignment, so a view with this id but a
      // different class fails with ClassCastException instead of the missing-id message.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      // Example: with buttonBack present and buttonKeyboardOff absent, the break leaves id as
      // R.id.buttonKeyboardOff and buttonSave is never searched for.
      id = R.id.buttonKeyboardOff;
      Button buttonKeyboardOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonKeyboardOff == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.cbLandscape180;
      CheckBox cbLandscape180 = ViewBindings.findChildViewById(rootView, id);
      if (cbLandscape180 == null) {
        break missingId;
      }

      id = R.id.cbLandscape270;
      CheckBox cbLandscape270 = ViewBindings.findChildViewById(rootView, id);
      if (cbLandscape270 == null) {
        break missingId;
      }

      id = R.id.cbLandscape90;
      CheckBox cbLandscape90 = ViewBindings.findChildViewById(rootView, id);
      if (cbLandscape90 == null) {
        break missingId;
      }

      id = R.id.cbPortrait;
      CheckBox cbPortrait = ViewBindings.findChildViewById(rootView, id);
      if (cbPortrait == null) {
        break missingId;
      }

      id = R.id.clCapture;
      ConstraintLayout clCapture = ViewBindings.findChildViewById(rootView, id);
      if (clCapture == null) {
        break missingId;
      }

      id = R.id.clSave;
      ConstraintLayout clSave = ViewBindings.findChildViewById(rootView, id);
      if (clSave == null) {
        break missingId;
      }

      id = R.id.clTop;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.editFileName;
      EditText editFileName = ViewBindings.findChildViewById(rootView, id);
      if (editFileName == null) {
        break missingId;
      }

      // No id search is made, because the root view itself is fragmentGallery. This cast fails
      // with ClassCastException for a non-ConstraintLayout root, but only after the earlier
      // searches have passed.
      ConstraintLayout fragmentGallery = (ConstraintLayout) rootView;

      id = R.id.ivGallery;
      ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.ivLandscape180;
      ImageView ivLandscape180 = ViewBindings.findChildViewById(rootView, id);
      if (ivLandscape180 == null) {
        break missingId;
      }

      id = R.id.ivLandscape270;
      ImageView ivLandscape270 = ViewBindings.findChildViewById(rootView, id);
      if (ivLandscape270 == null) {
        break missingId;
      }

      id = R.id.ivLandscape90;
      ImageView ivLandscape90 = ViewBindings.findChildViewById(rootView, id);
      if (ivLandscape90 == null) {
        break missingId;
      }

      id = R.id.ivPortrait;
      ImageView ivPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.llLandscape180;
      LinearLayout llLandscape180 = ViewBindings.findChildViewById(rootView, id);
      if (llLandscape180 == null) {
        break missingId;
      }

      id = R.id.llLandscape270;
      LinearLayout llLandscape270 = ViewBindings.findChildViewById(rootView, id);
      if (llLandscape270 == null) {
        break missingId;
      }

      id = R.id.llLandscape90;
      LinearLayout llLandscape90 = ViewBindings.findChildViewById(rootView, id);
      if (llLandscape90 == null) {
        break missingId;
      }

      id = R.id.llPortrait;
      LinearLayout llPortrait = ViewBindings.findChildViewById(rootView, id);
      if (llPortrait == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbarBottom;
      ConstraintLayout toolbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottom == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // Runs only once all 25 searches have succeeded; rootView and fragmentGallery receive the
      // same cast root.
      return new FragmentGalleryBinding((ConstraintLayout) rootView, buttonBack, buttonKeyboardOff,
          buttonSave, cbLandscape180, cbLandscape270, cbLandscape90, cbPortrait, clCapture, clSave,
          clTop, coordinatorLayout, editFileName, fragmentGallery, ivGallery, ivLandscape180,
          ivLandscape270, ivLandscape90, ivPortrait, llLandscape180, llLandscape270, llLandscape90,
          llPortrait, progressbar, scrollView, toolbarBottom, tvFileName);
    }
    // Converts the failed numeric id into its resource name, of the form package:id/entry, so the
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as NullPointerException instead of returning null, so a caller
    // never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
