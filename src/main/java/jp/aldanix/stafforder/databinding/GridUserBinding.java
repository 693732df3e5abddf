/*
 * Binds the grid_user layout, a LinearLayout root holding one text view, textUser. With only one
 * child to find, bind checks it directly instead of using a labeled block, and throws with its
 * resource name if it is absent.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class GridUserBinding implements ViewBinding {
    /**
     * Same object as linearLayout; returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView textUser;

    private GridUserBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayout,
            @NonNull TextView textUser) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.textUser = textUser;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that bind gets the layout's own root. If attachToParent is true,
        // the parent must not be null, since addView is called on it.
        View root = inflater.inflate(R.layout.grid_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridUserBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException here, before textUser is
        // looked up.
        LinearLayout linearLayout = (LinearLayout) rootView;

        int id = R.id.textUser;
        TextView textUser = ViewBindings.findChildViewById(rootView, id);
        if (textUser == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new GridUserBinding((LinearLayout) rootView, linearLayout, textUser);
    }
}
