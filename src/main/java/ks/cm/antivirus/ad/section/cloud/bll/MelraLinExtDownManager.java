/*
 * Runs rule-extension downloads on one lazily started background thread and reports results to
 * callers. requestDownload starts the worker and puts the key at the front of pendingDownloads,
 * posting one fetch task per request; each fetch task serves the front key, fetches and decodes
 * its data, sends a TYPE_SECOND event to MonitorManager, then calls back and removes every queued
 * entry with that key. A stop task, pushed back on each request, quits the thread 30 seconds after
 * the last one.
 */
package ks.cm.antivirus.ad.section.cloud.bll;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.monitor.MonitorManager;

import org.json.JSONObject;

/**
 * 广告云规则扩展的下载管理
 */
public class MelraLinExtDownManager {
	// API地址
	private static final String API_BASE_URL = "http://apkdetail.example/detail/";
	
	private static MelraLinExtDownManager instance = null;
	//工作线程
	private HandlerThread workerThread = null;
	//工作handler
	private Handler workerHandler = null;
	// 当前正在请求或者请求列表
	private List<PendingDownload> pendingDownloads;
	//抓去数据任务
    private Runnable fetchTask;
    // 停止任务
    private Runnable stopTask;

	//获取广告云扩展管理实例
    public static synchronized MelraLinExtDownManager getInstance() {
        if (instance == null) {
            instance = new MelraLinExtDownManager();
        }
        return instance;
    }

	//构造函数
    private MelraLinExtDownManager() {
    	pendingDownloads = new ArrayList<PendingDownload>();
        fetchTask = new ManagerFetchTask(this);
        stopTask = new ManagerStopTask(this);

        // Creating the monitor registers it with MonitorManager before the first TYPE_SECOND event
        // is dispatched in runPendingDownload.
        MelraLinExtMonitor.getInstance();
    }

    //启动工作线程
    private synchronized void startWorker() {
    	//如果工作线程还没创建
        if (workerThread == null) {
        	//新建工作线程
            workerThread = new HandlerThread("AdwareExtDownLoad"); //$NON-NLS-1$
            //启动线程
            workerThread.start();
            //创建工作线程handler对象
            workerHandler = new Handler(workerThread.getLooper());
        }
    }

    //停止工作线程
    final synchronized void stopWorker() {
    	//如果工作线程已经创建
        if (workerThread != null) {
        	//结束工作线程
        	workerThread.quit();
        	//将工作线程和工作hander都置空
        	workerThread = null;
        	// With the handler gone, enqueue relies on requestDownload calling startWorker first
        	// under the same lock, which builds a new thread.
        	workerHandler = null;
        }
    }

    /**
     * Only a 32-character key gives a URL; its first two and next two characters become
     * directories, so key 0123...cdef yields the base plus 01/23/ and the full key. Other lengths
     * give null.
     */
    private static String buildUrl(String signMd5) {
    	String url = null;
    	if (!TextUtils.isEmpty(signMd5) && signMd5.length() == 32) {
    		//将签名前两位翻出来作为第一层目录名
    		String dir1 = signMd5.substring(0, 2);
    		//将签名第三、四位翻出来作为第二层目录名
    		String dir2 = signMd5.substring(2, 4);
    		//生成最终的url地址
    		url = API_BASE_URL + dir1 + "/" + dir2 + "/" + signMd5;
    	}
    	
    	return url;
    }

    private String fetchRaw(String signMd5) {
    	String ret = null;
        //获取url
        String url = buildUrl(signMd5);

        if (!TextUtils.isEmpty(url)) {
        	//获取广告云扩展信息
        	byte[] results = HttpFetcher.fetchUrl(url);
            if (results != null && results.length > 0) {
            	//解码广告云扩展信息
            	byte[] decBytes = CloudDataDecoder.decode(results);
            	// A null from decode makes the String constructor throw; that and a body that is
            	// not a JSON object both leave the result null.
            	try {
					//将解码后的数据按utf-8转换成字符串
					String s = new String(decBytes, "utf-8");
					//校验规则是否为合法JSON
					new JSONObject(s);
					//返回广告云扩展原始规则
					ret = s;
				} catch (Exception e) {
				}
            }
        }
        
        return ret;
    }

