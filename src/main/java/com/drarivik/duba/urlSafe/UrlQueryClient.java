package com.drarivik.duba.urlSafe;

import android.content.Context;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.antiharass.cloud.CloudUrlSafeQuery;
import ks.cm.antivirus.antiharass.cloud.IUrlSafeQuery;
import ks.cm.antivirus.antiharass.cloud.UrlSafeResult;

/**
 * Asks the URL safety cloud about each history entry, one URL at a time. The answer's safety
 * level becomes the result's count as a risk code (0 white, 1 black, 2 weak black, -1 gray), and its
 * url_type the result's UrlCategory code. A URL the cloud could not answer is gray, of category
 * Others.
 */
class UrlQueryClient implements IUrlQuery {
    private final IUrlSafeQuery cloud;

    private UrlQueryClient(IUrlSafeQuery cloud) {
        this.cloud = cloud;
    }

    static IUrlQuery create(Context context) throws NoSuchAlgorithmException {
        return new UrlQueryClient(CloudUrlSafeQuery.create(context));
    }

    @Override
    public List<UrlQueryResult> queryUrlResults(List<UrlRecord> urlRecords, ScanMode scanMode) {
        List<UrlQueryResult> results = new ArrayList<UrlQueryResult>();
        if (urlRecords == null) {
            return results;
        }
        for (UrlRecord record : urlRecords) {
            int risk = -1;
            int category = UrlCategory.Others.getCode();
            try {
                UrlSafeResult answer = cloud.query(record.url);
                if (answer != null) {
                    risk = riskCodeOf(answer);
                    category = answer.urlType;
                }
            } catch (Exception e) {
                // unanswered: gray
            }
            results.add(new UrlQueryResult(record.url, category, risk));
        }
        return results;
    }

    private static int riskCodeOf(UrlSafeResult answer) {
        if (answer.safetyLevel == null) {
            return -1;
        }
        switch (answer.safetyLevel) {
        case VeryUnsafe:
            return 1;
        case Unsafe:
            return 2;
        case Safe:
            return 0;
        default:
            return -1;
        }
    }
}
