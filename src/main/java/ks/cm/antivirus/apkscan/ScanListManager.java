/*
 * Keeps two persisted sets of package names, one for packages found with a virus and one for risky
 * packages, plus static helpers that count protections, disabled settings and ignored apps. A
 * lazily created singleton loads both sets from GlobalPref. Each change that alters a set rewrites
 * that set to GlobalPref as one '|'-joined string, which keeps memory and the stored value in
 * step. Scan code feeds results in through recordResult and removeResult, while readers get sizes,
 * copies or the entry at a given position.
 */
package ks.cm.antivirus.apkscan;

import android.text.TextUtils;

import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlQueryMgr;
import com.drarivik.duba.urlSafe.RiskyUrlQuery;
import com.drarivik.duba.urlSafe.UrlTraceCleanConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import ks.cm.antivirus.api.loophole.ProtectionChecker;
import ks.cm.antivirus.common.utils.BrowserUtils;
import ks.cm.antivirus.common.utils.DeviceModelUtil;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.scan.result.ResultHelper;
import ks.cm.antivirus.utils.AppUtils;

public class ScanListManager {
	
	private static ScanListManager instance;
	
	public static synchronized ScanListManager getInstance() {
		if(instance==null){
			instance = new ScanListManager();
		}
		return instance;
	}
	
	/**
	 * A new ProtectionChecker is built on each call, so the count reflects the current switch
	 * states; see ProtectionChecker.countEnabled for which states are counted.
	 */
	public static int countProtections() {
		
		int ret = 0;
		
        ProtectionChecker protections = new ProtectionChecker();
        ret = protections.countEnabled();
        
        return ret;
	}
	
	/**
	 * True only when a URL query manager exists, all notify flags are set and the installed
	 * browsers together hold at least one URL; any exception is printed and yields false.
	 */
	public static boolean hasRiskyUrl() {
		boolean ret = false;
		
		try {
			final IRiskyUrlQueryMgr mgr = RiskyUrlQuery.getInstance(MobileDubaApplication.getInstance());
	        if(mgr != null && UrlTraceCleanConfig.hasAllNotifyFlags()){
	        	if (mgr.getUrlCounts(BrowserType.fromNameList(BrowserUtils.getInstalledBrowsers())).total() > 0) {
	        		ret = true;
	        	}
	        }
		}catch (Exception e) {
			e.printStackTrace();
		}
        
		
		return ret;
	}
	
	/**
	 * Each of the three settings that is off adds one, and an affected device model adds one more,
	 * so the result ranges from 0 to 4.
	 */
	public static int countDisabledSettings() {
        int ret = 0;
        
        if (!GlobalPref.getInstance().isProtectionSettingOn()) {
            ++ ret;
        }
        if (!GlobalPref.getInstance().isMonitorSettingOn()) {
            ++ ret;
        }
        if (!GlobalPref.getInstance().isUpdateSettingOn()) {
            ++ ret;
        }
        if (DeviceModelUtil.isAffectedModel()) {
            ++ ret;
        }
        return ret;
    }

	
	
	private static final String LIST_SEPARATOR = ";";
	private static final String SEPARATOR = "|";

	/**
	 * Both sets hold package names, and one package may be in both.
	 */
	private final Set<String> virusNames = new HashSet<String>();
	private final Set<String> riskNames  = new HashSet<String>();
	
	public void clearAll() {
		clearVirusNames();
		clearRiskNames();
	}
	/**
	 * Empties the in-memory set and then reloads it from GlobalPref, so names that were already
	 * saved come back; the stored value itself is not cleared.
	 */
	public synchronized void clearVirusNames(){
		this.virusNames.clear();
		this.loadVirusNames();
	}
	
	public synchronized void clearRiskNames(){
		this.riskNames.clear();
		this.loadRiskNames();
	}
	
	/**
	 * Size of the union of both sets, so a package in both counts once: virus {a, b} and risk {b,
	 * c} give 3.
	 */
	public synchronized int totalCount() {
		
		Set<String> set = new HashSet<String>();
		
		Iterator<String> iterator = this.virusNames.iterator();
		
		while(iterator.hasNext()){
			set.add(iterator.next());
		}
		
		iterator = this.riskNames.iterator();
		while(iterator.hasNext()){
			set.add(iterator.next());
		}
		
		return set.size();
	}
	
	public int virusCount() {
		return this.virusNames.size();
	}

	public int riskCount() {
		return this.riskNames.size();
	}
	
