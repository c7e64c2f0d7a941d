/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment, with tab titles taken
 * from a parallel array.
 */
package com.telrato.lty.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * tabPagerAdapter
 * 
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;

	public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
		super(fm);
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
		// With no titles array every tab gets an empty title; otherwise the array needs an entry
		// for every fragment position.
		return titles == null ? "" : titles[position];
	}
}
