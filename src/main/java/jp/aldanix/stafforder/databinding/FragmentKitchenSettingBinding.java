/*
 * Gives typed access to the views of the fragment_kitchen_setting layout: a close button, a
 * ViewPager2 and a TabLayout inside a ConstraintLayout root. Both inflate overloads parse the
 * layout and pass its root to bind. bind looks each child up by id, reuses the root as the main
 * layout, and throws on the first id it cannot find, so a returned binding never holds a null
 * view.
 */
package jp.aldanix.stafforder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import jp.aldanix.stafforder.R;

public final class FragmentKitchenSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button buttonClose;

    /**
     * Holds the same object as rootView, because bind casts the single root once for each of the
     * two.
     */
    @NonNull
    public final ConstraintLayout fragmentKitchenSettingMain;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TabLayout tabLayout;

    private FragmentKitchenSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button buttonClose, @NonNull ConstraintLayout fragmentKitchenSettingMain,
            @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.fragmentKitchenSettingMain = fragmentKitchenSettingMain;
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentKitchenSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentKitchenSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when attaching, because attach true would make inflate
        // return parent instead of the new root. The root is added by hand afterwards, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_kitchen_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentKitchenSettingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.buttonClose;
            Button buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so it must itself be a ConstraintLayout, or
            // this throws ClassCastException after the button was already found.
            ConstraintLayout fragmentKitchenSettingMain = (ConstraintLayout) rootView;

            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            return new FragmentKitchenSettingBinding((ConstraintLayout) rootView, buttonClose,
                    fragmentKitchenSettingMain, pager, tabLayout);
        }
        // Reached only by a break, with id holding the lookup that failed: if the pager is absent,
        // id is R.id.pager and the message names that resource in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
