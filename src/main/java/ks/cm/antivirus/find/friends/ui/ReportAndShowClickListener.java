/*
 * Index-view click handler that reports an item click built with 11, then asks the activity's
 * uiHandler to process invitations if the network is available.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

class ReportAndShowClickListener implements FindFriendsIndexView.OnClickListener
{
    final FindFriendsActivity2 activity;
    
    ReportAndShowClickListener(FindFriendsActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onViewClicked(View view)
    {
        // The report is sent before the network check, so offline taps are still reported.
        ReportManagerFactory.create().reportItemClick(new ItemClickReport(11));
        if(activity.isNetworkAvailable()) {
            activity.uiHandler.processInvitations();
        }
        //do nothing if network is not available
    }

}
