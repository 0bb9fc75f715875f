/*
 * Routes download results for a CloudCfgDownload. Successful main results (types 1 and 4) go to
 * processMainConfig, with force set for type 4. Type 2 starts downloadSubConfig for the named
 * section, and type 5 fires the completion notice; other types, including 6, are ignored.
 */
package ks.cm.antivirus.cloudconfig;

import ks.cm.antivirus.configmanager.ConfigFileParser;

class CloudCfgResultCallback implements CloudCfgDownload.IResultCallback {

    final CloudCfgDownload owner;

    CloudCfgResultCallback(CloudCfgDownload owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int type, boolean success, Object extra, Object extra2) {
        final int CALLBACK_TYPE = 5;

        switch (type) {
            case 1:
            case 4:
                if (success) {
                    owner.processMainConfig((ConfigFileParser) extra, 4 == type);
                }
                break;

            case 2:
                owner.downloadSubConfig(6, owner.resultCallback, (String) extra);
                break;
            case CALLBACK_TYPE:
                if (owner.completedNotify != null) {

                    owner.completedNotify.onDownloadCompleted();
                }
                break;
        }
    }
}
