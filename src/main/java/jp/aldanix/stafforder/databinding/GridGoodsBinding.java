/*
 * Binds one inflated grid_goods layout, holding four buttons, four text views and the root
 * ConstraintLayout as final fields. The inflate overloads create the view tree and always finish
 * in bind. bind checks the children one by one in a fixed order and returns a fully populated
 * object only when all eight are found. Otherwise it throws a NullPointerException naming the
 * first absent ID. Because every field is final and set once in the private constructor, an
 * instance never holds a null view.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GridGoodsBinding implements ViewBinding {
    /**
     * Refers to the same ConstraintLayout as goodsGrid; getRoot hands it to whatever container
     * displays the row.
     */
    private final ConstraintLayout rootView;
    
    public final Button buttonImage;
    
    public final Button buttonMinus;
    
    public final Button buttonPlus;
    
    public final Button buttonSelect;
    
    public final ConstraintLayout goodsGrid;
    
    public final TextView tvCount;
    
    public final TextView tvEtc;
    
    public final TextView tvGoodsName;
    
    public final TextView tvMark;
    
    private GridGoodsBinding(final ConstraintLayout rootView, final Button buttonImage,
            final Button buttonMinus, final Button buttonPlus, final Button buttonSelect,
            final ConstraintLayout goodsGrid, final TextView tvCount, final TextView tvEtc,
            final TextView tvGoodsName, final TextView tvMark) {
        this.rootView = rootView;
        this.buttonImage = buttonImage;
        this.buttonMinus = buttonMinus;
        this.buttonPlus = buttonPlus;
        this.buttonSelect = buttonSelect;
        this.goodsGrid = goodsGrid;
        this.tvCount = tvCount;
        this.tvEtc = tvEtc;
        this.tvGoodsName = tvGoodsName;
        this.tvMark = tvMark;
    }
    
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    public static GridGoodsBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the row gets no layout parameters from a container and stays
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }
    
    public static GridGoodsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is handled by hand after inflation rather than by the inflater; a null
        // parent with attachToParent true fails in addView.
        View root = inflater.inflate(jp.aldanix.stafforder.R.layout.grid_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    @SuppressWarnings("ResourceType")
    public static GridGoodsBinding bind(@NonNull View rootView) {
        
        int id;
        // id is reassigned before every lookup, so after a break it holds the ID of the first view
        // that was not found, for example buttonPlus when both buttons are present but buttonPlus
        // is not.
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

            // The root is reused as goodsGrid without a search, which needs the layout's root
            // element to be a ConstraintLayout or the cast throws ClassCastException.
            ConstraintLayout goodsGrid = (ConstraintLayout) rootView;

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

            return new GridGoodsBinding((ConstraintLayout) rootView, buttonImage, buttonMinus,
                    buttonPlus, buttonSelect, goodsGrid, tvCount, tvEtc, tvGoodsName, tvMark);
        }
        // getResourceName gives the readable name of the numeric ID, so the message shows which
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
