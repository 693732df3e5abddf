/*
 * Binds the grid_choice layout, a row with a name label and plus and minus buttons. inflate builds
 * the tree and passes it to bind. bind checks each child by id and throws at the first one
 * missing, or else builds the binding. gridChoice and getRoot both refer to the root view.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class GridChoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonMinus;

  @NonNull
  public final Button buttonPlus;

  @NonNull
  public final ConstraintLayout gridChoice;

  @NonNull
  public final TextView tvChoiceName;

  private GridChoiceBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonMinus,
      @NonNull Button buttonPlus, @NonNull ConstraintLayout gridChoice,
      @NonNull TextView tvChoiceName) {
    this.rootView = rootView;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.gridChoice = gridChoice;
    this.tvChoiceName = tvChoiceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root comes back; when attachToParent is true, it
    // is added to parent by hand.
    View root = inflater.inflate(R.layout.grid_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run buttonMinus, buttonPlus, root cast, tvChoiceName, so if both buttons are
   * missing, the error names buttonMinus.
   */
  @NonNull
  public static GridChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonMinus;
      Button buttonMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.buttonPlus;
      Button buttonPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      // The root is the gridChoice field itself, so there is nothing to look up; a root of another
      // class throws ClassCastException here.
      ConstraintLayout gridChoice = (ConstraintLayout) rootView;

      id = R.id.tvChoiceName;
      TextView tvChoiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceName == null) {
        break missingId;
      }

      return new GridChoiceBinding((ConstraintLayout) rootView, buttonMinus, buttonPlus, gridChoice,
          tvChoiceName);
    }
    // Reached only by a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
