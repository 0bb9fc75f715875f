/*
 * Holds the single PageDispatcherImpl, created when this class is first initialized, which happens
 * on first access to INSTANCE.
 */
package ks.cm.antivirus.find.friends.impl;

import ks.cm.antivirus.find.friends.interfaces.IPageDispatcher;

class PageDispatcherHolder {

	private PageDispatcherHolder() {}

	static final IPageDispatcher INSTANCE = new PageDispatcherImpl();
}
