/*
 * Posts a system notification that opens a URL when tapped. show() takes the base notification,
 * title, content and id from BasePushNotification. It attaches a PendingIntent that views the URL
 * from the bundle's "url" entry and posts the notification under that id. show() returns true once
 * notify has been called.
 */
package ks.cm.antivirus.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Push Notification. 通知消息.
 */
public class UrlNotification extends BasePushNotification {

    private static final String DEFAULT_URL = "http://home.example";
    private static final String URL_KEY = "url";

    public UrlNotification(Bundle bundle) {
        super(bundle);
    }

    @Override
    public boolean show() {
        Notification notification = super.buildNotification();
        String url = getUrl();
        String title = super.getTitle();
        String content = super.getContent();

        // The browsable and default categories let the view intent resolve to browser activities
        // for this URI.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // With FLAG_UPDATE_CURRENT, an existing matching PendingIntent is kept, but its extras are
        // replaced with this intent's.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                MobileDubaApplication.getInstance().getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(
                MobileDubaApplication.getInstance().getApplicationContext(),
                title,
                content,
                pendingIntent);

        NotificationManager notificationManager = (NotificationManager) MobileDubaApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already showing replaces that notification.
        notificationManager.notify(super.getNid(), notification);
        return true;
    }

    public String getUrl() {
        // Falls back to DEFAULT_URL through getStringOrDefault.
        return getStringOrDefault(URL_KEY, DEFAULT_URL);
    }
}
