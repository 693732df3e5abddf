/*
 * Wraps one inflated grid_gallery layout and keeps direct references to its check box, image view
 * and file-name text so callers need not look them up again. Both inflate overloads build the view
 * tree and pass it to bind. bind can also be called on its own for a tree that already exists. It
 * finds each required child by ID and throws a NullPointerException naming the first ID it cannot
 * find.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GridGalleryBinding implements ViewBinding {
    /**
     * The same object as linearLayout, since bind passes the cast root for both; getRoot returns
     * it.
     */
    private final ConstraintLayout rootView;
    
    public final CheckBox cbSelect;
    
    public final ImageView ivImage;
    
    public final ConstraintLayout linearLayout;
    
    public final TextView tvFileName;
    
    private GridGalleryBinding(final ConstraintLayout rootView, final CheckBox cbSelect, final ImageView ivImage, final ConstraintLayout linearLayout, final TextView tvFileName) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.ivImage = ivImage;
        this.linearLayout = linearLayout;
        this.tvFileName = tvFileName;
    }
    
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    public static GridGalleryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static GridGalleryBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false so a given parent only supplies layout parameters;
        // attaching happens on the next line, and parent must not be null when attachToParent is
        // true or addView throws.
        View root = inflater.inflate(jp.aldanix.stafforder.R.layout.grid_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    @SuppressWarnings("ResourceType")
    public static GridGalleryBinding bind(@NonNull View rootView) {
        
        int id;
        // Each step stores its ID in id before searching, so leaving this block by break keeps the
        // ID of the first view not found, in the order checked here.
        missingId: {
            id = jp.aldanix.stafforder.R.id.cbSelect;
            CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
            if (cbSelect == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.ivImage;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            // The root itself is this view, so there is no lookup; a root that is not a
            // ConstraintLayout makes this cast throw ClassCastException.
            ConstraintLayout linearLayout = (ConstraintLayout) rootView;

            id = jp.aldanix.stafforder.R.id.tvFileName;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            return new GridGalleryBinding((ConstraintLayout) rootView, cbSelect, ivImage,
                    linearLayout, tvFileName);
        }
        // Converts the numeric ID into its resource name so the exception message names the view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
