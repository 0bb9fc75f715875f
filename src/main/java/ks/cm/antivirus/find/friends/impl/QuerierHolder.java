package ks.cm.antivirus.find.friends.impl;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

/**
 * The Holder class to instantiate data querier
 *
 */
class QuerierHolder {

	/**
	 * Created on first access of this class. JVM class initialization makes that creation happen
	 * once and thread-safely.
	 */
	static final IUserCollectionQuerier INSTANCE = new UserQuerier();
	private QuerierHolder() {
		// hide constructor
	}
}
