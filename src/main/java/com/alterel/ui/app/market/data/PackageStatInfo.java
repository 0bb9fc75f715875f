package com.alterel.ui.app.market.data;

public class PackageStatInfo {
}
