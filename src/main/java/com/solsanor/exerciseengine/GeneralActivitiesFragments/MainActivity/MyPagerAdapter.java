package com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The level map's pages: one FragmentSetLevel per page, kept in the list it was given.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * The live list the pages come from; MainActivity only puts FragmentSetLevel pages in it.
	 */
	@SuppressWarnings("unchecked")
	public List<FragmentSetLevel> getFragments() {
		return (List<FragmentSetLevel>) (List<?>) fragments;
	}
}
