/*
 * Consumes queued CloudCfgTask objects for a CloudCfgDownload. Tasks of type 1 or 4 that carry a
 * result callback start a main-config download. Null tasks, tasks without a callback and other
 * types are dropped.
 */
package ks.cm.antivirus.cloudconfig;

import ks.cm.antivirus.configmanager.AsyncConsumer;

class CloudCfgConsumerCallback implements AsyncConsumer.ConsumerCallback<CloudCfgTask> {
	final CloudCfgDownload owner;

    CloudCfgConsumerCallback(CloudCfgDownload owner) {
        this.owner = owner;
    }

    @Override
    public void consume(CloudCfgTask cloudCfgTask) {
        if (cloudCfgTask == null || cloudCfgTask.resultCallback == null) {
            return;
        }

        switch (cloudCfgTask.type) {
            case 1:
            case 4:

                // The list is emptied before each main download, so it holds only files saved in
                // this round.
                owner.downloadedFiles.clear();
                owner.downloadMainConfig(cloudCfgTask.type, cloudCfgTask.resultCallback);

                break;

            default:
                break;
        }
    }
}
