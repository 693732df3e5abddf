/*
 * Binds the popup_paint layout under a ConstraintLayout root: four buttons, a PopupPaint_Canvas
 * view, a CoordinatorLayout, a title row, a bottom toolbar and two text views. Both inflate
 * overloads hand the new root to bind, which resolves each child by id in declaration order and
 * builds the holder only when all ten are found. The first missing child stops the search and is
 * reported by resource name in a NullPointerException. The root is held both as the private
 * rootView and as the public popupPaint.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.PopupPaint_Canvas;
import jp.aldanix.stafforder.R;

public final class PopupPaintBinding implements ViewBinding {
    /**
     * Same object as popupPaint; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button buttonClear;

    @NonNull
    public final Button buttonDelete;

    @NonNull
    public final Button buttonEnd;

    @NonNull
    public final Button buttonEnter;

    /**
     * Typed as the app's own PopupPaint_Canvas class, so the view with id canvas in the layout
     * must be an instance of it, or bind fails with ClassCastException.
     */
    @NonNull
    public final PopupPaint_Canvas canvas;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final ConstraintLayout popupPaint;

    @NonNull
    public final ConstraintLayout toolbarBottom;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTitle;

    private PopupPaintBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonClear,
            @NonNull Button buttonDelete, @NonNull Button buttonEnd, @NonNull Button buttonEnter,
            @NonNull PopupPaint_Canvas canvas, @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull LinearLayout llTitle, @NonNull ConstraintLayout popupPaint,
            @NonNull ConstraintLayout toolbarBottom, @NonNull TextView tvMessage,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.buttonClear = buttonClear;
        this.buttonDelete = buttonDelete;
        this.buttonEnd = buttonEnd;
        this.buttonEnter = buttonEnter;
        this.canvas = canvas;
        this.coordinatorLayout = coordinatorLayout;
        this.llTitle = llTitle;
        this.popupPaint = popupPaint;
        this.toolbarBottom = toolbarBottom;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no container layout params are applied and nothing is attached.
     */
    @NonNull
    public static PopupPaintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupPaintBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always off here, so inflate returns the popup_paint root itself. The optional
        // attach happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.popup_paint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupPaintBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup first stores its id, so leaving this block early carries the missing id to
        // the error path.
        missingId: {
            id = R.id.buttonClear;
            Button buttonClear = ViewBindings.findChildViewById(rootView, id);
            if (buttonClear == null) {
                break missingId;
            }

            id = R.id.buttonDelete;
            Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
            if (buttonDelete == null) {
                break missingId;
            }

            id = R.id.buttonEnd;
            Button buttonEnd = ViewBindings.findChildViewById(rootView, id);
            if (buttonEnd == null) {
                break missingId;
            }

            id = R.id.buttonEnter;
            Button buttonEnter = ViewBindings.findChildViewById(rootView, id);
            if (buttonEnter == null) {
                break missingId;
            }

            id = R.id.canvas;
            // The generic lookup takes its type from this variable, so a view with id canvas of
            // any other class throws here instead of being reported as missing.
            PopupPaint_Canvas canvas = ViewBindings.findChildViewById(rootView, id);
            if (canvas == null) {
                break missingId;
            }

            id = R.id.coordinatorLayout;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.llTitle;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            // The root cast sits between lookups, so a wrong root type is reported only if the
            // seven children above were all found.
            ConstraintLayout popupPaint = (ConstraintLayout) rootView;

            id = R.id.toolbarBottom;
            ConstraintLayout toolbarBottom = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBottom == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new PopupPaintBinding((ConstraintLayout) rootView, buttonClear, buttonDelete,
                    buttonEnd, buttonEnter, canvas, coordinatorLayout, llTitle, popupPaint,
                    toolbarBottom, tvMessage, tvTitle);
        }
        // Uses the resource name of the first missing id. For example, a layout lacking
        // toolbarBottom reports that name even if tvMessage is also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
