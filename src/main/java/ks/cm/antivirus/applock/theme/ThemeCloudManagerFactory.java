/*
 * Builds the ThemeCloudManager for its SingletonHolder; create() delegates to createInstance(),
 * which calls the protected constructor.
 */
package ks.cm.antivirus.applock.theme;

import ks.cm.antivirus.utils.SingletonHolder;

final class ThemeCloudManagerFactory extends SingletonHolder {

	@Override
	protected Object create() {
		return createInstance();
	}

	protected ThemeCloudManager createInstance() {
		return new ThemeCloudManager();
	}
};
