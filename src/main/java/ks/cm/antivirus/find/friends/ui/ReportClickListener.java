/*
 * Index-view click handler for FindFriendsActivity. It reports an item click built with 11 and
 * then has restoreHandler process invitations, without the network check that
 * ReportAndShowClickListener makes.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

class ReportClickListener implements FindFriendsIndexView.OnClickListener
{
    final FindFriendsActivity activity;
    
    ReportClickListener(FindFriendsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onViewClicked(View view)
    {
        ReportManagerFactory.create().reportItemClick(new ItemClickReport(11));
        activity.restoreHandler.processInvitations();
    }

}
