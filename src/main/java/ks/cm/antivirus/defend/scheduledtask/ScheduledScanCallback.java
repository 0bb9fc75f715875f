/*
 * Collects engine scan events for a ScanSession; in mode 1 it turns them into a single summary
 * notification. onProgress zeroes the counts and loads the ignored and scanned package sets, then
 * onResult and onHighRiskFound add to the counts. onStarted either starts a background scan (any
 * mode but 0) or unregisters the UI callback and releases the engine. In mode 1, onFinished adds
 * the enabled-loophole and missing-protection checks, builds the message and clears the session's
 * scanning flag. Other modes only forward start, pause and result codes to the session callback.
 */
package ks.cm.antivirus.defend.scheduledtask;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.security_x86.R;
import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner;
import com.drarivik.duba.urlSafe.RiskyUrlHistoryScannerImpl;
import com.drarivik.duba.urlSafe.UrlTraceCleanConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import ks.cm.antivirus.api.loophole.ProtectionChecker;
import ks.cm.antivirus.apkscan.IApkScanUICallback;
import ks.cm.antivirus.common.utils.BrowserUtils;
import ks.cm.antivirus.common.utils.DeviceModelUtil;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.notification.NotificationSender;
import ks.cm.antivirus.scan.result.ResultHelper;

class ScheduledScanCallback extends IApkScanUICallback.Stub {
	final ScanSession owner;

	/**
	 * Package names from ResultHelper's ignored set, kept as before when that lookup returns null;
	 * read only by isCountable.
	 */
	private HashSet<String> ignoredApks = new HashSet<String>();
	/**
	 * Packages already in ResultHelper's scanned set; a hit here makes isCountable consult the
	 * ignore set and whitelist before counting.
	 */
	private HashSet<String> scannedApks = new HashSet<String>();
	/**
	 * Risk ids the user chose to ignore, filled by onResumed; onHighRiskFound skips any id found
	 * here.
	 */
	private HashSet<String> trustedApps = new HashSet<String>();
	
	/**
	 * Only meaningful between onProgress, which zeroes them in mode 1, and onFinished;
	 * loopholeCount is overwritten there rather than accumulated.
	 */
	private int virusCount;
	private int loopholeCount;
	private int riskCount;

