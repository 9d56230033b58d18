/*
 * Backs a ViewPager with two parallel lists, so position i gives fragments[i] as the page and
 * titles[i] as its title.
 */
package com.obdatix.common.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** A pager over a fixed list of fragments, titled by the given titles. */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches RESUMED,
        // while neighbouring pages the pager keeps alive stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list must be at least as long as the fragments list, or asking for a title
        // throws IndexOutOfBoundsException.
        return titles.get(position);
    }
}
