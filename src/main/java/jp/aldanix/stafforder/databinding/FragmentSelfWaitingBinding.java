/*
 * Holds typed references to the fragment_self_waiting layout: its root, kept both as rootView and
 * as fragmentSelfWaiting, and the ivBackground image. inflate inflates the layout and passes the
 * root to bind. bind casts the root to ConstraintLayout and throws a NullPointerException naming
 * ivBackground if that child is absent.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class FragmentSelfWaitingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentSelfWaiting;

  @NonNull
  public final ImageView ivBackground;

  private FragmentSelfWaitingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentSelfWaiting, @NonNull ImageView ivBackground) {
    this.rootView = rootView;
    this.fragmentSelfWaiting = fragmentSelfWaiting;
    this.ivBackground = ivBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and adds the view itself when asked, so root is the layout
    // and not the parent; attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_self_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelfWaitingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken from the root itself, so it needs no id check; a root that is not a ConstraintLayout
      // throws ClassCastException.
      ConstraintLayout fragmentSelfWaiting = (ConstraintLayout) rootView;

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      return new FragmentSelfWaitingBinding((ConstraintLayout) rootView, fragmentSelfWaiting,
          ivBackground);
    }
    // Reached only when ivBackground is missing, since that is the single lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
