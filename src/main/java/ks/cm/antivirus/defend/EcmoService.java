/*
 * Starts itself in the foreground with a near-silent notification as soon as it is created, then
 * at once asks to stop, and onDestroy drops the foreground state and its notification.
 * showForegroundNotice and buildNotification are static so other services can reuse them. Failures
 * are passed to the crash handler and never thrown: a missing icon or a null notification simply
 * skips startForeground.
 */
package ks.cm.antivirus.defend;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import ks.cm.antivirus.main.MyCrashHandler;

public class EcmoService extends Service
{
	private static final String TAG = "EcmoService";
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		DebugLog.debug(TAG, "Service onCreate");
		// Foreground is entered before stopSelf, so the stop leads to onDestroy, which removes it
		// again.
		showForegroundNotice(this);
		this.stopSelf();
	}
	
	@Override
    public void onDestroy() 
	{ 
        super.onDestroy();
        DebugLog.debug(TAG, "Service onDestroy"); 
        // Passing true also removes the notification.
        stopForeground(true);
        DebugLog.debug(TAG, "stopForeground"); 
    }
	
	public static void showForegroundNotice(Service service)
	{
		// A null service is ignored.
		if( null == service )
		{
			return;
		}
		try
		{		
			// The drawable is only looked up as a check; if it is null, the failure is reported
			// and no foreground call is made.
			Drawable drawable = service.getResources().getDrawable(
						R.drawable.small_noti_icon);
			if (drawable == null) 
			{
				DebugLog.debug(TAG, "retrieved null drawable");
				MyCrashHandler.getInstance().reportException(new Exception("retrieved null drawable"));
                return;
            }
			int icon = R.drawable.small_noti_icon;
			Notification notification = buildNotification(service,icon);
			if (null!=notification)
			{
				// Uses fixed id 1220; startForeground requires a nonzero id.
				service.startForeground(1220, notification);
				DebugLog.debug(TAG, "startForeground");
			}
		}
		catch(Exception e)
		{
			MyCrashHandler.getInstance().reportException(e);
		}		
	}
	
	@Override
	public IBinder onBind(Intent arg0) 
	{
		// Binding is not supported, so clients get no binder.
		return null;
	}
	
    public static Notification buildNotification(Context cx, int icon)
	{
		Notification notification = null;

        // Builds the notification through reflection on Notification.Builder
        try
        {
            // Builder methods are looked up by name at runtime; if any is missing, the catch
            // reports it and null is returned.
            Class clazz = Class.forName("android.app.Notification$Builder");
            Constructor constructor = clazz.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);

            Object builder = constructor.newInstance(cx);
            // set small icon
            Method smallIcon = clazz.getDeclaredMethod("setSmallIcon", int.class);
            // ticker
            Method ticker = clazz.getDeclaredMethod("setTicker", CharSequence.class);
            Method autocancel = clazz.getDeclaredMethod("setAutoCancel", boolean.class);

            Method getNotification = clazz.getDeclaredMethod("getNotification");
            Method priority = clazz.getDeclaredMethod("setPriority", int.class);

            Method when = clazz.getDeclaredMethod("setWhen", long.class);

            // Sets the small icon, an empty ticker, auto cancel, minimum priority and a timestamp
            // of 0.
            smallIcon.invoke(builder, icon);
            ticker.invoke(builder,"");
            autocancel.invoke(builder, true);
            priority.invoke(builder, Notification.PRIORITY_MIN);
            when.invoke(builder, 0);
            notification = (Notification) getNotification.invoke(builder);
            // Replaces every flag set by the builder with FLAG_AUTO_CANCEL alone.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        catch (Exception e)
        {
            MyCrashHandler.getInstance().reportException(e);

        }
        return notification;
    }

}
