/*
 * Pages a fixed list of prebuilt views through a ViewPager. Each page's key object is the view
 * itself: it is added to the container when the page is created and removed by position when
 * destroyed.
 */
package ks.cm.antivirus.antitheft.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	// 各页面的View
	private ArrayList<View> views;

	public ViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}
	// 获取当前要显示的数目
	@Override
	public int getCount() {
		return views.size();
	}
	// 将当前位置的view添加到ViewPager中
	@Override
	public Object instantiateItem(ViewGroup container, int position){
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity match works because instantiateItem returns the very view it added.
		return view == object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		((ViewPager) container).removeView(views.get(position));
	}
}
