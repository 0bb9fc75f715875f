/*
 * Binds a history observer to Chrome by tagging its messages with type 2, which the query handler
 * maps to Chrome.
 */
package ks.cm.antivirus.defend.browserhistory;

import android.net.Uri;
import android.os.Handler;

public class ChromeQueryTask extends BrowserHistoryObserver {
	public static final int TYPE_CHROME = 2;


	public ChromeQueryTask(Handler hd, Uri uri) {
		super(hd, uri);
	}

	@Override
	public int getMessageType() {
		return TYPE_CHROME;
	}

}
