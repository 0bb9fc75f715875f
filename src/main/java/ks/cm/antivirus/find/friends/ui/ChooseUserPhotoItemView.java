/*
 * One avatar choice in the photo picker dialog. It inflates an item layout into the given parent,
 * which must be a LinearLayout inside an Activity context, and adds that inflated root to the
 * parent; this View object itself is not added. The photo is decoded from its URI and drawn as a
 * 50 dp circle, with placeholder drawables used until a bitmap loads. When selected, the item
 * shows the image the listener resolves, removes the background and shows the status thumb. A
 * click sends the item's normal URI to the listener.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alterel.security_x86.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.find.friends.FindFriendsUtils;

public class ChooseUserPhotoItemView extends View implements View.OnClickListener {
    
    /**
     * Starts true and becomes false once any bitmap has been set, and it never goes back to true.
     * While it is true, the selection methods overwrite the photo with placeholder drawables.
     */
    private boolean useDefaultImage = true;
    
    private ChooseUserPhotoDialogHelper.UserPhotoItemSelectListener itemListener;
    
    private final View parentLayout;
    
    private final Context context;
    
    private Uri photoUri;
    
    private ImageView photoView;
    
    private ImageView selectedBadge;
    
    private ImageView statusThumb;
    
    private RelativeLayout thumbLayout;
    
    public ChooseUserPhotoItemView(Context context, View parent, Uri uri, ChooseUserPhotoDialogHelper.UserPhotoItemSelectListener itemListener) {
        super(context);
        this.context = context;
        photoUri = uri;
        parentLayout = parent;
        this.itemListener = itemListener;
        inflateItem(context);
    }
    
    /**
     * Inflated with attachToRoot false and then added to the parent explicitly. The click listener
     * is on the inflated root, because this View is never laid out.
     */
    public void inflateItem(Context mContext) {
        View root = ((Activity)mContext).getLayoutInflater().inflate(R.layout.intl_choose_user_photo_item , 
                (LinearLayout)parentLayout, false);
        root.setOnClickListener(this);
        thumbLayout = (RelativeLayout)root.findViewById(R.id.findFriendThumbLayout);
        photoView = (ImageView)root.findViewById(R.id.findFriendThumb);
        statusThumb = (ImageView)root.findViewById(R.id.findFriendStatusThumb);
        setUserImage(photoUri);
        ((LinearLayout) parentLayout).addView(root);
    } 
    
    
    @Override
    public void setSelected(boolean selected) {
        // Overrides View.setSelected without calling the superclass, so only the inflated views
        // change.
        if (selected) {
            setUserImage(itemListener.resolveSelected(photoUri));
            thumbLayout.setBackgroundResource(0);
            statusThumb.setVisibility(View.VISIBLE);
            if(useDefaultImage) {
            	photoView.setImageResource(R.drawable.intl_find_friend_default_selected);
            }
        } else {
        	setUserImage(photoUri);
            thumbLayout.setBackgroundResource(R.drawable.intl_find_friend_default_bg);
            statusThumb.setVisibility(View.INVISIBLE);
            if(useDefaultImage) {
            	photoView.setImageResource(R.drawable.intl_find_friend_default_normal);
            }
        }
    }
    
    /**
     * The argument wins when it is non-null; otherwise the item's own URI is used. Nothing happens
     * at all when the item has no URI. Uri.EMPTY is compared by identity and shows the normal
     * placeholder. A file that cannot be found or read also falls back to the normal placeholder.
     */
    public void setUserImage(Uri uri) {
        if (photoUri != null) {
        	Uri actual = photoUri;
        	if(uri != null) {
        		actual = uri;
        	}
        	if(null == actual || Uri.EMPTY == actual) {
        		photoView.setImageResource(R.drawable.intl_find_friend_default_normal);
        		return;
        	}
        	
            try {
    			InputStream stream = context.getContentResolver().openInputStream(actual);
    			Bitmap bitmap = BitmapFactory.decodeStream(stream);
                Bitmap processedBitmap = FindFriendsUtils.makeCircleBitmap(bitmap, 
                        ScreenUtils.dpToPx(context, 50.0F));
                photoView.setImageBitmap(processedBitmap);
                useDefaultImage = false;
                if(null != stream) {
                	stream.close();
                }
			} catch (FileNotFoundException e) {
			    photoView.setImageResource(R.drawable.intl_find_friend_default_normal);
                e.printStackTrace();
            } catch (IOException e) {
            	photoView.setImageResource(R.drawable.intl_find_friend_default_normal);
				e.printStackTrace();
			}
        }
    }
    
    
    /**
     * Restores the unselected look without decoding the image again.
     */
    public void reset() {
        photoView.setVisibility(View.VISIBLE);
        thumbLayout.setBackgroundResource(R.drawable.intl_find_friend_default_bg);
        statusThumb.setVisibility(View.INVISIBLE);
        if(useDefaultImage) {
        	photoView.setImageResource(R.drawable.intl_find_friend_default_normal);
        }
    }

    @Override
    public void onClick(View v) {
        // Always passes the normal URI, even while the item shows its selected image.
        itemListener.onItemSelected(photoUri);
    }
}
