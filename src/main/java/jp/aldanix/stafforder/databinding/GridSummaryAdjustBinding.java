/*
 * Holds typed references to the root ConstraintLayout and four text views of the
 * grid_summary_adjust layout. Callers either inflate through one of the inflate overloads or pass
 * an existing view to bind. Both paths end in bind, which fills every field or throws for the
 * first child it cannot find.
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

public final class GridSummaryAdjustBinding implements ViewBinding {
    /**
     * Same object as clMain; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clMain;

    @NonNull
    public final TextView tvAmountAll;

    @NonNull
    public final TextView tvAmountNuki;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvName;

    private GridSummaryAdjustBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clMain, @NonNull TextView tvAmountAll,
            @NonNull TextView tvAmountNuki, @NonNull TextView tvCount, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.clMain = clMain;
        this.tvAmountAll = tvAmountAll;
        this.tvAmountNuki = tvAmountNuki;
        this.tvCount = tvCount;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridSummaryAdjustBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so the parent only supplies layout params, then adds the view
     * when asked. If attachToParent is true and the parent is null, the call fails at addView.
     */
    @NonNull
    public static GridSummaryAdjustBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.grid_summary_adjust, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridSummaryAdjustBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each search, so breaking out of this block leaves it holding the
        // id whose lookup came back null.
        missingId: {
            // The root becomes clMain by a cast made before any lookup, so a root that is not a
            // ConstraintLayout throws ClassCastException before any missing child is reported.
            ConstraintLayout clMain = (ConstraintLayout) rootView;

            id = R.id.tvAmountAll;
            TextView tvAmountAll = ViewBindings.findChildViewById(rootView, id);
            if (tvAmountAll == null) {
                break missingId;
            }

            id = R.id.tvAmountNuki;
            TextView tvAmountNuki = ViewBindings.findChildViewById(rootView, id);
            if (tvAmountNuki == null) {
                break missingId;
            }

            id = R.id.tvCount;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new GridSummaryAdjustBinding((ConstraintLayout) rootView, clMain, tvAmountAll,
                    tvAmountNuki, tvCount, tvName);
        }
        // Reports the missing child by its resource name, not the raw integer, inside a
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
