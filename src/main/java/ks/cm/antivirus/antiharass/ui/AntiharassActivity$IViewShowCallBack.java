package ks.cm.antivirus.antiharass.ui;

/**
 * ViewStateCallBack implements this; the activity calls it on every mode switch.
 */
interface AntiharassActivity$IViewShowCallBack {

	/**
	 * @param id new view mode: 1 for the title bar, 0 for the edit bar.
	 */
	void onViewModeChange(int id);
	
}
