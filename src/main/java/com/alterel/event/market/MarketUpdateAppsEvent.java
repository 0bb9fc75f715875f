package com.alterel.event.market;

import client.core.model.ClientEvent;
import client.core.model.EventGroup;

import java.util.List;

/**
 * The list of installed apps that have a newer version on the market changed. Posted to the "ui"
 * group.
 */
public class MarketUpdateAppsEvent extends ClientEvent {
    public final List apps;

    public MarketUpdateAppsEvent(List apps) {
        super(new EventGroup("ui"));
        this.apps = apps;
    }
}
