/*
 * Holds typed references to the settings layout's root and its seven required child views: one
 * spinner, three switches and three text views. Callers get an instance from inflate, which
 * inflates the layout and then hands its root to bind, or from bind on a view they already
 * inflated. bind looks up every ID before it builds the object, so an instance exists only when
 * all seven views were found. The first missing view stops the lookup and raises an exception that
 * names it.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

/** Fragment_setting_self.xml */
public final class FragmentSettingSelfBinding implements ViewBinding {
  /**
   * Same object as fragmentSettingSelf, because bind casts the one root view into both; getRoot
   * returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner buttonStyle;

  @NonNull
  public final ConstraintLayout fragmentSettingSelf;

  @NonNull
  public final Switch switchCamera;

  @NonNull
  public final Switch switchSelfOrder;

  @NonNull
  public final Switch switchStart;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStyle;

  private FragmentSettingSelfBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner buttonStyle, @NonNull ConstraintLayout fragmentSettingSelf,
      @NonNull Switch switchCamera, @NonNull Switch switchSelfOrder, @NonNull Switch switchStart,
      @NonNull TextView tvLine, @NonNull TextView tvStart, @NonNull TextView tvStyle) {
    this.rootView = rootView;
    this.buttonStyle = buttonStyle;
    this.fragmentSettingSelf = fragmentSettingSelf;
    this.switchCamera = switchCamera;
    this.switchSelfOrder = switchSelfOrder;
    this.switchStart = switchStart;
    this.tvLine = tvLine;
    this.tvStart = tvStart;
    this.tvStyle = tvStyle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingSelfBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout attributes in the XML are not applied until something adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and
    // this call returns the layout's root rather than the parent; attaching happens through
    // addView below. The parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setting_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingSelfBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup stores its ID in id before searching under rootView, so when a view is not
      // found and the code breaks out of the block, id still holds that missing ID.
      id = R.id.buttonStyle;
      Spinner buttonStyle = ViewBindings.findChildViewById(rootView, id);
      if (buttonStyle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with ClassCastException, before the switch lookups run.
      ConstraintLayout fragmentSettingSelf = (ConstraintLayout) rootView;

      id = R.id.switchCamera;
      Switch switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.switchSelfOrder;
      Switch switchSelfOrder = ViewBindings.findChildViewById(rootView, id);
      if (switchSelfOrder == null) {
        break missingId;
      }

      id = R.id.switchStart;
      Switch switchStart = ViewBindings.findChildViewById(rootView, id);
      if (switchStart == null) {
        break missingId;
      }

      id = R.id.tvLine;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvStyle;
      TextView tvStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvStyle == null) {
        break missingId;
      }

      return new FragmentSettingSelfBinding((ConstraintLayout) rootView, buttonStyle,
          fragmentSettingSelf, switchCamera, switchSelfOrder, switchStart, tvLine, tvStart, tvStyle);
    }
    // Reached only through a break. Example: if buttonStyle and switchCamera are found but
    // switchSelfOrder is not, id is R.id.switchSelfOrder and the message ends with its full
    // resource name, package:id/switchSelfOrder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
