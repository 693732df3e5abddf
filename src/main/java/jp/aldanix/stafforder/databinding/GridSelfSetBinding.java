/*
 * Holds typed references to one inflated grid_self_set layout: three buttons, a line view and
 * three text views, so callers need not look them up again. Both inflate overloads pass the new
 * view to bind, which finds each child by id in a fixed order. bind either builds the immutable
 * holder or throws, naming the first id it could not find. The root view is stored twice: as the
 * private field returned by getRoot and as the public gridSelfSet.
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

public final class GridSelfSetBinding implements ViewBinding {
    /**
     * Same object as gridSelfSet; it is private so that callers reach it through getRoot, as
     * ViewBinding requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button buttonMinus;

    @NonNull
    public final Button buttonPlus;

    @NonNull
    public final Button buttonSelect;

    @NonNull
    public final ConstraintLayout gridSelfSet;

    @NonNull
    public final View line;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvGoodsName;

    @NonNull
    public final TextView tvMark;

    private GridSelfSetBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonMinus,
            @NonNull Button buttonPlus, @NonNull Button buttonSelect,
            @NonNull ConstraintLayout gridSelfSet, @NonNull View line,
            @NonNull TextView tvCount, @NonNull TextView tvGoodsName, @NonNull TextView tvMark) {
        this.rootView = rootView;
        this.buttonMinus = buttonMinus;
        this.buttonPlus = buttonPlus;
        this.buttonSelect = buttonSelect;
        this.gridSelfSet = gridSelfSet;
        this.line = line;
        this.tvCount = tvCount;
        this.tvGoodsName = tvGoodsName;
        this.tvMark = tvMark;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static GridSelfSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridSelfSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach off and adds the view itself afterwards, while the parent
        // still supplies layout params. When attachToParent is true the parent must not be null,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.grid_self_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridSelfSetBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break out of this block leaves id naming the
        // first missing child, and later children are never looked up.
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

            id = R.id.buttonSelect;
            Button buttonSelect = ViewBindings.findChildViewById(rootView, id);
            if (buttonSelect == null) {
                break missingId;
            }

            // The root is cast rather than looked up. A root that is not a ConstraintLayout throws
            // ClassCastException here, but only after the three button lookups have passed.
            ConstraintLayout gridSelfSet = (ConstraintLayout) rootView;

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.tvCount;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tvGoodsName;
            TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
            if (tvGoodsName == null) {
                break missingId;
            }

            id = R.id.tvMark;
            TextView tvMark = ViewBindings.findChildViewById(rootView, id);
            if (tvMark == null) {
                break missingId;
            }

            return new GridSelfSetBinding((ConstraintLayout) rootView, buttonMinus, buttonPlus,
                    buttonSelect, gridSelfSet, line, tvCount, tvGoodsName, tvMark);
        }
        // Turns the numeric id into its resource name for the message, so a missing tvMark is
        // reported by name rather than by integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
