package ks.cm.antivirus.scan.result;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.api.ActionRouterActivity;

/**
 * A tap on a row of the more-functions list opens that function. Each function is reported with
 * its own code, 20 and up in the list's order of types.
 */
class MoreFunctionItemClickListener implements AdapterView.OnItemClickListener {

    private static final int REPORT_CODE_BASE = 20;

    final MoreFunctionListActivity activity;

    MoreFunctionItemClickListener(MoreFunctionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof MenuItemInfo)) {
            return;
        }
        MenuItemType type = ((MenuItemInfo) item).type;
        activity.handleScanItemClick(REPORT_CODE_BASE + type.ordinal());
        switch (type) {
            case ANTI_THEFT:
                ActionRouterActivity.launchAntitheft(activity);
                break;
            case APPLOCK:
                ActionRouterActivity.launchAppLock(activity);
                break;
            case FIND_FAMILY:
                activity.openFindFriends();
                break;
            case CALL_BLOCK:
                ActionRouterActivity.launchAntiharass(activity);
                break;
            case CLEAN_JUNKS:
                activity.launchCleanerApp(R.id.menu_item_cleaning);
                break;
            case MEM_BOOST:
                activity.launchCleanerApp(R.id.menu_item_boost);
                break;
        }
    }
}
