package ks.cm.antivirus.find.friends.ui;

import android.net.Uri;

/**
 * Moves the highlight to the tapped item and passes its photo on as the selection.
 */
class PhotoItemSelectListenerImpl implements ChooseUserPhotoDialogHelper.UserPhotoItemSelectListener {
    final ChooseUserPhotoDialogHelper helper;

    PhotoItemSelectListenerImpl(ChooseUserPhotoDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onItemSelected(Uri userPhotoUri) {
        if (helper.itemViews != null) {
            for (ChooseUserPhotoItemView item : helper.itemViews.values()) {
                item.setSelected(false);
            }
            ChooseUserPhotoItemView selected = helper.itemViews.get(userPhotoUri);
            if (selected != null) {
                selected.setSelected(true);
            }
        }
        helper.photoSelectListener.onPhotoSelected(userPhotoUri);
    }

    @Override
    public Uri resolveSelected(Uri normalUri) {
        return ChooseUserPhotoDialogHelper.getSelectedUri(normalUri);
    }
}
