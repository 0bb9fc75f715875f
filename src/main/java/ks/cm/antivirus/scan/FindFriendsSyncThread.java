/*
 * Thread that runs InvitationSmsScanner's inbox scan for invitations once, away from the caller's
 * thread.
 */
package ks.cm.antivirus.scan;

import ks.cm.antivirus.find.friends.InvitationSmsScanner;

class FindFriendsSyncThread extends Thread {
	
	final ScanMainActivity activity;
	
	FindFriendsSyncThread(ScanMainActivity activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
        InvitationSmsScanner.scanInboxForInvitation();
    }
}
