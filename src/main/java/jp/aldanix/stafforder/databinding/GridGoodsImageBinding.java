/*
 * Binds one inflated grid_goods_image layout: four buttons, an image view, four text views and the
 * root ConstraintLayout, all kept as final fields. The inflate overloads create the view tree and
 * always delegate to bind. bind can also wrap a tree built elsewhere. It looks up the ten children
 * in a fixed order, with ivImage checked after buttonSelect and before tvCount. It builds the
 * object only if all of them are present, and otherwise throws a NullPointerException naming the
 * first one missing. The set of views matches grid_goods with ivImage added, so code filling rows
 * can treat the two bindings alike apart from the image.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GridGoodsImageBinding implements ViewBinding {
    /**
     * Holds the same object as goodsGrid; getRoot returns it for adding the row to its container.
     */
    private final ConstraintLayout rootView;
    
    public final Button buttonImage;
    
    public final Button buttonMinus;
    
    public final Button buttonPlus;
    
    public final Button buttonSelect;
    
    public final ConstraintLayout goodsGrid;
    
    public final ImageView ivImage;
    
    public final TextView tvCount;
    
    public final TextView tvEtc;
    
    public final TextView tvGoodsName;
    
    public final TextView tvMark;
    
    private GridGoodsImageBinding(final ConstraintLayout rootView, final Button buttonImage,
            final Button buttonMinus, final Button buttonPlus, final Button buttonSelect,
            final ConstraintLayout goodsGrid, final ImageView ivImage, final TextView tvCount,
            final TextView tvEtc, final TextView tvGoodsName, final TextView tvMark) {
        this.rootView = rootView;
        this.buttonImage = buttonImage;
        this.buttonMinus = buttonMinus;
        this.buttonPlus = buttonPlus;
        this.buttonSelect = buttonSelect;
        this.goodsGrid = goodsGrid;
        this.ivImage = ivImage;
        this.tvCount = tvCount;
        this.tvEtc = tvEtc;
        this.tvGoodsName = tvGoodsName;
        this.tvMark = tvMark;
    }
    
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    public static GridGoodsImageBinding inflate(LayoutInflater inflater) {
        // With no parent the row is inflated without container layout parameters and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }
    
    public static GridGoodsImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, and attaching is done by hand below; parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(jp.aldanix.stafforder.R.layout.grid_goods_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    @SuppressWarnings("ResourceType")
    public static GridGoodsImageBinding bind(@NonNull View rootView) {
        
        int id;
        // Every lookup first stores its ID in id, so a break out of this block leaves id naming
        // the first view not found in the order below.
        missingId: {
            id = jp.aldanix.stafforder.R.id.buttonImage;
            Button buttonImage = ViewBindings.findChildViewById(rootView, id);
            if (buttonImage == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.buttonMinus;
            Button buttonMinus = ViewBindings.findChildViewById(rootView, id);
            if (buttonMinus == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.buttonPlus;
            Button buttonPlus = ViewBindings.findChildViewById(rootView, id);
            if (buttonPlus == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.buttonSelect;
            Button buttonSelect = ViewBindings.findChildViewById(rootView, id);
            if (buttonSelect == null) {
                break missingId;
            }

            // The root doubles as goodsGrid without a lookup; if the layout's root is not a
            // ConstraintLayout this cast throws ClassCastException.
            ConstraintLayout goodsGrid = (ConstraintLayout) rootView;

            id = jp.aldanix.stafforder.R.id.ivImage;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvCount;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvEtc;
            TextView tvEtc = ViewBindings.findChildViewById(rootView, id);
            if (tvEtc == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvGoodsName;
            TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
            if (tvGoodsName == null) {
                break missingId;
            }

            id = jp.aldanix.stafforder.R.id.tvMark;
            TextView tvMark = ViewBindings.findChildViewById(rootView, id);
            if (tvMark == null) {
                break missingId;
            }

            return new GridGoodsImageBinding((ConstraintLayout) rootView, buttonImage, buttonMinus,
                    buttonPlus, buttonSelect, goodsGrid, ivImage, tvCount, tvEtc, tvGoodsName,
                    tvMark);
        }
        // Maps the numeric ID to its resource name so the exception message tells which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
