package ks.cm.antivirus.applock.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

/**
 * Grid of the apps the intruder photo can be shared with: each cell shows the app's icon and
 * label.
 */
class GridShareAdapter extends BaseAdapter {
    final ShowPhotoActivity activity;
    private final LayoutInflater inflater;
    private final PackageManager packageManager;

    GridShareAdapter(ShowPhotoActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return activity.shareTargets.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.shareTargets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.intl_dialog_applock_share_grid_layout, parent, false);
        PhotoShareInfo info = activity.shareTargets.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
        TextView name = (TextView) view.findViewById(R.id.app_name);
        Drawable drawable = null;
        try {
            drawable = packageManager.getApplicationIcon(info.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            drawable = null;
        }
        if (drawable != null) {
            icon.setImageDrawable(drawable);
        } else {
            icon.setImageResource(R.drawable.icon_default);
        }
        name.setText(info.getContent() != null ? info.getContent() : info.getPackageName());
        return view;
    }
}
