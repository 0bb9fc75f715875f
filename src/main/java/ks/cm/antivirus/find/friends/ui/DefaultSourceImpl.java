package ks.cm.antivirus.find.friends.ui;

import android.net.Uri;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * The avatar of this device's owner, stored as a custom photo tag of the friend id -999. It has no
 * contact photo.
 */
class DefaultSourceImpl implements PhotoSource {
    static final long SELF_ID = -999L;

    final ChooseUserPhotoDialogHelper helper;

    DefaultSourceImpl(ChooseUserPhotoDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public Object getTarget() {
        return this;
    }

    @Override
    public Uri getCustomPhotoUri() {
        return Uri.EMPTY;
    }

    @Override
    public Uri getCurrentPhotoUri() {
        FriendData photo = FindMyFamilyDataHolder.getData().queryCustomPhoto(SELF_ID);
        return photo == null ? Uri.EMPTY : ChooseUserPhotoDialogHelper.getUriForTag(photo.getData1());
    }

    @Override
    public String getDisplayName() {
        return MobileDubaApplication.getInstance().getString(R.string.intl_findmyfamily_me);
    }

    @Override
    public void savePhoto(Uri selected, Uri customUri) {
        if (selected != null) {
            FindMyFamilyDataHolder.getData().saveCustomPhoto(SELF_ID, ChooseUserPhotoDialogHelper.getPhotoTag(selected));
        }
    }

    /**
     * The owner's avatar shows on every marker and list item of the owner, so all are redrawn.
     */
    @Override
    public void applyChange() {
        if (helper.changeListener != null) {
            helper.changeListener.onPhotoCleared();
        }
    }
}
