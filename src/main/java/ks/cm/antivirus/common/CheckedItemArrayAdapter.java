/*
 * Backs a multi-choice dialog list with plain CharSequence items. Each time a row view is
 * produced, it copies the matching entry of AlertParams.checkedItems into the RecycleListView's
 * checked state.
 */
package ks.cm.antivirus.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class CheckedItemArrayAdapter extends ArrayAdapter<CharSequence> {
    
			/**
			 * 继承自ArrayAdapter,getView之后会给已选中的ListView设置selected
			 * @param context
			 * @param resource
			 * @param textViewResourceId
			 * @param objects
			 * @param l
			 */
            CheckedItemArrayAdapter(MyAlertController.AlertParams ap, Context context, int resource, int textViewResourceId,
                    CharSequence[] objects, MyAlertController.RecycleListView l) {
                super(context, resource, textViewResourceId, objects);
                this.params = ap;
                this.list = l;
            }
            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
            	View v = super.getView(position, convertView, parent);
            	
                // Only true entries are applied; a false entry never clears a row's existing
                // checked state. checkedItems must have at least as many entries as the adapter
                // has items, otherwise the indexing throws.
                if (params.checkedItems != null) {
                    boolean isItemChecked = params.checkedItems[position];
                    if (isItemChecked) {
                        list.setItemChecked(position, true);
                    }
                }
                return v;
            }

            final MyAlertController.AlertParams params;
            final MyAlertController.RecycleListView list;
}
