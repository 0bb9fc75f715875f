/*
 * Handles taps on the app lock list: a row of view type 0 flips that app between locked and
 * unlocked, and a header row (type 1) is passed to the activity. A toggle updates the adapter,
 * then the activity's lockPackageList, the lock service and the usage reports. It then shows a
 * toast naming the app, writes the list back to preferences as one comma-joined string, and
 * redraws the row. The listener reads and writes the activity's adapter, package list and current
 * toast, so it works only with the activity that owns them.
 */
package ks.cm.antivirus.applock.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alterel.security_x86.R;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Event handler for onItemClick of Lock/Unlock ListView
 */
class AppLockItemClickListener implements AdapterView.OnItemClickListener {

    final AppLockActivity activity;
    
    AppLockItemClickListener(AppLockActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adaptview, View view, int position, long id) {
        // The view type decides the action; any type other than 0 or 1 is ignored.
        switch(activity.appListAdapter.getItemViewType(position)) {
            case 0:
                toggleAppLock(adaptview, view, position, id);
                break;
            case 1:
                handleHeaderClick(adaptview, view, position, id);
                break;
        }
    }

    private void toggleAppLock(AdapterView<?> adaptview, View view, int position, long id) {
        
        AppInfoItem item = activity.appListAdapter.getItemAt(position);
        // The new state is the inverse of the current one, so a locked item becomes unlocked and
        // vice versa.
        boolean lock = (item.isLocked() == false);
        
        activity.appListAdapter.setLocked(item.getPackageName(), lock);
        // Removes an empty-string entry, if present, before the list is changed, counted and
        // saved.
        activity.lockPackageList.remove("");
        // The branch follows the item's state as read after setLocked, so it reflects the state
        // just requested on the adapter.
        if (item.isLocked()) {
            activity.lockPackageList.add(item.getPackageName());
            LockServiceClient.lockApp(item.getPackageName());
            
            // AppLock: Add Lock report
            AppLockReport.reportActivityWithClass(
                1
                , 1
                , item.getPackageName()
                , item.getComponentName() != null ? item.getComponentName().getClassName() : "0"
                , 1
            );
            // The count is taken after the package was added, so it is the new total of locked
            // apps.
            AppLockReport.reportActivityWithApp(
                1
                , 23
                , "" + activity.lockPackageList.size()
                , 1
            );
            AppLockReport.reportActiveState(5, item.getPackageName(), 1);
            
            String lockToastStr = MobileDubaApplication.getInstance().getString(
                R.string.intl_applock_hint_lock);
            
            lockToastStr = String.format(lockToastStr, item.getLabel());
            
            // Cancelling the earlier toast first means rapid taps replace the message instead of
            // queuing several toasts.
            if (activity.toast != null) {
                activity.toast.cancel();
                activity.toast = null;
            }
            activity.toast = Toast.makeText(MobileDubaApplication
                    .getInstance(), lockToastStr, Toast.LENGTH_SHORT);
            activity.toast.show();
            DebugLog.debug("AppLock.ui", "Lock mLockPackageList = " + activity.lockPackageList);
        } else {
            activity.lockPackageList.remove(item.getPackageName());
            LockServiceClient.unlockApps(item.getPackageName());

            // AppLock: Add unlock report
            AppLockReport.reportActivityWithClass(
                1
                , 2
                , item.getPackageName()
                , item.getComponentName() != null ? item.getComponentName().getClassName() : "0"
                , 1
            );
            // The count is taken after the package was removed, so it is the new total of locked
            // apps.
            AppLockReport.reportActivityWithApp(
                1
                , 24
                , "" + activity.lockPackageList.size()
                , 1
            );
            AppLockReport.reportActiveState(6, item.getPackageName(), 1);
            
            String unlocktoastStr = MobileDubaApplication.getInstance().getString(
                R.string.intl_applock_hint_unlock);
            
            unlocktoastStr = String.format(unlocktoastStr, item.getLabel());
            
            if (activity.toast != null) {
                activity.toast.cancel();
                activity.toast = null;
            }
            activity.toast = Toast.makeText(MobileDubaApplication
                .getInstance(), unlocktoastStr, Toast.LENGTH_SHORT);
            activity.toast.show();
            DebugLog.debug("AppLock.ui", "UnLock mLockPackageList = " + activity.lockPackageList);
        }
        
        // Joins the current list, for example [a, b] becomes "a,b"; an empty list yields an empty
        // string.
        String strLockpack = TextUtils.join(",", activity.lockPackageList.toArray());
        AppLockPrefs.getInstance().setSecurityEmail(strLockpack);
        
        // Sets the switch on the tapped row directly so it shows the new state at once;
        // notifyDataSetChanged then rebinds the visible rows from the adapter.
        view.findViewById(R.id.applock_item_switch).setSelected(item.isLocked());
        activity.appListAdapter.notifyDataSetChanged();
    }

    private void handleHeaderClick(AdapterView<?> adaptview, View view, int position, long id) {
        activity.onHeaderItemClick();
    }
}
