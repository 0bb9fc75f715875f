/*
 * When the user collection changes, asks the layout's querier for all users and hands the result
 * to a new query callback, which applies it on the UI thread. Exceptions thrown while starting the
 * query are printed and swallowed.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

class CollectionChangedListener implements IUserCollectionNotifier.CollectionNotification {
    
    final FindFamilyScrollBarLayout layout;
    
    CollectionChangedListener(FindFamilyScrollBarLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void onCollectionChanged() {
        try {
            layout.userQuerier.queryAllUsers(new CollectionQueryCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
