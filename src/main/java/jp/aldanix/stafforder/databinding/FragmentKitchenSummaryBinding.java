/*
 * Gives typed access to the views of the fragment_kitchen_summary layout: a CoordinatorLayout,
 * back and forward FloatingActionButtons, a RelativeLayout, a ProgressBar, a HorizontalScrollView
 * and a TextView, under a ConstraintLayout root. inflate produces the root and passes it to bind.
 * bind resolves each child by id in field order, reuses the root as the summary layout field, and
 * throws naming the first missing id, so the returned binding has no null fields.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.aldanix.stafforder.R;

public final class FragmentKitchenSummaryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final FloatingActionButton fabBack;

    @NonNull
    public final FloatingActionButton fabForward;

    /**
     * Refers to the same view as rootView, as bind assigns the root to both.
     */
    @NonNull
    public final ConstraintLayout fragmentKitchenSummary;

    /**
     * Typed RelativeLayout, so the view under R.id.frameLayout must be one; the assignment in bind
     * casts the lookup result and throws ClassCastException otherwise.
     */
    @NonNull
    public final RelativeLayout frameLayout;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final HorizontalScrollView scrollView;

    @NonNull
    public final TextView tvGaidance;

    /**
     * Private and check-free; bind performs all validation before calling it.
     */
    private FragmentKitchenSummaryBinding(@NonNull ConstraintLayout rootView,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull FloatingActionButton fabBack,
            @NonNull FloatingActionButton fabForward,
            @NonNull ConstraintLayout fragmentKitchenSummary,
            @NonNull RelativeLayout frameLayout,
            @NonNull ProgressBar progressbar,
            @NonNull HorizontalScrollView scrollView,
            @NonNull TextView tvGaidance) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.fabBack = fabBack;
        this.fabForward = fabForward;
        this.fragmentKitchenSummary = fragmentKitchenSummary;
        this.frameLayout = frameLayout;
        this.progressbar = progressbar;
        this.scrollView = scrollView;
        this.tvGaidance = tvGaidance;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentKitchenSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller gets a detached root to place itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentKitchenSummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so inflate returns the inflated root, not parent. The manual addView
        // then attaches it, which requires parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_kitchen_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentKitchenSummaryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.coordinatorLayout;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            // The two FloatingActionButtons have distinct ids and are fetched separately. If both
            // are absent only fabBack is reported, since the break at the first null skips the
            // rest.
            id = R.id.fabBack;
            FloatingActionButton fabBack = ViewBindings.findChildViewById(rootView, id);
            if (fabBack == null) {
                break missingId;
            }

            id = R.id.fabForward;
            FloatingActionButton fabForward = ViewBindings.findChildViewById(rootView, id);
            if (fabForward == null) {
                break missingId;
            }

            // The cast comes after the first three lookups, so the root must be a
            // ConstraintLayout. A wrong root type surfaces as ClassCastException only once those
            // children were found.
            ConstraintLayout fragmentKitchenSummary = (ConstraintLayout) rootView;

            id = R.id.frameLayout;
            RelativeLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.scrollView;
            HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tvGaidance;
            TextView tvGaidance = ViewBindings.findChildViewById(rootView, id);
            if (tvGaidance == null) {
                break missingId;
            }

            return new FragmentKitchenSummaryBinding((ConstraintLayout) rootView, coordinatorLayout, fabBack,
                    fabForward, fragmentKitchenSummary, frameLayout, progressbar, scrollView,
                    tvGaidance);
        }
        // Only reached through a break; e.g. with the progress bar absent, id is R.id.progressbar
        // and the message ends with its package:type/entry resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
