/*
 * Binds one inflated grid_goodsset layout: three buttons, three text views and the root
 * ConstraintLayout, kept as final fields. The inflate overloads create the tree and always end in
 * bind. bind finds the six children in a fixed order and returns a populated object only when all
 * are present. Otherwise it throws a NullPointerException with the name of the first missing ID.
 * Unlike grid_goods, this layout has no buttonImage and no tvEtc, so only the remaining views are
 * available to callers.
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

public final class GridGoodssetBinding implements ViewBinding {
    /**
     * The same ConstraintLayout as goodsGrid; getRoot returns it.
     */
    private final ConstraintLayout rootView;
    
    public final Button buttonMinus;
    
    public final Button buttonPlus;
    
    public final Button buttonSelect;
    
    public final ConstraintLayout goodsGrid;
    
    public final TextView tvCount;
    
    public final TextView tvGoodsName;
    
    public final TextView tvMark;
    
    private GridGoodssetBinding(final ConstraintLayout rootView, final Button buttonMinus,
            final Button buttonPlus, final Button buttonSelect, final ConstraintLayout goodsGrid,
            final TextView tvCount, final TextView tvGoodsName, final TextView tvMark) {
        this.rootView = rootView;
        this.buttonMinus = buttonMinus;
        this.buttonPlus = buttonPlus;
        this.buttonSelect = buttonSelect;
        this.goodsGrid = goodsGrid;
        this.tvCount = tvCount;
        this.tvGoodsName = tvGoodsName;
        this.tvMark = tvMark;
    }
    
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    public static GridGoodssetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static GridGoodssetBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is applied by hand below instead of by the inflater, so a null parent
        // with attachToParent true throws in addView.
        View root = inflater.inflate(jp.aldanix.stafforder.R.layout.grid_goodsset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    @SuppressWarnings("ResourceType")
    public static GridGoodssetBinding bind(@NonNull View rootView) {
        
        int id;
        // id is set before each lookup, so when a view is absent the break leaves id naming that
        // first absent view.
        missingId: {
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

            // The root serves as goodsGrid directly, which requires the layout's root to be a
            // ConstraintLayout or this cast throws ClassCastException.
            ConstraintLayout goodsGrid = (ConstraintLayout) rootView;

            id = jp.aldanix.stafforder.R.id.tvCount;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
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

            return new GridGoodssetBinding((ConstraintLayout) rootView, buttonMinus, buttonPlus,
                    buttonSelect, goodsGrid, tvCount, tvGoodsName, tvMark);
        }
        // Gives the readable resource name of the failing ID for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
