/*
 * Finishes CheckStatusRunnable's request: only a non-null, successful result saves its
 * pendingValue through setReportedValue, and any other result leaves the stored value unchanged.
 */
package ks.cm.antivirus.antitheft.gcm;

import ks.cm.antivirus.antitheft.response.ProtocolResult;
import ks.cm.antivirus.antitheft.protocol.BaseProtocol.IResultCallBack;
import ks.cm.antivirus.main.GlobalPref;

/**
 * 查询成功后保存结果。
 */
class StoreValueCallback implements IResultCallBack{
	final CheckStatusRunnable parent;
	
	StoreValueCallback(CheckStatusRunnable inner) {
		parent = inner;
	}
	
	@Override
	public void onResult(String response, ProtocolResult result) {
		if(result == null || !result.isSuccess()){
			return;
		}
		
		GlobalPref.getInstance().setReportedValue(parent.pendingValue);
	}
}
