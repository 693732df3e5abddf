/*
 * Gives typed access to the views of the view_self_buttonstyle_texttop layout. Either inflate
 * overload builds the layout and passes its root to bind, which looks up each required child by id
 * in a fixed order and hands the results to the private constructor. The returned object keeps
 * final references, so it stays tied to one inflated view tree; clMain and getRoot return the same
 * ConstraintLayout. A missing child makes bind throw, so a partly filled binding is never
 * returned.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class ViewSelfButtonstyleTexttopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout clName;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvAddOrder;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  private ViewSelfButtonstyleTexttopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMain, @NonNull ConstraintLayout clName,
      @NonNull ImageView ivImage, @NonNull TextView tvAddOrder, @NonNull TextView tvCount,
      @NonNull TextView tvMark, @NonNull TextView tvName, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.clName = clName;
    this.ivImage = ivImage;
    this.tvAddOrder = tvAddOrder;
    this.tvCount = tvCount;
    this.tvMark = tvMark;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelfButtonstyleTexttopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no container to build params from, and the
    // caller must add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelfButtonstyleTexttopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching is done separately so that
    // the inflated root, not the parent, is bound. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_self_buttonstyle_texttop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelfButtonstyleTexttopBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      // The root is clMain, so a root that is not a ConstraintLayout fails at this cast with
      // ClassCastException before any lookup runs.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      id = R.id.clName;
      ConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvAddOrder;
      TextView tvAddOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvAddOrder == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvMark;
      TextView tvMark = ViewBindings.findChildViewById(rootView, id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new ViewSelfButtonstyleTexttopBinding((ConstraintLayout) rootView, clMain, clName,
          ivImage, tvAddOrder, tvCount, tvMark, tvName, tvPrice);
    }
    // If ivImage is absent, id still holds R.id.ivImage when the block is left, and that id's full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
