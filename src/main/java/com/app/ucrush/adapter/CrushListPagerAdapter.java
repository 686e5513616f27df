/*
 * Supplies three pages to a view pager, each a HomescreenCrushListFragment built from its page
 * index, the shared list click listener and the city and university names given to the
 * constructor. getItem keeps each fragment it creates in a SparseArray, so later requests for the
 * same position get the same instance back. getItemPosition reports every page as changed, so the
 * pager rebuilds its pages after a data set change and gets the cached fragments again.
 */
package com.app.ucrush.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;

import com.app.ucrush.fragments.HomescreenCrushListFragment;

public class CrushListPagerAdapter extends SmartFragmentStatePagerAdapter {

    /**
     * Matches the three cases handled in getItem; positions outside 0 to 2 have no fragment.
     */
    private static int NUM_ITEMS = 3;
    private HomescreenCrushListFragment.ListviewClickListener listviewClickListener;
    /**
     * Fragment cache keyed by page position; this class only adds entries, so a position keeps its
     * first fragment for the adapter's lifetime.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private String selectedCityName, selectedUniversityName;

    public CrushListPagerAdapter(String enteredSearchkey, FragmentManager fm, final Activity context, HomescreenCrushListFragment.ListviewClickListener listviewClickListener, String selectedCityName, String selectedUniversityName) {
        super(fm);
        this.listviewClickListener = listviewClickListener;
        this.selectedCityName = selectedCityName;
        this.selectedUniversityName = selectedUniversityName;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fm = null;
        // Each case returns the cached fragment or creates, stores and returns one, so the index
        // passed to the fragment always equals the position asked for.
        switch (position) {
            case 0:
                if (registeredFragments.get(0) != null) {
                    return registeredFragments.get(0);
                } else {
                    registeredFragments.put(0, new HomescreenCrushListFragment(0, listviewClickListener, selectedCityName, selectedUniversityName));
                    return registeredFragments.get(0);
                }

            case 1:
                if (registeredFragments.get(1) != null) {
                    return registeredFragments.get(1);
                } else {
                    registeredFragments.put(1, new HomescreenCrushListFragment(1, listviewClickListener, selectedCityName, selectedUniversityName));
                    return registeredFragments.get(1);
                }

            case 2:
                if (registeredFragments.get(2) != null) {
                    return registeredFragments.get(2);
                } else {
                    registeredFragments.put(2, new HomescreenCrushListFragment(2, listviewClickListener, selectedCityName, selectedUniversityName));
                    return registeredFragments.get(2);
                }

        }
        // Still null here, so any position other than 0, 1 or 2 yields null.
        return fm;
    }


    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A null object gives false; otherwise the object is cast to Fragment and matches only
        // when its root view is that exact view.
        return object != null && ((Fragment) object).getView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-add every page on notifyDataSetChanged;
        // getItem then hands back the cached instances.
        return POSITION_NONE;
    }
}
