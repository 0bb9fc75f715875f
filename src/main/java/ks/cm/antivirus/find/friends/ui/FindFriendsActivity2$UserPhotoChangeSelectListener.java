package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUser;

/**
 * Result of the photo chooser dialogs: either a user whose photo was chosen, or the photo was
 * cleared.
 */
public interface FindFriendsActivity2$UserPhotoChangeSelectListener {
    
    void onPhotoSelected(IUser user);
    
    void onPhotoCleared();
}
