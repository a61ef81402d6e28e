package com.cyvolia.app.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvolia.app.base.BaseFragment;

import java.util.List;

/**
 * Uses the given list without copying, and list order is page order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;

    }

    /**
     * A null list or a position past the end yields null instead of throwing. A negative position
     * still throws from List.get.
     */
    @Override
    public Fragment getItem(int position) {
        if (fragments == null) {
            return null;
        }
        if (position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }
}
