/*
 * Supplies the main page's fragments to a FragmentPagerAdapter from a list given at construction.
 * getCount follows the list's current size, while tabCount keeps its size at construction.
 */
package com.alvatix.juxiangyou.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页Fragment适配器
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {
	
	private int tabCount = -1;
	private List<Fragment> mFragmentList;
	
	public MainFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		tabCount = fragments.size();
		mFragmentList = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// With a list shorter than tabCount, or no list, this returns null instead of reading the
		// list.
		return (mFragmentList != null && mFragmentList.size() >= tabCount) ? mFragmentList.get(position) : null;
	}

	@Override
	public int getCount() {
		return mFragmentList == null ? 0 : mFragmentList.size();
	}

}
