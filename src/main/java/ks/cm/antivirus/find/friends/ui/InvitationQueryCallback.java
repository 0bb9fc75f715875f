/*
 * Passes the querier's answer to the processor. A result list replaces the processor's users and
 * starts showing invitations; an error is only logged, and no dialog appears.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;
import java.util.List;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

class InvitationQueryCallback implements IUserCollectionQuerier.ResultCallback {
    final private InvitationProcessor owner;

    InvitationQueryCallback(InvitationProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(List<IUser> users) {
        // The processor holds this same list object, so the entries that showNextInvitation
        // removes are removed from it.
        this.owner.users = users;
        this.owner.showNextInvitation();
    }

    @Override
    public void onError(Exception e) {
        FamilyLogger.getInstance().logError("IUserCollectionQuerier$ResultCallback", e);
    }
}
