package com.alterel.cleancloud.core.model;

import com.alterel.cleancloud.core.DeviceInfo;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * What a cloud request carries besides its items: who asks (client type, id and version, device
 * and region), the keys the packet is masked with and the response is unmasked with, and the
 * processes that the cloud listed as false positives.
 */
public class RequestSettings {

    public short clientType = 1;
    public short clientId = 1;
    public short regionCode = 0;
    public int clientVersion;
    public byte[] deviceId;
    public byte[] key;
    public byte[] cacheKey;
    public byte[] localKey;
    public byte[] responseKey;
    public byte[] encodeKey;
    public byte[] decodeKey;
    public byte[] extraData;

    private final Map<String, Integer> falseProcVersions = new HashMap<String, Integer>();
    private final Map<String, String> falseProcKeys = new HashMap<String, String>();

    public RequestSettings() {
        clientVersion = DeviceInfo.getVersionCode();
        String id = DeviceInfo.getDeviceId();
        deviceId = (id == null ? "" : id).getBytes(Charset.forName("UTF-8"));
        SecureRandom random = new SecureRandom();
        key = new byte[6];
        random.nextBytes(key);
        cacheKey = new byte[16];
        random.nextBytes(cacheKey);
        localKey = new byte[16];
        random.nextBytes(localKey);
        responseKey = localKey;
        encodeKey = localKey;
        decodeKey = localKey;
        extraData = new byte[0];
    }

    /** Records a process the cloud listed as a false positive, up to version (0: any). */
    public synchronized void addFalseProc(String packageName, int version, short type, String signature) {
        if (packageName == null) {
            return;
        }
        falseProcVersions.put(packageName, version);
        if (signature != null) {
            falseProcKeys.put(type + ":" + packageName, signature);
        }
    }

    public synchronized boolean checkProc(String packageName) {
        return packageName != null && falseProcVersions.containsKey(packageName);
    }

    public synchronized boolean checkProcVersion(String packageName, int version) {
        Integer listed = packageName == null ? null : falseProcVersions.get(packageName);
        return listed != null && (listed == 0 || version <= listed);
    }

    public synchronized boolean checkProcKey(short type, String name, String signature) {
        String listed = name == null ? null : falseProcKeys.get(type + ":" + name);
        return listed != null && listed.equalsIgnoreCase(signature);
    }
}
