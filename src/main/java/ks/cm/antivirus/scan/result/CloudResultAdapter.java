/*
 * Serves ResultItemInfo rows for CloudIdentifyResultActivity by position. Rows reuse the
 * permission-item layout, whose state text view is hidden when the row is inflated, leaving icon,
 * title and one summary line. Holders live in the view tag, so a recycled row skips inflation and
 * view lookups.
 */
package ks.cm.antivirus.scan.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.common.ui.TypefacedTextView;

// 云查杀结果Adapter
class CloudResultAdapter extends BaseAdapter {
  final CloudIdentifyResultActivity activity;

  /**
   * The list is kept as given, so later changes to it appear after notifyDataSetChanged; inflation
   * goes through the activity.
   */
  public CloudResultAdapter(final CloudIdentifyResultActivity activity,
          final Context context, final List<ResultItemInfo> list) {
    super();
    this.activity = activity;
    items = list;
  }

  private final List<ResultItemInfo> items;

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(final int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public View getView(final int position, final View view, final ViewGroup viewgroup) {
    ResultViewHolder holder;
    View curView = view;
    if (curView == null) {
      curView =
          activity.getLayoutInflater().inflate(R.layout.intl_activity_layout_permission_item, null);
      holder = new ResultViewHolder(this);
      holder.icon = (ImageView) curView.findViewById(R.id.iv_app_icon);
      holder.titleView = (TypefacedTextView) curView.findViewById(R.id.tv_app_name);
      holder.summaryView = (TypefacedTextView) curView.findViewById(R.id.tv_download_source);
      holder.detailView = (TypefacedTextView) curView.findViewById(R.id.tv_app_state);
      // Hidden once, at inflation; binding never touches detailView again, so it stays hidden on
      // recycled rows.
      holder.detailView.setVisibility(View.GONE);
      curView.setTag(holder);
    } else {
      holder = (ResultViewHolder) curView.getTag();
    }

    ResultItemInfo item = (ResultItemInfo) getItem(position);
    // A null entry makes getView return null in place of a filled row, leaving the holder as it
    // was.
    if (item == null) {
      return null;
    }
    holder.icon.setImageDrawable(item.icon);
    holder.titleView.setText(item.title);
    // summary takes precedence over message; when both are null the summary text is cleared.
    if (item.summary != null) {
      holder.summaryView.setText(item.summary);
    } else if (item.message != null) {
      holder.summaryView.setText(item.message);
    } else {
      holder.summaryView.setText("");
    }

    return curView;
  }
}
