package ks.cm.antivirus.applock.theme.ui;

import android.content.ComponentName;

/**
 * An app the promotion can be shared with: its package, label and the send activity to start.
 */
class ShareTarget {
    final PromoteThemeActivity activity;
    final String packageName;
    final String label;
    private final ComponentName component;

    ShareTarget(PromoteThemeActivity activity, String packageName, String label, ComponentName component) {
        this.activity = activity;
        this.packageName = packageName;
        this.label = label;
        this.component = component;
    }

    ComponentName getComponent() {
        return component;
    }
}
