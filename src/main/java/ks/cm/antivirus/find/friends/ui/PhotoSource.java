package ks.cm.antivirus.find.friends.ui;

import android.net.Uri;

/**
 * Whose avatar the photo chooser edits: a family member or this device's owner.
 */
interface PhotoSource {
    /**
     * What the photo belongs to; null when there is nothing to edit, and the chooser then does not
     * open.
     */
    Object getTarget();

    /**
     * The photo of the person's contact, offered next to the built-in faces; Uri.EMPTY for none.
     */
    Uri getCustomPhotoUri();

    /**
     * The avatar chosen before; Uri.EMPTY for none.
     */
    Uri getCurrentPhotoUri();

    String getDisplayName();

    /**
     * Stores the choice. Choosing the contact photo (customUri) drops the built-in face.
     */
    void savePhoto(Uri selected, Uri customUri);

    /**
     * Tells the screen that the avatar changed.
     */
    void applyChange();
}
