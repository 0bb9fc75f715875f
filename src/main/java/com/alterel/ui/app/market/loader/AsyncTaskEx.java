package com.alterel.ui.app.market.loader;

import android.os.AsyncTask;

/**
 * The base of the market's background tasks (list loaders, search requests, redirect following):
 * an AsyncTask, run with execute.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
