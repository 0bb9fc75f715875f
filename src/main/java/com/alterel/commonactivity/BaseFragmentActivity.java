/*
 * Base fragment activity that listens on the EventBus "ui" channel and picks its theme and title
 * handling before super.onCreate. It keeps a count of started activities, shared through
 * DimenUtils, to flag when the app goes to the background. Only when DimenUtils.hasSmartBar() is
 * true does it build an options menu from registered MenuActionListener entries plus a trailing
 * item with id 0. onCreate registers with the bus, onPause and onResume detach and re-attach
 * unless auto-detach is disabled, and onDestroy always unregisters.
 */
package com.alterel.commonactivity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.PopupWindow;

import client.core.EventBus;
import client.core.model.ClientEvent;
import client.core.model.EventListener;

import com.alterel.util.DimenUtils;
import com.alterel.resources.ResourceHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("NewApi")
public class BaseFragmentActivity extends FragmentActivity implements EventListener
{
    boolean mEnableAutoDetachOnPause = true;
    /**
     * Raw list of MenuActionListener entries, at most one per item id, replayed into the menu by
     * onPrepareOptionsMenu.
     */
    private ArrayList m_listMenuItems = new ArrayList();
    private boolean m_bSmartBar = false;
    private boolean m_bShowMore = true;
    private ItemActionCallback m_listener = null;
    /**
     * Bottom offset in pixels for showPopupWindowMenu: 48 dp scaled by the display density in
     * onCreate, so density 2.0 gives 96 and 1.5 gives 72. It is zero until onCreate runs.
     */
    private int m_yOffset ;
    
	protected Handler mHandler = new BaseActivityHandler(this);
    
    /**
     * May be called on any thread. The event is wrapped in a runnable for runOnUiThread, which
     * runs it at once on the UI thread and otherwise posts it. The method is final, so subclasses
     * cannot change this hand-off.
     */
    @Override
    public final void onEvent(final ClientEvent event) {
        this.runOnUiThread(new BaseActivityEventRunnable(this, event));
    }
    
    protected boolean onMessage(final Message msg) {
        return false;
    }

    protected void onEventInUiThread(final ClientEvent event) {
    }

