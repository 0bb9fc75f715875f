package ks.cm.antivirus.scan.result;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alterel.security_x86.R;
import com.drarivik.duba.urlSafe.PageType;
import com.drarivik.duba.urlSafe.UrlInfo;

import java.util.List;

import ks.cm.antivirus.common.ui.TypefacedTextView;

/**
 * The rows of the risky URL list: the browser's icon, the address and the category's notice icon.
 * Icons are kept in the activity's cache.
 */
class RiskyUrlDetailAdapter extends BaseAdapter {

    final RiskyUrlDetailActivity activity;
    final List<UrlInfo> items;

    @SuppressWarnings("unchecked")
    RiskyUrlDetailAdapter(RiskyUrlDetailActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UrlInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Drawable browserIcon(String agent) {
        Drawable icon = activity.getIcon(agent);
        if (icon == null && agent != null) {
            try {
                icon = activity.mPackageManager.getApplicationIcon(agent);
                activity.putIcon(agent, icon);
            } catch (PackageManager.NameNotFoundException e) {
                icon = null;
            }
        }
        return icon;
    }

    private Drawable noticeIcon(PageType type) {
        int res;
        String key;
        if (type == PageType.XXX_PAGE) {
            res = R.drawable.icon_18_list;
            key = "xxx_icon";
        } else if (type == PageType.FINANCIAL) {
            res = R.drawable.icon_financial_list;
            key = "financial_icon";
        } else if (type == PageType.MEDICAL) {
            res = R.drawable.icon_medical_list;
            key = "medical_icon";
        } else {
            return null;
        }
        Drawable icon = activity.getIcon(key);
        if (icon == null) {
            icon = activity.getResources().getDrawable(res);
            activity.putIcon(key, icon);
        }
        return icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.intl_activity_layout_riskyurl_list_item, null);
        }
        UrlInfo item = getItem(position);
        ((TypefacedTextView) convertView.findViewById(R.id.tv_url)).setText(item.url);
        ImageView browser = (ImageView) convertView.findViewById(R.id.iv_browser_icon);
        Drawable icon = browserIcon(item.agent);
        if (icon != null) {
            browser.setImageDrawable(icon);
        } else {
            browser.setImageDrawable(null);
        }
        ((ImageView) convertView.findViewById(R.id.iv_notice_icon)).setImageDrawable(noticeIcon(item.urlType));
        return convertView;
    }
}
