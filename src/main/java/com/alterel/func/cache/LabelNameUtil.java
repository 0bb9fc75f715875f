/*
 * Keeps a per-package cache of app display labels, backed by a database table on API 9 and later,
 * so label lookups avoid repeated PackageManager calls. init registers for package add and remove
 * events and starts a background load that drops stale-language rows, reads stored rows into the
 * map and resolves every installed package. Until that load reaches the database stage, lookups
 * resolve labels directly without caching. Afterwards, getLabelNameOut serves from the map and
 * refreshes entries whose stored update time is older than the package's. Only the service process
 * writes new labels to the database.
 */
package com.alterel.func.cache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.alterel.common.AppInfoUtil;
import com.alterel.dao.DaoFactory;
import com.alterel.dao.LabelNameDao;
import com.keniu.security.AppHolder;
import ks.cm.antivirus.monitor.MonitorManager;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.configmanager.ConfigCache;
import ks.cm.antivirus.main.ProcessType;

public class LabelNameUtil implements MonitorManager.IMonitor
{
	private static final int IPC_QUERY_MAX_COUNT = 30;
	private static final String TAG = "LabelNameUtil";

    private int UN_INIT = 1;
    private int INIT_ING = 2;
    private int INIT_DATABASE_FINISHED = 3;
    private int INIT_END = 3;
    private final String PREFER_NAME_OF_LANGUAGE = "language_type_of_preference";
    private final String LANG_TYPE = "language_type";
	private static LabelNameUtil instanceLabelNameUtil = new LabelNameUtil();
	private String mLangType = null;
	/**
	 * Package name to resolved label model; every read and write goes through blocks locked on the
	 * "LabelNameUtil" literal.
	 */
	private ConfigCache<String,LabelNameModel2> mLabelMap = new ConfigCache<String,LabelNameModel2>();
	Context mctxContext;
	PackageManager mPm;
	private List<LabelNameModel2> mListLableNameModel = null;
	/**
	 * Lookups treat INIT_DATABASE_FINISHED and INIT_END as ready, and both hold 3, so lookups
	 * switch to the cache as soon as readFromFile ends.
	 */
	private int nInitializedStatus;

	private LabelNameUtil()
	{
		mctxContext = AppHolder.getInstance().getAppContext();
		mPm = AppHolder.getInstance().getAppContext().getPackageManager();
		nInitializedStatus = UN_INIT;
	}

	public synchronized void init()
	{
		// Only the first call registers the monitors and starts the loader; later calls find
		// INIT_ING or a ready state and do nothing.
		if(nInitializedStatus == UN_INIT){
			MonitorManager.getInstance().addMonitor2(MonitorManager.TYPE_PACKAGE_ADD, this, 1342177279);
			MonitorManager.getInstance().addMonitor2(MonitorManager.TYPE_PACKAGE_REMOVE, this, 1342177279);
			nInitializedStatus = INIT_ING;
			Thread thread = new InitLabelThread(this);
			thread.start();
		}
	}

    /**
     * The load that init starts on InitLabelThread: drops labels of another display language,
     * reads the stored labels, then resolves every installed package.
     */
    void loadLabels()
    {
        checkLocale();
        readFromFile();
        initLabel();
        nInitializedStatus = INIT_END;
    }

    public static LabelNameUtil getInstance()
    {
        return instanceLabelNameUtil;
    }


    /**
     * Clears the cached labels when the display language has changed.
     */
    private void checkLocale()
    {
        final Context context = AppHolder.getInstance().getAppContext();
    	// The stored value is a display-language name, so a change of locale that keeps the same
    	// language name does not clear the cache.
    	String szLangType = context.getResources().getConfiguration().locale.getDisplayLanguage();
    	SharedPreferences pref = context.getSharedPreferences(PREFER_NAME_OF_LANGUAGE
    			                                           , Context.MODE_PRIVATE);
    	try {
    		mLangType = pref.getString(LANG_TYPE, "");
		} catch (Exception e) {
		}
		// On first run the stored value defaults to "", which never matches a real language name,
		// so the table is cleared once and the current language is saved.
		if(mLangType == null || szLangType == null
		   || (mLangType.equals(szLangType) == false)
		   || pref == null)
		{
			if(pref != null)
			{
				LabelNameDao labelNameDao = DaoFactory.getLabelNameDao(mctxContext);
				labelNameDao.deleteLabelInfo();
				mLabelMap.clear();
				pref.edit().putString(LANG_TYPE, szLangType).commit();
			}
		}
    }

