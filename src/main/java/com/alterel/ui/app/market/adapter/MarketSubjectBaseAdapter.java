/*
 * Abstract base for subject pages over a caller-supplied app list, which the constructor sorts in
 * place with SubjectComparator before use. Subclasses supply getView. handleItemClick turns a
 * tapped view's stored position into an app and opens its detail through MarketViewUtils.
 * updateAppStatus recomputes the status of the first matching package, and scroll state gates
 * image loading as in the other market adapters.
 */
package com.alterel.ui.app.market.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.alterel.net.NetManager;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.util.DimenUtils;
import com.fenlatra.PicksMob;

import java.util.Collections;
import java.util.List;

/**
 * sub空页面适配器基类
 * 
 */
public abstract class MarketSubjectBaseAdapter extends MarketBaseAdapterImp {
    /** content上下文 */
    private Context            context               = null;
    private List items         = null;

    protected LayoutInflater     inflater              = null;

    protected View.OnClickListener itemClickListener     = new SubjectClickListener(this);

    /** 空页面名字 */
    private String             subjectName           = "";
    protected boolean			imageLoadEnabled		= true;

    public MarketSubjectBaseAdapter(Context context, String source, String subjectName, List items) {
    	super(source);
        this.context = context;
        this.subjectName = subjectName;
        inflater = LayoutInflater.from(context);
        // Sorts the caller's own list, so the caller sees the new order too; items must be
        // non-null.
        Collections.sort(items, new SubjectComparator(this));
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    public void updateAppStatus(String packageName) {
        // Uses the same status rule as the flat list adapter: 0 when no package info is found, 2
        // when the listed version code exceeds the installed one, and 1 otherwise. Only the first
        // case-insensitive match is updated, and the list redraws only if its status changed.
        if(!TextUtils.isEmpty(packageName) && items != null){
            Context context = PicksMob.getInstance().getContext();
            for(int i=0; i<items.size(); i++){
            	String pmname = ((MarketApp)items.get(i)).getPackageName();
            	if (pmname.equalsIgnoreCase(packageName)) {
                    PackageInfo info = DimenUtils.getPackageInfo(context, packageName);
                    MarketApp	app = (MarketApp) items.get(i);
    				final int oldStatus = app.status;
    				if (info == null ) {
    				    app.status = 0;
    				} else if (app.getVersionCode() > info.versionCode ) {
        			    app.status=2;
        			} else {
        			    app.status=1;
        			}
        			if (oldStatus != app.status) {
        				notifyDataSetChanged();
        			}
            		return;
            	}
            }
        }
    }

    @Override
    public int getCount() {
    	return items.size();
    }

    public MarketApp getApp(int position) {
        return (MarketApp) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    protected void handleItemClick(View view) {
        // The position is read from the view's tag under a fixed key, so the view must have been
        // tagged with an Integer position when bound; untagged views are ignored.
        if (view != null && view.getTag(2130706432) != null) {
            final int position = (Integer) view.getTag(2130706432);
            MarketApp app = getApp(position);
            openDetail(app);
        }
    }

    protected void openDetail(MarketApp app) {
    	MarketViewUtils.handleAppClick(context, getSource(), app, null, true);
    }
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (OnScrollListener.SCROLL_STATE_FLING == scrollState) {
			imageLoadEnabled = false;
		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Only an idle state after a fling redraws the list and resumes NetManager, so rows
			// bound during the fling get their images.
			if (!imageLoadEnabled) {
				imageLoadEnabled = true;
				notifyDataSetChanged();
				NetManager.getInstance().resume();
			}
		} else {
			imageLoadEnabled = true;
		}
	}

    @Override
    public boolean refreshStatus(String packageName) {
        return false;
    }


    @Override
    public boolean remove(String packageName) {
        return false;
    }


    @Override
    public boolean addItem(MarketApp app) {
        return false;
    }


    @Override
    public int getAppCount() {
        return 0;
    }
    
    @Override
    public void setAdActionListener(AdActionListener listener) {
    }

}
