package ks.cm.antivirus.neweng;

import ks.cm.antivirus.main.ListHolder;

/**
 * UI处理的接口定义
 */
public class UIDealInterface
{

    /**
     * The callback passed to setCallBack receives the confirm, cancel and select events from every
     * show variant.
     */
    interface IUIDeal
    {
    	public void setCallBack(IUICallBack callback);

    	public void show();

    	public void showWithInfo(int operate, ListHolder bundle);

    	public void showAt(int operate);

    	public void hide();

    	public void refresh();

    }

    /**
     * Confirm, cancel and select events delivered to whoever set itself through
     * IUIDeal.setCallBack.
     */
    interface IUICallBack
    {
    	public void onConfirm();

    	public void onCancel();

    	public void onSelect(int type);
    }
}
