/*
 * Binds the grid_table layout: the root ConstraintLayout, a nested clAlcoholStop ConstraintLayout
 * and twelve text views, each resolved once by id and kept in a final public field. Either inflate
 * overload passes the new view to bind, and bind can also wrap a view inflated elsewhere. bind
 * checks each child in declaration order and stops at the first absent one, throwing with its
 * resource name, so a built instance never holds a null field. The root appears both as the
 * private rootView and as the public activityTable.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class GridTableBinding implements ViewBinding {
    /**
     * Same object as activityTable; exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout activityTable;

    /**
     * Found by id among the root's descendants, unlike activityTable, which is the root itself.
     */
    @NonNull
    public final ConstraintLayout clAlcoholStop;

    @NonNull
    public final TextView textDelivery;

    @NonNull
    public final TextView textDeliveryx;

    @NonNull
    public final TextView textOrderNo;

    @NonNull
    public final TextView textTable;

    @NonNull
    public final TextView textTime;

    @NonNull
    public final TextView tvAlcoholStop;

    @NonNull
    public final TextView tvCustName;

    @NonNull
    public final TextView tvDrink;

    @NonNull
    public final TextView tvFair;

    @NonNull
    public final TextView tvFood;

    @NonNull
    public final TextView tvMark;

    @NonNull
    public final TextView tvStatus;

    private GridTableBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout activityTable, @NonNull ConstraintLayout clAlcoholStop,
            @NonNull TextView textDelivery, @NonNull TextView textDeliveryx,
            @NonNull TextView textOrderNo, @NonNull TextView textTable, @NonNull TextView textTime,
            @NonNull TextView tvAlcoholStop, @NonNull TextView tvCustName,
            @NonNull TextView tvDrink, @NonNull TextView tvFair, @NonNull TextView tvFood,
            @NonNull TextView tvMark, @NonNull TextView tvStatus) {
        this.rootView = rootView;
        this.activityTable = activityTable;
        this.clAlcoholStop = clAlcoholStop;
        this.textDelivery = textDelivery;
        this.textDeliveryx = textDeliveryx;
        this.textOrderNo = textOrderNo;
        this.textTable = textTable;
        this.textTime = textTime;
        this.tvAlcoholStop = tvAlcoholStop;
        this.tvCustName = tvCustName;
        this.tvDrink = tvDrink;
        this.tvFair = tvFair;
        this.tvFood = tvFood;
        this.tvMark = tvMark;
        this.tvStatus = tvStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attach; the root then carries no layout params
     * from a container.
     */
    @NonNull
    public static GridTableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridTableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view. Attaching is done by addView below, so bind always
        // receives this layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.grid_table, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridTableBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being searched. A break out of this block carries that value to
        // the error path below, and the remaining children are skipped.
        missingId: {
            // The root is cast instead of looked up, and this happens first, so a root of another
            // type fails with ClassCastException before any child is checked.
            ConstraintLayout activityTable = (ConstraintLayout) rootView;

            id = R.id.clAlcoholStop;
            // The result type is taken from the variable. A view with this id that is not a
            // ConstraintLayout throws ClassCastException here instead of being reported as
            // missing.
            ConstraintLayout clAlcoholStop = ViewBindings.findChildViewById(rootView, id);
            if (clAlcoholStop == null) {
                break missingId;
            }

            id = R.id.textDelivery;
            TextView textDelivery = ViewBindings.findChildViewById(rootView, id);
            if (textDelivery == null) {
                break missingId;
            }

            id = R.id.textDeliveryx;
            TextView textDeliveryx = ViewBindings.findChildViewById(rootView, id);
            if (textDeliveryx == null) {
                break missingId;
            }

            id = R.id.textOrderNo;
            TextView textOrderNo = ViewBindings.findChildViewById(rootView, id);
            if (textOrderNo == null) {
                break missingId;
            }

            id = R.id.textTable;
            TextView textTable = ViewBindings.findChildViewById(rootView, id);
            if (textTable == null) {
                break missingId;
            }

            id = R.id.textTime;
            TextView textTime = ViewBindings.findChildViewById(rootView, id);
            if (textTime == null) {
                break missingId;
            }

            id = R.id.tvAlcoholStop;
            TextView tvAlcoholStop = ViewBindings.findChildViewById(rootView, id);
            if (tvAlcoholStop == null) {
                break missingId;
            }

            id = R.id.tvCustName;
            TextView tvCustName = ViewBindings.findChildViewById(rootView, id);
            if (tvCustName == null) {
                break missingId;
            }

            id = R.id.tvDrink;
            TextView tvDrink = ViewBindings.findChildViewById(rootView, id);
            if (tvDrink == null) {
                break missingId;
            }

            id = R.id.tvFair;
            TextView tvFair = ViewBindings.findChildViewById(rootView, id);
            if (tvFair == null) {
                break missingId;
            }

            id = R.id.tvFood;
            TextView tvFood = ViewBindings.findChildViewById(rootView, id);
            if (tvFood == null) {
                break missingId;
            }

            id = R.id.tvMark;
            TextView tvMark = ViewBindings.findChildViewById(rootView, id);
            if (tvMark == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned views.
            return new GridTableBinding((ConstraintLayout) rootView, activityTable, clAlcoholStop,
                    textDelivery, textDeliveryx, textOrderNo, textTable, textTime, tvAlcoholStop,
                    tvCustName, tvDrink, tvFair, tvFood, tvMark, tvStatus);
        }
        // Builds the message from the resource name of the missing id, so the exception names the
        // child, for example tvStatus when only that one is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