	public synchronized Set<String> copyVirusNames(){
		Set<String> vn = new HashSet<String>();
		Iterator<String> it = this.virusNames.iterator();
		while(it.hasNext()){
			vn.add(it.next());
		}
		
		return vn;
	}
	
	/**
	 * Walks the set to the given position in HashSet iteration order. That order is unspecified
	 * and can change after any add or remove, so an index is only meaningful against a count read
	 * just before. An out-of-range index gives null.
	 */
	public synchronized String getVirusName(int index){
		if(index<0 || index>= this.virusNames.size()){
			return null;
		}
		
		int i = 0;
		Iterator<String> it = this.virusNames.iterator();
		while(it.hasNext()){
			String tmp = it.next();
			if(i == index){
				return tmp;
			}else{
				i++;
			}
		}
		
		return null;
	}
	
	/**
	 * The label of the app at that place of the virus list (its package name when it is not
	 * installed); null when the index is out of range.
	 */
	public String getAppLabel(int index){
		String pkg = getVirusName(index);
		return TextUtils.isEmpty(pkg) ? null : AppUtils.getAppName(pkg);
	}

	/**
	 * Same as getAppLabel, for the risk list.
	 */
	public String getRiskAppLabel(int index){
		String pkg = getRiskName(index);
		return TextUtils.isEmpty(pkg) ? null : AppUtils.getAppName(pkg);
	}

	public synchronized Set<String> copyRiskNames(){
		Set<String> riskNames = new HashSet<String>();
		Iterator<String> iterator = this.riskNames.iterator();
		while(iterator.hasNext()){
			riskNames.add(iterator.next());
		}
		
		return riskNames;
	}
	
	public synchronized String getRiskName(int index){
		if((index<0) || index>=this.riskNames.size()){
			return null;
		}
		
		int i=0;
		
		Iterator<String> it = this.riskNames.iterator();
		while(it.hasNext()){
			String name = it.next();
			if(i==index){
				return name;
			}else{
				i++;
			}
		}
		
		return null;
	}
	
	
	/**
	 * A null or empty list leaves the current set and its stored value untouched, so this method
	 * can't empty the set; duplicates in the list collapse into one entry.
	 */
	public synchronized void setVirusNames(List<String> ls) {
		if (ls != null && ! ls.isEmpty()) {
			this.virusNames.clear();
			for (String e: ls) {
				this.virusNames.add(e);
			}
			this.saveVirusNames();
		}
	}
	
	public synchronized void setRiskNames(List<String> ls) {
		if (ls != null && ! ls.isEmpty()) {
			this.riskNames.clear();
			for (String e: ls) {
				this.riskNames.add(e);
			}
			this.saveRiskNames();
		}
	}

	

	/**
	 * Records only results for packages that are not installed and that ResultHelper accepts. A
	 * non-empty virus name puts the package in the virus set, and a signed result puts it in the
	 * risk set, so a package can land in both.
	 */
	public void recordResult(IApkResult as) {
		if (as != null && ! as.isInstalled() && ResultHelper.isValidResult(as)) {
			String pkg = as.getPackageName();
			if(!TextUtils.isEmpty(pkg)){
				DataInterface.IVirusData virusData = as.getVirusData();
				if(virusData!=null){
					if(!TextUtils.isEmpty(virusData.getVirusName())){
						this.addVirusName(pkg);
					}
				}
				if(as.isSigned()){
					this.addRiskName(pkg);
				}
			}
		}
	}

	public void addVirusName(String pkg) {
		// Storage is rewritten only when the set actually changed, so adding an existing or empty
		// name costs no write.
		if (this.tryAddVirus(pkg)) {
			this.saveVirusNames();
		}
	}

	public void addRiskName(String pkg) {
		if (this.tryAddRisk(pkg)) {
			this.saveRiskNames();
		}
	}

	public void removeResult(IApkResult as) {
		if (as != null) {
			String pkg = as.getPackageName();
			if(!TextUtils.isEmpty(pkg)){
				// The virus set is touched only when the result carries a virus name, while
				// removal from the risk set is attempted for every non-empty package.
				DataInterface.IVirusData vi = as.getVirusData();
				if(vi!=null){
					if(!TextUtils.isEmpty(vi.getVirusName())){
						this.removeVirusName(pkg);
					}
				}
				this.removeRiskName(pkg);
			}
		}
	}

	public void removeName(String pkg) {
		if (!TextUtils.isEmpty(pkg)) {
			this.removeVirusName(pkg);
			this.removeRiskName(pkg);
		}
	}

	public void removeVirusName(String pkg) {
		if (this.tryRemoveVirus(pkg)) {
			this.saveVirusNames();
		} 
	}

