/*
 * Receives the download-result events the download manager dispatches and passes a non-empty
 * result to handleCloudExt, whose body is empty. The single instance registers itself with
 * MonitorManager for TYPE_SECOND in its constructor, so it must exist before those events are
 * sent.
 */
package ks.cm.antivirus.ad.section.cloud.bll;

import android.content.Context;
import android.text.TextUtils;

import ks.cm.antivirus.ad.section.cloud.store.MelraLinExtDao;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.monitor.MonitorManager;

/**
 * 监听广告云规则扩展的下载结果
 */
class MelraLinExtMonitor implements MonitorManager.IMonitor {
	private static MelraLinExtMonitor instance = null;
	private MelraLinExtDao dao;
	private Context context;

	//获取云端（第二层）规则扩展实例
	static synchronized MelraLinExtMonitor getInstance() {
		if (instance == null) {
			instance = new MelraLinExtMonitor();
		}
		
		return instance;
	}

	private MelraLinExtMonitor() {
		context = MobileDubaApplication.getInstance();
		//广告第二层规则扩展请求返回时加载到monitor队列中
		MonitorManager.getInstance().addMonitor2(MonitorManager.TYPE_SECOND, this, 1342177279);
	}

	//下载到的云端扩展规则，目前不做处理
	private void handleCloudExt(String key, String content, long timestamp) {
	}

	@Override
	public int onEvent(int eventType, Object param1, Object param2) {
		if (eventType == MonitorManager.TYPE_SECOND) {
			// A wrong parameter type or a null result throws here and is swallowed; the method
			// returns 0 either way.
			try {
				//广告主规则签名
				String key = (String) param1;
				DownloadResult ret = (DownloadResult) param2;
				//响应时间
				long timestamp = ret.timestamp;

				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(ret.content)) {
					//拉取到了广告扩展规则数据
					handleCloudExt(key, ret.content, timestamp);
				}
			} catch (Exception ex) {
			}
		}
		return 0;
	}

}
