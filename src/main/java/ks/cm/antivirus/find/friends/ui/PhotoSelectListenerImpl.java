package ks.cm.antivirus.find.friends.ui;

import android.net.Uri;

/**
 * Keeps the picked photo as the selection and shows its highlighted form in the preview.
 */
class PhotoSelectListenerImpl implements ChooseUserPhotoDialogHelper.UserPhotoSelectListener {
    final ChooseUserPhotoDialogHelper helper;

    PhotoSelectListenerImpl(ChooseUserPhotoDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPhotoSelected(Uri uri) {
        helper.selectedUri = uri;
        helper.loadThumbnail(ChooseUserPhotoDialogHelper.getSelectedUri(uri));
    }
}
