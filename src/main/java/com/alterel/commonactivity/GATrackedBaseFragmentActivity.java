/*
 * Base FragmentActivity that picks a theme before the framework's onCreate and keeps a shared
 * count of started activities in DimenUtils to flag when the app is in the background. On devices
 * where DimenUtils.hasSmartBar() is true, it also runs a custom options menu. That menu lives in
 * fields: addMenuItem fills the entry list, and setNeedMenu and setShowMoreMenu set flags and
 * invalidate the menu, so onCreateOptionsMenu and onPrepareOptionsMenu rebuild it from those
 * fields. Selecting item id 0 calls the registered ToggleMenuListener. isFinishing also reports
 * true once onDestroy has started.
 */
package com.alterel.commonactivity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupWindow;

import com.alterel.util.DimenUtils;
import com.alterel.resources.ResourceHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class GATrackedBaseFragmentActivity extends FragmentActivity {

	private boolean mManualReport=false;
    /**
     * Set in onDestroy so that isFinishing reports true from then on, even if the framework's own
     * finishing flag is false.
     */
    private boolean mDestroyed=false;
    /**
     * Vertical offset in pixels for showPopupWindowMenu, set in onCreate to 48 dp times the
     * display density; at density 2.0 it is 96.
     */
    private int m_yOffset;


	@Override
	protected void onStart() {
		super.onStart();
		
		// one more started activity; the app is no longer in the background
		DimenUtils.setActivityCount(DimenUtils.getActivityCount() + 1);
		if (DimenUtils.isInBackground()) {
			DimenUtils.setInBackground(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// the last started activity stopped: the app went to the background
		DimenUtils.setActivityCount(DimenUtils.getActivityCount() - 1);
		// Zero means every activity that passed onStart has since passed onStop; with two started
		// activities, stopping one leaves the count at 1 and the app stays foreground.
		if (DimenUtils.getActivityCount() == 0) {
			DimenUtils.setInBackground(true);
		}
	}
	
    /**
     * Theme-aware variant for subclasses. With SmartBar, Transparent_Activity maps to its SmartBar
     * style, GameBox_Transparent is kept, and any other value gets the Holo style. Without
     * SmartBar, or below API 11, the given theme is used, with 0 meaning the default
     * FirewallSettingsStyle. It ends in FragmentActivity's onCreate, not this class's
     * onCreate(Bundle), so the theme logic runs once.
     */
    protected void onCreate(Bundle savedInstanceState, int theme) {

		//Must be called before super.onCreate at this time
		if (android.os.Build.VERSION.SDK_INT >= 11) {

			if (DimenUtils.hasSmartBar()) {

				if(theme == ResourceHelper.getStyleId(this, "Transparent_Activity"))
				{
				    setTheme(ResourceHelper.getStyleId(this, "Transparent_Activity_SmartBar"));
				}
				else if(theme == ResourceHelper.getStyleId(this, "GameBox_Transparent"))
				{
				    setTheme(ResourceHelper.getStyleId(this, "GameBox_Transparent"));
				}
				else
				{
				    setTheme(ResourceHelper.getStyleId(this, "FirewallSettingsStyle_Holo"));
				}		
				
				// The ActionBar method is looked up by name; if the platform class lacks it, the
				// NoSuchMethodException is printed and display options stay untouched, because
				// setDisplayOptions(0) only runs after the invoke succeeds.
				try {
					Class actionbar = Class.forName("android.app.ActionBar");
					// 查找 要找的 方法
					Method action = actionbar.getMethod(
							"setActionBarViewCollapsable",
							new Class[] { boolean.class });
					try {
						action.invoke(getActionBar(), true);
						getActionBar().setDisplayOptions(0);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
				
				
			} 
			else 
			{
				if(theme == 0)
				{
				    theme = ResourceHelper.getStyleId(this, "FirewallSettingsStyle");
				}
				setCommonFeature(theme);
			}
		}
		else 
		{
			if(theme == 0)
			{
			    theme = ResourceHelper.getStyleId(this, "FirewallSettingsStyle");
			}
			setCommonFeature(theme);
		}

		// The offset is computed here rather than when the popup is shown; it reads the display
		// metrics once per creation.
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  

		m_yOffset = (int)(dm.density * 48);
		
        super.onCreate(savedInstanceState);
    }

    /**
     * Same theme selection as the two-argument onCreate, but always with the default styles: Holo
     * with SmartBar, FirewallSettingsStyle otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

		//Must be called before super.onCreate at this time
		if (android.os.Build.VERSION.SDK_INT >= 11) {

			if (DimenUtils.hasSmartBar()) {

				setTheme(ResourceHelper.getStyleId(this, "FirewallSettingsStyle_Holo"));
				try {
					Class actionbar = Class.forName("android.app.ActionBar");
					// 查找 要找的 方法
					Method action = actionbar.getMethod(
							"setActionBarViewCollapsable",
							new Class[] { boolean.class });
					try {
						action.invoke(getActionBar(), true);
						getActionBar().setDisplayOptions(0);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
				
				
			} 
			else 
			{
			    setCommonFeature(ResourceHelper.getStyleId(this, "FirewallSettingsStyle"));
			}
		}
		else 
		{
			setCommonFeature(ResourceHelper.getStyleId(this, "FirewallSettingsStyle"));
		}

		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  

		m_yOffset = (int)(dm.density * 48);

        super.onCreate(savedInstanceState);
    }

    private void setCommonFeature(int theme) {

        setTheme(theme);
    }

    /**
     * Entries that onPrepareOptionsMenu turns into menu items; addMenuItem keeps their item ids
     * unique.
     */
    private ArrayList<MenuItemEntry> m_listMenuItems = new ArrayList<MenuItemEntry>();

    /**
     * Does nothing without SmartBar. If an entry with the same item id is already listed, the new
     * one is dropped and the first one stays.
     */
    public void addMenuItem(MenuItemEntry item) {

        if (!DimenUtils.hasSmartBar())
            return;

        boolean bExist = false;
        for (MenuItemEntry itemEntry : m_listMenuItems)
        {
            if (itemEntry.getItemId() == item.getItemId()) {

                bExist = true;
            }
        }

        if (!bExist)
        {
            m_listMenuItems.add(item);
        }
    }

    public void removeMenuItem(MenuItem item) {

        if (!DimenUtils.hasSmartBar())
            return;

        m_listMenuItems.remove(item);
    }
    /**
     * Gates both menu callbacks; false by default, so no menu is shown until setNeedMenu(true) is
     * called.
     */
    private boolean m_bSmartBar = false;
    /**
     * Controls whether the extra item with id 0 is added and whether selecting it calls the toggle
     * listener.
     */
    private boolean m_bShowMore = true;
    private ToggleMenuListener m_listener = null;

    public void addToggleMenuListner(ToggleMenuListener listener) {

        if (!DimenUtils.hasSmartBar())
            return;

        m_listener = listener;
    }

    /**
     * Without SmartBar, this does nothing. With false, it re-applies the default theme; with true,
     * it requests a split action bar on API 14 and up. From API 11 it invalidates the menu so the
     * callbacks rerun with the new flag.
     */
    public void setNeedMenu(boolean bSmartBar) {

        if (!DimenUtils.hasSmartBar())
            return;

        m_bSmartBar = bSmartBar;
        if(!m_bSmartBar)
        {
            setTheme(ResourceHelper.getStyleId(this, "FirewallSettingsStyle"));
        }
        else
        {
            if (Build.VERSION.SDK_INT >= 14) {

                getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
            }
        }
        if (Build.VERSION.SDK_INT >= 11) {

            invalidateOptionsMenu();
        }
    }

    public void setShowMoreMenu(boolean bShowMore) {

        if (!DimenUtils.hasSmartBar())
            return;

        m_bShowMore = bShowMore;

        if(Build.VERSION.SDK_INT >= 11)
        {
            invalidateOptionsMenu();
        }
    }

    /**
     * Shows the popup anchored to the bottom-right of the decor view, raised by m_yOffset pixels;
     * a null popup or a missing SmartBar does nothing.
     */
    public void showPopupWindowMenu(PopupWindow menuPopupwindow) {

        if (menuPopupwindow == null)
            return;

        if (!DimenUtils.hasSmartBar())
            return;

        menuPopupwindow.showAtLocation(GATrackedBaseFragmentActivity.this.getWindow().getDecorView(),
                Gravity.RIGHT | Gravity.BOTTOM, 0, m_yOffset);
    }

    /**
     * Returning false shows no menu unless both the flag and SmartBar hold. Below API 11, or with
     * the more item turned off, it defers to the default menu. Otherwise it adds the icon-only
     * item with id 0, always shown as an action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (!m_bSmartBar || !DimenUtils.hasSmartBar())
            return false;

        if(Build.VERSION.SDK_INT < 11 || !m_bShowMore)
        {
            return super.onCreateOptionsMenu(menu);
        }
        MenuItem menuItem = menu.add(0, 0, 0, "");
        menuItem.setIcon(ResourceHelper.getDrawableId(this, "market_main_menu_btn_selector")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (!m_bSmartBar || !DimenUtils.hasSmartBar())
            return false;

        // The menu is cleared first because this runs on every preparation and after
        // onCreateOptionsMenu has already added the id 0 item; without clearing, items would pile
        // up.
        menu.clear();
        for (MenuItemEntry menuItem : m_listMenuItems) {

            MenuItem item = menu.add(menuItem.getGroupId(), menuItem.getItemId(), menuItem.getOrder(), menuItem.getTitle());
            // The listener returns false, so selecting an entry also reaches
            // onOptionsItemSelected; an entry with item id 0 would then be taken for the more
            // item.
            item.setOnMenuItemClickListener(new GATrackedMenuItemClickListener(GATrackedBaseFragmentActivity.this, menuItem))
                    .setIcon(menuItem.getIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        if(Build.VERSION.SDK_INT < 11 || !m_bShowMore)
        {
            return super.onPrepareOptionsMenu(menu);
        }
        MenuItem menuItem = menu.add(0, 0, 0, "");
        menuItem.setIcon(ResourceHelper.getDrawableId(this, "market_main_menu_btn_selector")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

        // Id 0 is reserved for the more item: the toggle fires and the selection is consumed only
        // when that item is turned on and a listener is set. Otherwise the selection goes to the
        // default handling.
        case 0:
        {
            if(m_bShowMore && m_listener != null)
            {
                m_listener.onToggle();

                return true;
            }
            break;
        }
        }

        return super.onOptionsItemSelected(item);
    }

    protected void printLog(Object o) {
    }
    
   


    @Override
    protected void onDestroy() {
    	// The flag is set before the framework teardown, so isFinishing already returns true while
    	// it runs.
    	mDestroyed=true;
    	super.onDestroy();
    }
    

	public void reportActive() {
	}
    
    public void reportActive(boolean dontReport) {
    }
	public void reportActive(Bundle bundle) {
	}

	public void manualReport(boolean value) {
	    mManualReport = value;
    }
	
	@Override
	public void onBackPressed() {
		// Any exception from the default back handling is printed and swallowed, so the back press
		// does nothing instead of crashing the activity.
		try {
			super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public final boolean isFinishing() {
		return super.isFinishing()==true?true:mDestroyed;
	}
	
	protected boolean needReportActActive = true;
}
