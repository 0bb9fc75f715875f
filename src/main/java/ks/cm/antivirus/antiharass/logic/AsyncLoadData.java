/*
 * Runs one action code through an IDataCallBack on a background thread, then replays that code to
 * the callback on the UI thread. doInBackground stores the code in action and calls the matching
 * load method. onPostExecute then runs on the UI thread and has sendResult post the stored code to
 * a CallbackHandler built there, which calls the matching refresh method.
 */
package ks.cm.antivirus.antiharass.logic;

import android.content.Context;
import android.os.AsyncTask;

import ks.cm.antivirus.antiharass.interfaces.IDataCallBack;

/**
 * This class is to load data from a async task
 * 
 */
public class AsyncLoadData extends AsyncTask<Integer, Integer, Integer>{
	private Context context;
	private IDataCallBack callback;
	private Integer action;

	public AsyncLoadData(Context context, IDataCallBack callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return runAction(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		sendResult(result);
	}

	/**
	 * it will load data with the action
	 * 
	 * 
	 */
	protected Integer runAction(Integer... params) {
		// Only params[0] is read, so execute needs at least one Integer. An unknown code loads
		// nothing but is still posted.
		action = params[0];
		switch (action) {
		case AntiHarassConstants.ACTION_LOAD_NUMBERS:
			callback.onAllDataLoaded();
			break;
		case AntiHarassConstants.ACTION_ADD:
			callback.onPrimaryDataLoaded();
			break;
		case AntiHarassConstants.ACTION_REMOVE:
			callback.onSecondaryDataLoaded();
		default:
			break;
		}
		return null;
	}

	/**
	 * send the callback flag to UI thread by Handler
	 * 
	 */
	protected void sendResult(Integer result) {
		super.onPostExecute(result);
		CallbackHandler handler = new CallbackHandler(context, callback);
		handler.sendEmptyMessage(action);
	}
}
