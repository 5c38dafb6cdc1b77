/*
 * Shows stock rests and shop rests as two tabbed pages under a toolbar titled with the rests
 * title. onViewCreated binds the views, attaches a state pager adapter backed by the child
 * fragment manager, and then links the tab layout to the pager. Linking must come after the
 * adapter is set, because the tabs take their labels from the adapter's page titles.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.melrinia.cashdesk.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class ReceiptTabsFragment extends BaseToolbarFragment
{
	private ViewPager viewPager;
	private TabLayout tabLayout;
	
	
	/**
	 * Serves pages and titles from two parallel lists matched by index; a null list is replaced
	 * with an empty one.
	 */
	private class TabPagerAdapter extends FragmentStatePagerAdapter
	{
		private List<Fragment> fragments;
		private List<CharSequence> titles;
		
		TabPagerAdapter(FragmentManager fragmentManager,
						List<Fragment> fragments, List<CharSequence> titles)
		{
			super (fragmentManager);
			
			this.fragments = (fragments != null) ? fragments : new ArrayList<>();
			this.titles = (titles != null) ? titles : new ArrayList<>();
		}
		
		public int getCount()
		{
			return fragments.size();
		}
		
		public Fragment getItem(int position)
		{
			return fragments.get(position);
		}
		
		public CharSequence getPageTitle(int position)
		{
			return titles.get(position);
		}
	}
	
	
	/**
	 * The fragments and titles are added in the same order, so stock rests is the first tab and
	 * shop rests the second.
	 */
	private void setupViewPager()
	{
		List<Fragment> fragments = new ArrayList<>();
		
		fragments.add(StockRestsFragment.newInstance());
		fragments.add(ShopRestsFragment.newInstance());
		
		List<CharSequence> titles = new ArrayList<>();
		
		titles.add(getString(R.string.stockRestsTitle));
		titles.add(getString(R.string.shopRestsTitle));
		
		// The adapter gets the child fragment manager, so the page fragments belong to this
		// fragment.
		TabPagerAdapter adapter = new TabPagerAdapter (
			getChildFragmentManager(), fragments, titles);
		
		viewPager.setAdapter(adapter);
	}
	
	
	/**
	 * Requires the pager to have its adapter already, since setupWithViewPager builds one tab per
	 * page title.
	 */
	private void setupTabs()
	{
		//noinspection ConstantConditions
		getToolbar().setTitle(
			getString(R.string.restsTitle));
		
		tabLayout.setupWithViewPager(viewPager);
	}
	
	
	/**
	 * Must run first, because both setup methods use these fields.
	 */
	private void bindViews(@NonNull View view)
	{
		viewPager = view.findViewById(
			R.id.restsViewPager);
		
		tabLayout = view.findViewById(
			R.id.restsTabLayout);
	}
	
	
	public static ReceiptTabsFragment newInstance()
	{
		ReceiptTabsFragment fragment = new ReceiptTabsFragment();
		
		return fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.rests_tabs_layout, container, false);
		
		return view;
	}
	
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		bindViews(view);
		
		setupViewPager();
		
		setupTabs();
	}
}
