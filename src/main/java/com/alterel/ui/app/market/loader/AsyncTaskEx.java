package com.alterel.ui.app.market.loader;

public class AsyncTaskEx {
}
