package ks.cm.antivirus.find.friends.ui;

import android.net.Uri;

import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.interfaces.IUser;

/**
 * The avatar of a family member: a built-in face stored as a custom photo tag, or the member's
 * contact photo.
 */
class UserSource implements PhotoSource {
    final ChooseUserPhotoDialogHelper helper;
    final IUser user;

    UserSource(ChooseUserPhotoDialogHelper helper, IUser user) {
        this.helper = helper;
        this.user = user;
    }

    @Override
    public Object getTarget() {
        return user;
    }

    @Override
    public Uri getCustomPhotoUri() {
        if (user == null) {
            return Uri.EMPTY;
        }
        FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendById(user.getId());
        return friend == null ? Uri.EMPTY : FindFriendsUtils.getPhotoUriFromData(friend.getContactId());
    }

    @Override
    public Uri getCurrentPhotoUri() {
        if (user == null) {
            return Uri.EMPTY;
        }
        FriendData photo = FindMyFamilyDataHolder.getData().queryCustomPhoto(user.getId());
        return photo == null ? Uri.EMPTY : ChooseUserPhotoDialogHelper.getUriForTag(photo.getData1());
    }

    @Override
    public String getDisplayName() {
        return user == null ? "" : user.getPhone();
    }

    @Override
    public void savePhoto(Uri selected, Uri customUri) {
        if (user == null || selected == null) {
            return;
        }
        if (selected.equals(customUri)) {
            FindMyFamilyDataHolder.getData().deleteCustomPhoto(user.getId());
        } else {
            FindMyFamilyDataHolder.getData().saveCustomPhoto(user.getId(), ChooseUserPhotoDialogHelper.getPhotoTag(selected));
        }
    }

    @Override
    public void applyChange() {
        if (helper.changeListener != null) {
            helper.changeListener.onPhotoSelected(user);
        }
    }
}
