/*
 * Represents the device's own user, with a fixed relation and a localized name. Its avatar is
 * taken from a stored custom photo. Each location request runs on a new thread through
 * LocationFetchTask.
 */
package ks.cm.antivirus.find.friends.impl;

import android.net.Uri;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.gcm.LocationFinder;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.interfaces.IMe;
import ks.cm.antivirus.find.friends.location.LocationObserverUtils;
import ks.cm.antivirus.find.friends.ui.ChooseUserPhotoDialogHelper;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Implements {@link IMe}.
 */
public class SelfUser implements IMe {

	private static final long LOCATE_TIMEOUT_MS = 7500L;
	private static final int LOCATE_MIN_DISTANCE = 50;	
	
	public SelfUser() {
		
	}

	@Override
	public int getRelation() {
		return 0;
	}

	@Override
	public String getName() {
		return MobileDubaApplication.getInstance().getString(R.string.intl_findmyfamily_me);
	}

	@Override
	public Uri getAvatarUri() {
		// The custom photo is looked up under the fixed id -999; without one, Uri.EMPTY is
		// returned rather than null.
		FriendData f = FindMyFamilyDataHolder.getData().queryCustomPhoto(-999L);
		return (f != null) ? ChooseUserPhotoDialogHelper.getUriForTag(f.getData1()) : Uri.EMPTY;
	}

	@Override
	public void requestLocation(IMe.LocationCallback callback, boolean isUserInteractiveRequest) {
		LocationFinder finder = new LocationFinder();
		// isUserInteractiveRequest becomes the task's forceRetry flag.
		final LocationFetchTask lft = new LocationFetchTask(this, finder, callback, isUserInteractiveRequest);
		final Thread thread = new Thread(lft);
		// The method returns right after starting the thread, before any location has been found.
		thread.start();
		return;
	}

	void reportLocation(LocationInfo location, boolean reportImmediately) {
		// A null location is dropped without reporting.
		if (location != null) {
			LocationObserverUtils.reportLocation(location, reportImmediately);
		}
	}

}
