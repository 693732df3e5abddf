/*
 * Gives typed access to the views of the fragment_kitchen_setting_display layout: a Spinner, a
 * CoordinatorLayout, a GridView, a plain View, a LinearLayout and two TextViews, all under a
 * ConstraintLayout root. inflate parses the layout and hands the root to bind. bind fetches each
 * child by id in field order, reuses the root for the display layout field, and throws on the
 * first id that is missing, so every field of a built binding is non-null.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class FragmentKitchenSettingDisplayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Spinner buttonDisplay;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final TextView emptyTextView;

    /**
     * Same object as rootView; bind fills both from the single root view.
     */
    @NonNull
    public final ConstraintLayout fragmentKitchenSettingDisplay;

    @NonNull
    public final GridView gridview;

    /**
     * Bound as a bare View, so callers need a cast to reach any subtype behaviour.
     */
    @NonNull
    public final View lineDisplay;

    @NonNull
    public final LinearLayout llDisplay;

    @NonNull
    public final TextView tvDisplayx;

    /**
     * Private, so the only way to get an instance is through bind, after all lookups succeeded.
     */
    private FragmentKitchenSettingDisplayBinding(@NonNull ConstraintLayout rootView,
            @NonNull Spinner buttonDisplay, @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull TextView emptyTextView,
            @NonNull ConstraintLayout fragmentKitchenSettingDisplay, @NonNull GridView gridview,
            @NonNull View lineDisplay, @NonNull LinearLayout llDisplay,
            @NonNull TextView tvDisplayx) {
        this.rootView = rootView;
        this.buttonDisplay = buttonDisplay;
        this.coordinatorLayout = coordinatorLayout;
        this.emptyTextView = emptyTextView;
        this.fragmentKitchenSettingDisplay = fragmentKitchenSettingDisplay;
        this.gridview = gridview;
        this.lineDisplay = lineDisplay;
        this.llDisplay = llDisplay;
        this.tvDisplayx = tvDisplayx;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentKitchenSettingDisplayBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root comes back detached and the caller decides where it
        // goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentKitchenSettingDisplayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here, so inflate returns the new root rather than parent. Adding
        // the root manually afterwards means attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_kitchen_setting_display, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentKitchenSettingDisplayBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Lookups run in field order and stop at the first null, so when several views are
            // absent only the first in this order is reported, e.g. buttonDisplay if it is gone.
            id = R.id.buttonDisplay;
            Spinner buttonDisplay = ViewBindings.findChildViewById(rootView, id);
            if (buttonDisplay == null) {
                break missingId;
            }

            id = R.id.coordinatorLayout;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.emptyTextView;
            TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
            if (emptyTextView == null) {
                break missingId;
            }

            // The cast is placed after three lookups, so a missing spinner, coordinator or
            // emptyTextView is reported before a non-ConstraintLayout root raises
            // ClassCastException.
            ConstraintLayout fragmentKitchenSettingDisplay = (ConstraintLayout) rootView;

            id = R.id.gridview;
            GridView gridview = ViewBindings.findChildViewById(rootView, id);
            if (gridview == null) {
                break missingId;
            }

            id = R.id.lineDisplay;
            View lineDisplay = ViewBindings.findChildViewById(rootView, id);
            if (lineDisplay == null) {
                break missingId;
            }

            id = R.id.llDisplay;
            LinearLayout llDisplay = ViewBindings.findChildViewById(rootView, id);
            if (llDisplay == null) {
                break missingId;
            }

            id = R.id.tvDisplayx;
            TextView tvDisplayx = ViewBindings.findChildViewById(rootView, id);
            if (tvDisplayx == null) {
                break missingId;
            }

            return new FragmentKitchenSettingDisplayBinding((ConstraintLayout) rootView,
                    buttonDisplay, coordinatorLayout, emptyTextView, fragmentKitchenSettingDisplay,
                    gridview, lineDisplay, llDisplay, tvDisplayx);
        }
        // id still holds the failing lookup, e.g. R.id.gridview when only the grid is absent;
        // getResourceName turns it into the package:type/entry name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
