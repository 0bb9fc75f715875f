package com.alterel.ui.app.market.transport;

public class UaTransporter {
}
