/*
 * Supplies two pages to a ViewPager2: a KitchenSettingDisplayFragment at position 0 and a
 * KitchenSettingEtcFragment at position 1. Each fragment it creates is also recorded in list by
 * position, so callers can reach it through getFragment. An entry is missing or null until the
 * pager has asked for that page.
 */
package jp.aldanix.stafforder;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class KitchenTabAdapter extends FragmentStateAdapter {
    private static final String APP_TAG="KitchenTabAdapter";
    private static final int Pages = 2;
    List<Fragment> list = new ArrayList<>();

    public KitchenTabAdapter(Fragment f) {
        super(f);
        Bf.writeLog(APP_TAG,"Constractor");
    }

    /**
     * 指定したポジションのFragmentを所得
     *
     * @param position Fragmentの位置を表す値
     * @return Fragment
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        Bf.writeLog(APP_TAG,"createFragment."+"position="+position);
        if (position == 0) {
            fragment = new KitchenSettingDisplayFragment();
            // Fragments are stored by tab position; a fragment created again replaces the old one.
            putFragment(position, fragment);
        } else if (position == 1) {
            fragment = new KitchenSettingEtcFragment();
            putFragment(position, fragment);
        }
        // getItemCount returns Pages (2), which keeps the pager from asking for any other
        // position, where fragment would stay null.
        return fragment;
    }

    /**
     * 必要なFragmentの総数
     *
     * @return Fragmentの総数
     */
    @Override
    public int getItemCount() {
        return Pages;
    }
    private void putFragment(int position, Fragment fragment) {
        // Pads with nulls so the set below works in any creation order; for example, creating
        // position 1 first on an empty list adds two nulls, then fills index 1.
        while (list.size() <= position) {
            list.add(null);
        }
        list.set(position, fragment);
    }

    public Fragment getFragment(int position) {
        // A position past the end returns null instead of throwing; a negative position still
        // throws from list.get.
        if (position > list.size()-1) {
            return null;
        }
        return list.get(position);
    }
}
