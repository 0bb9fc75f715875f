/*
 * Timer task that retries syncing the app version and the pattern password. It returns early when
 * neither Wi-Fi nor mobile data is enabled, runs only the syncs whose state is still unsynced, and
 * then checks both again. If either is still pending and the service's syncCount is below 15, it
 * asks the service to schedule another run in 120 seconds; otherwise it stops. Each step is logged
 * under the DefendService tag, and syncCount is only read here.
 */
package ks.cm.antivirus.defend;

import android.content.Context;

import java.util.TimerTask;

import ks.cm.antivirus.antitheft.gcm.DeviceToggles;
import ks.cm.antivirus.antitheft.gcm.RegistrationNotifier;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.antitheft.protocol.BaseProtocol;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import com.alterel.util.DebugLog;

class SyncTimerTask extends TimerTask {
    final DefendService service;
    private final Context appContext = MobileDubaApplication.getInstance();

    public SyncTimerTask(DefendService service){
        this.service = service;
    }

    /**
     * Counts as synced when the version stored in GlobalPref equals the current app version code.
     */
    private boolean isVersionSynced() {
        String version = BaseProtocol.getAppVersionCode();
        return GlobalPref.getInstance().getSyncedVersion().equals(version);
    }

    private boolean isPasswordSynced() {
        return PatternUtils.isPasswordSynced();
    }

    @Override
    public void run(){
        boolean bVersionNotSynced = !isVersionSynced();
        boolean bPasswordNotSynced = !isPasswordSynced();
        DebugLog
            .log("DefendService",    
               "【DefendService.startSynTimer()】【"+
               " info=同步開始, 第 " +
               service.syncCount + " 次, 版本已同步? "+!bVersionNotSynced+
               ", 密碼已同步? "+!bPasswordNotSynced+
               "】");
        
        // Without a network nothing is attempted and nothing is rescheduled, so another run needs
        // some other caller to start the timer.
        if (!DeviceToggles.isWifiEnabled(appContext) && !DeviceToggles.isMobileDataEnabled(appContext))
        {
            DebugLog
                .log("DefendService",    
                   "【DefendService.startSynTimer()】【"+
                   " info=同步結束, 無網路】");
            return;
        }

        /* 只在上次同步不成功才需要重新同步 */
        if (bVersionNotSynced) {
            DebugLog
                .log("DefendService",    
                   "【DefendService.startSynTimer()】【"+
                   " info=同步版本中..】");
            RegistrationNotifier.syncVersion();       /* 同步版本 */
        }
        if (bPasswordNotSynced) {
            DebugLog
                .log("DefendService",    
                   "【DefendService.startSynTimer()】【"+
                   " info=同步手勢密碼中..】");
            PatternUtils.syncPassword();    /* 同步密碼 */
        }
        
        // Rechecked because the sync calls above may have changed the stored state.
        bVersionNotSynced = !isVersionSynced();
        bPasswordNotSynced = !isPasswordSynced();
        // Example: with syncCount at 3 and the password still unsynced, the next run is scheduled
        // 120000 ms later; at syncCount 15, retries stop even though a sync is still pending.
        if (service.syncCount < 15 &&
            (bVersionNotSynced || bPasswordNotSynced))
        {
            DebugLog
                .log("DefendService",    
                   "【DefendService.startSynTimer()】【"+
                   " info=同步未完成, 預約下次同步, 版本已同步? "+
                   !bVersionNotSynced + ", 密碼已同步? "+
                   !bPasswordNotSynced + "】");
            
            service.scheduleSyncTimer(120*1000);
        } else {
            DebugLog
                .log("DefendService",    
                   "【DefendService.startSynTimer()】【"+
                   " info=同步結束, 已同步次數: " +
                   service.syncCount + ", 版本已同步? "+!bVersionNotSynced+
                   ", 密碼已同步? "+!bPasswordNotSynced+
                   "】");
        }
    }
}
