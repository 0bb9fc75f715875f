package ks.cm.antivirus.monitor;

public interface MonitorManager$IMonitor {

    /**
     * This runs while the type's list lock is held. Return 2 to skip the monitors not yet called.
     */
    int onEvent(int type, Object param0, Object param1);
}
