/*
 * Feeds a fixed list of fragments to a fragment pager, one page for each entry in channels, with
 * that channel string as the page's title.
 */
package com.quavevia.manyshops.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPageAdpater extends FragmentPagerAdapter {
	
	private String[] channels;
	private List<Fragment> fragments;
	
	public TabPageAdpater(FragmentManager fm) {
		super(fm);
	}
	
	public TabPageAdpater(FragmentManager fm,String[] channels,List<Fragment> fragments) {
		super(fm);
		this.channels = channels;
		this.fragments = fragments;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return channels[position];
	}

	/**
	 * The page count comes from channels alone, so fragments needs an entry at every channel
	 * index.
	 */
	@Override
	public int getCount() {
		return channels.length;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
