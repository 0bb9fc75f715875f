/*
 * Applies queued scan records on the write thread; a record marked virusInfoOnly without overwrite
 * is merged into the stored row, so only its virus name and type change, and the result then
 * replaces the package's row.
 */
package ks.cm.antivirus.neweng.db;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WriteHandler extends Handler {

	private static final int MSG_WRITE = 1;
	final ScanDbManager manager;

	public WriteHandler(ScanDbManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_WRITE: {
			ScanRecord data = (ScanRecord) msg.obj;

			// keep the stored record and only take over the new virus name and type
			if (data != null && data.virusInfoOnly && !data.overwrite) {
				ScanRecord dataInDb = manager.findRecord(data.pkgName);
				if (dataInDb != null) {
					dataInDb.virusName = data.virusName;
					dataInDb.virusType = data.virusType;
					data = dataInDb;
				}
			}
			// data is not null here, because WriteQueue drops null records before sending.
			manager.deleteByPkg(data.pkgName);
			manager.insertRecord(data);
			break;
		}
		}
	}
}
