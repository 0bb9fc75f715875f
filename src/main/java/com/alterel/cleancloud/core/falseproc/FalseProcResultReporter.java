package com.alterel.cleancloud.core.falseproc;

import android.content.Context;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.IKCleanCloudResultReporter;
import com.alterel.cleancloud.ReportItem;
import com.alterel.cleancloud.core.AppContextHolder;
import com.alterel.cleancloud.core.base.NetQueryResult;
import com.alterel.cleancloud.core.base.NetQueryTask;
import com.alterel.cleancloud.core.model.RequestSettings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reports the items a clean found or cleaned to the cloud, in packets of at most 255 items. Each
 * packet carries the device id (6 bytes of its digest), an install id (16 bytes) and the app
 * version; the server answers with a status.
 */
public class FalseProcResultReporter implements IKCleanCloudResultReporter {

    private static final int MAX_ITEMS_PER_PACKET = 255;

    protected final CloudCallbackAdapter config;
    private final int queryType;
    private String language = "en";
    private byte[] idBytes = new byte[6];
    private byte[] guidBytes = new byte[16];
    private int versionCode;

    public FalseProcResultReporter(CloudCallbackAdapter config) {
        this(config, 30);
    }

    protected FalseProcResultReporter(CloudCallbackAdapter config, int queryType) {
        this.config = config;
        this.queryType = queryType;
    }

    public void init(String deviceId, int versionCode) {
        this.versionCode = versionCode;
        byte[] digest = md5(deviceId == null ? "" : deviceId);
        System.arraycopy(digest, 0, idBytes, 0, 6);
        guidBytes = md5("guid:" + (deviceId == null ? "" : deviceId));
    }

    private static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            return new byte[16];
        }
    }

    @Override
    public boolean setLanguage(String language) {
        if (language == null || language.length() == 0) {
            return false;
        }
        this.language = language;
        return true;
    }

    /** True when every packet was accepted. */
    @Override
    public boolean report(Collection<ReportItem> items) {
        if (items == null || items.isEmpty()) {
            return true;
        }
        Context context = AppContextHolder.getAppContext();
        List<ReportItem> list = new ArrayList<ReportItem>(items);
        boolean all = true;
        for (int start = 0; start < list.size(); start += MAX_ITEMS_PER_PACKET) {
            ReportQuery query = new ReportQuery(context, config, start);
            query.setQueryType(queryType);
            all &= query.startQuery(list, null);
        }
        return all;
    }

    private class ReportQuery extends NetQueryTask<ReportItem, Void> {
        private final int start;

        ReportQuery(Context context, CloudCallbackAdapter config, int start) {
            super(context, config, new String[] {CloudUrls.BEHA_FLL_URL}, new String[] {CloudUrls.CDN_FLL_URL});
            this.start = start;
        }

        @Override
        protected byte[] buildRequest(RequestSettings settings, Collection<ReportItem> items, Void extra) {
            return FalseProcMessageCodec.buildPacket(items, start, MAX_ITEMS_PER_PACKET, (short) 1, versionCode,
                    idBytes, guidBytes, settings.localKey);
        }

        @Override
        protected boolean handleResponse(RequestSettings settings, Collection<ReportItem> items, NetQueryResult result) {
            JsonStatus status = FalseProcMessageCodec.parseStatus(result.data, settings.localKey);
            return status.status == 0;
        }
    }
}
