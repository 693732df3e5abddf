/*
 * Binds the grid_self_choice layout's views to typed fields: two buttons, the root
 * ConstraintLayout, a plain View named line and two text views. The inflate overloads inflate the
 * layout and pass the root to bind. bind finds each child by id and returns the binding when all
 * are present. Otherwise it throws a NullPointerException naming the first id it could not find.
 * The root appears both as getRoot's value and as gridSelfChoice.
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

public final class GridSelfChoiceBinding implements ViewBinding {
  /**
   * Same object as gridSelfChoice.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonMinus;

  @NonNull
  public final Button buttonPlus;

  @NonNull
  public final ConstraintLayout gridSelfChoice;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvChoiceName;

  @NonNull
  public final TextView tvCount;

  private GridSelfChoiceBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonMinus,
      @NonNull Button buttonPlus, @NonNull ConstraintLayout gridSelfChoice, @NonNull View line,
      @NonNull TextView tvChoiceName, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.gridSelfChoice = gridSelfChoice;
    this.line = line;
    this.tvChoiceName = tvChoiceName;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridSelfChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridSelfChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so a true attachToParent with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.grid_self_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridSelfChoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so a break leaves the missing view's id for the message.
    // Checks run buttonMinus, buttonPlus, line, tvChoiceName, tvCount, and stop at the first miss.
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

      // Cast after both button lookups, so a missing button is reported before a wrong root type
      // would surface as ClassCastException.
      ConstraintLayout gridSelfChoice = (ConstraintLayout) rootView;

      id = R.id.line;
      // Typed as plain View, so any widget carrying this id passes; only its absence fails the
      // check.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvChoiceName;
      TextView tvChoiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceName == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      return new GridSelfChoiceBinding((ConstraintLayout) rootView, buttonMinus, buttonPlus,
          gridSelfChoice, line, tvChoiceName, tvCount);
    }
    // getResourceName gives the package:id/entry form, for example ending in id/buttonPlus when
    // that button is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
