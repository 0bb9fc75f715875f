package ks.cm.antivirus.scan.result;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.utils.ApkIconLoader;
import ks.cm.antivirus.utils.AppUtils;
import ks.cm.antivirus.utils.GetDrawable;

/**
 * Rows of the apps that hold one permission: icon, app name and the store it was installed from.
 */
class PrivateListAdapter extends BaseAdapter {
    private final PrivateListActivity owner;
    private final List<PackageInfo> items = new ArrayList<PackageInfo>();

    PrivateListAdapter(PrivateListActivity owner, List<PackageInfo> packages) {
        this.owner = owner;
        updateItems(packages);
    }

    /** Replaces the rows; the caller calls notifyDataSetChanged. */
    void updateItems(List<PackageInfo> packages) {
        items.clear();
        if (packages != null) {
            items.addAll(packages);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateListHolder holder;
        if (convertView == null) {
            convertView = owner.getLayoutInflater().inflate(R.layout.intl_activity_layout_permission_item, null);
            holder = new PrivateListHolder(owner);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
            holder.nameView = (TypefacedTextView) convertView.findViewById(R.id.tv_app_name);
            holder.sourceView = (TypefacedTextView) convertView.findViewById(R.id.tv_download_source);
            holder.stateView = (TypefacedTextView) convertView.findViewById(R.id.tv_app_state);
            holder.stateView.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (PrivateListHolder) convertView.getTag();
        }

        PackageInfo info = (PackageInfo) getItem(position);
        if (info == null) {
            return convertView;
        }
        ApplicationInfo app = info.applicationInfo;
        if (app != null) {
            holder.icon.setImageDrawable(GetDrawable.getInstance(owner.getApplicationContext())
                    .loadDrawable(app.sourceDir, holder.icon, new ApkIconLoader()));
            holder.nameView.setText(app.loadLabel(owner.getPackageManager()));
        } else {
            holder.nameView.setText(info.packageName);
        }
        String installer = null;
        try {
            installer = owner.getPackageManager().getInstallerPackageName(info.packageName);
        } catch (IllegalArgumentException e) {
            // The app went away while the list was shown.
        }
        String source = AppUtils.getInstallerName(installer);
        holder.sourceView.setText(source);
        holder.sourceView.setVisibility(source.length() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
