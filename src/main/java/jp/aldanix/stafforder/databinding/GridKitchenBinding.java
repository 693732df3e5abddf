/*
 * Binds one inflated grid_kitchen layout: a plain View named lineParent, eleven text views and the
 * root ConstraintLayout, all held as final fields. Both inflate overloads create the tree and pass
 * it to bind. bind can also be used on an existing tree. It looks up the twelve children in a
 * fixed order, from lineParent through tvSinki. A new binding is returned only when every one is
 * present. Otherwise it throws a NullPointerException naming the first ID it failed to find, so a
 * layout change that removes or renames any of these views surfaces at bind time rather than later
 * as a null field. Every field is final and set once in the private constructor.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GridKitchenBinding implements ViewBinding {
    /**
     * Refers to the same ConstraintLayout as orderDeliveryGrid; getRoot returns it.
     */
    private final ConstraintLayout rootView;
    
    /**
     * Typed only as View, so callers get no subclass methods on it without a cast.
     */
    public final View lineParent;
    
    public final ConstraintLayout orderDeliveryGrid;
    
    public final TextView tvDCount;
    
    public final TextView tvDStatus;
    
    public final TextView tvDStatusBottomDummy;
    
    public final TextView tvDTime;
    
    public final TextView tvDummy;
    
    public final TextView tvElaps;
    
    public final TextView tvGaidance;
    
    public final TextView tvGoodsName;
    
    public final TextView tvImage;
    
    public final TextView tvOrderNo;
    
    public final TextView tvSinki;
    
    private GridKitchenBinding(final ConstraintLayout rootView, final View lineParent,
            final ConstraintLayout orderDeliveryGrid, final TextView tvDCount,
            final TextView tvDStatus, final TextView tvDStatusBottomDummy, final TextView tvDTime,
            final TextView tvDummy, final TextView tvElaps, final TextView tvGaidance,
            final TextView tvGoodsName, final TextView tvImage, final TextView tvOrderNo,
            final TextView tvSinki) {
        this.rootView = rootView;
        this.lineParent = lineParent;
        this.orderDeliveryGrid = orderDeliveryGrid;
        this.tvDCount = tvDCount;
        this.tvDStatus = tvDStatus;
        this.tvDStatusBottomDummy = tvDStatusBottomDummy;
        this.tvDTime = tvDTime;
        this.tvDummy = tvDummy;
        this.tvElaps = tvElaps;
        this.tvGaidance = tvGaidance;
        this.tvGoodsName = tvGoodsName;
        this.tvImage = tvImage;
        this.tvOrderNo = tvOrderNo;
        this.tvSinki = tvSinki;
    }
    
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    public static GridKitchenBinding inflate(LayoutInflater inflater) {
        // No parent means no container layout parameters are applied, and the row is returned
        // detached.
        return inflate(inflater, null, false);
    }
    
    public static GridKitchenBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches; the branch below does that by hand, and it needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(jp.aldanix.stafforder.R.layout.grid_kitchen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    @SuppressWarnings("ResourceType")
    public static GridKitchenBinding bind(@NonNull View rootView) {
        
        int id;
        // Each lookup stores its ID in id first, so a break out of this block leaves id holding
        // the first missing view; with lineParent present but tvDStatus absent, the message names
        // tvDStatus.
        missingId: {
            id = jp.aldanix.stafforder.R.id.lineParent;
            View lineParent = ViewBindings.findChildViewById(rootView, id);
            if (lineParent == null) {
                break missingId;
            }

            // orderDeliveryGrid is the root itself, taken without a lookup; a root that is not a
            // ConstraintLayout makes this cast throw ClassCastException.
            ConstraintLayout orderDeliveryGrid = (ConstraintLayout) rootView;

            id = jp.aldanix.stafforder.R.id.tvDCount;
            TextView tvDCount = ViewBindings.findChildViewById(rootView, id);
            if (tvDCount == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvDStatus;
            TextView tvDStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvDStatus == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvDStatusBottomDummy;
            TextView tvDStatusBottomDummy = ViewBindings.findChildViewById(rootView, id);
            if (tvDStatusBottomDummy == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvDTime;
            TextView tvDTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDTime == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvDummy;
            TextView tvDummy = ViewBindings.findChildViewById(rootView, id);
            if (tvDummy == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvElaps;
            TextView tvElaps = ViewBindings.findChildViewById(rootView, id);
            if (tvElaps == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvGaidance;
            TextView tvGaidance = ViewBindings.findChildViewById(rootView, id);
            if (tvGaidance == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvGoodsName;
            TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
            if (tvGoodsName == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvImage;
            TextView tvImage = ViewBindings.findChildViewById(rootView, id);
            if (tvImage == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvOrderNo;
            TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderNo == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvSinki;
            TextView tvSinki = ViewBindings.findChildViewById(rootView, id);
            if (tvSinki == null) {
                break missingId;
            }

            return new GridKitchenBinding((ConstraintLayout) rootView, lineParent,
                    orderDeliveryGrid, tvDCount, tvDStatus, tvDStatusBottomDummy, tvDTime, tvDummy,
                    tvElaps, tvGaidance, tvGoodsName, tvImage, tvOrderNo, tvSinki);
        }
        // Converts the failing numeric ID into its resource name so the exception message says
        // which view grid_kitchen lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
