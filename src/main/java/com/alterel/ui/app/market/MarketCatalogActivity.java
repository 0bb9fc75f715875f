/*
 * Shows a tabbed screen with a popular tab, an optional top tab and a catalog tab, held in a
 * ViewPager driven by a sliding tab strip. The top tab is created only when the SIM language is
 * supported, so positions run popular 0, top 1 when present, and catalog last. All three fragments
 * receive the same generated viewId. Client events are forwarded only to the top fragment, and
 * only when it exists.
 */
package com.alterel.ui.app.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alterel.bitmapcache.ViewIdGenerator;
import com.alterel.commonactivity.BaseFragmentActivity;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.fragment.MarketCatalogFragment;
import com.alterel.ui.app.market.fragment.MarketPopFragment;
import com.alterel.ui.app.market.fragment.MarketTopFragment;
import com.alterel.ui.app.market.region.MarketRegionUtil;
import com.alterel.ui.app.search.AppSearchActivity;
import com.alterel.ui.widget.PagerSlidingTabStrip;

import client.core.model.ClientEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import com.alterel.basefragment.BaseFragment;
import java.util.ArrayList;

/**
 * Catalog
 */
public class MarketCatalogActivity extends BaseFragmentActivity {
    public static final String START_PAGE_TAG = ":page";
    public static final int START_PAGE_FIRST = 0;
    /**
     * The catalog is page 2 only when the top tab exists. With two tabs, ViewPager clamps an index
     * past the end to the last page, so 2 still lands on the catalog.
     */
    public static final int START_PAGE_CATEGORY = 2;

    private PagerSlidingTabStrip mTab;
    ViewPager mViewPager;
    ViewPagerAdapter mAdapter;
    MarketTopFragment mTopAppsFragment = null;
    MarketPopFragment mPopAppsFragment = null;
    MarketCatalogFragment mCataAppsFragment = null;
    private int viewId;
    
    public static void startDefault(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MarketCatalogActivity.class);
        context.startActivity(intent);
    }

    public static void startCategoryPage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MarketCatalogActivity.class);
        intent.putExtra(START_PAGE_TAG, START_PAGE_CATEGORY);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "market_activity_app_catalog"));
        // Stays 0, the first page, when there is no intent or no :page extra.
        int startPage = 0;
        if (getIntent() != null)
            startPage = getIntent().getIntExtra(START_PAGE_TAG, START_PAGE_FIRST);
        ImageView iv = (ImageView)findViewById(ResourceHelper.getId(this, "btn_search"));
        // The null check lets layouts without a search button work. The button shows only for
        // supported languages.
        if(null != iv){
            if(MarketRegionUtil.isLanguageSupported()){
                iv.setVisibility(View.VISIBLE);
            }else{
                iv.setVisibility(View.GONE);
            }
        }
        findViewById(ResourceHelper.getId(this, "title_tv")).setOnClickListener(new CatalogTitleClickListener(this));
        // One id shared with every fragment on this screen.
        viewId = ViewIdGenerator.generate();
        mViewPager = (ViewPager) findViewById(ResourceHelper.getId(this, "vp"));
        mAdapter = new ViewPagerAdapter(
                getSupportFragmentManager());
        
        // Otherwise mTopAppsFragment stays null, which both the later addFragment check and
        // onEventInUiThread rely on.
        if(MarketRegionUtil.isSimLanguageSupported()){
            mTopAppsFragment = MarketTopFragment.newInstance("30",viewId);
        }
        mPopAppsFragment = MarketPopFragment.newInstance("29", viewId);
        mCataAppsFragment = new MarketCatalogFragment();
        Bundle bundle = new Bundle();
        // The catalog fragment reads its settings from these arguments: type 1 and the shared
        // viewId.
        bundle.putInt("type", 1);
        bundle.putInt("viewId", viewId);
        mCataAppsFragment.setArguments(bundle);
        // The order of the addFragment calls sets the tab order and the page indexes.
        mAdapter.addFragment(mPopAppsFragment,
                getString(ResourceHelper.getStringId("market_catagory_game_pop")));
        if (MarketRegionUtil.isSimLanguageSupported() && mTopAppsFragment != null) {
            mAdapter.addFragment(mTopAppsFragment, 
                    getString(ResourceHelper.getStringId("market_catagory_top")));
         }
        mAdapter.addFragment(mCataAppsFragment,
                getString(ResourceHelper.getStringId("market_app_catalog")));
        
        // Keeps every page alive: 3 tabs give a limit of 2, 2 tabs give 1.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount()-1);
        mViewPager.setAdapter(mAdapter);
        mTab = (PagerSlidingTabStrip) findViewById(ResourceHelper.getId(this, "catalog_indicator"));

        // An opaque ARGB color; the tab strip also expands to fill the full width.
        mTab.setIndicatorColor(0xff4385e0);
        // 设置Tab是自动填充满屏幕的
        mTab.setShouldExpand(true);
        mTab.setUnderlineLengthPercentage(0.8f);
        // Attached after the pager has its adapter, because the strip builds its tabs from the
        // adapter's page titles.
        mTab.setViewPager(mViewPager);
        mTab.setOnPageChangeListener(new PageChangeListener(
                this));
        // Runs after the strip is wired so that the strip follows the selected start page.
        mViewPager.setCurrentItem(startPage);
        reportTabShow("29");
    }

    public void onClickBack(View v) {
        finish();
    }

    @Override
    protected void onEventInUiThread(ClientEvent event) {
        if (event != null && mTopAppsFragment != null)
            mTopAppsFragment.onEventInUiThread(event);
    }

    public void onClickSearch(View v) {
        AppSearchActivity.start(this, null, 1);
        reportTabShow("16");
    }
    

    private void reportTabShow(String pos) {
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
    }

    /**
     * Holds fragment instances in a raw list, and getItem returns the stored instance itself.
     * Every fragment is added before the adapter is attached to the pager, so the page count never
     * changes afterward.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter{
    	ArrayList fragments = new ArrayList(0);
    	public void addFragment(BaseFragment f, String title)
    	{
            f.setTitle(title);
    		fragments.add(f);
    	}

    	public ViewPagerAdapter(FragmentManager fm) {
    		 super(fm);
         }

    	 @Override
    	    public int getCount() {
    	        return fragments.size();
    	    }

         @Override
         public CharSequence getPageTitle(int position) {
             // The title comes from getItem, so it is the one addFragment stored on the fragment.
             BaseFragment f = (BaseFragment)getItem(position);
             return f.getTitle();
         }

    	 @Override
    	    public Fragment getItem(int position) {
    	        return (Fragment)fragments.get(position);
    	    }
    };
}
