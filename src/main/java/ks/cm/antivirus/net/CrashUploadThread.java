/*
 * Runs one rate-limited upload pass in the background. If MyCrashHandler has dump or ANR files, it
 * uses the upload count and last upload time stored in GlobalPref to decide whether to send. It
 * then records the new time and count and hands each non-empty file set to the owner's zipAndSend.
 * Any exception ends the pass silently.
 */
package ks.cm.antivirus.net;

import java.io.File;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MyCrashHandler;

class CrashUploadThread extends Thread {

	final CrashFeedBackLogic owner;

	CrashUploadThread(CrashFeedBackLogic owner) {

		this.owner = owner;
	}

	/**
	 * 30 minutes in milliseconds (1,800,000). Up to MIN_UPLOAD_COUNT_PEROID uploads may go out at
	 * this spacing before the day-long wait applies.
	 */
	static final long MIN_UPLOAD_GAP = 30 * 60 * 1000;
	static final int MIN_UPLOAD_COUNT_PEROID = 3;

	static final long MAX_UPLOAD_GAP = 24 * 60 * 60 * 1000L;

	@Override
	public void run() {

		try {
            boolean toSend = false;

            File[] dumpFiles = MyCrashHandler.getInstance().getDumpFiles();
            File[] anrFiles = MyCrashHandler.getInstance().getAnrFiles();

			if ((dumpFiles != null && dumpFiles.length > 0) || (anrFiles != null && anrFiles.length > 0)) {

				int count = GlobalPref.getInstance().getCrashUploadCount();
				long lastTime = GlobalPref.getInstance().getLastCrashUploadTime();

				long nowTime = System.currentTimeMillis();

				// after the per-period count is used up, wait a full day and reset the count
				if (count >= MIN_UPLOAD_COUNT_PEROID) {

					if ((nowTime - lastTime) >= MAX_UPLOAD_GAP) {

						toSend = true;
						// The upload that resets the count does not add to it. So after each
						// day-long wait, that upload plus three more, each 30 minutes apart, are
						// allowed.
						count = 0;
						GlobalPref.getInstance().setCrashUploadCount(count);
					}
				} else {

					if ((nowTime - lastTime) >= MIN_UPLOAD_GAP) {

						++count;
						GlobalPref.getInstance().setCrashUploadCount(count);
						toSend = true;
					}
				}

				if (toSend) {

					// Saved before zipping, so a failed upload still counts against both limits.
					GlobalPref.getInstance().setLastCrashUploadTime(nowTime);

					if (dumpFiles != null && dumpFiles.length > 0) {

						owner.zipAndSend(dumpFiles, MyCrashHandler.getInstance().getCrashDir(), "dump");
					}

					if (anrFiles != null && anrFiles.length > 0) {

						owner.zipAndSend(anrFiles, MyCrashHandler.getInstance().getCrashDir(), "anr");
					}
				}
			}
		} catch (Exception e) {
		}
	}

}
