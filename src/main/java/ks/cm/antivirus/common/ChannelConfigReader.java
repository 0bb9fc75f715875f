/*
 * Returns the trimmed first line of the asset "cn" as the channel. It falls back to
 * DEFAULT_CHANNEL when the application instance is missing, when the asset can't be opened or
 * read, or when the line is empty after trimming.
 */
package ks.cm.antivirus.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ks.cm.antivirus.common.utils.IoUtils;
import ks.cm.antivirus.main.MobileDubaApplication;

public class ChannelConfigReader {
    
    private static String DEFAULT_CHANNEL = "10";

    public static String getChannel() {
        String ret = readAssetFirstLine("cn");
        // A first line of "   " trims to "" and so also yields DEFAULT_CHANNEL, as does the null
        // that readLine gives for an empty asset.
        return TextUtils.isEmpty(ret) ? DEFAULT_CHANNEL : ret;
    }

    private static String readAssetFirstLine(String asset) {
        Context context = MobileDubaApplication.getInstance();
        if (context == null)
            return null;

        String ret = null;
        AssetManager assetMgr = context.getAssets();
        InputStream tempIs = null;
        InputStreamReader tempIsr = null;
        BufferedReader tempBr = null;

        try {
            tempIs = assetMgr.open(asset);
            if (tempIs != null) {
                tempIsr = new InputStreamReader(tempIs);

                tempBr = new BufferedReader(tempIsr);
                String strTemp = tempBr.readLine();
                if (strTemp != null) {
                    strTemp = strTemp.trim();
                }

                ret = strTemp;
            }

        } catch (IOException e) {
        } finally {
            // Closing runs from the outermost reader inward; any of the three may still be null if
            // open failed, and an IOException from a missing asset leaves ret null.
            IoUtils.closeQuietly(tempBr);
            IoUtils.closeQuietly(tempIsr);
            IoUtils.closeQuietly(tempIs);
        }
        return ret;
    }

}
