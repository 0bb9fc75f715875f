package ks.cm.antivirus.find.friends.ui;

import android.net.Uri;

/**
 * Receives the photo URI that the user picked in the dialog.
 */
public interface ChooseUserPhotoDialogHelper$UserPhotoSelectListener {
	
	public void onPhotoSelected(Uri uri);
	
}
