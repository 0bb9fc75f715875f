/*
 * Pairs a friend's id and display name, copied from a FriendEntry at construction, with a bitmap
 * for that friend. It also keeps one process-wide default bitmap in a static field, which
 * getDefaultBitmap returns as null until loadDefaultBitmap has run.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.db.FriendEntry;

public class FriendAvatarItem {

    private Bitmap bitmap;
    private CharSequence name;
    private long friendId;
    private static Bitmap sDefaultBitmap;

    public static void loadDefaultBitmap(Context context) {
        // Decodes again only when nothing is loaded yet or the last bitmap was recycled.
        if (sDefaultBitmap == null || sDefaultBitmap.isRecycled()) {
            sDefaultBitmap =
                BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.icon_history_default);
        }
    }

    public static void recycleDefaultBitmap() {
        // Recycles the bitmap but keeps the reference, so getDefaultBitmap can return a recycled
        // bitmap until loadDefaultBitmap decodes a fresh one.
        if (sDefaultBitmap != null && !sDefaultBitmap.isRecycled()) {
            sDefaultBitmap.recycle();
        }
    }

    public static Bitmap getDefaultBitmap() {
        return sDefaultBitmap;
    }

    /**
     * Reads the id and name once; later changes to the entry do not show here.
     */
    public FriendAvatarItem(FriendEntry friend, Bitmap bitmap) {
        this.bitmap = bitmap;
        friendId = friend.getId();
        name = friend.getName(true);
    }

    public CharSequence getName() {
        return name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public long getFriendId() {
        return friendId;
    }

    @Override
    public String toString() {
        return new StringBuilder("Id: ").append(friendId)
                .append(", name:").append(name)
                .append(", bitmap:").append(bitmap)
                .toString();
    }
}
