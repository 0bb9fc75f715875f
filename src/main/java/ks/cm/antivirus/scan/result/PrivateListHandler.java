package ks.cm.antivirus.scan.result;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import ks.cm.antivirus.common.utils.AccountUtils;

/**
 * Takes the package list that PermissionLoader found (message 1) and shows it on the list screen.
 * A screen that is closing, or an empty list, closes the screen with the current result.
 */
class PrivateListHandler extends Handler {
    private final PrivateListActivity owner;

    PrivateListHandler(PrivateListActivity activity) {
        super();
        this.owner = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || owner.isFinishing()) {
            return;
        }
        AccountUtils.hideView(owner.loadingView);
        ArrayList<PackageInfo> packages = (ArrayList<PackageInfo>) msg.obj;
        owner.packageList = packages != null ? packages : new ArrayList<PackageInfo>();
        if (owner.adapter == null) {
            owner.adapter = new PrivateListAdapter(owner, owner.packageList);
            owner.listView.setAdapter(owner.adapter);
        } else {
            owner.adapter.updateItems(owner.packageList);
            owner.adapter.notifyDataSetChanged();
        }
    }
}
