/*
 * Parses one queued APK on a pool thread of ApkScanThread. It reports the file name with message
 * code 4, parses the file through the shared CleanHelper, passes the model to the assembler when
 * one is set, then advances the shared progress throttle.
 */
package com.alterel.scanengin;

import com.alterel.model.ApkModel;

import java.io.File;
import java.util.concurrent.Callable;

class ApkParseTask implements Callable {

	final ApkScanThread owner;
	final File file;

	ApkParseTask(ApkScanThread thread, File _file) {
		owner = thread;
		file = _file;
	}

	@Override
	public Object call() {
		return parseApkFile();
	}

    public Void parseApkFile() {
        try {
        	if (owner.owner.callback != null)
        		owner.owner.callback.onMessage(4, 0, 0, file.getName());
			ApkModel model = owner.cleaner.parseApkFile(file);
			if (owner.modelAssembler != null)
				owner.modelAssembler.loadModel(file, model);
			owner.throttle.advance();
        } catch (Exception e) {
        }
        return null;
    }
}
