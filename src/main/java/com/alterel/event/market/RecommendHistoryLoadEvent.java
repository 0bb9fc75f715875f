package com.alterel.event.market;

import client.core.model.ClientEvent;
import client.core.model.EventGroup;

/**
 * The recommendation history was loaded from the server. Posted to the "ui" group.
 */
public class RecommendHistoryLoadEvent extends ClientEvent {
    public RecommendHistoryLoadEvent() {
        super(new EventGroup("ui"));
    }
}