    /**
     * Serves both install and removal: after the old row and map entry are dropped, a removed
     * package fails getPackageInfo, the model is null and nothing is re-added.
     */
    private void updatePkg(String pkg) {
    	if(Build.VERSION.SDK_INT >= 9)
    	{
	        LabelNameDao labelNameDao = DaoFactory.getLabelNameDao(mctxContext);
	        // Delete and remove share one lock so a concurrent lookup cannot see the map entry
	        // after its row is gone.
	        synchronized ("LabelNameUtil") {
	        	labelNameDao.deleteLabelInfo(pkg);
		        mLabelMap.remove(pkg);
	        }
	        LabelNameModel2 model = getLableNameModelByNativeInterface(pkg, null);
	        if(model != null){
	            addLabelName(pkg, model);
	            labelNameDao.addProcess(model);
	        }
    	} else {
            // Below API 9 there is no stored table, so only the in-memory entry is replaced.
            synchronized ("LabelNameUtil") {
                mLabelMap.remove(pkg);
            }

            LabelNameModel2 model = getLableNameModelByNativeInterface(pkg, null);
            if(model != null) {
                addLabelName(pkg, model);
            }
    	}
    }


    private void initLabel()
	{
        List<PackageInfo> lPackageInfo = null;
        if(mPm != null){
            lPackageInfo = PackageManagerWrapper.getInstance().getPkgInfoList();
            if(lPackageInfo != null)
            {
            	// Each package goes through getLabelNameOut, so in the service process every
            	// missing or outdated label is also written to the database.
            	for(int i = 0; i < lPackageInfo.size(); i++)
            	{
            		PackageInfo packageInfo = lPackageInfo.get(i);
            		getLabelNameOut(packageInfo.packageName, packageInfo);
            	}
            }
        }
	}

