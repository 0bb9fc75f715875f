/*
 * Serves a fixed list of pre-built Views as ViewPager pages. instantiateItem adds the view at a
 * position to the container and returns that same View as its key, and destroyItem removes it
 * again. The container is cast to ViewPager in both methods, so it must be one.
 */
package ks.cm.antivirus.antiharass.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	// 界面列表
	private ArrayList<View> views;

	public ViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	/**
	 * 销毁position位置的view
	 * 
	 * @param container
	 *            容器
	 * @param position
	 *            位置
	 * @param object
	 *            隐藏object
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	/**
	 * 获得当前界面数
	 */
	@Override
	public int getCount() {
		// The page count is the size of the list given to the constructor.
		return views.size();
	}

	/**
	 * 初始化position位置的界面
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page View itself as the
		// key.
		return view == object;
	}

}
