/*
 * Lists protection features from three parallel arrays of resource ids: row i shows iconIds[i],
 * the strings nameIds[i] and sourceIds[i], and a fixed enabled-state string. Rows are recycled
 * through a ProtectionViewHolder kept in the view tag.
 */
package ks.cm.antivirus.scan.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

class ProtectionAdapter extends BaseAdapter{
	final ProtectionListActivity owner;
	private Context context;
	private int[] iconIds;
	private int[] nameIds;
	private int[] sourceIds;
	
	public ProtectionAdapter(ProtectionListActivity owner, Context context, int[] iconIds, int[] nameIds, int[] sourceIds) {
		super();
		this.owner = owner;
		this.context = context;
		this.iconIds = iconIds;
		this.nameIds = nameIds;
		this.sourceIds = sourceIds;
	}

	/**
	 * The row count comes from iconIds alone, so nameIds and sourceIds must be at least as long,
	 * or getView throws ArrayIndexOutOfBoundsException.
	 */
	public int getCount() {
		return  iconIds.length;
	}

	/**
	 * Returns the name string resource id, boxed as an Integer, not the text.
	 */
	public Object getItem(int position) {
		return  nameIds[position];
	}

	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProtectionViewHolder viewHolder;
		if(convertView == null){
			convertView = this.owner.getLayoutInflater().inflate(R.layout.intl_activity_layout_scanresult_list_item, null);
			viewHolder = new ProtectionViewHolder(this.owner);
			
		    viewHolder.icon =(ImageView) convertView.findViewById(R.id.iv_app_icon);
		    viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_app_name);
		    viewHolder.sourceView = (TextView) convertView.findViewById(R.id.tv_download_source);
		    viewHolder.stateView = (TextView) convertView.findViewById(R.id.tv_app_state);

			convertView.setTag(viewHolder); 
		}
		else{
			viewHolder = (ProtectionViewHolder) convertView.getTag();
		}
		
	    viewHolder.icon.setImageResource(this.iconIds[position]);
	    viewHolder.nameView.setText(this.context.getString(this.nameIds[position]));
	    viewHolder.sourceView.setText(this.context.getString(this.sourceIds[position]));
	    // Every row shows the same enabled label; no per-row state is read.
	    viewHolder.stateView.setText(this.context.getString(R.string.intl_scan_result_type_protect_enabled));
	
		return convertView;
	}
}
