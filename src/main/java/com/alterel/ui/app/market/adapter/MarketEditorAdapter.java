/*
 * Holds apps grouped by category and shows only the current category as a list of large images,
 * each with a timestamp. addItem files each incoming app under its category. The first app of any
 * new category other than the current one creates that group and is passed to the fragment
 * listener. setCategory switches which group getCount, getItem and getView read, then redraws.
 * Image loading and shown-registration follow the scroll state as in the other market adapters.
 */
package com.alterel.ui.app.market.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.net.NetManager;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.util.DimenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

public class MarketEditorAdapter extends MarketBaseAdapterImp {
    private LayoutInflater inflater;
    private String sourceTag;
    private Context context;
    private int imageId;
    private boolean imageLoadEnabled = true;
    /**
     * The current category's list is created in the constructor so the count and view methods can
     * read it before any app arrives; lists for other categories appear only through
     * addToCategory.
     */
    private HashMap<String, ArrayList<MarketApp>> appsByCategory = new HashMap<String, ArrayList<MarketApp>>();
    private String category;
    private EditorFragmentListener fragmentListener;
	AdActionListener adActionListener;

    public MarketEditorAdapter(Context context, int imageId, String source, String category, EditorFragmentListener fragmentListener) {
    	super(source);
        this.inflater = LayoutInflater.from(context);
        this.sourceTag = source;
        this.context = context;
        this.category = category;
        this.fragmentListener = fragmentListener;
        this.imageId = imageId;
        appsByCategory.put(category, new ArrayList<MarketApp>());
    }

    public long toLocalMillis(long millis) {
        // Multiplies a seconds value by 1000 and subtracts the default zone's raw offset, ignoring
        // daylight saving; 1,000 seconds in a zone at UTC+8 gives 1,000,000 minus 28,800,000, that
        // is -27,800,000.
        return millis * 1000 - (TimeZone.getDefault().getRawOffset());
    }

    @Override
    public boolean refreshStatus(String packageName) {
        MarketApp item = findApp(packageName);
        if (item!=null) {
		    final int oldStatus = item.status;
		    item.status = 0;
			PackageInfo info = DimenUtils.getPackageInfo(context, packageName);
			if (info != null) {
				if (item.getVersionCode() > info.versionCode ) {
				    item.status = 2;
				} else {
				    item.status = 1;
				}
			}
			if (oldStatus != item.status) {
				notifyDataSetChanged();
				return true;
			}
		}
		return false;
    }
    
    public MarketApp findApp(String packageName) {
		return null;
	}

    @Override
    public boolean remove(String packageName) {
        return false;
    }

    @Override
    public boolean addItem(MarketApp app) {
        try {
            // Filtered apps and apps without a category are dropped, yet the method still returns
            // true, as it does on every path.
            if (app.isFiltered() || app.getCategory() == null
                    || app.getCategory().equals("")) {
                return true;
            }

            // Apps in the current category are appended and shown at once; apps in other
            // categories are only stored, with no redraw.
            if (category.equals(app.getCategory())) {
                appsByCategory.get(category).add(app);
                notifyDataSetChanged();
            } else {
                addToCategory(app);
            }
        } catch (Exception e) {
        }
        return true;
    }

    private void addToCategory(MarketApp app) {
        if (appsByCategory.containsKey(app.getCategory())) {
            appsByCategory.get(app.getCategory()).add(app);
        } else {
            ArrayList<MarketApp> newCat = new ArrayList<MarketApp>();
            newCat.add(app);
            appsByCategory.put(app.getCategory(), newCat);
            // The fragment listener hears only about the first app of each new category, not about
            // later ones.
            fragmentListener.notifyFragment(app);
        }
    }

    @Override
    public int getAppCount() {
        return appsByCategory.get(category).size();
    }

    @Override
    public void setAdActionListener(AdActionListener listener) {
        adActionListener = listener;
    }
    
    @Override
    public int getCount() {
        return appsByCategory.get(category).size();
    }

    @Override
    public Object getItem(int position) {
        return appsByCategory.get(category).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        EditorViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (EditorViewHolder) convertView.getTag();
        } else {
            holder = new EditorViewHolder();
            convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_fragment_app_picks_editor_item"), null);
            holder.image = (AppIconImageView) convertView.findViewById(ResourceHelper.getViewId(context, "image_big"));
            holder.time =  (TextView) convertView.findViewById(ResourceHelper.getViewId(context, "time"));
            convertView.setTag(holder);
        }

        final MarketApp app = appsByCategory.get(category).get(position);

        if (imageLoadEnabled) {
            registerApp(app);
        }
        
        // The click listener is rebuilt on each bind so a recycled row opens the app it now shows.
        holder.image.setOnClickListener(new EditorItemClickListener(this, app));
        holder.image.setDefaultImageType(7);
        holder.image.load(app.getImageUrl(), 0, imageLoadEnabled, imageId);
        
        // The app's timestamp goes through toLocalMillis, which treats it as seconds, before
        // formatting.
        holder.time.setText(DimenUtils.formatTime(toLocalMillis(app.getTimestamp())));
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (OnScrollListener.SCROLL_STATE_FLING == scrollState) {
            imageLoadEnabled = false;
        } else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // Only an idle state after a fling redraws the list and resumes NetManager, so images
            // skipped during the fling get loaded.
            if (!imageLoadEnabled) {
                imageLoadEnabled = true;
                notifyDataSetChanged();
                NetManager.getInstance().resume();
            }
        } else {
            imageLoadEnabled = true;
        }
    }

    public void setCategory(String category) {
        // Redraws so the list immediately reads from the newly selected group.
        this.category = category;
        notifyDataSetChanged();
    }
}
