/*
 * Decides, for a Context and phone number, whether that number should be blocked.
 */
package ks.cm.antivirus.antiharass.interfaces;

import android.content.Context;

public interface BlockPolicy {
    
	public boolean shouldBlock(Context context, String number);
}
