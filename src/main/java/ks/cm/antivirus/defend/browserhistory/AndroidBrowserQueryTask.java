/*
 * Binds a history observer to the stock browser by tagging its messages with type 1, which the
 * query handler maps to AndroidBrowser.
 */
package ks.cm.antivirus.defend.browserhistory;

import android.net.Uri;
import android.os.Handler;

public class AndroidBrowserQueryTask extends BrowserHistoryObserver {
	public static final int TYPE_ANDROID_BROWSER = 1;

	public AndroidBrowserQueryTask(Handler hd, Uri uri) {
		super(hd, uri);
	}

	@Override
	public int getMessageType() {
		return TYPE_ANDROID_BROWSER;
	}

}
