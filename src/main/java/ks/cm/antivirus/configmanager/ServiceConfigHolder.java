/*
 * Holds one shared ServiceConfigManager, built from ServiceConfigManager.sContext when this class
 * is first initialized, so sContext must be set before first use.
 */
package ks.cm.antivirus.configmanager;

class ServiceConfigHolder {
    private ServiceConfigHolder() {
    }

    static final ServiceConfigManager manager = new ServiceConfigManager(
            ServiceConfigManager.sContext);
}
