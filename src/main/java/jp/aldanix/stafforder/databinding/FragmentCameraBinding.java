/*
 * Holds typed references to the views of the fragment_camera layout, so calling code can reach
 * them without its own id lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind can also be called directly on a tree inflated elsewhere. It searches the tree for
 * each required id in turn and, only when all are found, passes them to the private constructor.
 * The root must be a ConstraintLayout, and a missing id ends bind with an exception naming that
 * id, so a returned binding never holds a null view.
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
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/**
 * Implements ViewBinding so getRoot exposes the layout root. Every public field is final and set
 * once in the constructor, so a binding stays tied to the one view tree it was bound to and must
 * be rebuilt for a new tree.
 */
public final class FragmentCameraBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores this same object in fragmentCamera
   * too.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonCapture;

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
   * Not found by id search: bind fills it by casting the root view itself, so it is the same
   * object as rootView and getRoot().
   */
  @NonNull
  public final ConstraintLayout fragmentCamera;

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

  /**
   * The only CameraX type here, from androidx.camera.view; the other fields are framework widgets
   * or AndroidX layouts.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Switch switchFlash;

  @NonNull
  public final TextView targetL;

  @NonNull
  public final TextView targetP;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  @NonNull
  public final TextView tvFileName;

  /**
   * Private, so bind is the only way to create a binding. It just copies its arguments and relies
   * on bind to have null-checked each one. Many neighbouring parameters share a type, so arguments
   * passed to it in the wrong order would still compile but point fields at the wrong views.
   */
  private FragmentCameraBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonBack,
      @NonNull Button buttonCapture, @NonNull Button buttonKeyboardOff, @NonNull Button buttonSave,
      @NonNull CheckBox cbLandscape180, @NonNull CheckBox cbLandscape270,
      @NonNull CheckBox cbLandscape90, @NonNull CheckBox cbPortrait,
      @NonNull ConstraintLayout clCapture, @NonNull ConstraintLayout clSave,
      @NonNull ConstraintLayout clTop, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull EditText editFileName, @NonNull ConstraintLayout fragmentCamera,
      @NonNull ImageView ivLandscape180, @NonNull ImageView ivLandscape270,
      @NonNull ImageView ivLandscape90, @NonNull ImageView ivPortrait,
      @NonNull LinearLayout llLandscape180, @NonNull LinearLayout llLandscape270,
      @NonNull LinearLayout llLandscape90, @NonNull LinearLayout llPortrait,
      @NonNull PreviewView previewView, @NonNull ProgressBar progressbar,
      @NonNull ScrollView scrollView, @NonNull Switch switchFlash, @NonNull TextView targetL,
      @NonNull TextView targetP, @NonNull ConstraintLayout toolbarBottom,
      @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonCapture = buttonCapture;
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
    this.fragmentCamera = fragmentCamera;
    this.ivLandscape180 = ivLandscape180;
    this.ivLandscape270 = ivLandscape270;
    this.ivLandscape90 = ivLandscape90;
    this.ivPortrait = ivPortrait;
    this.llLandscape180 = llLandscape180;
    this.llLandscape270 = llLandscape270;
    this.llLandscape90 = llLandscape90;
    this.llPortrait = llPortrait;
    this.previewView = previewView;
    this.progressbar = progressbar;
    this.scrollView = scrollView;
    this.switchFlash = switchFlash;
    this.targetL = targetL;
    this.targetP = targetP;
    this.toolbarBottom = toolbarBottom;
    this.tvFileName = tvFileName;
  }

  /**
   * Returns the view passed to bind; on the inflate paths this is the freshly inflated layout
   * root, not the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, LayoutInflater gives the root no
   * layout parameters from a container.
   */
  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent only supplies layout parameters. When
    // attachToRoot is true, LayoutInflater returns the parent instead of the inflated root.
    // Attaching by hand below keeps root as the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception is thrown with the view
    // already added to parent.
    return bind(root);
  }

  /**
   * Runs 29 id searches, one per field except fragmentCamera, in field declaration order. It
   * returns a binding only if every search succeeds.
   */
  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // Each step sets id before searching, so after break missingId the variable holds the id that
    // failed and control falls to the throw below. Reaching the return inside the block skips the
    // throw.
    missingId: {
      id = R.id.buttonBack;
      // findChildViewById is generic, so the found view is cast to Button on assignment. A view
      // with this id but another class throws ClassCastException here rather than taking the
      // missing-id path.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonCapture;
      Button buttonCapture = ViewBindings.findChildViewById(rootView, id);
      // Example: if buttonBack exists but buttonCapture does not, id is R.id.buttonCapture at this
      // break and the later searches never run, so only the first missing view is ever reported.
      if (buttonCapture == null) {
        break missingId;
      }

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

      // The root view itself serves as fragmentCamera, so no search is made. This cast throws
      // ClassCastException if the root is another type, and since it follows the earlier searches,
      // an earlier missing id is reported first.
      ConstraintLayout fragmentCamera = (ConstraintLayout) rootView;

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

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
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

      id = R.id.switchFlash;
      Switch switchFlash = ViewBindings.findChildViewById(rootView, id);
      if (switchFlash == null) {
        break missingId;
      }

      id = R.id.targetL;
      TextView targetL = ViewBindings.findChildViewById(rootView, id);
      if (targetL == null) {
        break missingId;
      }

      id = R.id.targetP;
      TextView targetP = ViewBindings.findChildViewById(rootView, id);
      if (targetP == null) {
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

      // Reached only when every search found its view; the root is cast again for the rootView
      // field, the same object as fragmentCamera.
      return new FragmentCameraBinding((ConstraintLayout) rootView, buttonBack, buttonCapture,
          buttonKeyboardOff, buttonSave, cbLandscape180, cbLandscape270, cbLandscape90, cbPortrait,
          clCapture, clSave, clTop, coordinatorLayout, editFileName, fragmentCamera, ivLandscape180,
          ivLandscape270, ivLandscape90, ivPortrait, llLandscape180, llLandscape270, llLandscape90,
          llPortrait, previewView, progressbar, scrollView, switchFlash, targetL, targetP,
          toolbarBottom, tvFileName);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, for example
    // ending id/buttonCapture, so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view surfaces as NullPointerException rather than a null return, in
    // keeping with the @NonNull result. Callers binding an incomplete tree get this exception, not
    // a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
