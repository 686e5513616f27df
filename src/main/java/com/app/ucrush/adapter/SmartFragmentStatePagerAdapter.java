/*
 * Passes the fragment manager through to FragmentStatePagerAdapter and adds no behaviour;
 * subclasses supply the pages and their count.
 */
package com.app.ucrush.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Base of the app's fragment pagers.
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
}
