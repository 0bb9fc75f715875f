/*
 * Turns invitation dialog events into invite-popup reports, but only for numbers the notifier has
 * a share-method source for. The page source follows the notifier's activity: MAP_PAGE for
 * FindFriendsActivity2, MAIN_PAGE for ScanMainActivity, and no report from any other activity. A
 * BOTH source is split into two reports, one for URL and one for CLIPBOARD, so each share method
 * is counted once.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.report.InvitePopupReport;
import ks.cm.antivirus.find.friends.report.PageSource;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.find.friends.report.ShareMethod;
import ks.cm.antivirus.scan.ScanMainActivity;

class InvitationListenerImpl implements InvitationNotifier.IMinvitationListener {
    final InvitationNotifier notifier;

    InvitationListenerImpl(InvitationNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onInvitationChanged(String mobileNumber, int responseValue) {
        // Numbers absent from iidSources produce no report at all.
        if (this.notifier.iidSources.containsKey(mobileNumber)) {
            int source = this.notifier.iidSources.get(mobileNumber).intValue();
            int pageSource;
            if (this.notifier.activity instanceof FindFriendsActivity2) {
                pageSource = PageSource.MAP_PAGE.getValue();
            } else if (!(this.notifier.activity instanceof ScanMainActivity)) {
                return;
            } else {
                pageSource = PageSource.MAIN_PAGE.getValue();
            }
            if (source == ShareMethod.BOTH.getValue()) {
                ReportManagerFactory.create().reportInvitePopup(new InvitePopupReport(responseValue, pageSource, ShareMethod.URL.getValue()));
                ReportManagerFactory.create().reportInvitePopup(new InvitePopupReport(responseValue, pageSource, ShareMethod.CLIPBOARD.getValue()));
                return;
            }
            ReportManagerFactory.create().reportInvitePopup(new InvitePopupReport(responseValue, pageSource, source));
        }
    }
}
