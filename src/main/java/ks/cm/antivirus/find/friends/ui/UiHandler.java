package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.adapter.ContactInfo;

/**
 * UI-thread handler of the contact chooser. Message 1 shows the loading dialog, message 2 delivers
 * the loaded contacts (an ArrayList of ContactInfo) and message 3 starts a search for its text.
 */
class UiHandler extends Handler {
    static final int MSG_LOADING = 1;
    static final int MSG_CONTACTS_LOADED = 2;
    static final int MSG_SEARCH = 3;

    final ChooseFriendGuideActivity activity;

    UiHandler(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_LOADING:
                activity.showLoadingDialog();
                break;
            case MSG_CONTACTS_LOADED:
                activity.dismissLoadingDialog();
                @SuppressWarnings("unchecked")
                ArrayList<ContactInfo> contacts = (ArrayList<ContactInfo>) msg.obj;
                onContactsLoaded(contacts == null ? new ArrayList<ContactInfo>() : contacts);
                break;
            case MSG_SEARCH:
                activity.startSearch(msg.obj == null ? "" : msg.obj.toString());
                break;
            default:
                break;
        }
    }

    /**
     * In guide mode the contacts the loader pre-checked join the selection.
     */
    private void onContactsLoaded(ArrayList<ContactInfo> contacts) {
        if (activity.mAdapter == null) {
            return;
        }
        activity.mAdapter.setFriends(contacts);
        if (activity.mIsGuideMode) {
            for (ContactInfo contact : contacts) {
                if (contact.checked && !isSelected(contact)) {
                    activity.mSelecteds.add(contact);
                }
            }
            activity.mAdapter.setSelectedFriends(activity.mSelecteds);
            activity.updateBottomButton();
        }
        if (activity.mEmptyLayout != null) {
            activity.mEmptyLayout.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (activity.mList != null) {
            activity.mList.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private boolean isSelected(ContactInfo contact) {
        for (ContactInfo selected : activity.mSelecteds) {
            if (selected.rowId == contact.rowId) {
                return true;
            }
        }
        return false;
    }
}
