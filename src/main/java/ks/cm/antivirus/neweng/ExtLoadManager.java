/*
 * Singleton that asks the download manager for an extension download by URL and routes the outcome
 * to a remote callback through ExtDownCallback. The lazy init has no lock, and the context is not
 * kept.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import ks.cm.antivirus.ad.section.cloud.bll.MelraLinExtDownManager;
import ks.cm.antivirus.neweng.service.ILoadExtCallBack;

public class ExtLoadManager {
    private static ExtLoadManager instance;

    public static ExtLoadManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExtLoadManager(context);
        }
        return instance;
    }

    private ExtLoadManager(Context context) {
    }

    public void loadExt(String appId, String url, ILoadExtCallBack callback, int mode) {
        // An empty appId or url fails at once: the callback receives a null path, time 0, mode as
        // the request id and false, and no download is requested.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(url)) {
            if (callback != null) {
                try {
                    callback.reportResult(null, 0L, mode, false);
                    return;
                } catch (RemoteException e) {
                    return;
                }
            }
            return;
        }
        // Only the url is passed to the download manager. mode becomes the requestId that
        // ExtDownCallback reports back.
        MelraLinExtDownManager.getInstance().requestDownload(url, new ExtDownCallback(this, callback, mode));
    }
}
