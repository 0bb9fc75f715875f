package ks.cm.antivirus.find.friends.ui;

import android.net.Uri;

/**
 * Item views report clicks with their normal URI and ask how to render the highlighted state.
 */
public interface ChooseUserPhotoDialogHelper$UserPhotoItemSelectListener {
    
    public void onItemSelected(Uri userPhotoUri);
    
    public Uri resolveSelected(Uri normalUri);
}