	/**
	 * Returns null only when no PackageInfo is given and the package is not installed; otherwise a
	 * model is always built.
	 */
	private LabelNameModel2 getLableNameModelByNativeInterface(String msPkgName, PackageInfo packageInfo) {
		LabelNameModel2 model = null;
		try {
            if (packageInfo == null)
			    packageInfo = mPm.getPackageInfo(msPkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if(packageInfo != null){
			 ApplicationInfo appInfo = packageInfo.applicationInfo;
			 model = new LabelNameModel2();
			 if (appInfo != null) {
				 try{
					 if(appInfo.loadLabel(mPm) != null)
					 {
						 model.msLabelName = appInfo.loadLabel(mPm).toString();
					 }
				 } catch (Resources.NotFoundException e) {
					 model.msLabelName = null;
				 }
			 }
			 // Falls back to the package name when the app has no label or its label resource is
			 // missing.
			 if (model.msLabelName == null) {
				 model.msLabelName = msPkgName;
			 }
			 model.msPkgName = msPkgName;
	         // lastUpdateTime needs API 9; older versions store 0, which the refresh checks never
	         // compare because they are also gated on API 9.
	         if(Build.VERSION.SDK_INT >= 9){
	             model.mLastUpdateTime = packageInfo.lastUpdateTime;
	         } else {
	             model.mLastUpdateTime = 0L;
	         }
		 }
		return model;
	}


	/**
	 * Falls back to the package name when no model can be built.
	 */
	public String getLabelNameOutInService(String msPkgName, PackageInfo packageInfo) {
        String szRet = msPkgName;
        // While the background load has not yet filled the map, the label is resolved on each call
        // and not cached, so early callers do not fill the map with entries the load would
        // duplicate.
        if (nInitializedStatus != INIT_END && nInitializedStatus != INIT_DATABASE_FINISHED)
        {
            LabelNameModel2 model = getLableNameModelByNativeInterface(msPkgName, packageInfo);
            if (model != null) {
                szRet = model.msLabelName;
            }
        }
        else
        {
            LabelNameModel2 labelName = this.getLabelName(msPkgName);

            if(labelName == null) {
                LabelNameModel2 model = getLableNameModelByNativeInterface(msPkgName, packageInfo);
                if(model != null) {
                    addLabelName(msPkgName, model);
                    if(Build.VERSION.SDK_INT >= 9){
                        LabelNameDao labelNameDao = DaoFactory.getLabelNameDao(mctxContext);
                        labelNameDao.addProcess(model);
                    }
                }
                if (model != null) {
                    szRet = model.msLabelName;
                }
            }
            else if (Build.VERSION.SDK_INT >= 9 && packageInfo != null
                    && labelName.mLastUpdateTime < AppInfoUtil.getLastUpdateTime(packageInfo)) {
                LabelNameModel2 model = getLableNameModelByNativeInterface(msPkgName, packageInfo);
                if(model != null){
                    LabelNameDao labelNameDao = DaoFactory.getLabelNameDao(mctxContext);
                    labelNameDao.deleteLabelInfo(labelName.mId);
                    labelNameDao.addProcess(model);
                    addLabelName(msPkgName, model);
                    labelName = model;
                }
                // If the package can no longer be resolved, the old cached label is still
                // returned.
                szRet = labelName.msLabelName;
            }
            else {
                if (Build.VERSION.SDK_INT < 9) {
                }
                szRet = labelName.msLabelName;
            }
        }

		return szRet;
	}

	/**
	 * Same lookup and refresh rules as the service version, but the cache is only updated in
	 * memory, never in the database.
	 */
	public String getLabelNameOutNotInService(String msPkgName, PackageInfo packageInfo) {
        String szRet = msPkgName;
        if (nInitializedStatus != INIT_END && nInitializedStatus != INIT_DATABASE_FINISHED)
        {
            LabelNameModel2 model = getLableNameModelByNativeInterface(msPkgName, packageInfo);
            if (model != null) {
                szRet = model.msLabelName;
            }
        }
        else
        {
            LabelNameModel2 labelName = this.getLabelName(msPkgName);

            if(labelName == null) {
                LabelNameModel2 model = getLableNameModelByNativeInterface(msPkgName, packageInfo);
                if(model != null) {
                    addLabelName(msPkgName, model);
                }
                if (model != null) {
                    szRet = model.msLabelName;
                }
            }
            else if (Build.VERSION.SDK_INT >= 9 && packageInfo != null
                    && labelName.mLastUpdateTime < AppInfoUtil.getLastUpdateTime(packageInfo)) {
                LabelNameModel2 model = getLableNameModelByNativeInterface(msPkgName, packageInfo);
                if(model != null){
                    addLabelName(msPkgName, model);
                    labelName = model;
                }
                szRet = labelName.msLabelName;
            }
            else {
                szRet = labelName.msLabelName;
            }
        }

		return szRet;
	}

    public String getLabelNameOut(String msPkgName, PackageInfo packageInfo) {
        // Picks the database-writing path only in the service process.
        if (ProcessType.isServiceProcess())
            return getLabelNameOutInService(msPkgName, packageInfo);
        return getLabelNameOutNotInService(msPkgName, packageInfo);
    }




	private LabelNameModel2 getLabelName(String msPkgName)
	{
		// Locking on a string literal shares one monitor with every other block in this class that
		// names the same literal, because literals are interned.
		synchronized ("LabelNameUtil") {
			return mLabelMap.get(msPkgName);
		}
	}

	private void addLabelName(String msPkgName, LabelNameModel2 labelNameModel)
	{
        synchronized ("LabelNameUtil") {
            mLabelMap.put(msPkgName, labelNameModel);
        }
	}

	private void readFromFile()
	{
        if (Build.VERSION.SDK_INT >= 9) {
		    LabelNameDao labelNameDao = DaoFactory.getLabelNameDao(mctxContext);
		    List<LabelNameModel2> lModel = labelNameDao.findAllData();
            synchronized ("LabelNameUtil") {
                // Rows with a negative id or a null label or package name are skipped, so the map
                // never holds entries with a null label.
                if(lModel != null && lModel.size() > 0){
                    for(LabelNameModel2 tmpModel : lModel){
                        if (tmpModel.mId >= 0 &&
                                tmpModel.msLabelName != null && tmpModel.msPkgName != null)
                            mLabelMap.put(tmpModel.msPkgName, tmpModel);
                    }
                }
            }
        }
		// Set even below API 9, where nothing is loaded, so lookups still move on to the caching
		// path.
		nInitializedStatus = INIT_DATABASE_FINISHED;
	}

    public int getALLPackageLableNameCount() {
        // Takes a fresh snapshot of the map; getALLPackageLableName pages over this snapshot, so
        // call this first to see current entries.
        synchronized ("LabelNameUtil") {
            mListLableNameModel = new ArrayList<LabelNameModel2>(mLabelMap.values());
            return mListLableNameModel.size();
        }
    }

    public List<LabelNameModel2> getALLPackageLableName(int offset, int count)
    {
        synchronized ("LabelNameUtil") {
            // Without a prior count call, the first snapshot is reused even if the map has changed
            // since.
            if(mListLableNameModel == null)
            {
                mListLableNameModel = new ArrayList<LabelNameModel2>(mLabelMap.values());
            }
            // Returns null when the page runs past the end: with 10 entries, offset 8 and count 5
            // give null even though 2 entries remain.
            if(offset + count > mListLableNameModel.size()) {
                return null;
            } else {
                // The returned list is a view over the shared snapshot, which is replaced on the
                // next count call.
                return mListLableNameModel.subList(offset, offset + count);
            }
        }
    }

	@Override
	public int onEvent(int msgid, Object arg1, Object arg2)
	{
		if(msgid == MonitorManager.TYPE_PACKAGE_ADD)
		{
			// The intent data is a "package:" URI whose scheme-specific part is the package name,
			// e.g. "package:com.example" yields "com.example".
			updatePkg(((Intent) arg2).getData().getSchemeSpecificPart());
		} else if(msgid == MonitorManager.TYPE_PACKAGE_REMOVE){
			updatePkg(((Intent) arg2).getData().getSchemeSpecificPart());
		}
		return 0;
	}

}
