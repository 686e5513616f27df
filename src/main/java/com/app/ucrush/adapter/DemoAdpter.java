/*
 * Reports one page to the pager, but getItem returns null for any position, so no fragment is
 * supplied for it.
 */
package com.app.ucrush.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class DemoAdpter extends SmartFragmentStatePagerAdapter {
    private static int NUM_ITEMS = 1;

    public DemoAdpter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        return null;
    }
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}
