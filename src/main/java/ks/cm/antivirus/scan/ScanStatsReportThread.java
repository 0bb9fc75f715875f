/*
 * Background report run once per action: it waits briefly for the KInfoc client, sends main data,
 * sends one action-specific report, sends the daily phone status, and for actions 1 and 2 adds an
 * action report event.
 */
package ks.cm.antivirus.scan;

import android.os.SystemClock;

import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.defend.browserhistory.UrlNotifyPrefs;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.report.ActionReportEvent;
import ks.cm.antivirus.report.CloudReporter;
import ks.cm.antivirus.report.ReportSender;

class ScanStatsReportThread extends Thread {
	
	final ScanMainActivity activity;
	final int action;
	
	ScanStatsReportThread(ScanMainActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
    public void run() {
        final int MAX_WAIT_TIME = 3000;
        // Polls every 500 ms for at most 3000 ms, six sleeps, then reports main data whether or
        // not the client became ready.
        int waitTime = 0;
        while (waitTime < MAX_WAIT_TIME) {
            if (KInfocClient.isReady()) {
                break;
            }
            waitTime += 500;
            SystemClock.sleep(500);
        }
        KInfocClient.getInstance(MobileDubaApplication.getInstance().getApplicationContext())
        .reportMainData();
        // Actions 1 to 4 map to statuses 5 to 8 and any action not listed maps to 4; actions 7 and
        // 10 send no page status.
        switch (action) {
            case 1:
                CloudReporter.reportMainPageStatus((byte) 5);
                break;
            case 2:
                CloudReporter.reportMainPageStatus((byte) 6);
                break;
            case 3:
                CloudReporter.reportMainPageStatus((byte) 7);
                break;
            case 4:
                CloudReporter.reportMainPageStatus((byte) 8);
                break;
            case 7:
            	// Only switches URL notification on when it is off.
            	if (!UrlNotifyPrefs.isNotifyActive()) {
                    UrlNotifyPrefs.setNotifyActive(true);
                }
                break;
            case 10: {
                //通用现象报告
                ActionReportEvent event = new ActionReportEvent(1);
                event.setScene(11);
                ReportSender.getInstance().report(event);
            }
                break;
            default:
                CloudReporter.reportMainPageStatus((byte) 4);
                break;
        }
        CloudReporter.reportPhoneStatusDaily();

        // Example: action 2 reports status 6, then the daily status, then an event with scene 3.
        switch (action) {
            case 1:
            case 2:
                //通用现象报告
                ActionReportEvent event = new ActionReportEvent(1);
                event.setScene(action == 1 ? 1 : 3);
                ReportSender.getInstance().report(event);
                break;
            default:
                break;
        }
    }
}
