/*
 * Binds the popup_self_function layout under a ConstraintLayout root: three buttons, a nested
 * clBody container and two text views. The holder comes from either inflate overload or from a
 * direct call to bind. bind looks up the six children in order and throws for the first one
 * missing, naming it by resource name. The root is held twice, as rootView for getRoot and as
 * clMain.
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

public final class PopupSelfFunctionBinding implements ViewBinding {
    /**
     * Same object as clMain.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button buttonBack;

    @NonNull
    public final Button buttonLogin;

    @NonNull
    public final Button buttonTable;

    @NonNull
    public final ConstraintLayout clBody;

    @NonNull
    public final ConstraintLayout clMain;

    @NonNull
    public final TextView tvLine;

    @NonNull
    public final TextView tvTitle;

    private PopupSelfFunctionBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button buttonBack, @NonNull Button buttonLogin, @NonNull Button buttonTable,
            @NonNull ConstraintLayout clBody, @NonNull ConstraintLayout clMain,
            @NonNull TextView tvLine, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.buttonBack = buttonBack;
        this.buttonLogin = buttonLogin;
        this.buttonTable = buttonTable;
        this.clBody = clBody;
        this.clMain = clMain;
        this.tvLine = tvLine;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with attach off, so the view gets no layout params from a container.
     */
    @NonNull
    public static PopupSelfFunctionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupSelfFunctionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView so that bind receives this layout's root. If attachToParent
        // is true and the parent is null, the call fails at addView.
        View root = inflater.inflate(R.layout.popup_self_function, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupSelfFunctionBinding bind(@NonNull View rootView) {
        int id;
        // id holds the id under search at every break, and the error path turns it into a name.
        missingId: {
            id = R.id.buttonBack;
            Button buttonBack = ViewBindings.findChildViewById(rootView, id);
            if (buttonBack == null) {
                break missingId;
            }

            id = R.id.buttonLogin;
            Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
            if (buttonLogin == null) {
                break missingId;
            }

            id = R.id.buttonTable;
            Button buttonTable = ViewBindings.findChildViewById(rootView, id);
            if (buttonTable == null) {
                break missingId;
            }

            id = R.id.clBody;
            ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
            if (clBody == null) {
                break missingId;
            }

            // The root is cast after four lookups, so a root that is not a ConstraintLayout fails
            // only once those children have been found.
            ConstraintLayout clMain = (ConstraintLayout) rootView;

            id = R.id.tvLine;
            TextView tvLine = ViewBindings.findChildViewById(rootView, id);
            if (tvLine == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new PopupSelfFunctionBinding((ConstraintLayout) rootView, buttonBack, buttonLogin,
                    buttonTable, clBody, clMain, tvLine, tvTitle);
        }
        // Reached only by a break, when id names the first missing child. For example, if tvLine
        // alone is absent it is reported, and tvTitle is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
