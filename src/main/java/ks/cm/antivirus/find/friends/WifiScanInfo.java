package ks.cm.antivirus.find.friends;

import java.util.HashSet;

/**
 * The Wi-Fi around a fix: the SSID of the connected network ("" when none) and the SSIDs heard
 * strongly enough in the last scan.
 */
public class WifiScanInfo {
    public String connectedSsid = "";

    public HashSet<String> scannedSsids = new HashSet<String>();
}
