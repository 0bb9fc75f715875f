package ks.cm.antivirus.neweng.cloudscan;

import org.json.JSONObject;

/**
 * One item of the cloud query answer.
 */
public class ScanResult implements IScanResult {
    private int status = -1;
    private int verdict;
    private String sign = "";
    private String behavior = "";
    private String virusName = "";

    public ScanResult() {
    }

    /**
     * Reads an answer item; a missing field keeps its default.
     */
    static ScanResult fromJson(JSONObject item, String defaultSign) {
        ScanResult result = new ScanResult();
        result.status = item.optInt("status", -1);
        result.verdict = item.optInt("verdict", 0);
        result.sign = item.optString("sign", defaultSign == null ? "" : defaultSign);
        result.behavior = item.optString("behavior", "");
        result.virusName = item.optString("virus", "");
        return result;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getVerdict() {
        return verdict;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public String getBehavior() {
        return behavior;
    }

    @Override
    public String getVirusName() {
        return virusName;
    }
}
