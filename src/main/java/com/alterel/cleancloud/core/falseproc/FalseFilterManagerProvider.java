package com.alterel.cleancloud.core.falseproc;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide filter of false positives: processes and signs the cloud listed as wrongly
 * reported, which the scans then leave alone.
 */
public final class FalseFilterManagerProvider {

    private static FalseFilterManager manager;

    private FalseFilterManagerProvider() {
    }

    public static synchronized FalseFilterManager getManager() {
        if (manager == null) {
            manager = new FalseFilterManager();
        }
        return manager;
    }

    public static class FalseFilterManager implements IKFalseFilterManager {
        private final Set<String> processes = new HashSet<String>();
        private final Set<String> signs = new HashSet<String>();
        private volatile boolean updating = false;
        private volatile boolean enabled = true;

        public synchronized void addFalseProcesses(Collection<String> names) {
            if (names == null) {
                return;
            }
            for (String name : names) {
                if (!TextUtils.isEmpty(name)) {
                    processes.add(name);
                }
            }
        }

        public synchronized boolean isFalseProcess(String processName, String packageName) {
            return (processName != null && processes.contains(processName))
                    || (packageName != null && processes.contains(packageName));
        }

        /** An update of the lists may start when the filter is enabled and none is running. */
        public boolean checkAllowed() {
            return enabled && !updating;
        }

        public void setUpdating(boolean updating) {
            this.updating = updating;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public boolean isUpdating() {
            return updating;
        }

        @Override
        public synchronized boolean isReady() {
            return !processes.isEmpty() || !signs.isEmpty();
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public synchronized boolean addSigns(Collection<String> newSigns) {
            if (newSigns == null || newSigns.isEmpty()) {
                return false;
            }
            boolean changed = false;
            for (String s : newSigns) {
                if (!TextUtils.isEmpty(s)) {
                    changed |= signs.add(s.toLowerCase());
                }
            }
            return changed;
        }

        @Override
        public synchronized boolean matchesSign(String path, String area) {
            if (path == null) {
                return false;
            }
            String key = (area == null ? "" : area.toLowerCase() + ":") + path.toLowerCase();
            return signs.contains(key) || signs.contains(path.toLowerCase());
        }

        @Override
        public IFalseSignFilter getFilter(final int countWarnValue) {
            return new IFalseSignFilter() {
                private int seen;

                @Override
                public void start() {
                    seen = 0;
                }

                /** Lets ids through until the warning count is reached. */
                @Override
                public boolean accept(int id) {
                    return countWarnValue <= 0 || ++seen <= countWarnValue;
                }

                @Override
                public void stop() {
                    seen = 0;
                }
            };
        }
    }
}
