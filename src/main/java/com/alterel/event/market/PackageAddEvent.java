package com.alterel.event.market;

import client.core.model.ClientEvent;
import client.core.model.EventGroup;

/**
 * A package was installed. Posted to the "ui" group.
 */
public class PackageAddEvent extends ClientEvent {
    private final String packageName;

    public PackageAddEvent(String packageName) {
        super(new EventGroup("ui"));
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
