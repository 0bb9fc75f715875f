/*
 * Declares state queries, sign adding and matching, and a start/accept/stop id filter obtained for
 * a warning count value.
 */
package com.alterel.cleancloud.core.falseproc;

import java.util.Collection;

public interface IKFalseFilterManager {
	public static interface IFalseSignFilter {
		public void start();
		public boolean accept(int id);
		public void stop();
	}
	
	public boolean isUpdating();
	public boolean isReady();
	public boolean isEnabled();
	
	public boolean addSigns(Collection<String> sign);
	public boolean matchesSign(String path, String area);

	public IFalseSignFilter getFilter(int countWarnValue);
}
