package ks.cm.antivirus.find.friends;

import android.text.TextUtils;

public class FriendProfile {
	
	public String name;
	public String phone;
	public String token;
	public long createdTime;
	public long updatedTime;
	
	/**
	 * False for both null and "".
	 */
	public boolean hasPhone() {
		return !TextUtils.isEmpty(phone);
	}

	/**
	 * The name holds the invitation id found in the message; false for both null and "".
	 */
	public boolean hasName() {
		return !TextUtils.isEmpty(name);
	}

}
