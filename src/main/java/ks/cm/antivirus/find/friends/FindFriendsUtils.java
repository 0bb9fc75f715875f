/*
 * Static helpers for the friend-locating feature. They look up contact photos and names, post
 * arrival and departure notifications, format times, send SMS, and draw circular avatars. They
 * also match a friend's last known location against saved place markers. The marker flow runs
 * notifyMovedFriend → refreshMovedFriends → matchFriendMarkers → findBestMarker, which tries three
 * matchers in turn: GPS distance, then connected Wi-Fi name, then overlap of scanned Wi-Fi
 * networks. refreshMovedFriends writes each friend's new marker id back through the shared
 * FindMyFamilyDataHolder store before notifications are built from those ids. getWifiMarkerInfo
 * collects the connected and scanned network names that the last two matchers compare.
 */
package ks.cm.antivirus.find.friends;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alterel.security_x86.R;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import com.alterel.util.Base64Utils;
import ks.cm.antivirus.common.AvatarCallback;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.IFindMyFamilyData;
import ks.cm.antivirus.find.friends.impl.FriendUser;
import ks.cm.antivirus.find.friends.interfaces.ILocation;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.language.LocaleInfo;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.report.ActionReportEvent;
import ks.cm.antivirus.scan.ScanMainActivity;

public class FindFriendsUtils {
    /**
     * Activity actions for ScanMainActivity; the one carrying a friend id is paired with a
     * locatefamily URI whose last path segment holds that id.
     */
    public static final String ACTION_MAIN_PAGE = "ks.cm.antivirus.find.friends.FindFriendsCommon.ACTION_GO_TO_FIND_MY_FAMILY_MAIN_PAGE";
    public static final String ACTION_SHORTCUT_MAIN_PAGE = "ks.cm.antivirus.find.friends.FindFriendsCommon.ACTION_SHORTCUT_TO_FIND_MY_FAMILY_MAIN_PAGE";
    public static final String ACTION_MAIN_PAGE_WITH_FRIEND_ID = "ks.cm.antivirus.find.friends.FindFriendsCommon.ACTION_GO_TO_FIND_MY_FAMILY_MAIN_PAGE_WITH_FRIEND_ID";
    public static final String ACTION_HISTORY_PAGE = "ks.cm.antivirus.find.friends.FindFriendsCommon.ACTION_GO_TO_FIND_MY_FAMILY_HISTORY_PAGE";

    private static final String FMF_SHARE_URL = "http://share.example/fmf";
    
    /**
     * Millisecond unit constants that formatRelativeTime uses to choose between relative and
     * absolute output.
     */
    private static final long MILLIS_PER_SECOND = 1000L;
    private static final long MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60L;
    private static final long MILLIS_PER_HOUR   = MILLIS_PER_MINUTE * 60L;
    private static final long MILLIS_PER_DAY    = MILLIS_PER_HOUR   * 24L;
    private static final int INT_MILLIS_PER_SECOND = (int) MILLIS_PER_SECOND;
    
    public static final String EXTRA_FRIEND_ID = "friendId";
    public static final String MARKER_TOKEN = "@*#}{";

    /**
     * Tries three lookups in order and stops at the first usable result: the contact's PHOTO_URI
     * column, then a built contact photo path, then the photo row in the data table, which also
     * checks that the image decodes. Each step compares against the Uri.EMPTY instance by
     * identity, so a failed query must leave result as that exact object. Example: a contact with
     * PHOTO_ID 0 is filtered out by both contact queries, so only the data-table lookup can still
     * find a photo.
     */
    public static Uri getContactPhotoUri(final long id) {
        Uri result = Uri.EMPTY;
        Cursor c = null;
        Context context = MobileDubaApplication.getInstance();
        try {
            // first attempt, using photo_uri field
            c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] {
                    ContactsContract.Contacts.PHOTO_URI,
            }, ContactsContract.Contacts._ID + "=? AND " + ContactsContract.Contacts.PHOTO_ID + "!=?", new String[] { 
                    id + "", "0"
            }, null);
                
