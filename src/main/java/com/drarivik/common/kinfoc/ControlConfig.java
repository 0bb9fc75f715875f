package com.drarivik.common.kinfoc;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import ks.cm.antivirus.common.utils.PathUtils;

/**
 * Wrapper for the kctrl.dat control config file.
 */

public class ControlConfig {
	private IniFile ctrlFile;
	public final int defaultPriority = 2;
	private final String defaultServer = "http://report.example/c/";
	private final String ctrlFileName = "kctrl.dat";
	/**
	 * Set only once the IniFile has opened. While false, every getter returns its default without
	 * touching ctrlFile.
	 */
	boolean enabled = false;
	public ControlConfig(Context context, String kctrl) {
		try {
			// An empty kctrl falls back to the app data directory. If that is empty too, the
			// config stays disabled.
			if (TextUtils.isEmpty(kctrl)) {
				kctrl = PathUtils.getDataDir(context);
				if (TextUtils.isEmpty(kctrl)) {
					return;
				}
				ctrlFile = new IniFile(kctrl + File.separatorChar + ctrlFileName);
			} else {
				ctrlFile = new IniFile(kctrl + File.separatorChar + ctrlFileName);
			}
			enabled = true;
		} catch (IOException ex) {
			enabled = false;
			ex.printStackTrace();
		}
	}
	/**
	 * Get product ID.
	 * @return Product
	 */
	public int getProduct() {
		return enabled ? ctrlFile.getInt("common", "product", 0) : 0;
	}
	/**
	 * Get config file validity.
	 * @return Validity
	 */
	public int getValidity() {
		return enabled ? ctrlFile.getInt("common", "validity", 0) : 0;
	}
	/**
	 * Get priority of specific report event.
	 * @param event Report event
	 * @return Priority
	 */
	public int getPriority(String event) {
		// The priority is read from the section named after the event, key "priority". If it is
		// missing, 2 is used.
		return enabled ? ctrlFile.getInt(event, "priority", defaultPriority) : defaultPriority;
	}
	/**
	 * Get server address with specific priority.
	 * @param priority Priority level
	 * @return HTTP POST server address
	 */
	public String getServer(int priority) {
		if (enabled) {
			// For example, priority 2 reads key "server2" in section "common". A missing key gives
			// defaultServer.
			String key = "server" + priority;
			return ctrlFile.getString("common", key, defaultServer);
		} else {
			return defaultServer;
		}
	}
	/**
	 * Get server address for the priority of a report event.
	 * @param event report event
	 * @return HTTP POST server address
	 */
	public String getServerAddress(String event) {
		return getServer(getPriority(event));
	}

	/**
	 * Whether a failed post of this event is passed to the crash reporter: key "errorreport" in
	 * the event's section, 1 for yes. Off by default.
	 */
	public boolean isErrorReportEnabled(String event) {
		return enabled && ctrlFile.getInt(event, "errorreport", 0) == 1;
	}
}
