/*
 * Process-wide singleton that queues event and data pairs while enabled. On flush it starts a
 * ReportDrainThread that pulls entries back out and routes each to KInfocClient by event name.
 */
package com.drarivik.common.kinfoc;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.main.MobileDubaApplication;

public class ReportDataManager {
	private static ReportDataManager instance = null;
	
	private List<ReportEntry> pending = null;
	private boolean enabled = true;

	private ReportDataManager() {
	}
	
	public static synchronized ReportDataManager getInstance() {
		if (instance == null) {
			instance = new ReportDataManager();
		}
		return instance;
	}
	
	public synchronized void enable() {
		enabled = true;
	}
	
	public synchronized void disable() {
		enabled = false;
	}
	
	/**
	 * Entries with an empty event or empty data, or added while disabled, are dropped.
	 */
	public synchronized void add(String event, String data) {
		if (enabled && !TextUtils.isEmpty(event) && !TextUtils.isEmpty(data)) {
			if (pending == null) {
				pending = new ArrayList<ReportEntry>();
			}
			ReportEntry entry = new ReportEntry(this, event, data);
			pending.add(entry);
		}
	}
	
	public synchronized void flush() {
		if (pending != null && !pending.isEmpty()) {
			Thread flushJobs = new ReportDrainThread(this);
			flushJobs.setName("KInfocData:asyncReport");
			flushJobs.start();
		}
	}
	
	/**
	 * Takes the newest entry first. An empty or never-created queue also disables the manager, so
	 * later adds are dropped until enable() is called.
	 */
	final synchronized ReportEntry pollEntry() {
		if (pending == null) {
			enabled = false;
			return null;
		}
		final int count = pending.size();
		if (count <= 0) {
			enabled = false;
			return null;
		}
		return pending.remove(count - 1);
	}
	
	final void dispatch(ReportEntry entry) {
		if (entry != null 
				&& !TextUtils.isEmpty(entry.eventName)
				&& !TextUtils.isEmpty(entry.eventData)) {
			Context context = MobileDubaApplication.getInstance().getApplicationContext();
			if (context != null) {
				// Main-data and install events use dedicated client calls that ignore the stored
				// data; every other event posts its data directly.
				if ("cmsecurity_maindata".equals(entry.eventName)) {
					KInfocClient.getInstance(context).reportMainData();
				} 
				else if ("cmsecurity_install".equals(entry.eventName)) {
					KInfocClient.getInstance(context).reportInstall();
				}
				else {
					KInfocClient.getInstance(context).reportData(entry.eventName, entry.eventData);
				}
			}
		}
	}
}
