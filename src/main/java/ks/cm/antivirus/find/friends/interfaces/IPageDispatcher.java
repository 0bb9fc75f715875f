/*
 * Takes a user and a Context and dispatches to a page for that user.
 */
package ks.cm.antivirus.find.friends.interfaces;

import android.content.Context;

public interface IPageDispatcher {
	void dispatch(IUser user, Context context);
}
