/*
 * Backs the trust list view with a list of engine results and a list of selected positions. Each
 * row shows the app icon and label and, in selection mode, a checkbox reflecting the selection.
 * The activity edits both lists directly through the getters and calls notifyDataSetChanged
 * itself; selectAll and clearSelection make that call on their own.
 */
package ks.cm.antivirus.scan.trust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;

import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.utils.ApkIconLoader;
import ks.cm.antivirus.utils.GetDrawable;

class TrustAdapter extends BaseAdapter {
    private ArrayList<IApkResult> results = new ArrayList<IApkResult>();
    /**
     * Holds indexes into results, not items, so they go stale when results changes size or order;
     * the activity clears them after removing items.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    private Context context;
    private LayoutInflater inflater;
    private boolean selectionMode;

    TrustAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

	/**
	 * Rebuilds the selection as 0 to size minus 1; three results give [0, 1, 2], replacing any
	 * earlier selection.
	 */
	void selectAll(){
		selectedPositions.clear();
        for(int i=0; i<results.size(); i++){
        	selectedPositions.add(i);
        }
        notifyDataSetChanged();
	}
	
	void clearSelection(){
		selectedPositions.clear();
		notifyDataSetChanged();
	}
    
    public int getResultCount(){
    	return results.size();
    }
	
	public ArrayList<IApkResult> getResults() {
		return results;
	}

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }
    
    public void selectPosition(Integer position) {
        if(selectedPositions != null)
            selectedPositions.add(position);
    }

    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Keeps the caller's list object itself, so the adapter and the caller share one list.
     */
    public void setResults(ArrayList<IApkResult> results) {
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row and caches its child views in a holder stored in the view's tag only for new
     * rows; recycled rows reuse the holder. Every field is then set on each call, because a
     * recycled row still shows the values of the item it held before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	TrustViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.intl_activity_layout_virustrust_item, null);
            holder = new TrustViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.logoView = (ImageView) convertView.findViewById(R.id.logo);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (TrustViewHolder) convertView.getTag();
        }

        IApkResult apkResult = results.get(position);
        holder.logoView.setImageDrawable(GetDrawable.getInstance(context.getApplicationContext()).load(apkResult.getDigest(),
                holder.logoView, new ApkIconLoader()));
        holder.nameView.setText(apkResult.getLabel());
        if( selectionMode ){
            holder.checkBox.setVisibility(View.VISIBLE);
            if( selectedPositions.contains(position) ){
                holder.checkBox.setChecked(true);
            }else{
                holder.checkBox.setChecked(false);
            }
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }
}