            // A present row with an empty PHOTO_URI leaves result as Uri.EMPTY, which lets the
            // second attempt run.
            if (c != null && c.moveToFirst()) {
                String tmp = c.getString(0);
                if (!TextUtils.isEmpty(tmp)) {
                    result = Uri.parse(tmp);
                }
            }
        } catch (Exception e) {
            // Any provider failure is treated as "no photo" so the fallback attempts still run.
            result = Uri.EMPTY;
        } finally {
            if (c != null) {
                c.close();
            }
        }
            
        // The second query confirms that a non-zero PHOTO_ID exists before building a contact
        // photo URI by hand.
        if (result == Uri.EMPTY) {
            // second attempt, using photo_id field
            try {
                c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] {
                        ContactsContract.Contacts.PHOTO_ID,
                }, ContactsContract.Contacts._ID + "=? AND " + ContactsContract.Contacts.PHOTO_ID + "!=?", new String[] { 
                        id + "", "0"
                }, null);
                if (c != null && c.moveToFirst()) {
                    // The URI is built from the contact id and not read from the row; the row only
                    // proves that a photo is set.
                    result = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id), "photo");
                }
            } catch (Exception e) {
                result = Uri.EMPTY;
            } finally {
                if (c != null) {
                    c.close();
                }
            }    
            
            if (result == Uri.EMPTY) {
                // third attempt, using data field
                result = getPhotoUriFromData(id);
            }
        }
        return result;
    }
    
    /**
     * Returns a contact's photo URI only if the data table has a photo row for the contact and its
     * bounds decode to a positive size; otherwise returns Uri.EMPTY. A negative id (such as the -1
     * from findContactByNumber) skips every query.
     */
    public static Uri getPhotoUriFromData(final long id) {
        Uri result = Uri.EMPTY;
        Cursor c = null;
        final Context tmpContext = MobileDubaApplication.getInstance();
        if (id > -1) {
            try {
                // look up the photo row in the contacts data table
                c = tmpContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, // projection,
                        ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                        new String[] { 
                            id + "", ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE 
                        }, null);
                // Only the existence of a photo row matters; the URI points to the contact's photo
                // directory, not to the data row itself.
                if (c != null && c.moveToNext()) {
                    result = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id),
                            ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                }
            } catch (Exception e) {
                // A failed query returns at once, so no stream is opened.
                return Uri.EMPTY;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            if (result != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                try {
                    InputStream content = tmpContext.getContentResolver().openInputStream(result);
                    options = new BitmapFactory.Options();
                    // Decoding bounds only reads the image size without allocating pixels, which
                    // checks that the photo is readable at low cost.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(content, null, options);
                    if (content != null) {
                        content.close();
                    }
                } catch (Exception e) {
                    // an unreadable photo is treated as missing
                }
                // A stream that failed to open or decode leaves outWidth/outHeight at their
                // defaults, so the photo is reported as missing.
                if (!(options.outWidth > 0 && options.outHeight > 0)) {
                    result = Uri.EMPTY;
                }
        
            } else {
                result = Uri.EMPTY;
            }
        }
        return result;
    }
    
    public static ErrorInfo buildSmsInvite(final Context context, final String code) {
        // Fills the invite message template with the share link and the caller's code and wraps it
        // as an ErrorInfo of type FOURTH.
        return new ErrorInfo(ErrorType.FOURTH, context.getString(R.string.intl_findmyfamily_sms_content_link_4, FMF_SHARE_URL, code));
    }
    
    /**
     * Resolves a phone number through the PhoneLookup filter URI and returns the matching contact
     * id with the number as the contacts provider stores it. An empty input, no match or a query
     * error yields id -1 with a null number; the id of the first matching row is used.
     */
    public static LongStringPair findContactByNumber(String e164number) {
        long id = -1;
        String normalizedNumber = null;
        Cursor c = null;
        if (!TextUtils.isEmpty(e164number)) {
            Context context = MobileDubaApplication.getInstance();
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(e164number));
            
            try {
                c = context.getContentResolver().query(uri, new String[] {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER }, null, null, null);
                if (c != null && c.moveToNext()) {
                    id = c.getLong(0);
                    normalizedNumber = c.getString(1);
                }
            } catch (Exception e) {
                normalizedNumber = null;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return new LongStringPair(id, normalizedNumber);
    }

    /**
     * Prefers the contacts provider's display name for a non-negative id and falls back to
     * inputName when the id is negative, no row is found or the query throws. A name beginning
     * with "INVITATION_CODE_" (for example "INVITATION_CODE_ab12") is replaced by the localized
     * default display name, so invite codes are not shown to the user.
     */
    public static String getDisplayName(final long id, final String inputName) {
        String result = null;
        if (id > -1) {
            Cursor c = null;
            final Context tmpContext = MobileDubaApplication.getInstance();
            try {
                c = tmpContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts.DISPLAY_NAME },
                        ContactsContract.Contacts._ID + "=?", new String[] {
                            id + ""
                        }, null);
                if (c != null && c.moveToNext()) {
                    result = c.getString(0);
                } else {
                    result = inputName;
                }
            } catch (Exception e) {
                result = inputName;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } else {
            result = inputName;
        }
        
        if (result != null) {
            if (result.startsWith("INVITATION_CODE_")) {
                result = MobileDubaApplication.getInstance().getString(R.string.intl_findmyfamily_default_display_name);
            }
        }
        return result;
    }
    
    /**
     * Posts a simple notification under id code, so a later call with the same code replaces it.
     * FLAG_AUTO_CANCEL lets a tap dismiss it, and ongoing adds FLAG_ONGOING_EVENT so it cannot be
     * swiped away.
     */
    public static void showNotification(final int code, final CharSequence title, final CharSequence text,
            final PendingIntent pendingIntent, final boolean ongoing, final boolean silence) {
        final Context tmpContext = MobileDubaApplication.getInstance().getApplicationContext();
        final Notification notification = new Notification(R.drawable.intl_notification_normal_icon, text, System.currentTimeMillis());
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        if (ongoing) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        // setLatestEventInfo builds the standard layout from title, text and pendingIntent; it
        // must run before the icon is swapped below.
        notification.setLatestEventInfo(tmpContext, title, text, pendingIntent);
        // In silent mode defaults is overwritten to lights only; otherwise the sound default is
        // added to whatever defaults already hold.
        if (silence) {
            notification.defaults = Notification.DEFAULT_LIGHTS;
        } else {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        // The small icon is replaced after construction, so the status bar shows a different
        // drawable from the one passed to the constructor.
        notification.icon = R.drawable.intl_statusbar_normal_icon;
        final NotificationManager notificationManager = (NotificationManager) tmpContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(code, notification);
    }
    
    /**
     * Builds a custom-layout notification saying that friend arrived at or left the named marker,
     * stamped with the time of the friend's latest stored location. A null friend or marker, or a
     * negative friend id, posts nothing. The notification id is the friend id cast to int, so each
     * friend has at most one such notification and a newer event replaces the older one.
     */
    public static void showArrivalNotification(final FriendEntry friend, final FriendData marker, final boolean isArrive, final float distance, final float accuracy) {
        FamilyLogger.getInstance().logMarker("friend : " + friend + ", marker : " + marker + ", isArrive : " + isArrive);
        
        if (friend == null || friend.getId() < 0 || marker == null) {
            return;
        }

        final Context tmpContext = MobileDubaApplication.getInstance().getApplicationContext();
        LocationInfo eventLocation = LocationInfo.fromLocationEntry(FindMyFamilyDataHolder.getData().queryLatestLocation(friend.getId()));
        final RemoteViews remoteViews = new RemoteViews(MobileDubaApplication.getInstance().getPackageName(),
                R.layout.intl_findmyfamily_notification_layout);
        // Calling getPhotoUri fills the friend's cached photo URI, which the next line reads.
        if (!friend.hasPhotoUri()) {
            friend.getPhotoUri();
        }
        setAvatarImage(remoteViews, R.id.avatar, friend.getCachedPhotoUri());
        remoteViews.setTextViewText(R.id.name, friend.getName());
        // The time shows only hours and minutes of the latest location update, not the time this
        // method runs.
        remoteViews.setTextViewText(R.id.time, new SimpleDateFormat("HH:mm").format(eventLocation.lastUpdate) + " ");
        // The marker's data2 value is inserted into the arrive or leave template as the place
        // name.
        remoteViews.setTextViewText(R.id.action, isArrive ? 
                tmpContext.getString(R.string.intl_findmyfamily_mark_place_notification_arrive, marker.getData2()) : 
                    tmpContext.getString(R.string.intl_findmyfamily_mark_place_notification_left, marker.getData2()));
        
        final Notification notification = new Notification();
        notification.contentView = remoteViews;
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.icon = R.drawable.intl_statusbar_normal_icon;
        notification.contentIntent = buildArrivalIntent(tmpContext, friend.getId());
        // when = 0 gives the notification no timestamp in the shade.
        notification.when = 0;
        
        final NotificationManager notificationManager = (NotificationManager) tmpContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) friend.getId(), notification);
    }
    
    /**
     * Decodes the photo into the RemoteViews slot; with no photo (null or Uri.EMPTY) a built-in
     * face drawable is shown instead. A failed open or close is only logged, so the slot may stay
     * unset.
     */
    private static void setAvatarImage(final RemoteViews remoteViews, final int resId, final Uri photoUri) {
        if (photoUri != null && photoUri != Uri.EMPTY) {
            try {
                InputStream is = MobileDubaApplication.getInstance().getContentResolver().openInputStream(photoUri);
                Bitmap bm = BitmapFactory.decodeStream(is);
                remoteViews.setImageViewBitmap(resId, bm);
                if (is != null) {
                    is.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            remoteViews.setImageViewResource(resId, R.drawable.intl_choose_user_photo_item_face_me);
        }
    }
    
    /**
     * Opens the main screen with the friend id carried in the data URI. PendingIntent matching
     * compares data URIs, so each friend id gets its own PendingIntent even with request code 0,
     * and FLAG_UPDATE_CURRENT refreshes extras on reuse.
     */
    private static PendingIntent buildArrivalIntent(final Context tmpContext, final long id) {
        Intent intent = new Intent(tmpContext, ScanMainActivity.class);
        intent.setAction(ACTION_MAIN_PAGE_WITH_FRIEND_ID);
        intent.setData(buildLocationUri(id));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(tmpContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Uri buildLocationUri(final long id) {
        return Uri.parse("locatefamily://arrived/" + id);
    }
    
    public static long getIdFromUri(Uri uri) {
        long result = -1;
        try {
            result = Long.parseLong(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            result = -1;
        }
        return result;
    }

    /**
     * Removes the notification posted under code, including the per-friend arrival notification
     * when code is the friend id.
     */
    public static void cancelNotification(final int code) {
        final NotificationManager nm = (NotificationManager) MobileDubaApplication.getInstance().getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        nm.cancel(code);
    }

    public static CharSequence formatDate(Date date) {
        return formatRelativeTime(date.getTime());
    }

    /**
     * Output depends on now minus the time. Times a day or more in the past, or more than 3
     * seconds in the future, get an absolute date in the app's chosen locale. Otherwise: under 2
     * minutes gives "just now", under an hour gives whole minutes, else whole hours. Example: a
     * 45-minute gap (2,700,000 ms) gives 45 minutes ago; 5.5 hours gives 5 hours ago; 2 seconds in
     * the future still reads "just now".
     */
    public static CharSequence formatRelativeTime(final long timeInMillis) {
        Context tmpContext = MobileDubaApplication.getInstance();
        String result = null;
        long diff = System.currentTimeMillis() - timeInMillis;
        if (diff >= MILLIS_PER_DAY || diff < -3 * MILLIS_PER_SECOND) {
            // using the full date time format
            LocaleInfo localeInfo = IntentUtils.getLocaleInfo(tmpContext);
            // The locale comes from the app's language setting, not the system default, so dates
            // follow the in-app language choice.
            Locale locale = new Locale(localeInfo.getLanguage(), localeInfo.getCountry());
            result = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", locale).format(new Date(timeInMillis));
        } else {
            // using the time in-previous format
            Resources resources = tmpContext.getResources();
            if (diff < MILLIS_PER_MINUTE * 2) {
                result = resources.getString(R.string.intl_findmyfamily_just_now);
            } else if (diff < MILLIS_PER_HOUR) {
                // Integer division truncates, so 119 minutes gives 1 hour in the next branch and
                // 59.9 minutes gives 59 here.
                result = resources.getString(R.string.intl_findmyfamily_minutes_ago, Long.valueOf(diff / MILLIS_PER_MINUTE));
            } else { // one hour up to one day
                result = resources.getString(R.string.intl_findmyfamily_hours_ago, Long.valueOf(diff / MILLIS_PER_HOUR));
            }
        }
        return result;
    }

    /**
     * Sends msg as a multipart SMS, so long texts go out even when one part is not enough. An
     * empty number or message only logs and sends nothing.
     */
    public static void sendSms(final String sendTo, final String msg, final PendingIntent sentIntent, final PendingIntent deliveredIntent) {
        if (!TextUtils.isEmpty(sendTo) && !TextUtils.isEmpty(msg)) {
            FamilyLogger.getInstance().logSms("send " + sendTo + " a SMS '" + msg + "'");
            SmsManager sm = SmsManager.getDefault();
            ArrayList<String> texts = sm.divideMessage(msg);
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            ArrayList<PendingIntent> deliveredIntents = new ArrayList<PendingIntent>();
            if (texts.size() > 1) {
                FamilyLogger.getInstance().logMessage("we need to send this message in " + texts.size() + " parts!");
                for (String per : texts) {
                    FamilyLogger.getInstance().logMessage("---> " + per);
                }
            }
            // sendMultipartTextMessage expects one intent per part; the same sent and delivered
            // intents are repeated, so the caller receives one callback per part, for example
            // three callbacks for a three-part message.
            for (int i = 0; i < texts.size(); i++) {
                sentIntents.add(sentIntent);
                deliveredIntents.add(deliveredIntent);
            }
            sm.sendMultipartTextMessage(sendTo, null, texts, sentIntents, deliveredIntents);
        } else {
            FamilyLogger.getInstance().logMessage("incorrect params to send a SMS, sendTo: " + sendTo + ", msg: " + msg);
        }
    }

    /**
     * Asks the package manager whether this app's own package holds the permission, regardless of
     * whether the caller is an activity or a service context.
     */
    public static boolean hasPermission(final Context context, final String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
    
    /**
     * Crops to a circle at the app's standard avatar size; the input bitmap is recycled by
     * drawCircleBitmap.
     */
    public static Bitmap makeCircleAvatar(Bitmap bitmap, Context context) {
        return makeCircleBitmap(bitmap, AvatarCallback.getAvatarSize(context));
    }
    
    /**
     * A stroke width of -1 means no ring, so the output is exactly size × size.
     */
    public static Bitmap makeCircleBitmap(final Bitmap input, final int size) {
        return drawCircleBitmap(input, size, -1, 0);
    }
    
    /**
     * Draws a filled circle, then paints the input with SRC_IN so only the pixels inside the
     * circle remain; with a positive strokeWidth a colored circle is then added with DST_ATOP. The
     * output side is size minus strokeWidth when a ring is drawn, for example size 100 and stroke
     * 4 give a 96×96 bitmap. The input is recycled here, so callers must not use it afterwards.
     */
    public static Bitmap drawCircleBitmap(final Bitmap input, final int size, final int strokeWidth, final int color) {
        final int biggerSize = strokeWidth > 0 ? size - strokeWidth : size;
        Bitmap output = Bitmap.createBitmap(biggerSize, biggerSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
     
        final Paint paint = new Paint();
        final Rect src = new Rect(0, 0, input.getWidth(), input.getHeight());
        final Rect dst = new Rect(0, 0, biggerSize, biggerSize);
     
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // A rounded rectangle whose corner radius is half its side is a circle, which becomes the
        // mask for the next draw.
        canvas.drawRoundRect(new RectF(dst), biggerSize / 2, biggerSize / 2, paint);
     
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setFilterBitmap(true);
        
        // The whole source is stretched into the square, so a non-square input is distorted, not
        // cropped.
        canvas.drawBitmap(input, src, dst, paint);
        input.recycle();
        
        
        if (strokeWidth > 0) {
            final float radius = size / 2 + strokeWidth;
            paint.setAntiAlias(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            paint.setColor(color);
            canvas.drawCircle(radius, radius, radius, paint);
        }
        
        return output;
    }
    
    /**
     * Hands the callback either the contact's circular photo or, when there is no photo or loading
     * fails, the default map head icon. The finally block makes sure exactly one of the two
     * callbacks runs whenever avatar stays null.
     */
    private static void loadMarkerAvatar(final AvatarCallback callback, final Context context, final FriendEntry friend) {
        final Uri photo = getPhotoUriFromData(friend.getContactId());
        Bitmap avatar = null;
        try {
            if (Uri.EMPTY != photo) {
                InputStream is = MobileDubaApplication.getInstance().getContentResolver().openInputStream(photo);
                
                avatar = makeCircleAvatar(BitmapFactory.decodeStream(is), context);
                callback.onAvatarBitmap(avatar);
                
                if (is != null) {
                    is.close();
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (avatar == null) {
                callback.onAvatarResource(R.drawable.intl_head_portrait_map_icon);
            }
        }
    }
    
    /**
     * The launcher shortcut intent; CLEAR_TOP reuses an existing ScanMainActivity instead of
     * stacking another copy.
     */
    public static Intent buildShortcutIntent(final Context tmpContext) {
        Intent intent = new Intent(tmpContext, ScanMainActivity.class);
        intent.setAction(ACTION_SHORTCUT_MAIN_PAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
    
    /**
     * Returns a circular contact photo of avatarSize pixels, or null when the contact has no
     * readable photo or the stream fails.
     */
    public static Bitmap loadContactBitmap(final Context context, final long contactId, final int avatarSize) {
        InputStream is = null;
        Bitmap bm = null;
        final Uri avatarUri = getPhotoUriFromData(contactId);
        if (avatarUri != Uri.EMPTY) {
            try {
                is = context.getContentResolver().openInputStream(avatarUri);
                
                Bitmap big = BitmapFactory.decodeStream(is);
                bm = makeCircleBitmap(big, avatarSize);
                big.recycle();
                if (is != null) {
                    is.close();
                }
            } catch (FileNotFoundException e) {
              e.printStackTrace();
            } catch (IOException e) {
              e.printStackTrace();
            }
        }
        return bm;
    }
    
    /**
     * Converts the text to UTF-8 bytes and Base64-encodes them; empty or null input and any
     * failure give "" and never null. decodeString reverses it.
     */
    public static String encodeString(final String input) {
        String result = null;
        if (TextUtils.isEmpty(input)) {
            result = "";
        } else {
            try {
                byte[] encryptedBytes = input.getBytes("UTF-8");
                result = Base64Utils.encodeToString(encryptedBytes, Base64Utils.FLAG_0);
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }
    
    /**
     * Base64-decodes and reads the bytes as UTF-8; empty input or undecodable text yields "".
     */
    public static String decodeString(String input) {
        String result = null;
        if (TextUtils.isEmpty(input)) {
            result = "";
        } else {
            try {
                byte[] decryptedBytes = Base64Utils.decodeString(input, Base64Utils.FLAG_0);
                result = new String(decryptedBytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }

    public static String getMyDisplayName() {
        Context context = MobileDubaApplication.getInstance();
        String result = GlobalPref.getInstance().getGoogleAccountInPhone();
        
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.indexOf("@"));
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        
        Account[] accounts = AccountManager.get(MobileDubaApplication.getInstance()).getAccountsByType("com.google");
        for (Account account : accounts) {
            result = account.name;
            if (!TextUtils.isEmpty(result)) {
                result = result.substring(0, result.indexOf("@"));
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        }
        
        result = context.getResources().getString(R.string.intl_findmyfamily_default_display_name);
        return result;
    }
    
    /**
     *  return {@code null} if scaling fails with an exception.
     */
    public static Bitmap scaleBitmap(final Bitmap originBitmap, final float width, final boolean filter) {
        // Using the smaller of the two ratios fits the bitmap inside a width × width square while
        // keeping its aspect ratio; for a 200×100 input and width 50, scale is 0.25 and the result
        // is 50×25.
        final float scale = Math.min(width / originBitmap.getWidth(), width / originBitmap.getHeight());

        final int scaleW = Math.round(originBitmap.getWidth() * scale);
        final int scaleH = Math.round(originBitmap.getHeight() * scale);

        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = Bitmap.createScaledBitmap(originBitmap, scaleW, scaleH, filter);
        } catch (Exception e) {
            // quit safely, returning null
        }
        return scaledBitmap;
    }
    
    /**
     * isGooglePlayServicesAvailable returns 0 (success) when services are ready; any other code is
     * thrown into the shared catch so that it, and any real exception, both yield false.
     */
    public static boolean checkGooglePlayServices(final Context context) {
        boolean result = true;
        try {
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != 0) {
                throw new IllegalArgumentException("Google Play Service not work");
            }
        } catch (final Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes the resource and scales it uniformly by the smaller ratio so it fits inside width ×
     * height: a 100×50 image into 40×40 gives sx 0.4 and sy 0.8, so 0.4 is used and the result is
     * 40×20. The full-size decode is recycled afterwards.
     */
    public static Bitmap decodeScaledResource(Context context, int id, int width, int height) {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), id);

        int bWidth = b.getWidth();
        int bHeight = b.getHeight();

        float sx = (float) width / bWidth;
        float sy = (float) height / bHeight;

        float scaleFactor = sx > sy ? sy : sx;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);

        Bitmap tmpb = Bitmap.createBitmap(b, 0, 0, bWidth, bHeight, matrix, true);

        b.recycle();

        return tmpb;
    }

    /**
     * Matches one location against every stored marker, enabled or not, since enabledOnly is
     * false; returns null when there are no markers.
     */
    public static NearbyState lookupMarkerForLocation(Context context, LocationInfo eventLocation) {
        FamilyLogger.getInstance().logMarker("lookup marker for location, " + eventLocation.toString());
        
        ArrayList<FriendData> markers = FindMyFamilyDataHolder.getData().queryMarkers(-999, null);
        return findBestMarker(markers, eventLocation, false);
    }
    
    public static NearbyState lookupMarkerForLocation(Context context, Location location) {
        LocationInfo eventLocation = LocationInfo.fromLocation(location);
        return lookupMarkerForLocation(context, eventLocation);
    }    
    
    /**
     * Maps each friend id to its best marker match among enabled markers only. Friends without a
     * last location get no entry, and an empty marker or friend list gives an empty map;
     * refreshMovedFriends treats a missing entry as "at no marker".
     */
    private static HashMap<Long, NearbyState> matchFriendMarkers(Context context, ArrayList<FriendEntry> friendList) {
        final HashMap<Long, NearbyState> map = new HashMap<Long, NearbyState>();
        
        final ArrayList<FriendData> allMarkers = FindMyFamilyDataHolder.getData().queryMarkers(-999, null);
        if (allMarkers == null || allMarkers.size() <= 0) {
            return map;
        }
        
        if (friendList == null || friendList.size() <= 0) {
            return map;
        }

        for (FriendEntry friend : friendList) {
            ILocation lastEvent = FriendUser.fromEntry(friend).getLocation();
            if (lastEvent != null) {
                NearbyState bestMatch = findBestMarker(allMarkers, lastEvent.getCloudLocation(), true);
                map.put(friend.getId(), bestMatch);
            }
        } 
        
        return map; 
    }
    
    /**
     * Tries the three matchers in order of confidence and stops at the first whose result has a
     * marker set. Distance is tried first, then an exact connected-SSID match, then scanned Wi-Fi
     * overlap. Returns null, not an empty state, when there are no markers or no location.
     */
    private static NearbyState findBestMarker(final ArrayList<FriendData> markers, final LocationInfo location, final boolean enabledOnly) {
        
        NearbyState result = null;

        if (markers != null && markers.size() != 0 && location != null) {
            result = findNearestMarker(markers, location, enabledOnly);
            if (result.friend == null) {
                result = findNearestMarkerByName(markers, location, enabledOnly);
                if (result.friend == null) {
                    result = findNearestMarkerByWifi(markers, location, enabledOnly);
                }
            }
        }

        return result;
    }

    /**
     * Base distance in meters for the GPS matcher; computeAccuracyThreshold shrinks it as the
     * reported accuracy grows.
     */
    private static float BASE_ACCURACY = 125.0f;
    
    /**
     * Example: accuracy 50 m gives 125 - 10 = 115 m. Accuracy 700 m makes 125 - 140 negative, so
     * the result is 700 - 25 = 675 m. The switch happens above 625 m of accuracy.
     */
    public static float computeAccuracyThreshold(float acc) {
        // base value reduced by 20% of the accuracy; falls back to the
        // accuracy reduced by 20% of the base value when negative
        float result = BASE_ACCURACY - acc * 0.2f;
        
        if (result < 0f) {
            result = acc - BASE_ACCURACY * 0.2f;
        }

        return result;
    }
    
    /**
     * the nearest marker within the accuracy threshold
     */
    private static NearbyState findNearestMarker(final ArrayList<FriendData> markers, final LocationInfo location, boolean enabledOnly) {
        // The state always carries the event's accuracy, connected SSID and scanned SSIDs; friend
        // and accuracy are filled only when a marker matches.
        final NearbyState result = new NearbyState();
        result.distance = location.accuracy;
        result.address = location.connectedSsid;
        result.wifiSsids = location.scannedSsids;
        
        // Fixes less accurate than 1000 m are too coarse to match any marker by distance.
        if (result.distance > 1000f) {            
            return result;
        }

        float accuracyThreshold = computeAccuracyThreshold(result.distance);
        float accuracy = Float.MAX_VALUE;
        LocationInfo markerLocation;
        float currDistance;
        FriendData currentResult = null;

        for (FriendData marker : markers) {
            markerLocation = LocationInfo.fromLocationEntry(marker);
            if (markerLocation == null) {
                continue;
            }

            // enabledOnly restricts matches to markers whose data3 is "enabled"; with it false
            // every marker with a location is considered.
            if (!enabledOnly || "enabled".equals(marker.getData3())) {
                Location eventLocation = location.toLocation();
                Location markLocation = markerLocation.toLocation();
                currDistance = eventLocation.distanceTo(markLocation);
                // The threshold is inclusive and only a strictly smaller distance replaces the
                // current best, so among equal distances the first marker in the list wins.
                if (currDistance <= accuracyThreshold) {
                    if (currDistance < accuracy) {
                        accuracy = currDistance;
                        currentResult = marker;
                    }
                } 
            }
        }
        
        if (currentResult != null) {
            result.friend = currentResult;
            result.accuracy = accuracy;
            return result;
        }
        return result;
    }
    
    /**
     * Maximum distance in meters for the Wi-Fi based matchers, regardless of the fix's accuracy.
     */
    private static int DISTANCE_THRESHOLD = 500;
    
    /**
     * 
     * the nearest marker that
     *  i) exactly matches the connected ssid;
     *  ii) lies within 500 meters
     */
    private static NearbyState findNearestMarkerByName(final ArrayList<FriendData> markers, final LocationInfo location, boolean enabledOnly) {
        final NearbyState result = new NearbyState();
        result.distance = location.accuracy;
        result.address = location.connectedSsid;
        result.wifiSsids = location.scannedSsids;
        
        // Same 1000 m accuracy cutoff as the distance matcher, so a very coarse fix cannot match
        // even when the Wi-Fi names agree.
        if (result.distance > 1000f) {
            return result;
        }

        // Without a connected network there is nothing to compare, so no marker can match by name.
        if (TextUtils.isEmpty(location.connectedSsid)) {
            return result;
        }
        
        float accuracy = Float.MAX_VALUE;
        LocationInfo markerLocation;
        float currDistance;
        String eventLocationName = location.connectedSsid;
        FriendData currentResult = null;
        
        for (FriendData marker : markers) {
            markerLocation = LocationInfo.fromLocationEntry(marker);
            if (markerLocation == null) {
                continue;
            }
            
            if (!enabledOnly || "enabled".equals(marker.getData3())) {
                // The SSID must match exactly, case included; markers saved without a connected
                // SSID are skipped.
                if (TextUtils.isEmpty(markerLocation.connectedSsid) || !markerLocation.connectedSsid.equals(eventLocationName)) {
                    continue;
                }

                currDistance = location.toLocation().distanceTo(markerLocation.toLocation());
    
                if (currDistance <= DISTANCE_THRESHOLD) {
                    if (currDistance < accuracy) {
                        accuracy = currDistance;
                        currentResult = marker;
                    } 
                }
            }
        }
        
        if (currentResult != null) {
            result.friend = currentResult;
            result.accuracy = accuracy;
        }
        
        return result;
    }
    
    /**
     * the nearest marker that
     *  i) shares at least 80% of its scanned Wi-Fi ssids;
     *  ii) lies within 500 meters
     */
    private static NearbyState findNearestMarkerByWifi(ArrayList<FriendData> markers, LocationInfo location, boolean enabledOnly) {
        NearbyState result = new NearbyState();
        result.distance = location.accuracy;
        result.address = location.connectedSsid;
        result.wifiSsids = location.scannedSsids;
        
        if (result.distance > 1000f) {
            return result;
        }
        
        // An event with no scanned networks cannot overlap any marker.
        if (location.scannedSsids == null || location.scannedSsids.size() < 1) {
            return result;
        }
        
        float accuracy = Float.MAX_VALUE;
        LocationInfo markerLocation;
        HashSet<String> eventLocationWifis = location.scannedSsids;
        float currDistance;
        float similarity;
        int count;
        HashSet<String> markerLocationWifis;
        int size;
        FriendData currentResult = null;
        
        for (FriendData marker : markers) {
            markerLocation = LocationInfo.fromLocationEntry(marker);
            if (markerLocation == null) {
                continue;
            }
            
            if (!enabledOnly || "enabled".equals(marker.getData3())) {
                // Markers with no scanned networks are skipped, which also keeps the similarity
                // division below from dividing by zero.
                if (markerLocation.scannedSsids == null || markerLocation.scannedSsids.size() < 1) {
                    continue;
                }
                
                markerLocationWifis = markerLocation.scannedSsids;
                size = markerLocationWifis.size();
                count = 0;
                for (String ssid : eventLocationWifis) {
                    if (markerLocationWifis.contains(ssid)) {
                        count++;
                    }
                }
                // Similarity is shared networks divided by the marker's set size. Example: a
                // marker with 5 networks, 4 of which the event also sees, gives 0.8 and passes; a
                // marker with 4 networks, 3 shared, gives 0.75 and is skipped. Extra networks seen
                // only by the event do not lower the score.
                similarity = (float) count / size;
                if (similarity < 0.8) {
                    continue;
                }
                
                currDistance = location.toLocation().distanceTo(markerLocation.toLocation());
    
                if (currDistance <= DISTANCE_THRESHOLD) {
                    if (currDistance < accuracy) {
                        accuracy = currDistance;
                        currentResult = marker;
                    } 
                }
            } 
        }
        
        if (currentResult != null) {
            result.friend = currentResult;
            result.accuracy = accuracy;
        }
        
        return result;
    }
    
    /**
     * For each friend with SOURCE direction, compares the stored marker id with a fresh match and
     * records a MarkerChange. A friend with no match state gets new id -1. A state that is not
     * nearby keeps the old id. A nearby state takes the matched marker's id. Ids that changed are
     * written back to the store, so calling this twice in a row reports no change the second time.
     */
    public static ArrayList<MarkerChange> refreshMovedFriends() {
        FamilyLogger.getInstance().logMarker("refreshMovedFriendInfo()");
        final ArrayList<MarkerChange> changes = new ArrayList<MarkerChange>();
        
        final IFindMyFamilyData fmfData = FindMyFamilyDataHolder.getData();
        final ArrayList<FriendEntry> monitoredFriends = fmfData.queryFriendByDirection(FriendDirection.SOURCE, null);
        
        if (monitoredFriends != null && monitoredFriends.size() > 0) {
            // Matching is done once for all friends so the marker list is queried a single time,
            // not once per friend.
            final HashMap<Long, NearbyState> states = matchFriendMarkers(MobileDubaApplication.getInstance(), monitoredFriends);
            for (FriendEntry monitoredFriend : monitoredFriends) {
                final NearbyState nearbyState = states.get(monitoredFriend.getId());
                final MarkerChange change = new MarkerChange();
                if (nearbyState == null) {
                    change.friendId = monitoredFriend.getId();
                    change.oldMarkerId = monitoredFriend.getMarkerId();
                    change.newMarkerId = -1;
                } else {
                    if (!nearbyState.isNearby()) {
                        change.friendId = monitoredFriend.getId();
                        change.oldMarkerId = monitoredFriend.getMarkerId();
                        change.newMarkerId = change.oldMarkerId;
                        change.accuracy = nearbyState.distance;
                        change.distance = nearbyState.accuracy;
                    } else {
                        change.friendId = monitoredFriend.getId();
                        change.oldMarkerId = monitoredFriend.getMarkerId();
                        change.newMarkerId = nearbyState.friend != null ? nearbyState.friend.getId() : -1;
                        change.accuracy = nearbyState.distance;
                        change.distance = change.isMarkerRemoved() ? -1 : nearbyState.accuracy; 
                    }
                }
                changes.add(change);
                
                // refresh this friend's marker info
                if (monitoredFriend.getMarkerId() != change.newMarkerId) {
                    fmfData.updateFriendMarkerId(change.friendId, change.newMarkerId);
                }
            }
        }
        
        return changes;
    }

    /**
     * Refreshes marker assignments and posts an arrive notification for each change MarkerChange
     * reports as updated, or a leave notification naming the old marker for each reported as
     * removed; each posted notification is also reported. Friend and marker rows are read back
     * from the store after the refresh has written the new ids.
     */
    public static void notifyMovedFriend(LocationMessageType type) {
        FamilyLogger.getInstance().logMarker("notify moved friend @ " + type.toString());
        ArrayList<MarkerChange> changes = refreshMovedFriends();
        if (changes == null || changes.size() == 0) {
            return;
        }
        for (MarkerChange change : changes) {
            if (change.isMarkerUpdated()) {
                FriendEntry enteredFriend = FindMyFamilyDataHolder.getData().queryFriendById(change.friendId);
                FriendData marker = FindMyFamilyDataHolder.getData().queryFriendDataById(change.newMarkerId);
                showArrivalNotification(enteredFriend, marker, true, change.distance, change.accuracy);
                ReportManagerFactory.create().reportNotification(new ActionReportEvent(0, 8));
            } else if (change.isMarkerRemoved()) {
                FriendEntry leftFriend = FindMyFamilyDataHolder.getData().queryFriendById(change.friendId);
                FriendData oldMarker = FindMyFamilyDataHolder.getData().queryFriendDataById(change.oldMarkerId);
                showArrivalNotification(leftFriend, oldMarker, false, change.distance, change.accuracy);
                ReportManagerFactory.create().reportNotification(new ActionReportEvent(0, 8));
            }
        }
    }

    /**
     * Reads the first clipboard item as text with the platform clipboard API, or the older text
     * clipboard below API 11. An empty clipboard, a non-text item or any exception gives null.
     */
    public static String getClipboardText(final Context context) {
        String result = null;
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cd = cm.getPrimaryClip();
                if (cd != null) {
                    result = cd.getItemAt(0).getText().toString();
                }
            } else {
                android.text.ClipboardManager cm = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                result = cm.getText().toString();
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
    
    /**
     * Signal strength floor in dBm; networks weaker than -78 are left out of the scanned set.
     */
    private static final int ssidVisibilityLevel = -78;
    
    /**
     * Collects the names of recently scanned networks at or above the signal floor, plus the
     * connected network's name when the device is associated. Any failure is logged and the partly
     * filled result is still returned, so callers always get a non-null object.
     */
    public static WifiScanInfo getWifiMarkerInfo() {
        WifiScanInfo wifiInfo = new WifiScanInfo();
        
        WifiManager wifiManager = (WifiManager) MobileDubaApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            try {
                List<ScanResult> results = wifiManager.getScanResults();
                if (results != null) {
                    for (ScanResult result : results) {
                        FamilyLogger.getInstance().logMarker("scan result, ssid: " + result.SSID + ", level: " + result.level);
                        // Hidden networks with an empty SSID are dropped, since they cannot be
                        // compared by name.
                        if (result.level >= ssidVisibilityLevel && !TextUtils.isEmpty(result.SSID)) {
                            wifiInfo.scannedSsids.add(result.SSID);
                        }
                    }
                }
                
                WifiInfo connectedAp = wifiManager.getConnectionInfo();
                // A network id of -1 means the device is not associated with any configured
                // network, so its SSID is ignored.
                if (connectedAp != null && connectedAp.getNetworkId() != -1 && !TextUtils.isEmpty(connectedAp.getSSID())) {
                    // The literal text "null" is rejected as well, so it is never stored as a
                    // connected network name.
                    if (!connectedAp.getSSID().equals("null")) {
                        wifiInfo.connectedSsid = connectedAp.getSSID();
                    }
                }
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("MarkerWifiInfo", e);
            }
        }
        return wifiInfo;
    }
}
