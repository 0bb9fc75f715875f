/*
 * Read-only view of one user: identity, display data, last location and locate state, friendship
 * status, sharing flag and creation and update times.
 */
package ks.cm.antivirus.find.friends.interfaces;

import android.net.Uri;

public interface IUser {

	public long getId();

	public String getDisplayName();

	public Uri getAvatarUri();

	public ILocation getLocation();

	public LocateState getLocateState();

	public String getPhone();

	public String getNickname();

	public FriendStatus getFriendStatus();

	public boolean isSharing();

	public boolean isOwner();

	public long getCreateTime();

	public long getUpdateTime();
}
