/*
 * Binds the expandablegroupgoodsset layout: a LinearLayout root with two text views,
 * tvGroupGaidance and tvGroupTitle. bind reuses the root as GroupLinearLayout, then requires the
 * two text views in that order. It throws with the resource name of the first one missing.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class ExpandablegroupgoodssetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; callers reach it under this capitalised field name.
   */
  @NonNull
  public final LinearLayout GroupLinearLayout;

  @NonNull
  public final TextView tvGroupGaidance;

  @NonNull
  public final TextView tvGroupTitle;

  private ExpandablegroupgoodssetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout GroupLinearLayout, @NonNull TextView tvGroupGaidance,
      @NonNull TextView tvGroupTitle) {
    this.rootView = rootView;
    this.GroupLinearLayout = GroupLinearLayout;
    this.tvGroupGaidance = tvGroupGaidance;
    this.tvGroupTitle = tvGroupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandablegroupgoodssetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the root element are not applied, so the
    // caller supplies params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandablegroupgoodssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.expandablegroupgoodsset, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandablegroupgoodssetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException instead of the missing-view error.
      LinearLayout GroupLinearLayout = (LinearLayout) rootView;

      id = R.id.tvGroupGaidance;
      TextView tvGroupGaidance = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupGaidance == null) {
        break missingId;
      }

      id = R.id.tvGroupTitle;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      return new ExpandablegroupgoodssetBinding((LinearLayout) rootView, GroupLinearLayout,
          tvGroupGaidance, tvGroupTitle);
    }
    // For example, if tvGroupGaidance is present and tvGroupTitle absent, id is R.id.tvGroupTitle
    // here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
