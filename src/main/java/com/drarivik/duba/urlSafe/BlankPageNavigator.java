/*
 * Sends a browser to the about:blank page. openBlankPage picks a route by matching activityName
 * against two marker strings. Each route asks PackageManager for the target package's declared
 * activities and then launches one of them through an explicit component. The system-browser route
 * sends a SEARCH intent whose query is about:blank to the default browser's BrowserActivity; the
 * Chrome route sends a VIEW intent for about:blank to com.android.chrome.Main. Neither route
 * throws to the caller, and a missing package or activity launches nothing.
 */
package com.drarivik.duba.urlSafe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alterel.util.DebugLog;
import ks.cm.antivirus.common.utils.BrowserUtils;

public class BlankPageNavigator {
    public static void openBlankPage(Context context, String activityName) {
        // Only these two exact strings trigger navigation; any other value, null included, does
        // nothing.
        if ("***com.android.browser".equals(activityName)) {
            String defaultPkg = null;
            // The default browser package is looked up afresh on every call, after
            // BrowserUtils.initBrowserList has run with this context.
            BrowserUtils.initBrowserList(context);	
            defaultPkg =  BrowserUtils.getDefaultBrowserPackage();
            navigateSystemBrowserToBlank(context, defaultPkg);
        } else if ("***com.android.chrome.browser".equals(activityName) ) {
            navigateChromeToBlank(context);
        }
    }
    /**
     * Here activityName holds a package name, and the target activity is that package plus
     * ".BrowserActivity"; for a package p the target is p.BrowserActivity.
     */
    private static void navigateSystemBrowserToBlank(Context context,String activityName) {
        ComponentName componetName = null;
        try {
            String browserPkg = activityName;
            String browserActivity = browserPkg + ".BrowserActivity";
            String subbrowser = browserActivity;
            String[] names = new String[1];
            names[0]  = subbrowser;
            PackageManager pckman =  context.getPackageManager();
            
            // GET_ACTIVITIES is what fills pInfo.activities; a package that is not installed
            // throws here and lands in the catch below.
            PackageInfo pInfo = pckman.getPackageInfo(browserPkg, PackageManager.GET_ACTIVITIES);		
            ActivityInfo[] aInfos = pInfo.activities;
            if( aInfos == null || aInfos.length <= 0 )
                return;
            for( int i = 0; i < aInfos.length;i++) {
                ActivityInfo aInfo= aInfos[i];
                boolean nameSame = false;
                // names has a single entry, so an activity matches only when its name equals the
                // built BrowserActivity name exactly.
                for(int j = 0; j < names.length; j++) {
                    if(names[j].equals(aInfo.name)){
                        nameSame = true;
                        subbrowser = names[j];
                        break;
                    }
                }
                if(nameSame == false)
                    continue;
                componetName = new ComponentName(browserPkg,subbrowser);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEARCH");
                intent.putExtra("query", "about:blank");
                intent.setComponent(componetName);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                // CLEAR_TOP brings an existing instance forward, and EXCLUDE_FROM_RECENTS keeps
                // the launched task out of the recents list.
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP );    

                
                // create_new_tab set to false asks the browser not to open a new tab for this
                // query.
                intent.putExtra("create_new_tab", false);
                context.startActivity(intent);        	
            }
        } catch (Exception e) {
            // Catches NameNotFoundException and any launch failure; the error is logged with the
            // package and nothing is rethrown.
            DebugLog.log("NavigateBrowserToBlank","[systemBrowserNavigateToBlank]" + activityName + ":" + e);
            return;
        }
    }

    private static void navigateChromeToBlank(Context context) {
        ComponentName componetName = null;
        try {
            String browserPkg = BrowserUtils.getChromePackage();

            PackageManager pckman =  context.getPackageManager();

            PackageInfo pInfo = pckman.getPackageInfo(browserPkg, PackageManager.GET_ACTIVITIES);   
            ActivityInfo[] aInfos = pInfo.activities;
            if( aInfos == null || aInfos.length <= 0 )
                return;
            for( int i = 0; i < aInfos.length;i++) {
                ActivityInfo aInfo= aInfos[i];
                // Only the activity named com.android.chrome.Main is targeted, and the method
                // returns after launching it once.
                if("com.android.chrome.Main".equals(aInfo.name)){
                    componetName = new ComponentName(browserPkg,"com.android.chrome.Main");
                    Intent intent = new Intent();
                    intent.setComponent(componetName);
                    intent.setAction("android.intent.action.VIEW");
                    // Sets the application id to Chrome's own package; browsers use this id to
                    // reuse the tab opened for it.
                    intent.putExtra("com.android.browser.application_id", browserPkg);
                    intent.setData(Uri.parse("about:blank"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP );    

                    context.startActivity(intent);
                    return;
                }    	
            }
           
        } catch (Exception e) {
            // ignore
        }     

    }
}