    /**
     * The platform calls only onCreate(Bundle), so this overload runs only when a subclass calls
     * it. A style of -1 selects "FirewallSettingsStyle". The style is used only off the smart-bar
     * path; with a smart bar on API 11+ the Holo style is set and the argument is ignored. Both
     * overloads repeat the same steps, so a change to one needs the same change in the other.
     */
    public void onCreate(Bundle savedInstanceState, int style) {
        EventBus.getInstance().register("ui", this);

        if (Build.VERSION.SDK_INT  >= 11) {
            boolean large = DimenUtils.hasSmartBar();
            if (large) {
                setTheme(ResourceHelper.getStyleId(this, "FirewallSettingsStyle_Holo"));
                // Collapse the action bar view through the hidden API where the platform has it
                try {

                    // If the method is absent, the exception is printed and the Holo theme stays
                    // with the action bar untouched. Any other failure, such as a
                    // NullPointerException when getActionBar() returns null, falls to the last
                    // catch and is ignored.
                    Class ActionBar = Class.forName("android.app.ActionBar");

                    Method method_setActionBarViewCollapsable = ActionBar.getMethod("setActionBarViewCollapsable", boolean.class);
                    try {
                        method_setActionBarViewCollapsable.invoke(getActionBar(), true);
                        // Runs only after invoke succeeds; options value 0 clears every action bar
                        // display flag, including title and home.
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
            } else {
                if (-1 == style) {
                    style = ResourceHelper.getStyleId(this, "FirewallSettingsStyle");
                }
                setCommonFeature(style);
            }
        }
        else {
            if (-1 == style) {
                style = ResourceHelper.getStyleId(this, "FirewallSettingsStyle");
            }
            setCommonFeature(style);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final float density = metrics.density;
        m_yOffset = (int)(48 * density);
        // super.onCreate comes last because the theme and the FEATURE_NO_TITLE request from
        // setCommonFeature must be in place before the window content is created.
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getInstance().register("ui", this);

        if (Build.VERSION.SDK_INT  >= 11) {
            boolean large = DimenUtils.hasSmartBar();
            if (large) {
                setTheme(ResourceHelper.getStyleId(this, "FirewallSettingsStyle_Holo"));
                // Collapse the action bar view through the hidden API where the platform has it
                try {

                    Class ActionBar = Class.forName("android.app.ActionBar");

                    Method method_setActionBarViewCollapsable = ActionBar.getMethod("setActionBarViewCollapsable", boolean.class);
                    try {
                        method_setActionBarViewCollapsable.invoke(getActionBar(), true);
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
            } else {
                setCommonFeature(ResourceHelper.getStyleId(this, "FirewallSettingsStyle"));
            }
        }
        else {
            setCommonFeature(ResourceHelper.getStyleId(this, "FirewallSettingsStyle"));
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final float density = metrics.density;
        m_yOffset = (int)(48 * density);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // One counter is shared by every activity built on this class. If A starts (1), B starts
        // (2), A stops (1) and B stops (0), the background flag is set. A new activity's onStart
        // runs before the old one's onStop, so moving between such activities does not reach 0.
        DimenUtils.setActivityCount(DimenUtils.getActivityCount() + 1 );
        if (DimenUtils.isAppInBackground()) {
            DimenUtils.setAppInBackground(false);
        }
    }
    
    @Override
    protected void onStop() {
        DimenUtils.setActivityCount(DimenUtils.getActivityCount() - 1 );
        if (0 == DimenUtils.getActivityCount()){
            DimenUtils.setAppInBackground(true);
        }
        super.onStop();
    }
    
    protected void printLog(Object msg) {
    }
    
    private void setCommonFeature(int style) {
        setTheme(style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        if (mEnableAutoDetachOnPause) {
            EventBus.getInstance().unregister("ui", this);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        if (mEnableAutoDetachOnPause) {
            EventBus.getInstance().register("ui", this);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Unconditional, so an activity that turned off auto-detach is still removed from the bus
        // when destroyed.
        EventBus.getInstance().unregister("ui", this);
    }

    /**
     * With false, onPause and onResume leave registration alone and the activity keeps receiving
     * events while paused.
     */
    protected void setAutoDetachOnPauseEnabled(final boolean enabled) {
        mEnableAutoDetachOnPause = enabled;
    }


    /**
     * No-op without a smart bar. An entry with an item id already stored is dropped and the first
     * one is kept. The menu is not refreshed here, so the entry shows on the next
     * onPrepareOptionsMenu, for example after setNeedMenu.
     */
    public void addMenuItem(MenuActionListener item) {
        if (!DimenUtils.hasSmartBar()) {
            return;
        }
        boolean flag = false;
        Iterator iterator = m_listMenuItems.iterator();
        MenuActionListener mal;
        while (iterator.hasNext()) {
            mal = (MenuActionListener) iterator.next();
            if (mal.getItemId() == item.getItemId()) {
                flag = true;
            }
        }
        if (!flag) {
            m_listMenuItems.add(item);
        }
    }

    public void removeMenuItem(MenuItem menu) {
        if (!DimenUtils.hasSmartBar()) {
            return;
        }
        m_listMenuItems.remove(menu);
    }

    /**
     * Holds a single callback, replacing any earlier one; onOptionsItemSelected calls it when the
     * item with id 0 is chosen.
     */
    public void addToggleMenuListner(ItemActionCallback itemActionCallback) {
        if (!DimenUtils.hasSmartBar()) {
            return;
        }
        m_listener = itemActionCallback;
    }

    public void setNeedMenu(boolean flag) {
        if (!DimenUtils.hasSmartBar()) {
            return;
        }

        // False reapplies the default theme, and true on API 14+ splits the action bar when the
        // screen is narrow. Either way the menu is invalidated on API 11+, so both menu callbacks
        // run again with the new flag.
        m_bSmartBar = flag;
        if (!flag) {
            setTheme(ResourceHelper.getStyleId(this, "FirewallSettingsStyle"));
        }
        else if (Build.VERSION.SDK_INT >= 14) {
            getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            invalidateOptionsMenu();
        }
    }

    public void setShowMoreMenu(boolean flag) {
        if (!DimenUtils.hasSmartBar()) {
            return;
        }
        m_bShowMore = flag;
        if (Build.VERSION.SDK_INT >= 11) {
            invalidateOptionsMenu();
        }
    }
    
    public void showPopupWindowMenu(PopupWindow mPopupWindow) {
        if (mPopupWindow == null) {
            return;
        }
        if (!DimenUtils.hasSmartBar()) {
            return;
        }

        // Anchored to the decor view's bottom-right corner and raised by m_yOffset pixels.
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, m_yOffset);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!m_bSmartBar || !DimenUtils.hasSmartBar()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 11) {
            if (m_bShowMore) {
                // Group 0, id 0, order 0 and an empty title. onOptionsItemSelected routes id 0 to
                // m_listener, so MenuActionListener entries should not use that id.
                MenuItem item = menu.add(0, 0, 0, "");
                item.setIcon(ResourceHelper.getDrawableId(this, "market_main_menu_btn_selector"))
                        .setShowAsAction((MenuItem.SHOW_AS_ACTION_ALWAYS));
                return true;
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!m_bSmartBar || !DimenUtils.hasSmartBar()) {
            return false;
        }
        // The menu is cleared and rebuilt on every prepare, so the id-0 item must be added again
        // below. Each entry gets a click listener bound to its MenuActionListener and is always
        // shown as an action.
        menu.clear();
        Iterator iterator = m_listMenuItems.iterator();
        MenuActionListener mal;
        while (iterator.hasNext()) {
            mal = (MenuActionListener) iterator.next();
            MenuItem menuItem = menu.add(mal.getGroupId(), mal.getItemId(), mal.getOrder(), mal.getTitle());
            menuItem.setOnMenuItemClickListener(new BaseActivityMenuItemClickListener(this, mal)).setIcon(mal.getIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        if (Build.VERSION.SDK_INT >= 11) {
            if (m_bShowMore) {
                MenuItem item = menu.add(0, 0, 0, "");
                item.setIcon(ResourceHelper.getDrawableId(this, "market_main_menu_btn_selector"))
                        .setShowAsAction((MenuItem.SHOW_AS_ACTION_ALWAYS));
                return true;
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
        case 0:
            // Without a listener set through addToggleMenuListner(), or when m_bShowMore is false,
            // the call falls through to the default case.
            if (m_bShowMore && m_listener != null)
            {
                m_listener.onAction();
                return true;
            }
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    
}
