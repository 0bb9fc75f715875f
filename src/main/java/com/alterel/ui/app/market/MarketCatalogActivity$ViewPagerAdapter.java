package com.alterel.ui.app.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alterel.basefragment.BaseFragment;

import java.util.ArrayList;

public class MarketCatalogActivity$ViewPagerAdapter extends FragmentPagerAdapter{
	ArrayList fragments = new ArrayList(0);
	public void addFragment(BaseFragment f, String title)
	{
        f.setTitle(title);
		fragments.add(f);
	}
	
	public MarketCatalogActivity$ViewPagerAdapter(FragmentManager fm) {
		 super(fm);
     }

	 @Override
	    public int getCount() {
	        return fragments.size();
	    }

     @Override
     public CharSequence getPageTitle(int position) {
         BaseFragment f = (BaseFragment)getItem(position);
         return f.getTitle();
     }

	 @Override
	    public Fragment getItem(int position) {
	        return (Fragment)fragments.get(position);
	    }
};