	ScheduledScanCallback(ScanSession owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(int progress) {
		if (isScanMode()) {
			virusCount = 0;
			loopholeCount = 0;
			riskCount = 0;
			owner.trustedCount = 0;

			HashSet<String> result = ResultHelper.getIgnoredApkSet(MobileDubaApplication
					.getInstance());
			if (result != null) {
				ignoredApks = result;
			}

			scannedApks = ResultHelper.getScannedApkSet(MobileDubaApplication.getInstance());

			if (owner.callback != null) {
				owner.callback.onTaskStart(owner.pendingScanType);

				// markStart runs only when a session callback exists.
				owner.markStart();
			}
		} else {
			if (owner.callback != null) {
				owner.callback.onTaskStart(owner.pendingScanType);
			}
		}
	}
	
	@Override
	public void onPaused() {
		if (owner.callback != null) {
			// Pause reports result code 3, while onFinished reports 0.
			owner.callback.onTaskResult(owner.pendingScanType, 3);
		}
	}

	@Override
	public void onPackageScanned(String name) {

	}

	@Override
	public void onResult(IApkResult result) {
		if (isScanMode()) {
			if (result == null) {
				return;
			}

			// User-trusted signed apps raise the session's trusted count; the test below excludes
			// user-trusted results, so they never raise virusCount.
			if (result.isSigned()
					&& result.isUserTrusted()) {
				owner.trustedCount++;
			}

			DataInterface.IVirusData vd = result.getVirusData();
			// A result counts as infected when it has virus data with a name or is flagged
			// malicious, is not user trusted, and passes isCountable.
			if (vd != null
					&& (!TextUtils.isEmpty(vd.getVirusName()) || result.isMalicious())
					&& (!result.isUserTrusted())) {
				if (isCountable(result)) {
					virusCount++;
				}
			}
		}
	}

	@Override
	public void onStarted() {
		try {
			// The apps are done: a scan this task started goes on to the high-risk check, whose
			// end (onFinished) sums up and releases the engine.
			if (owner.scanMode != 0) {
				owner.scanEngine.startBackgroundScan();
				return;
			}
			// Mode 0 runs nothing further, so the UI callback is detached before the session
			// releases the engine.
			owner.scanEngine.unregisterUICallback(owner.uiCallback);

			owner.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResumed() {
		String apps = GlobalPref.getInstance().getIgnoredRiskIds();
		// Ignored ids are stored as one ';'-separated string, e.g. "a;b" gives the set {a, b}.
		List<String> list = Arrays.asList(apps.split(";"));
		trustedApps = new HashSet<String>(list);
	}

	private boolean isScanMode() {
		return owner.scanMode == 1;
	}

	private int getLoopholeCount() {
		ProtectionChecker checker = new ProtectionChecker();
		return checker.countEnabled();
	}

	private boolean isUrlUnsafe() {
		try {
			IRiskyUrlHistoryScanner urlTraceScan = RiskyUrlHistoryScannerImpl.getInstance(MobileDubaApplication.getInstance().getApplicationContext());
			BrowserType installedBrowers = BrowserType.fromNameList(BrowserUtils.getInstalledBrowsers());
			return urlTraceScan.hasRiskyHistory(installedBrowers);
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onFinished() {
		// Cleared in every mode, so isCountable sees empty sets until the next onProgress reloads
		// them.
		ignoredApks.clear();
		scannedApks.clear();

		if (!isScanMode()) {
			if (owner.callback != null) {
				owner.callback.onTaskResult(owner.pendingScanType, 0);
			}
		} else {
			loopholeCount = getLoopholeCount();
			// The URL history check only runs when URL trace notifications are enabled, and any
			// exception inside it counts as no unsafe history.
			boolean hasUrlUnsafe = UrlTraceCleanConfig.isCleanNotifyEnabled() ? isUrlUnsafe() : false;
			
			boolean autoUpdate = false;
			boolean safeBrowsing = false;
			boolean realtimeProtection = false;
			int missingCount = 0;
			
			// missingCount gets one for an unsupported device model and one for each of three
			// protections that is off, so it ranges 0 to 4.
			boolean isSupported = !DeviceModelUtil.isUnsupportedModel();
			if (!isSupported) {
				missingCount++;
			}
			
			realtimeProtection = GlobalPref.getInstance().isRealtimeProtectionEnabled();
			if (!realtimeProtection) {
				missingCount++;
			}
			
			safeBrowsing = GlobalPref.getInstance().isSafeBrowsingEnabled();
			if (!safeBrowsing) {
				missingCount++;
			}
			
			autoUpdate = GlobalPref.getInstance().isAutoUpdateEnabled();
			if (!autoUpdate) {
				missingCount++;
			}
			
			int title = 0;
			int description = 0;
			String text = "";
			Context context = MobileDubaApplication.getInstance().getApplicationContext();
			// Branch order picks the message: all clear, then only missing protections or high
			// risks, then only viruses, then only loopholes, else a combined total. E.g.
			// virusCount 2, loopholeCount 1 and unsafe URL history reach the last branch with
			// total 2 + 1 + 0 + 0 + 1 = 4.
			if (virusCount == 0 && loopholeCount == 0 && missingCount == 0
					&& riskCount == 0 && !hasUrlUnsafe) {
				title = 600;
				description = R.string.intl_phone_security_safe;
				text = context.getString(description);
			} else if (virusCount == 0 && loopholeCount == 0
					&& (missingCount != 0 || riskCount != 0) && !hasUrlUnsafe) {
				title = 602;
				// One missing item and no high risks names that item; e.g. safe browsing off alone
				// selects the safe-browser subtitle, and an unsupported model shares the real-time
				// subtitle.
				if (missingCount == 1 && riskCount == 0) {
					if (!realtimeProtection || !isSupported) {
						description = R.string.intl_schedule_scan_risk_subtitle_protect_realtime;
						text = context.getString(description);
					} else if (!safeBrowsing) {
						description = R.string.intl_schedule_scan_risk_subtitle_protect_safebrowser;
						text = context.getString(description);
					} else if (!autoUpdate) {
						description = R.string.intl_schedule_scan_risk_subtitle_protect_autoupdate;
						text = context.getString(description);
					} else {
						description = R.string.intl_schedule_scan_risk_subtitle_risk_multi;
						text = context.getString(description, riskCount + missingCount);
					}
				} else {
					// The subtitle carries riskCount + missingCount, e.g. 2 high risks and 1
					// missing protection give 3.
					description = R.string.intl_schedule_scan_risk_subtitle_risk_multi;
					text = context.getString(description, riskCount + missingCount);
				}
			} else if (virusCount != 0 && loopholeCount == 0 && missingCount == 0
					&& riskCount == 0 && !hasUrlUnsafe) {
				title = 604;
				description = R.string.intl_schedule_scan_danger_subtitle_virus;
				text = context.getString(description, virusCount);
			} else if (virusCount == 0 && loopholeCount != 0
					&& missingCount == 0 && riskCount == 0 && !hasUrlUnsafe) {
				title = 604;
				// Loopholes alone use the singular text for exactly one and the plural text
				// otherwise.
				if (loopholeCount == 1) {
					description = R.string.intl_schedule_scan_danger_subtitle_loophole_singular;
					text = context.getString(description, loopholeCount);
				} else {
					description = R.string.intl_schedule_scan_danger_subtitle_loophole_plural;
					text = context.getString(description, loopholeCount);
				}
			} else {
				title = 604;
				description = R.string.intl_schedule_scan_danger_subtitle_multi;
				int total = virusCount + loopholeCount + missingCount + riskCount + (hasUrlUnsafe ? 1 : 0);
				text = context.getString(description, total);
			}
			
			String ntitle = context.getString(R.string.intl_schedule_scan_title);
			// The same title string fills both heading arguments; the numeric code chosen above
			// goes first.
			NotificationSender.getInstance().sendNotification(title, ntitle, ntitle, text, null);
			
			if (owner.callback != null) {
				owner.callback.onTaskResult(owner.pendingScanType, 0);
			}

			// Only mode 1 clears the scanning flag here; other modes leave it unchanged.
			owner.scanning = false;
		}
	}

	@Override
	public void onHighRiskFound(HighRiskInfo info) {
		if (!trustedApps.contains(info.getRiskId())) {
			riskCount++;
		}
	}

	private boolean isCountable(IApkResult result) {
		// A package outside the scanned set always counts. One inside it counts only on API 14 and
		// above, and only when it is neither in the ignored set nor whitelisted; below API 14 it
		// never counts.
		boolean shouldSkip = scannedApks.contains(result.getPackageName());
		if (!shouldSkip) {
			return true;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			boolean isSignature = ignoredApks.contains(result.getPackageName());
			boolean isWhitelisted = ResultHelper.isInWhitelist(
					MobileDubaApplication.getInstance(), result.getPackageName());
			return !(isSignature || isWhitelisted);
		}
		return false;
	}
}
