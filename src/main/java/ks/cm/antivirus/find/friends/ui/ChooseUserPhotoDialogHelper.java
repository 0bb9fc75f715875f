/*
 * Builds and shows a dialog for picking an avatar from five built-in faces plus an optional custom
 * photo, each identified by an android.resource or custom URI. A static initializer maps each face
 * URI to its selected variant and to a tag "cp_<index>"; these lookups are used without a dialog.
 * A PhotoSource, either wrapping a user or a default source, supplies the target, the current and
 * custom photo URIs and the display name, and receives the chosen URI. buildDialog fills the item
 * views, marks the initial selection, loads the big thumbnail and wires the OK and cancel buttons.
 * onConfirm reports and saves the selection, then hands the dialog to a runnable on the UI thread.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.report.AvatarReport;
import ks.cm.antivirus.find.friends.report.FamilyMemberType;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.ShowDialog;

public class ChooseUserPhotoDialogHelper {
	private static final String RESOURCE_SCHEME = "android.resource://";
	private static final String PATH_SEPARATOR = "/";
	
	/**
	 * Shared by all instances; the static block fills it, and populateItems adds to it again,
	 * including a custom photo that maps to itself.
	 */
	static HashMap<Uri, Uri> resourceToSelectedMap = new HashMap<Uri, Uri>();
	
	/**
	 * Parallel to selectedPhotoIds: index i in one array must be the same face in the other, and
	 * each index is also the number in the "cp_" tag.
	 */
	private static Integer[] normalPhotoIds = new Integer[]{
		R.drawable.intl_choose_user_photo_item_face_me,
		R.drawable.intl_choose_user_photo_item_face_mom,
		R.drawable.intl_choose_user_photo_item_face_dad,
		R.drawable.intl_choose_user_photo_item_face_child,
		R.drawable.intl_choose_user_photo_item_face_heart
	};
	
	private static Integer[] selectedPhotoIds = new Integer[]{
		R.drawable.intl_choose_user_photo_item_face_me_selected,
		R.drawable.intl_choose_user_photo_item_face_mom_selected,
		R.drawable.intl_choose_user_photo_item_face_dad_selected,
		R.drawable.intl_choose_user_photo_item_face_child_selected,
		R.drawable.intl_choose_user_photo_item_face_heart_selected
	};
    
    /**
     * Keyed by the face URI's string form, because getPhotoTag looks tags up by string.
     */
    private static HashMap<String, String> photoTags = new HashMap<String, String>();
    
    // Maps every built-in face to its selected variant and to its "cp_<index>" tag.
    static {
    	// Needs the application instance to exist when the class is first loaded, since the
    	// package name goes into every URI.
    	Context context = MobileDubaApplication.getInstance();
    	Integer[] arr = normalPhotoIds;
    	int i = 0;
    	for(int res : arr) {
    		Uri uri = getResourceUri(context, normalPhotoIds[i]);
    		Uri selected = getResourceUri(context, selectedPhotoIds[i]);
    		resourceToSelectedMap.put(uri, selected);
    		// res equals normalPhotoIds[i], so this key is the same URI stored above; e.g. the dad
    		// face at index 2 gets the tag "cp_2".
    		photoTags.put(getResourceUri(context, res).toString(), "cp_" + i);
    		i++;
    	}
    }
    
    /**
     * Returns "" for any URI that is not a built-in face, such as a custom photo.
     */
    public static String getPhotoTag(Uri selected) {
    	String value = photoTags.get(selected.toString());
    	if(null == value) {
    		value = "";
    	}
    	return value;
    }
    
    /**
     * Reverse lookup by scanning every entry. For example "cp_1" returns the mom face URI, and an
     * unknown tag returns Uri.EMPTY.
     */
    public static Uri getUriForTag(String tag) {
    	Set<String> keys = photoTags.keySet();
    	Uri uri = Uri.EMPTY;
    	for(String key : keys) {
    		String value = photoTags.get(key);
    		if(value.equals(tag)) {
    			uri = Uri.parse(key);
    			break;
    		}
    	}
    	return uri;
    }
    
    /**
     * Returns Uri.EMPTY rather than null for a URI with no selected variant.
     */
    public static Uri getSelectedUri(Uri uri) {
    	Uri selected = resourceToSelectedMap.get(uri);
    	if(null == selected) {
    		selected = Uri.EMPTY;
    	}
    	return selected;
    }
	
	private static Uri getResourceUri(Context context, int resourceId) {
		return Uri.parse(RESOURCE_SCHEME + context.getPackageName() + PATH_SEPARATOR + resourceId);
	}
	
	/**
	 * The "me" face, the first entry of normalPhotoIds.
	 */
	public static Uri getDefaultUri(Context context) {
		return getResourceUri(context, R.drawable.intl_choose_user_photo_item_face_me);
	}
	
	/**
	 * Uses a UserSource for the given user; the other constructor uses DefaultSourceImpl.
	 */
	public ChooseUserPhotoDialogHelper(Activity activity, IUser user, 
			FindFriendsActivity2.UserPhotoChangeSelectListener listener) {
		this.activity = activity;
		source = new UserSource(this, user);
		this.changeListener = listener;
	}
	
	public ChooseUserPhotoDialogHelper(Activity activity, 
			FindFriendsActivity2.UserPhotoChangeSelectListener listener) {
		this.activity = activity;
		source = new DefaultSourceImpl(this);
		this.changeListener = listener;
	}
	
    private Activity activity;
    
    
    /**
     * Both listeners hold this helper, so they can read and change its selection state.
     */
    final UserPhotoSelectListener photoSelectListener = new PhotoSelectListenerImpl(this);
    
    private final UserPhotoItemSelectListener itemSelectListener = new PhotoItemSelectListenerImpl(this);
	
	/**
	 * The chosen URI. buildDialog sets it, onConfirm reads it, and it is package-visible so the
	 * listeners can update it.
	 */
	Uri selectedUri;
	
	ImageView photoView;
	
	/**
	 * Keyed by the normal (unselected) URI of each face, or by the custom photo's own URI.
	 */
	HashMap<Uri, ChooseUserPhotoItemView> itemViews;
	
	/**
	 * Remains Uri.EMPTY unless populateItems finds a custom photo; it is passed to savePhoto
	 * together with the selection.
	 */
	private Uri customUri = Uri.EMPTY;
	
	private PhotoSource source;
	
	FindFriendsActivity2.UserPhotoChangeSelectListener changeListener;
	
	/**
	 * No dialog is built or shown while the source has no target.
	 */
	public void show() {
		
		if(null != source.getTarget()) {
			ShowDialog dialog = buildDialog(source);
			if(null != dialog) {
				dialog.show();
			}
		}
	}
	
    /**
     * i is incremented before the row check, so indices 0 to 2 (me, mom, dad) go to row 1 and
     * indices 3 and 4 go to row 2; e.g. the child face at index 3 gives i = 4 and lands in row 2.
     * A custom photo is always appended to row 2.
     */
    private void populateItems(View container) {
    	itemViews = new HashMap<Uri, ChooseUserPhotoItemView>();
        LinearLayout layoutRow1 = (LinearLayout)container.findViewById(R.id.llPhotoListRow1);
        LinearLayout layoutRow2 =(LinearLayout)container.findViewById(R.id.llPhotoListRow2);
        
        int i = 0;
        for(int resId : normalPhotoIds) {
    		Uri uri = getResourceUri(activity, resId);
    		Uri selected = getResourceUri(activity, selectedPhotoIds[i]);
    		i++;
    		ChooseUserPhotoItemView item = null;
    		if(i < 4) {
    			item = new ChooseUserPhotoItemView(activity, layoutRow1, uri, itemSelectListener);
    		} else {
    			item = new ChooseUserPhotoItemView(activity, layoutRow2, uri, itemSelectListener);
    		}
    		itemViews.put(uri, item);
    		resourceToSelectedMap.put(uri, selected);
        }
        
        Uri uri = source.getCustomPhotoUri();
        if(!Uri.EMPTY.equals(uri)) {
        	ChooseUserPhotoItemView item = new ChooseUserPhotoItemView(activity, layoutRow2, uri, itemSelectListener);
    		itemViews.put(uri, item);
    		// A custom photo has no separate selected image, so it resolves to itself.
    		resourceToSelectedMap.put(uri, uri);
    		customUri = uri;
        }
    }
	
	private void saveSelection(PhotoSource source, Uri uri) {
		source.savePhoto(uri, customUri);
	}
	
	/**
	 * Picks the initial selection in this order: the source's current photo, then its custom
	 * photo, then the "me" face. If the current URI has no item view, the lookup yields null and
	 * the exception is swallowed, so no item is marked.
	 */
	private ShowDialog buildDialog(final PhotoSource source) {
		ShowDialog dialog = null;
		
		if(null != source.getTarget()) {
			LayoutInflater inflater = activity.getLayoutInflater();
			if(null != inflater) {
				View layout = inflater.inflate(R.layout.intl_dialog_findmyfamily_choose_user_photo, null);
				if(null != layout) {
			        populateItems(layout);
			        
			        selectedUri = this.source.getCurrentPhotoUri();
			        if(selectedUri != null && !Uri.EMPTY.equals(selectedUri)) {
			        	try {
			        		itemViews.get(selectedUri).setSelected(true);
			        	} catch(Exception e) {
			        	}
			        } else {
			        	if(!Uri.EMPTY.equals(source.getCustomPhotoUri())) {
			        		selectedUri = source.getCustomPhotoUri();
			        		itemViews.get(selectedUri).setSelected(true);
			        	} else {
			        		selectedUri =getResourceUri(activity, normalPhotoIds[0]);
				        	itemViews.get(selectedUri).setSelected(true);
			        	}
			        }
					
				    dialog = new ShowDialog(activity, R.style.dialog, layout);
				    // The dialog can only be closed by its buttons, the back key handler or its
				    // cancel listener.
				    dialog.setCanceledOnTouchOutside(false);
				    dialog.setOnCancelListener(new DialogCancelListener(this, dialog));
				    dialog.setOnKeyListener(new DialogKeyListener(this, dialog));
				    
				    TextView displayText = (TextView)layout.findViewById(R.id.display_text);
				    photoView = (ImageView) layout.findViewById(R.id.photo);
				    
				    String name = source.getDisplayName();
				    displayText.setText(activity.getResources().getString(R.string.intl_findmyfamily_choose_user_photo_title, name));
				    
				    // selectedUri is non-null by now, since every branch above sets it, so the
				    // thumbnail shows the selected variant of the chosen URI. A URI missing from
				    // the map yields null, and loadThumbnail then falls back to the default icon.
				    Uri uri = source.getCustomPhotoUri();
					if(null != selectedUri) {
						uri = selectedUri;
					}
					
					uri = resourceToSelectedMap.get(uri);
					loadThumbnail(uri);
				    
				    layout.findViewById(R.id.dialog_btn_ok).setOnClickListener(new OkButtonClickListener(this, source, dialog));
				    layout.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new CancelButtonClickListener(this, source, dialog));
				}
			}
		}
		
		return dialog;
	}
	
	private void showDialogOnUiThread(final Dialog dialog) {
		activity.runOnUiThread(new DialogUiRunnable(this, dialog));
	}
	
	/**
	 * Finds the resource id's position among the built-in faces; -1, meaning not a built-in face,
	 * is reported as a contact photo.
	 */
	private int getReportType(int resId) {
		int type = -1;
		switch (Arrays.asList(normalPhotoIds).indexOf(resId)) {
	    case -1: {
	        type = FamilyMemberType.CONTACT_PHOTO.getValue();
	        break;
	    }
	    case 0: {
	        type = FamilyMemberType.ME.getValue();
	        break;
	    }
	    case 1: {
	        type = FamilyMemberType.MOM.getValue();
	        break;
	    }
	    case 2: {
	        type = FamilyMemberType.DAD.getValue();
	        break;
	    }
	    case 3: {
	        type = FamilyMemberType.CHILD.getValue();
	        break;
	    }
	    case 4: {
	        type = FamilyMemberType.HEART.getValue();
	        break;
	    }
		}
		return type;
	}
	
	/**
	 * For resource URIs the last path segment is parsed as the resource id. Any other URI reports
	 * type 1. A parse failure leaves -1, which skips the report, and every exception is swallowed
	 * so reporting never interrupts the caller.
	 */
	private void reportSelection(Uri uri, boolean isSubmit) {
		try {
		    int type = -1;
			if (uri.toString().contains("android.resource://")) {
		        try {
		            int resId = Integer.parseInt(uri.getLastPathSegment());
		            type = getReportType(resId);
		        } catch (Exception e) { }
		    } else {
		        type = 1;
		    }
			if(type != -1) {
				AvatarReport report = new AvatarReport(isSubmit, type);
				ReportManagerFactory.create().reportAvatar(report);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * The selection is reported, saved and applied only when isSubmit is true and a URI is
	 * selected. The dialog is handed to the UI thread in every case.
	 */
	final void onConfirm(PhotoSource source, boolean isSubmit, Dialog dialog) {
		boolean success = isSubmit;
		if(success) {
			if (selectedUri != null) {
				try {
					if(success) {
						reportSelection(selectedUri, true);
						saveSelection(source, selectedUri);
						source.applyChange();
					}
				} catch(Exception e){
						e.printStackTrace();
				}
			}
		}
		showDialogOnUiThread(dialog);
	}
	
	/**
	 * Uri.EMPTY is compared by identity. The decoded image is cut into a circle sized to the photo
	 * view's layout height. Any failure to open or decode is logged and shows the default big
	 * icon.
	 */
	final void loadThumbnail(Uri uri) {
		if(null == uri || uri == Uri.EMPTY) {
			photoView.setImageResource(R.drawable.intl_head_portrait_big_icon);
			return;
		}
        
        try {
			InputStream stream = activity.getContentResolver().openInputStream(uri);
            try {
            	Bitmap bitmap = FindFriendsUtils.makeCircleBitmap(BitmapFactory.decodeStream(stream), photoView.getLayoutParams().height);
            	photoView.setImageBitmap(bitmap);
            } finally {
            	if(null != stream) {
            		stream.close();
            	}
            }
		} catch (Exception e) {
			FamilyLogger.getInstance().logError("load user thumbnail", e);
			photoView.setImageResource(R.drawable.intl_head_portrait_big_icon);
		}
	}

	/**
	 * The helper keeps an instance of this in photoSelectListener.
	 */
	public interface UserPhotoSelectListener {

		public void onPhotoSelected(Uri uri);

	}

	/**
	 * Used by each item view: onItemSelected receives the item's normal URI on a click, and
	 * resolveSelected supplies the image shown while the item is selected.
	 */
	public interface UserPhotoItemSelectListener {

	    public void onItemSelected(Uri userPhotoUri);

	    public Uri resolveSelected(Uri normalUri);
	}
}
