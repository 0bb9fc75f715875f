/*
 * Starts an EmailProtocol request only when DeviceToggles reports Wi-Fi or mobile data enabled,
 * and hands the result to StoreValueCallback, which saves pendingValue on success.
 */
package ks.cm.antivirus.antitheft.gcm;

import ks.cm.antivirus.antitheft.protocol.EmailProtocol;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * 有网络连接时执行状态查询。
 */
final class CheckStatusRunnable implements Runnable{
	
	/**
	 * Not sent with the request; StoreValueCallback reads it back after a successful reply.
	 */
	final String pendingValue;
	
	CheckStatusRunnable(final String value) {
		pendingValue = value;
	}
	
	@Override
	public void run() {		
		// 检查当前网络状态
		if(DeviceToggles.isWifiEnabled(MobileDubaApplication.getInstance()) || 
				DeviceToggles.isMobileDataEnabled(MobileDubaApplication.getInstance())){
			EmailProtocol emailProtocol = new EmailProtocol(0);
			emailProtocol.execute(new StoreValueCallback(this));
		}
	}
}
