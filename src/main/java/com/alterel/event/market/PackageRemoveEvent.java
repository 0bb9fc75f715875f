package com.alterel.event.market;

import client.core.model.ClientEvent;
import client.core.model.EventGroup;

/**
 * A package was removed. Posted to the "ui" group.
 */
public class PackageRemoveEvent extends ClientEvent {
    private final String packageName;

    public PackageRemoveEvent(String packageName) {
        super(new EventGroup("ui"));
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
