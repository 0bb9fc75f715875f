package com.alterel.event.market;

import client.core.model.ClientEvent;
import client.core.model.EventGroup;

/**
 * A package was replaced by a new version of itself. Posted to the "ui" group.
 */
public class PackageReplaceEvent extends ClientEvent {
    private final String packageName;

    public PackageReplaceEvent(String packageName) {
        super(new EventGroup("ui"));
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
