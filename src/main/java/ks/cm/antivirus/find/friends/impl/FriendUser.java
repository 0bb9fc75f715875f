/*
 * Builds a read-only view of one friend from its FriendEntry plus two FriendData rows, the latest
 * invitation and the latest location, all loaded once in fromEntry. Every getter reads this
 * snapshot, so later database changes show only in a newly built FriendUser. getFriendStatus maps
 * the entry's direction and stored status to the interface status, using the invitation text for
 * pending entries. Two time-window checks measure the age of the latest location.
 */
package ks.cm.antivirus.find.friends.impl;

import android.net.Uri;

import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.IFindMyFamilyData;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.interfaces.FriendStatus;
import ks.cm.antivirus.find.friends.interfaces.ILocation;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.LocateState;

/**
 * Implements a single family friend user
 * 
 *
 */
public class FriendUser implements IUser {

	private static final long ONE_DAY_MS = 1 * 24 * 60 * 60 * 1000L;
	private static final long TWO_HOURS_MS = 2 * 60 * 60 * 1000L;
	
	private FriendEntry friendEntry;
	private FriendData invitation;
	private FriendData locationData;

	public static IUser fromId(long friendId) {
		// If the id query returns null, fromEntry returns null as well.
		return fromEntry(FindMyFamilyDataHolder.getData().queryFriendById(friendId));
	}
	
	public static IUser fromEntry(FriendEntry friendEntry) {
		if (friendEntry == null) {
			return null;
		}
		
		IFindMyFamilyData data = FindMyFamilyDataHolder.getData();
		FriendUser f = new FriendUser();
		f.friendEntry = friendEntry;
		// Both rows are looked up by the entry's id and may be null; the getters below handle a
		// null invitation or a null location.
		f.invitation = FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(friendEntry.getId());
		f.locationData = data.queryLatestLocation(friendEntry.getId());
		return f;
	}
	
	@Override
	public long getId() {
		return friendEntry.getId();
	}

	@Override
	public long getCreateTime() {
		return friendEntry.getContactId();
	}

	@Override
	public String getNickname() {
		return friendEntry.getInvitationId();
	}

	@Override
	public long getUpdateTime() {
		return (invitation != null) ? invitation.getTimestamp() : -1;
	}

	@Override
	public FriendStatus getFriendStatus() {
		FriendDirection dir = friendEntry.getDirection();
		ks.cm.antivirus.find.friends.db.FriendStatus state = friendEntry.getStatus();

		// For example, TARGET with PENDING gives Pending, while TARGET with any other state falls
		// through to the log below and returns Inviting.
		if (FriendDirection.TARGET == dir) {
			if (ks.cm.antivirus.find.friends.db.FriendStatus.PENDING == state) {		
				return FriendStatus.Pending;
			}
		} else {
			if (ks.cm.antivirus.find.friends.db.FriendStatus.INIT == state) {		
				return FriendStatus.Inviting;				
			} else if (ks.cm.antivirus.find.friends.db.FriendStatus.PENDING == state) {
				// pending for, let's check details
				if (invitation != null) {
					String status = invitation.getData1();
					
					if ("inviting".equals(status)) {
						return FriendStatus.Inviting;
					} else if ("IDidIt".equals(status)) {
						return FriendStatus.Inviting;
					} else {
						return FriendStatus.InviteFail;
					}
				} else {
					FamilyLogger.getInstance().logMessage("incorrect status, Friend status is Pending, but it has no Invitation info");	
				}
			} else if (ks.cm.antivirus.find.friends.db.FriendStatus.REJECTED == state) {
				return FriendStatus.Reject;
			} else if (ks.cm.antivirus.find.friends.db.FriendStatus.ACCEPTED == state) {
				return FriendStatus.Normal;		
			}		
		}
		
		
		// Every combination not matched above ends here and defaults to Inviting.
		FamilyLogger.getInstance().logMessage("Should not happened! " + "direction: " + dir + ", invitation status: " + ((invitation != null) ? invitation.getData1() : "invitation is null" ));		
		
		return FriendStatus.Inviting;
	}


	@Override
	public boolean isOwner() {
		return isWithin(ONE_DAY_MS);
	}
	
	@Override
	public boolean isSharing() {
		return isWithin(TWO_HOURS_MS);
	}

	/**
	 * True only when a latest location exists and is younger than the window. For example, a
	 * location 3 hours old gives isSharing() false because it is over 2 hours, but isOwner() true
	 * because it is under 1 day. A timestamp ahead of the clock gives a negative age and counts as
	 * within.
	 */
	private boolean isWithin(long window) {
		if (locationData != null) {
			long ts = locationData.getTimestamp();
			long now = System.currentTimeMillis();
			if ((now - ts) < window) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public String getDisplayName() {
		return friendEntry.getContactNumber();
	}

	@Override
	public LocateState getLocateState() {
		long s = friendEntry.getLocationRequestFlag();
		// A flag of -1 means up to date; any other value, such as 0, reports Locating.
		return (s == -1) ? LocateState.UpToDate : LocateState.Locating;
	}

	@Override
	public ILocation getLocation() {
		// The inviter name and guid handed to FriendLocation come from the location row's data2
		// and data3.
		return locationData == null ? null : FriendLocation.ofCloudLocation(LocationInfo.fromLocationEntry(locationData), locationData.getData2(), locationData.getData3());
	}

	@Override
	public String getPhone() {
		// String concatenation always yields a non-null String; a null name becomes the text
		// "null".
		return "" + friendEntry.getName();
	}

	@Override
	public Uri getAvatarUri() {
		if (!friendEntry.hasPhotoUri()) {
			// The return value here is not used; the returned URI always comes from
			// getCachedPhotoUri().
			friendEntry.getPhotoUri();
		}
		return friendEntry.getCachedPhotoUri(); 
	}

	
}
