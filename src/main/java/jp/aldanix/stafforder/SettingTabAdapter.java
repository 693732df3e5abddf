/*
 * Supplies the pages of the settings pager. createFragment builds a common, order or self-settings
 * fragment for positions 0 to 2 and records each instance in list by position. getFragment can
 * then hand back the instance the pager is currently showing. The page count is static, so a value
 * set through the constructor or setItemCount is shared by every instance of this adapter.
 */
package jp.aldanix.stafforder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 設定ボタン画面を表示するFragmentのFragmentStateAdapter。
 *
 */
public class SettingTabAdapter extends FragmentStateAdapter {
	// アプリ内トレースログに記載するときの識別TAG名
	private final static String APP_TAG = "SettingTabAdapter";

	/**
	 * Entries are stored at their page position; creating the same position again replaces the
	 * earlier entry.
	 */
	List<Fragment> list = new ArrayList<Fragment>();
	/**
	 * Static, so a new adapter or a setItemCount call changes the count that every instance
	 * reports.
	 */
	private static int Pages = 3;

	//***********************************************************
	// Name：			SettingTabAdapter()
	// Constractor：	Fragment()
	//***********************************************************
    public SettingTabAdapter(FragmentActivity fragment, int pages) {
        super(fragment);
        Pages = pages;
		Bf.writeLog(APP_TAG, "Constractor.pages="+pages);
    }

	//***********************************************************
	// Name:            createFragment
	// Description：	位置に応じたFragmentを生成して保存
	//***********************************************************
    @Override
    public Fragment createFragment(int position) {
		Bf.writeLog(APP_TAG, "createFragment.position="+position);

		Fragment fragment = null;
		if (position == 0) {
			fragment = new SettingCommonFragment();
			putFragment(position, fragment);
		} else if (position == 1) {
			fragment = new SettingOrderFragment();
			putFragment(position, fragment);
		} else if (position == 2) {
			fragment = new SettingSelfFragment();
			putFragment(position, fragment);
		}

		// Null for any position other than 0, 1 or 2.
		return fragment;
    }

	private void putFragment(int position, Fragment fragment) {
		// Pads with nulls up to the position. For example, creating position 2 first on an empty
		// list adds three nulls and then sets index 2.
		while (list.size() <= position)
			list.add(null);
		list.set(position, fragment);
	}

	//***********************************************************
	// Name：			setItemCount
	// Description：	ページ数を設定
	//***********************************************************
	public void setItemCount(int pages) {
		// Only updates the count that getItemCount returns.
		Pages = pages;
	}

	//***********************************************************
	// Name:            getItemCount
	// Description：
	//***********************************************************
    @Override
    public int getItemCount() {
		return Pages;
    }


	//***********************************************************
	// Name：			getFragment
	// Description：	保存されているFragmentを取得
	//***********************************************************
	public Fragment getFragment(int position) {
		// Index is the page position; positions not yet created return null.
		if (position > list.size() - 1)
			return null;
		// Can still be null for a position that was padded but never created.
		return list.get(position);
	}
}
