/*
 * List adapter that shows each UrlInfo as a row with its URL, the app icon of the browser package
 * named by its agent, and a notice icon for XXX_PAGE, financial or medical entries. Rows are
 * recycled through RiskyUrlItemHolder tags. Drawables are cached on the activity through getIcon
 * and putIcon, keyed by package name for browser icons and by a fixed key per page type for notice
 * icons, so each is loaded from PackageManager or resources only on a cache miss.
 */
package ks.cm.antivirus.scan.result;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alterel.security_x86.R;
import com.drarivik.duba.urlSafe.PageType;
import com.drarivik.duba.urlSafe.UrlInfo;

import java.util.List;

import ks.cm.antivirus.common.ui.TypefacedTextView;

class RiskyUrlListAdapter extends BaseAdapter {
	final RiskyUrlCategoryDetailActivity activity;
	List<UrlInfo> items;

	
	public RiskyUrlListAdapter(RiskyUrlCategoryDetailActivity activity,List items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	public int getCount() {
		// items must be non-null; the count is taken from it directly with no null check.
		return items.size();
	}

	public Object getItem(int position) {
		return getRiskyUrlItem(position);
	}

	/**
	 * Row ids are plain positions, so they are not stable across list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public UrlInfo getRiskyUrlItem(int position) {
		return items.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RiskyUrlItemHolder holder = null;
		// A row is inflated only when no recycled view is offered; otherwise its holder comes back
		// from the tag set below, skipping the findViewById lookups.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.intl_activity_layout_riskyurl_list_item, null);
			holder = new RiskyUrlItemHolder(activity);

			holder.browserIcon = (ImageView) convertView
					.findViewById(R.id.iv_browser_icon);
			holder.noticeIcon = (ImageView) convertView
					.findViewById(R.id.iv_notice_icon);
			holder.urlText = (TypefacedTextView) convertView
					.findViewById(R.id.tv_url);

			convertView.setTag(holder);
		} else {
			holder = (RiskyUrlItemHolder) convertView.getTag();
		}

		UrlInfo riskyUrlItem = getRiskyUrlItem(position);
		// A null element leaves the row's views as they were.
		if (riskyUrlItem != null) {
			holder.urlText.setText(riskyUrlItem.url);

			Drawable browserDrawable = activity
					.getIcon(riskyUrlItem.agent);
			// Cache miss: load the browser's app icon from PackageManager and cache it under the
			// agent package name; an unknown package is logged and leaves the drawable null, so
			// nothing is cached.
			if (browserDrawable == null) {
				try {
					PackageInfo packageInfo = activity.packageManager.getPackageInfo(
							riskyUrlItem.agent, 0);
					browserDrawable = activity.packageManager
							.getApplicationIcon(packageInfo.applicationInfo);
					activity.putIcon(riskyUrlItem.agent,
							browserDrawable);
				} catch (PackageManager.NameNotFoundException e) {
					Log.e(RiskyUrlCategoryDetailActivity.TAG,
							"Pkg name not found: "
									+ riskyUrlItem.agent);
					e.printStackTrace();
					browserDrawable = null;
				}
			}
			if (browserDrawable != null) {
				holder.browserIcon.setImageDrawable(browserDrawable);
			}

			// Page types other than these three leave noticeIcon untouched.
			if (riskyUrlItem.urlType == PageType.XXX_PAGE) {
				Drawable riskyUrlNoticeDrawable = activity
						.getIcon("xxx_icon");
				if (riskyUrlNoticeDrawable == null) {
					riskyUrlNoticeDrawable = activity.getResources()
							.getDrawable(R.drawable.icon_18_list);
					activity.putIcon("xxx_icon",
							riskyUrlNoticeDrawable);
				}
				if (riskyUrlNoticeDrawable != null) {
					holder.noticeIcon.setImageDrawable(riskyUrlNoticeDrawable);
				}
			} else if (riskyUrlItem.urlType == PageType.FINANCIAL) {
				Drawable riskyUrlNoticeDrawable = activity
						.getIcon("financial_icon");
				if (riskyUrlNoticeDrawable == null) {
					riskyUrlNoticeDrawable = activity.getResources()
							.getDrawable(R.drawable.icon_financial_list);
					activity.putIcon("financial_icon",
							riskyUrlNoticeDrawable);
				}
				if (riskyUrlNoticeDrawable != null) {
					holder.noticeIcon.setImageDrawable(riskyUrlNoticeDrawable);
				}
			} else if (riskyUrlItem.urlType == PageType.MEDICAL) {
				Drawable riskyUrlNoticeDrawable = activity
						.getIcon("medical_icon");
				if (riskyUrlNoticeDrawable == null) {
					riskyUrlNoticeDrawable = activity.getResources()
							.getDrawable(R.drawable.icon_medical_list);
					activity.putIcon("medical_icon",
							riskyUrlNoticeDrawable);
				}
				if (riskyUrlNoticeDrawable != null) {
					holder.noticeIcon.setImageDrawable(riskyUrlNoticeDrawable);
				}
			}
		}
		return convertView;
	}
}
