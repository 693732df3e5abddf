/*
 * Binds the views of the activity_main layout to typed fields, along the same inflate, bind and
 * constructor path as the kitchen binding. inflate builds the tree from R.layout.activity_main,
 * bind fetches each child by id and throws on the first required view that is absent, and the
 * private constructor stores the results. Only tvLayoutLarge, tvLayoutNormal and tvLayoutXLarge
 * may be null; bind null-checks every other child lookup.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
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
 * Fields do not change once bind returns, and activityMain and getRoot give the same
 * ConstraintLayout.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Taken from the cast root in bind instead of a child lookup, because the child search does not
   * match the root itself.
   */
  @NonNull
  public final ConstraintLayout activityMain;

  @NonNull
  public final Button buttonConnect;

  @NonNull
  public final ImageButton buttonDownload;

  @NonNull
  public final ImageButton buttonHelp;

  @NonNull
  public final ImageButton buttonIcon;

  @NonNull
  public final ImageButton buttonOrderStop;

  @NonNull
  public final ImageButton buttonSetting;

  @NonNull
  public final ImageButton buttonWifi;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ConstraintLayout toolbarBottom;

  @NonNull
  public final TextView tvGaidanceX;

  /**
   * The three tvLayout fields are looked up under ids with underscores, such as tvLayout_Large,
   * and are never null-checked, so any of them may be null.
   */
  @Nullable
  public final TextView tvLayoutLarge;

  @Nullable
  public final TextView tvLayoutNormal;

  @Nullable
  public final TextView tvLayoutXLarge;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMain, @NonNull Button buttonConnect,
      @NonNull ImageButton buttonDownload, @NonNull ImageButton buttonHelp,
      @NonNull ImageButton buttonIcon, @NonNull ImageButton buttonOrderStop,
      @NonNull ImageButton buttonSetting, @NonNull ImageButton buttonWifi,
      @NonNull FragmentContainerView container, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView emptyTextView, @NonNull GridView gridview, @NonNull ProgressBar progressbar,
      @NonNull ConstraintLayout toolbar, @NonNull ConstraintLayout toolbarBottom,
      @NonNull TextView tvGaidanceX, @Nullable TextView tvLayoutLarge,
      @Nullable TextView tvLayoutNormal, @Nullable TextView tvLayoutXLarge,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.buttonConnect = buttonConnect;
    this.buttonDownload = buttonDownload;
    this.buttonHelp = buttonHelp;
    this.buttonIcon = buttonIcon;
    this.buttonOrderStop = buttonOrderStop;
    this.buttonSetting = buttonSetting;
    this.buttonWifi = buttonWifi;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyTextView = emptyTextView;
    this.gridview = gridview;
    this.progressbar = progressbar;
    this.toolbar = toolbar;
    this.toolbarBottom = toolbarBottom;
    this.tvGaidanceX = tvGaidanceX;
    this.tvLayoutLarge = tvLayoutLarge;
    this.tvLayoutNormal = tvLayoutNormal;
    this.tvLayoutXLarge = tvLayoutXLarge;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
  }

  /**
   * Returns the root that a caller attaches to a window or a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false, so a parent only supplies layout params, and then
   * adds the root by hand. attachToParent true with a null parent fails at addView, and if bind
   * then throws, the root stays added.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root; any other type fails the cast with ClassCastException before
   * any lookup runs.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and reports its resource name.
    ConstraintLayout activityMain = (ConstraintLayout) rootView;

    // After a break, id names the first missing required view in lookup order.
    int id;
    missingId: {
      id = R.id.buttonConnect;
      Button buttonConnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnect == null) {
        break missingId;
      }

      id = R.id.buttonDownload;
      ImageButton buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.buttonHelp;
      ImageButton buttonHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.buttonIcon;
      ImageButton buttonIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.buttonOrderStop;
      ImageButton buttonOrderStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderStop == null) {
        break missingId;
      }

      id = R.id.buttonSetting;
      ImageButton buttonSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetting == null) {
        break missingId;
      }

      // The id is button_wifi while the field is buttonWifi.
      id = R.id.button_wifi;
      ImageButton buttonWifi = ViewBindings.findChildViewById(rootView, id);
      if (buttonWifi == null) {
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

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBottom;
      ConstraintLayout toolbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottom == null) {
        break missingId;
      }

      id = R.id.tvGaidanceX;
      TextView tvGaidanceX = ViewBindings.findChildViewById(rootView, id);
      if (tvGaidanceX == null) {
        break missingId;
      }

      // Optional lookups: id is still updated, but no break follows, so a null here never reaches
      // the throw.
      id = R.id.tvLayout_Large;
      TextView tvLayoutLarge = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvLayout_Normal;
      TextView tvLayoutNormal = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvLayout_XLarge;
      TextView tvLayoutXLarge = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Argument order mirrors the constructor, and rootView is passed again as activityMain.
      return new ActivityMainBinding((ConstraintLayout) rootView, activityMain, buttonConnect,
          buttonDownload, buttonHelp, buttonIcon, buttonOrderStop, buttonSetting, buttonWifi,
          container, coordinatorLayout, emptyTextView, gridview, progressbar, toolbar,
          toolbarBottom, tvGaidanceX, tvLayoutLarge, tvLayoutNormal, tvLayoutXLarge, tvMessage,
          tvTitle, tvVersion);
    }
    // Example: if every view but tvVersion is present, id holds R.id.tvVersion and the message
    // ends with its resource name, id/tvVersion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
