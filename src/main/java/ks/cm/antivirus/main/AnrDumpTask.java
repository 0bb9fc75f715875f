/*
 * For a random sample of runs, builds a text report of thread stacks and service engine versions
 * and hands it to the checker's ANR listener. The header holds the pid, the current time and the
 * process data-dir suffix. The main thread's stack is written first, then the other eligible
 * threads, then the version lines, and last an anrkey derived from the main-thread stack. The main
 * thread, the scan service and the listener are all read from the shared ANRChecker.
 */
package ks.cm.antivirus.main;

import android.os.RemoteException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import ks.cm.antivirus.defend.DefendServiceController;
import ks.cm.antivirus.defend.IDefendService;

class AnrDumpTask implements Runnable {
    final ANRChecker checker;

    AnrDumpTask(ANRChecker anrChecker) {
        this.checker = anrChecker;
    }

    public void run() {
        // only a 5% sample of the timeouts is dumped
        if (new Random().nextInt(100) >= 95) {
                int pid = android.os.Process.myPid();
                String lastSuffix = MobileDubaApplication.getInstance().getDataDirSuffix();
                // The timestamp uses the device's default time zone and locale.
                String nowDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
                long anrkey = 0;
                StringBuilder sb = new StringBuilder();
                sb.append("-----thread info-----\n");
                sb.append(String.format(" ----- pid %d at %s -----\nCmd line: %s\n", new Object[]{Integer.valueOf(pid), nowDate, lastSuffix}));
                sb.append("DALVIK THREADS:\n");
                Map<Thread, StackTraceElement[]> tsm = Thread.getAllStackTraces();
                Thread current = Thread.currentThread();
                if (tsm != null && tsm.size() > 0) {
                    StackTraceElement[] st = tsm.get(this.checker.mainThread);
                    // With no stack for the main thread, anrkey stays 0 and no main-thread section
                    // is written.
                    if (st == null || st.length <= 0) {
                        anrkey = 0;
                    } else {
                        // The main-thread stack goes first in the report, and the key the checker
                        // derives from it becomes anrkey.
                        ANRChecker.access$2100(this.checker, this.checker.mainThread, st, sb);
                        anrkey = ANRChecker.access$1800(this.checker, st);
                    }
                    for (Thread t : tsm.keySet()) {
                        StackTraceElement[] e = tsm.get(t);
                        // Skips the main thread, which is already written, and the dumping thread
                        // itself. Also skips threads without a group or group name and threads in
                        // the "system" group.
                        if (!(t == this.checker.mainThread || t == current || t.getThreadGroup() == null || t.getThreadGroup().getName() == null || t.getThreadGroup().getName().equals("system")))
                            ANRChecker.access$2100(this.checker, t, e, sb);
                    }
                }
                sb.append("\n\n");
                IDefendService ids;
                String version;
                // The scan engine version is reported only in primary or secondary mode, and the
                // defend service section below is skipped in secondary mode. So primary mode gets
                // both sections and other modes get only the defend one.
                if (MobileDubaApplication.getInstance().isSecondaryMode() || MobileDubaApplication.getInstance().isPrimaryMode()) {
                    if (this.checker.scanService != null) {
                        try {
                            version = this.checker.scanService.getEngineVersion();
                            ANRChecker.access$2000(this.checker, version, "ScanService", sb);
                        } catch (RemoteException e2) {
                            // A failing remote call writes its message in place of the version.
                            sb.append(String.format("ScanService: %s", new Object[]{e2.getMessage()}));
                        }
                    } else {
                        sb.append("ScanService: none");
                    }
                }
                if (!MobileDubaApplication.getInstance().isSecondaryMode()) {
                    ids = DefendServiceController.getInstance().getRemoteService();
                    if (ids != null) {
                        try {
                            version = ids.getVersion();
                            ANRChecker.access$2000(this.checker, version, "DefendService", sb);
                        } catch (RemoteException e3) {
                            sb.append(String.format("DefendService: %s", new Object[]{e3.getMessage()}));
                        }
                    } else {
                        sb.append("DefendService: none");
                    }
                }
                sb.append("-----anrkey-----\n").append("anrkey=").append(anrkey).append("\n\n");
                // With no listener the report is built and dropped.
                if (this.checker.anrListener != null) {
                    this.checker.anrListener.onAnr(sb.toString());
                }
            }
    }
}