    /**
     * An empty or null key is dropped with no callback at all; callback itself may be null.
     */
    public synchronized void requestDownload(String key, IMelraLinExtDownCallback callback) {
    	//如果广告云规则签名有效
    	if (!TextUtils.isEmpty(key)) {
    		//启动工作线程
    		startWorker();
    		//该次下载加入下载队列
    		enqueue(key, callback);
    	}
    }

    //获取下载队列中的规则签名
    private String peekPendingKey() {
        // Returns the front entry's key, the newest request since enqueue inserts at index 0, or
        // null when the queue is empty.
        String url = null;
        //加锁
        synchronized (pendingDownloads) {
        	//枚举下载队列
            for (PendingDownload task : pendingDownloads) {
            	//获取队首请求的签名
            	url = task.url;
            	//找到返回
            	break;
            }
        }
        
        return url;
    }

    //调用每一个下载任务的开始回调函数
    private void notifyDownloadStarted(String key) {
    	//加锁
    	synchronized (pendingDownloads) {
    		//枚举下载队列
    		for (PendingDownload task : pendingDownloads) {
    			//下载队列中存在和该请求相同的请求
    			if (task.url.equals(key) && task.callback != null) {
    				//调用该请求的下载开始回调
    				task.callback.onDownloadStarted(key);
    			}
    		}
		}
    }

    //调用每一个下载任务的下载结束回调函数
    private void notifyDownloadFinished(boolean success, String key, String data, long timestamp) {
    	//加锁
    	synchronized (pendingDownloads) {
    		//如果下载队列有元素
    		if (pendingDownloads.size() > 0) {
    			//碰到相同的请求就会去掉
        		for (int i = pendingDownloads.size() - 1; i >= 0; --i) {
        			// Walking from the end keeps remove(i) from shifting entries not yet visited.
        			PendingDownload task = pendingDownloads.get(i);
        			//如果当前请求签名和完成的请求签名相同
        			if (task.url.equals(key)) {
        				//调用该请求的下载回调函数
        				if (task.callback != null) {
        					// Callbacks run on the worker thread while the queue lock is held, so
        					// a slow callback delays enqueue on other threads.
        					task.callback.onDownloadFinished(success, key, data, timestamp);
        				}
        				//移除同名请求
        				pendingDownloads.remove(i);
        			}
        		}
    		}
		}
    }

    /**
     * Runs on the worker thread; a run that finds the queue already emptied by earlier duplicates
     * does nothing.
     */
    final void runPendingDownload() {
        String key = peekPendingKey();
        if (!TextUtils.isEmpty(key)) {
        	//调用IMelraLinExtDownCallback的onDownloadStarted接口
        	notifyDownloadStarted(key);
			//开始下载
            String data = fetchRaw(key);
            //获取当前时间戳
			final long timestamp = System.currentTimeMillis();

			// content is null when the fetch failed; the event is still sent and success below is
			// false.
			DownloadResult ret = new DownloadResult();
			//云端返回的数据
			ret.content = data;
			//响应时间
			ret.timestamp = timestamp;
			//发送事件监控
        	MonitorManager.getInstance().dispatchEvent(MonitorManager.TYPE_SECOND, key, ret);

    		//调用IMelraLinExtDownCallback的onDownloadFinished接口
    		notifyDownloadFinished(!TextUtils.isEmpty(data), key, data, timestamp);
        }
    }

    /**
     * Uses workerHandler directly, so the caller must hold the manager lock with the worker
     * started, as requestDownload does.
     */
    private void enqueue(String url, final IMelraLinExtDownCallback callback) {
    	//加锁
    	synchronized (pendingDownloads) {
    		//创建下载任务
			PendingDownload pending = new PendingDownload();
			//云端扩展规则签名
			pending.url = url;
			//规则扩展下载完成后的回调
			pending.callback = callback;
			//将下载任务对象加入广告云扩展请求队列
			pendingDownloads.add(0, pending);
			
			// Make sure background worker starts fetching and cancel worker terminating
			workerHandler.post(fetchTask);
			//移除广告云扩展规则下载完成后的stopTask
			workerHandler.removeCallbacks(stopTask);
			// Removing and reposting moves the stop 30,000 ms past this request.
			workerHandler.postDelayed(stopTask, 30 * 1000);
		}
    }

	/**
	 * 广告云规则扩展下载回调接口
	 *
	 */
	public interface IMelraLinExtDownCallback {
		//规则下载开始
		void onDownloadStarted(String url);
		//规则下载完成
		void onDownloadFinished(boolean success, String url, String data, long timestamp);
	}
}
