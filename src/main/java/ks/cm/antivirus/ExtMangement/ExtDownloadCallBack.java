/*
 * Binder callback that packs each progress report into an ExtDownloadEvent and posts it to a
 * Handler with a fixed message code; after clearHandler, reports are dropped.
 */
package ks.cm.antivirus.ExtMangement;

import android.os.Handler;
import android.os.Message;

import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.ILoadExtCallBackForUi;

public class ExtDownloadCallBack extends ILoadExtCallBackForUi.Stub{
	Handler handler;
	int what;
	
	public ExtDownloadCallBack(Handler h, int w){
		handler =h;
		what = w;
	}
	
	@Override
	public void reportResult(IApkResult result, long downloadedSize,
									int progress, boolean isComplete) {
		ExtDownloadEvent event = new ExtDownloadEvent();
		event.apkResult = result;
		event.downloadedSize = downloadedSize;
		event.progress = progress;
		event.isComplete = isComplete;
		
		// Copied into a local so that a clearHandler call between the null check and the send
		// cannot null it mid-use.
		Handler h = handler;
		if(null != h){
			
			Message m = h.obtainMessage();
			m.what = what;
			m.obj = event;
			h.sendMessage(m);
		}
	}
	
	public void clearHandler(){
		handler = null;
	}

}
