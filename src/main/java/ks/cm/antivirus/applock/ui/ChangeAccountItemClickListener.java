package ks.cm.antivirus.applock.ui;

import android.view.View;
import android.widget.AdapterView;

import ks.cm.antivirus.antitheft.adapter.ChangeAccountsAdapter;

/**
 * Event listener for the item selection events of the ChangeAccountsAdapter, which 
 * mark the selected item and update UI
 */
class ChangeAccountItemClickListener implements AdapterView.OnItemClickListener {

    final AppLockIntruderSelfieSettingActivity activity;
    final ChangeAccountsAdapter adapter;
    
    ChangeAccountItemClickListener(AppLockIntruderSelfieSettingActivity activity, ChangeAccountsAdapter adapter) {
        super();
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null adapter makes the click a no-op; otherwise the position is passed to select and
        // the list redraws to show it.
        if (adapter != null) {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
    }

}
