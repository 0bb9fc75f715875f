package ks.cm.antivirus.neweng;

import ks.cm.antivirus.main.ListHolder;

/**
 * The callback passed to setCallBack receives the confirm, cancel and select events from every
 * show variant.
 */
interface UIDealInterface$IUIDeal
{
	public void setCallBack(UIDealInterface$IUICallBack callback);

	public void show();
	
	public void showWithInfo(int operate, ListHolder bundle);

	public void showAt(int operate);

	public void hide();
	
	public void refresh();

}
