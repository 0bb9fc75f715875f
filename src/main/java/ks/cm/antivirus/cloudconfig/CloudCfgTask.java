package ks.cm.antivirus.cloudconfig;

/**
 * One queued config download: its type (1 normal, 4 forced), the callback for its result, and
 * the sub-config section it concerns (null for the main config).
 */
class CloudCfgTask {
    final CloudCfgDownload owner;
    final int type;
    final CloudCfgDownload.IResultCallback resultCallback;
    final String sectionName;

    CloudCfgTask(CloudCfgDownload owner, int type, CloudCfgDownload.IResultCallback resultCallback, String sectionName) {
        this.owner = owner;
        this.type = type;
        this.resultCallback = resultCallback;
        this.sectionName = sectionName;
    }
}
