/*
 * Defines the contract for a controller of a friends scroll bar. init binds it to a scroll view, a
 * control view, a querier for the user collection and a notifier for changes to it. Callers
 * register and remove separate listeners for these events: the "me" entry being selected or
 * long-clicked, another user being selected or long-clicked, the add-friend action, and changes to
 * the selected user's data.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;
import ks.cm.antivirus.find.friends.interfaces.IUser;

/**
 * 好友滚动条的控制接口
 */
public interface IFindFamilyScrollBarController {

	/**
	 * Gives the controller its two views and the objects it uses to read the user collection and
	 * to learn about changes to it.
	 */
	void init(View scrollView, View controlView, IUserCollectionQuerier query, IUserCollectionNotifier notifier);

	void clearSelection();

	void setMeSelectListener(MeSelectListener listener);

	void setMeLongClickListener(MeLongClickListener listener);

	void setUserSelectListener(UserSelectListener listener);

	void setUserLongClickListener(UserLongClickListener listener);

	void setSelectedUserDataChangeListener(SelectedUserDataChangeListener listener);

	void setAddFriendListener(AddFriendListener listener);

	/**
	 * Tells the controller that the user collection has changed.
	 */
	void notifyDataChanged();

	/**
	 * 刷新当前数据
	 */
	void refresh();

	void removeMeSelectListener(MeSelectListener listener);

	void removeMeLongClickListener(MeLongClickListener listener);

	void removeUserSelectListener(UserSelectListener listener);

	void removeUserLongClickListener(UserLongClickListener listener);

	void removeAddFriendListener(AddFriendListener listener);

	void removeSelectedUserDataChangeListener(SelectedUserDataChangeListener listener);

	public interface MeLongClickListener {
		public void onMeLongClick();
	}

	public interface UserSelectListener {
		public void onUserSelect(IUser user);
	}

	public interface SelectedUserDataChangeListener {
		public void onSelectedUserDataChanged(IUser user);
	}

	public interface UserLongClickListener {
		public void onUserLongClick(IUser user);
	}

	public interface AddFriendListener {
		public void onAddFriend();
	}

	public interface MeSelectListener {
		public void onMeSelect();
	}
}
