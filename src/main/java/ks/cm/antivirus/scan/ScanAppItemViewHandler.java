/*
 * Handler that turns message 0 into onScanFinished on the view's listener, dropping it when no
 * listener is set; other message codes are ignored.
 */
package ks.cm.antivirus.scan;

import android.os.Handler;
import android.os.Message;

class ScanAppItemViewHandler extends Handler {
	
	final ScanAppItemView view;
	
	ScanAppItemViewHandler(ScanAppItemView view) {
		this.view = view;
	}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (view.mListener != null)
                    view.mListener.onScanFinished();
                break;
        }
    }
}
