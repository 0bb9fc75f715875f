package ks.cm.antivirus.find.friends.location;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

public class AirplaneModeObserver extends ContentObserver {

	private Context context;

	/**
	 * Guards against registering or unregistering twice.
	 */
	private boolean registered = false;

	public AirplaneModeObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {

		// read the airplane mode setting
		try {
			// The setting is read only to log it. A missing setting prints the stack trace and
			// nothing else.
			boolean isEnabled = Settings.System.getInt(
					context.getContentResolver(), 
					Settings.System.AIRPLANE_MODE_ON) == 1;
			Log.d("@#","airplane mode:" + isEnabled);
		} 
		catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	public synchronized void register() {
		if (registered == false) {			
			Uri settingUri = Settings.System.getUriFor(Settings.System.AIRPLANE_MODE_ON);

			// false: only this exact URI is watched, not its descendants.
			context.getContentResolver().registerContentObserver(settingUri, false, this);

			registered = true;
		}
	}

	public synchronized void unregister() {
		if (registered) {
			context.getContentResolver().unregisterContentObserver(this);
			registered = false;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// The finalizer runs only when the object is collected, if ever, so call unregister
		// explicitly.
		if (registered) {
			unregister();
		}

		super.finalize();
	}
}
