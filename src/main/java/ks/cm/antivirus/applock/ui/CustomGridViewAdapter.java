package ks.cm.antivirus.applock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;

import ks.cm.antivirus.applock.theme.ThemeManagerClient;
import ks.cm.antivirus.applock.theme.interfaces.ITheme;
import ks.cm.antivirus.applock.theme.interfaces.IThemeList;

/**
 * Grid of all lock screen themes from the theme store. A cell shows the thumbnail and title, a
 * check mark on the applied theme (status bit 8) and a download mark on themes not yet installed
 * (status bit 1).
 */
public class CustomGridViewAdapter extends BaseAdapter {
    private static final String RES_SCHEME = "res://";

    private final Context context;
    private final LayoutInflater inflater;
    private final ThemeManagerClient themeManager = new ThemeManagerClient();
    private final ArrayList<ITheme> themes = new ArrayList<ITheme>();

    public CustomGridViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        reloadThemes();
    }

    /**
     * Reads the list again from the theme store; a failed query leaves the grid empty.
     */
    public void reloadThemes() {
        themes.clear();
        IThemeList list = themeManager.getThemeList(3);
        if (list != null) {
            for (int i = 0; i < list.getCount(); i++) {
                themes.add(list.getTheme(i));
            }
        }
    }

    public void refresh() {
        reloadThemes();
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return (position >= 0 && position < themes.size()) ? themes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.intl_dialog_applock_theme_grid_layout, parent, false);
        ITheme theme = themes.get(position);
        ImageView thumb = (ImageView) view.findViewById(R.id.item_icon);
        TextView title = (TextView) view.findViewById(R.id.app_name);
        View applied = view.findViewById(R.id.applock_theme_item_applied);
        View download = view.findViewById(R.id.applock_theme_item_download);

        title.setText(theme.getLocalizedTitle());
        int thumbRes = resolveThumbnail(theme.getThumbnailUrl());
        thumb.setImageResource(thumbRes != 0 ? thumbRes : R.drawable.intl_applock_theme_default_thumb);
        applied.setVisibility((theme.getStatusFlags() & 8) != 0 ? View.VISIBLE : View.GONE);
        download.setVisibility((theme.getStatusFlags() & 1) != 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * "res://package/name" names a drawable of this app; other thumbnails have no local image.
     */
    private int resolveThumbnail(String url) {
        if (url == null || !url.startsWith(RES_SCHEME)) {
            return 0;
        }
        String rest = url.substring(RES_SCHEME.length());
        int slash = rest.indexOf('/');
        if (slash < 0) {
            return 0;
        }
        return context.getResources().getIdentifier(rest.substring(slash + 1), "drawable",
                context.getPackageName());
    }
}
