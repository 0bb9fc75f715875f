/*
 * Pairs one monitor callback with its priority, the unit that MonitorManager keeps in its per-type
 * lists.
 */
package ks.cm.antivirus.monitor;

class MonitorEntry {
    //代值越大，优先级越高
    public int priority;

    public MonitorManager.IMonitor monitor;

    public MonitorEntry(MonitorManager.IMonitor iMonitor, int iPriority) {
        priority = iPriority;
        monitor = iMonitor;
    }
}
