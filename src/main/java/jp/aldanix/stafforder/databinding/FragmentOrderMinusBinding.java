/*
 * Gives typed access to the 27 public view fields of the fragment_order_minus layout under a
 * ConstraintLayout root. These are four Buttons, several ConstraintLayout sections, a
 * CoordinatorLayout, a GridView, an ImageView, two LinearLayouts, a ProgressBar and a run of
 * TextViews. inflate parses the layout and hands the root to bind, which resolves 26 children by
 * id one at a time in field order and reuses the root as the fragmentOrderMinus field. The first
 * id that cannot be found stops the walk and becomes the message of a NullPointerException, so a
 * returned binding holds every field non-null.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.aldanix.stafforder.R;

public final class FragmentOrderMinusBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The four button fields are checked first in bind, so if a button is among several absent
     * views, it is the one reported.
     */
    @NonNull
    public final Button buttonBack;

    @NonNull
    public final Button buttonMinus;

    @NonNull
    public final Button buttonPlus;

    @NonNull
    public final Button buttonUpdate;

    /**
     * Five ConstraintLayout sections, each a separate child lookup; none of them is the root,
     * which is held in fragmentOrderMinus.
     */
    @NonNull
    public final ConstraintLayout clBody;

    @NonNull
    public final ConstraintLayout clBottom;

    @NonNull
    public final ConstraintLayout clGrid;

    @NonNull
    public final ConstraintLayout clHead;

    @NonNull
    public final ConstraintLayout clSelect;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final TextView emptyTextView;

    /**
     * Same object as rootView; bind assigns the root to both, so this field needs no lookup.
     */
    @NonNull
    public final ConstraintLayout fragmentOrderMinus;

    /**
     * The ids gridview, emptyTextView, coordinatorLayout, progressbar and tvGaidance also appear
     * in the other bindings, but each bind searches only the root it is given.
     */
    @NonNull
    public final GridView gridview;

    @NonNull
    public final ImageView imageArrow;

    @NonNull
    public final LinearLayout llBefore;

    @NonNull
    public final LinearLayout llCountG;

    @NonNull
    public final ProgressBar progressbar;

    /**
     * Typed ConstraintLayout, so the view under R.id.toolbar must be a ConstraintLayout, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout toolbar;

    /**
     * Nine TextView fields follow. The plain and x-suffixed names are separate ids, each looked up
     * and checked on its own.
     */
    @NonNull
    public final TextView tvBefore;

    @NonNull
    public final TextView tvBeforex;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvCountx;

    @NonNull
    public final TextView tvGaidance;

    @NonNull
    public final TextView tvGoodsName;

    @NonNull
    public final TextView tvGoodsNamex;

    @NonNull
    public final TextView tvOrderNo;

    @NonNull
    public final TextView tvTitle;

    /**
     * Takes all 28 views positionally in field order; it is private, so only bind creates
     * instances, after every lookup has succeeded. Adding a view means changing this signature,
     * the field list and the call in bind together.
     */
    private FragmentOrderMinusBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button buttonBack, @NonNull Button buttonMinus, @NonNull Button buttonPlus,
            @NonNull Button buttonUpdate, @NonNull ConstraintLayout clBody,
            @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clGrid,
            @NonNull ConstraintLayout clHead, @NonNull ConstraintLayout clSelect,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView emptyTextView,
            @NonNull ConstraintLayout fragmentOrderMinus, @NonNull GridView gridview,
            @NonNull ImageView imageArrow, @NonNull LinearLayout llBefore,
            @NonNull LinearLayout llCountG, @NonNull ProgressBar progressbar,
            @NonNull ConstraintLayout toolbar, @NonNull TextView tvBefore,
            @NonNull TextView tvBeforex, @NonNull TextView tvCount, @NonNull TextView tvCountx,
            @NonNull TextView tvGaidance, @NonNull TextView tvGoodsName,
            @NonNull TextView tvGoodsNamex, @NonNull TextView tvOrderNo, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.buttonBack = buttonBack;
        this.buttonMinus = buttonMinus;
        this.buttonPlus = buttonPlus;
        this.buttonUpdate = buttonUpdate;
        this.clBody = clBody;
        this.clBottom = clBottom;
        this.clGrid = clGrid;
        this.clHead = clHead;
        this.clSelect = clSelect;
        this.coordinatorLayout = coordinatorLayout;
        this.emptyTextView = emptyTextView;
        this.fragmentOrderMinus = fragmentOrderMinus;
        this.gridview = gridview;
        this.imageArrow = imageArrow;
        this.llBefore = llBefore;
        this.llCountG = llCountG;
        this.progressbar = progressbar;
        this.toolbar = toolbar;
        this.tvBefore = tvBefore;
        this.tvBeforex = tvBeforex;
        this.tvCount = tvCount;
        this.tvCountx = tvCountx;
        this.tvGaidance = tvGaidance;
        this.tvGoodsName = tvGoodsName;
        this.tvGoodsNamex = tvGoodsNamex;
        this.tvOrderNo = tvOrderNo;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderMinusBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the returned root is detached and the caller adds it where needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrderMinusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the result is the new root rather than parent, then
        // attaches by hand; attachToParent true therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_order_minus, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderMinusBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The labelled block lets any failed lookup break out to a single error path. id is
        // updated before each lookup, so when the break happens it names the view that was being
        // searched.
        missingId: {
            // Lookups run in field order and stop at the first null; with both buttonMinus and
            // tvTitle absent, only buttonMinus is reported and tvTitle is never searched.
            id = R.id.buttonBack;
            Button buttonBack = ViewBindings.findChildViewById(rootView, id);
            if (buttonBack == null) {
                break missingId;
            }

            id = R.id.buttonMinus;
            Button buttonMinus = ViewBindings.findChildViewById(rootView, id);
            if (buttonMinus == null) {
                break missingId;
            }

            id = R.id.buttonPlus;
            Button buttonPlus = ViewBindings.findChildViewById(rootView, id);
            if (buttonPlus == null) {
                break missingId;
            }

            id = R.id.buttonUpdate;
            Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
            if (buttonUpdate == null) {
                break missingId;
            }

            id = R.id.clBody;
            ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
            if (clBody == null) {
                break missingId;
            }

            id = R.id.clBottom;
            ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
            if (clBottom == null) {
                break missingId;
            }

            id = R.id.clGrid;
            ConstraintLayout clGrid = ViewBindings.findChildViewById(rootView, id);
            if (clGrid == null) {
                break missingId;
            }

            id = R.id.clHead;
            ConstraintLayout clHead = ViewBindings.findChildViewById(rootView, id);
            if (clHead == null) {
                break missingId;
            }

            id = R.id.clSelect;
            ConstraintLayout clSelect = ViewBindings.findChildViewById(rootView, id);
            if (clSelect == null) {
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

            // The root is cast rather than looked up, and the cast is placed after eleven lookups.
            // The root must be a ConstraintLayout, and a wrong root raises ClassCastException only
            // once those eleven children were found.
            ConstraintLayout fragmentOrderMinus = (ConstraintLayout) rootView;

            id = R.id.gridview;
            GridView gridview = ViewBindings.findChildViewById(rootView, id);
            if (gridview == null) {
                break missingId;
            }

            id = R.id.imageArrow;
            ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
            if (imageArrow == null) {
                break missingId;
            }

            id = R.id.llBefore;
            LinearLayout llBefore = ViewBindings.findChildViewById(rootView, id);
            if (llBefore == null) {
                break missingId;
            }

            id = R.id.llCountG;
            LinearLayout llCountG = ViewBindings.findChildViewById(rootView, id);
            if (llCountG == null) {
                break missingId;
            }

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvBefore;
            TextView tvBefore = ViewBindings.findChildViewById(rootView, id);
            if (tvBefore == null) {
                break missingId;
            }

            id = R.id.tvBeforex;
            TextView tvBeforex = ViewBindings.findChildViewById(rootView, id);
            if (tvBeforex == null) {
                break missingId;
            }

            id = R.id.tvCount;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tvCountx;
            TextView tvCountx = ViewBindings.findChildViewById(rootView, id);
            if (tvCountx == null) {
                break missingId;
            }

            id = R.id.tvGaidance;
            TextView tvGaidance = ViewBindings.findChildViewById(rootView, id);
            if (tvGaidance == null) {
                break missingId;
            }

            id = R.id.tvGoodsName;
            TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
            if (tvGoodsName == null) {
                break missingId;
            }

            id = R.id.tvGoodsNamex;
            TextView tvGoodsNamex = ViewBindings.findChildViewById(rootView, id);
            if (tvGoodsNamex == null) {
                break missingId;
            }

            id = R.id.tvOrderNo;
            TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderNo == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // All 26 lookups and the root cast have succeeded here; the root is passed twice, as
            // rootView and as fragmentOrderMinus.
            return new FragmentOrderMinusBinding((ConstraintLayout) rootView, buttonBack,
                    buttonMinus, buttonPlus, buttonUpdate, clBody, clBottom, clGrid, clHead,
                    clSelect, coordinatorLayout, emptyTextView, fragmentOrderMinus, gridview,
                    imageArrow, llBefore, llCountG, progressbar, toolbar, tvBefore, tvBeforex,
                    tvCount, tvCountx, tvGaidance, tvGoodsName, tvGoodsNamex, tvOrderNo, tvTitle);
        }
        // Reached only by a break; e.g. if tvOrderNo is the first missing view, id is
        // R.id.tvOrderNo and getResourceName supplies its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
