/*
 * Takes the result of a user query and, when the list is non-empty, posts its first user to the UI
 * thread as a UserQueryResultTask; later entries are ignored.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.List;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

/**
 * 回调接口处理，用于更新最后提交位置信息窗口的消息。
 */
class MapUserQueryCallback implements IUserCollectionQuerier.ResultCallback {
    
    final FindFriendsMapController controller;
    
    MapUserQueryCallback(final FindFriendsMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(final List<IUser> users) {
        
        if (users != null && users.size() > 0) {
            final IUser selectedUser = users.get(0);
            this.controller.activity.runOnUiThread(new UserQueryResultTask(this, selectedUser));
        }
    }
    
    @Override
    public void onError(final Exception reason) {
        
    }
}
