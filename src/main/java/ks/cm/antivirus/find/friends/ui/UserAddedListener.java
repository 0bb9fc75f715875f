/*
 * When one user changes, queries that user by id and hands the result to a new callback that
 * updates the view on the UI thread. Exceptions thrown while starting the query are printed and
 * swallowed.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

class UserAddedListener implements IUserCollectionNotifier.UserNotification {

    final FindFamilyScrollBarLayout layout;
    
    UserAddedListener(FindFamilyScrollBarLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void onUserChanged(long userId) {
        try {
            layout.userQuerier.queryUser(userId, new UserQueryCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
