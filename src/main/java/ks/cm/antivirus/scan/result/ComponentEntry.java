/*
 * Mutable value holder that pairs a component name with a label and a version code; the
 * constructor only stores the three arguments.
 */
package ks.cm.antivirus.scan.result;

import android.content.ComponentName;

public class ComponentEntry {
    public ComponentName componentName;
    public String label;
    public int versionCode;

    public ComponentEntry(ComponentName componentName, String label, int versionCode) {
        this.componentName = componentName;
        this.label = label;
        this.versionCode = versionCode;
    }
}