	public void removeRiskName(String pkg) {
		if (this.tryRemoveRisk(pkg)) {
			this.saveRiskNames();
		} 
	}

	/**
	 * Both the virus set and the risk set are loaded from GlobalPref here.
	 */
	private ScanListManager() {
		this.loadVirusNames();
		this.loadRiskNames();
	}

	private synchronized boolean tryAddVirus(String pkg) {
		if (! TextUtils.isEmpty(pkg)) {
			return this.virusNames.add(pkg);
		}
		return false;
	}

	private synchronized boolean tryRemoveVirus(String pkg) {
		if (! TextUtils.isEmpty(pkg)) {
			return this.virusNames.remove(pkg);
		}
		return false;
	}

	private synchronized boolean tryAddRisk(String pkg) {
		if (! TextUtils.isEmpty(pkg)) {
			return this.riskNames.add(pkg);
		}
		return false;
	}

	private synchronized boolean tryRemoveRisk(String pkg) {
		if (! TextUtils.isEmpty(pkg)) {
			return this.riskNames.remove(pkg);
		}
		return false;
	}

	/**
	 * Each name is followed by the separator, so {a.b, c.d} is stored as, for example, 'a.b|c.d|'
	 * in iteration order, and an empty set stores the empty string.
	 */
	private synchronized void saveVirusNames() {
		StringBuilder sb = new StringBuilder();
		Iterator<String> it = this.virusNames.iterator();
		while (it.hasNext()) {
			sb.append(it.next()).append(SEPARATOR);
		}
		String val = sb.toString();
		if (TextUtils.isEmpty(val))
			val = "";
		GlobalPref.getInstance().setVirusPackages(val);
	}

	private synchronized void loadVirusNames() {
		String val = GlobalPref.getInstance().getVirusPackages();
		// An empty stored value returns early without clearing the set. StringTokenizer skips
		// empty tokens, so the trailing '|' adds nothing, and names that ResultHelper rejects are
		// dropped.
		if (! TextUtils.isEmpty(val)) {
			this.virusNames.clear();
			StringTokenizer st = new StringTokenizer(val, SEPARATOR);
			while (st.hasMoreTokens()) {
				String e = st.nextToken();
				if (!TextUtils.isEmpty(e) && ResultHelper.isValidPackage(e))
					this.virusNames.add(e);
			}
		}
	}

	private synchronized void saveRiskNames() {
		StringBuilder sb = new StringBuilder();
		Iterator<String> it = this.riskNames.iterator();
		while (it.hasNext()) {
			sb.append(it.next()).append(SEPARATOR);
		}
		String val = sb.toString();
		if (TextUtils.isEmpty(val))
			val = "";
		GlobalPref.getInstance().setRiskPackages(val);
	}

	private synchronized void loadRiskNames() {
		String val = GlobalPref.getInstance().getRiskPackages();
		if (! TextUtils.isEmpty(val)) {
			this.riskNames.clear();
			StringTokenizer st = new StringTokenizer(val, SEPARATOR);
			while (st.hasMoreTokens()) {
				String e = st.nextToken();
				if (!TextUtils.isEmpty(e) && ResultHelper.isValidPackage(e))
					this.riskNames.add(e);
			}
		}
	}
	
	/**
	 * Blacklist entries are ';'-separated 'package-suffix' pairs. An entry that doesn't split into
	 * exactly two parts on '-' is skipped, and a package counts only when it isn't in the
	 * whitelist and is installed. The set collapses duplicates: 'a.b-1;c.d-2;a.b-3' with whitelist
	 * 'c.d' gives 1 if a.b is installed.
	 */
	public int countIgnoredApps() {
		int ret = 0;
		String blacklistStrings = GlobalPref.getInstance().getBlacklistString();
		if(!TextUtils.isEmpty(blacklistStrings)){
			Set<String>  blackapps = new HashSet<String>();
			List<String> whitelist = Arrays.asList(GlobalPref.getInstance().getWhitelistString().split(LIST_SEPARATOR));
			StringTokenizer listTokenizer = new StringTokenizer(blacklistStrings, LIST_SEPARATOR);
			while (listTokenizer.hasMoreTokens()) {
				String[] tmp = listTokenizer.nextToken().split("-");
				if (tmp.length == 2) {
					String b = tmp[0];
					if ((!TextUtils.isEmpty(b)) && 
						((whitelist == null) || 
						 (! whitelist.contains(b))) &&
						AppUtils.isPackageInstalled(b))
					{
						blackapps.add(b);
					}
				}
			}
			ret = blackapps.size();
		}

		return ret;
	}

}
