package ks.cm.antivirus.neweng;

/**
 * Confirm, cancel and select events delivered to whoever set itself through
 * UIDealInterface$IUIDeal.setCallBack.
 */
interface UIDealInterface$IUICallBack
{
	public void onConfirm();

	public void onCancel();

	public void onSelect(int type);
}
