/*
 * Serves a fixed list of fragments to a ViewPager and remembers the fragment the pager last made
 * primary, so callers can reach the page currently shown.
 */
package com.alvatix.juxiangyou.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 *FragmentPagerAdapter
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    /**
     * Size of the list at construction; getItem hands out fragments only while the list still
     * holds at least this many.
     */
    private int fragmentCount = -1;
    private List<Fragment> fragments;
    private Fragment primaryFragment;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentCount = fragments.size();
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return (fragments != null && fragments.size() >= fragmentCount) ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stored before the superclass call; the pager passes the object it created for the
        // current position.
        primaryFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

}
