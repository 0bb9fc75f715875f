/*
 * Feeds the permission category list: each row shows a PermissionItem's icon and label, plus a
 * line naming one of its packages and the package count. Rows are recycled through a
 * PermissionViewHolder stored as the view's tag, so findViewById runs only when a row is first
 * inflated.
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
import ks.cm.antivirus.utils.AppUtils;

class PermissionAdapter extends BaseAdapter{
	final PrivatePermissionActivity owner;
	private Context context;
	private List<PermissionItem> items;
	
	/**
	 * items is expected to hold PermissionItem objects; getView casts each entry, so any other
	 * type fails there.
	 */
	public PermissionAdapter(PrivatePermissionActivity owner, Context context, List items) {
		super();
		this.owner = owner;
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return  items.size();
	}

	public Object getItem(int position) {
		return  items.get(position);
	}

	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PermissionViewHolder viewHolder;
		if(convertView == null){
			convertView = owner.getLayoutInflater().inflate(R.layout.intl_activity_layout_permission_item, null);
			viewHolder = new PermissionViewHolder(this);
		    viewHolder.icon =(ImageView) convertView.findViewById(R.id.iv_app_icon);
		    viewHolder.nameView = (TypefacedTextView) convertView.findViewById(R.id.tv_app_name);
		    viewHolder.sourceView = (TypefacedTextView) convertView.findViewById(R.id.tv_download_source);
		    viewHolder.stateView = (TypefacedTextView) convertView.findViewById(R.id.tv_app_state);
			// The state column is hidden once, at inflation; recycled rows keep it hidden because
			// the else branch never touches it.
			viewHolder.stateView.setVisibility(View.GONE);
			convertView.setTag(viewHolder); 
		}
		else{
			viewHolder = (PermissionViewHolder) convertView.getTag();
		}
		
		PermissionItem item = (PermissionItem) getItem(position);
		if (item == null) {
			return null;
		}
		
		List packageNames = item.getPackageNames();
		if (packageNames != null && packageNames.size() != 0) {
			int size = packageNames.size();
			// With three package names, owner.randomInt(3) picks which one names the row, and the
			// text is built from that app's name and the count 3.
			int index = owner.randomInt(size);
			String code = (String) packageNames.get(index);
			String vName = AppUtils.getAppName(this.context, code);
			viewHolder.sourceView.setText(this.context.getString(R.string.intl_private_app, vName, size));
		}
		
		viewHolder.icon.setImageDrawable(item.icon);		    
		viewHolder.nameView.setText(item.label);
	    
		return convertView;
	}
}
