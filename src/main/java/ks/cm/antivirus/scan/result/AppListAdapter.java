/*
 * Backs a list view of installed apps kept as AppItem objects, drawing each row as icon, label,
 * install source and state. getView inflates a row only when no recycled view is offered, keeps
 * the child views in an AppViewHolder stored as the view tag, then fills them from the item at
 * that position.
 */
package ks.cm.antivirus.scan.result;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.utils.GetDrawable;

class AppListAdapter extends BaseAdapter {
  final SafeAppListActivity activity;

  /**
   * The list is stored as given, not copied, so changes the caller makes show after
   * notifyDataSetChanged; because it is a raw List, elements are only checked as AppItem when
   * read.
   */
  public AppListAdapter(final SafeAppListActivity activity, final List items) {
    super();
    this.activity = activity;
    this.items = items;

  }

  List<AppItem> items;

  @Override
  public int getCount() {
    return items.size();
  }

  public AppItem getAppItem(int position) {
    return items.get(position);
  }

  @Override
  public Object getItem(int position) {
    return getAppItem(position);
  }

  @Override
  public long getItemId(int position) {
    // Positions serve as ids, so an id points to a different app once the list is reordered.
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewgroup) {
    AppViewHolder holder;
    View curView = view;
    // A null view means there is no row to recycle; otherwise the holder comes back from the tag
    // set when that row was first inflated.
    if (curView == null) {
      curView = activity.getLayoutInflater().inflate(R.layout.intl_activity_layout_scanresult_list_item, null);
      holder = new AppViewHolder(activity);
      holder.icon = (ImageView) curView.findViewById(R.id.iv_app_icon);
      holder.name = (TypefacedTextView) curView.findViewById(R.id.tv_app_name);
      holder.source = (TypefacedTextView) curView.findViewById(R.id.tv_download_source);
      holder.state = (TypefacedTextView) curView.findViewById(R.id.tv_app_state);
      curView.setTag(holder);
    } else {
      holder = (AppViewHolder) curView.getTag();
    }

    AppItem app = getAppItem(position);
    if (app != null) {
      String name = app.label;
      String installer = app.installer;
      holder.name.setText(name);
      // State 0 shows the intl_phone_security_safe text and state 1 the trusted text in gray; any
      // other value leaves the recycled row's previous text and color.
      if (app.state == 0) {
        holder.state.setText(activity.getResources().getString(R.string.intl_phone_security_safe));
        holder.state.setTextColor(Color.parseColor("#ff479600"));
      } else if (app.state == 1) {
        holder.state.setText(activity.getResources().getString(R.string.scan_result_opera_trusted));
        holder.state.setTextColor(activity.getResources().getColor(
            R.color.intl_antiharass_item_color_gray));
      }

      // System apps always get the system-source text. Otherwise the line is hidden when no
      // installer is known, and when the installer equals the label the in-app update text goes
      // into the from-source format in place of the installer.
      if (app.isSystemApp) {
        holder.source.setVisibility(View.VISIBLE);
        String installerNamePkg =
                activity.getResources().getString(R.string.intl_scan_result_item_from_sys);
        holder.source.setText(installerNamePkg);
      } else {
        if (TextUtils.isEmpty(installer)) {
          holder.source.setVisibility(View.GONE);
        } else {
          holder.source.setVisibility(View.VISIBLE);
          if (installer.equals(name)) {
            String installerNamePkg =
                    activity.getResources().getString(R.string.intl_scan_result_item_app_update_inapp);
            String installerFromSrc =
                    activity.getResources().getString(R.string.intl_scan_result_item_from_source,
                            installerNamePkg);
            holder.source.setText(installerFromSrc);
          } else
            holder.source.setText(activity.getResources().getString(
                    R.string.intl_scan_result_item_from_source, installer));
        }
      }

      // loadDrawable gets the ImageView as well as the APK path; a null return falls back to the
      // launcher icon.
      final GetDrawable getDrawable = GetDrawable.getInstance(activity.getApplicationContext());
      Drawable iconImage =
          getDrawable.loadDrawable(app.path, holder.icon, new ks.cm.antivirus.utils.ApkIconLoader());

      if (iconImage == null) {
        holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_launcher));
      } else {
        holder.icon.setImageDrawable(iconImage);
      }
    }

    return curView;
  }

}
