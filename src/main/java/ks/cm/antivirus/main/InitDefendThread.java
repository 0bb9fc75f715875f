package ks.cm.antivirus.main;

import ks.cm.antivirus.cloudconfig.CloudCfgManager;

/**
 * Started with the defend service from the UI process: off the main thread it schedules the
 * periodic cloud-config sync, so the UI process gets fresh config without waiting for it.
 */
class InitDefendThread extends Thread {

    @Override
    public void run() {
        try {
            CloudCfgManager.getInstance().scheduleAlarm();
        } catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e);
        }
    }
}
