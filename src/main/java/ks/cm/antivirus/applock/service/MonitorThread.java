/*
 * Background poller for the lock service. Each pass calls refreshTopComponent and, while holding
 * LockService.topComponents, reports the top component to the app locker, the mobile-data lock
 * holder (only when mobileDataLocked), the defend helper and the recommend helper. It sleeps 100
 * ms between passes while apps are locked and pollIntervalMs (1000 ms) otherwise. When nothing is
 * locked, the defend monitor is off and the recommendation cannot be shown, it waits on its
 * private lock object. wakeUp() sets running and notifies that lock, and pause() clears running so
 * the next pass blocks until wakeUp().
 */
package ks.cm.antivirus.applock.service;

import android.content.ComponentName;
import android.os.Build;

import com.alterel.util.DebugLog;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.recommend.cmb.CmbRecommendHelper;

class MonitorThread extends Thread {
    /**
     * Volatile because wakeUp() and pause() write it from other threads while run() reads it. The
     * constructor sets it to true.
     */
    private volatile boolean running = false;
	/**
	 * Monitor used only for wait and notifyAll. wakeUp() takes it before notifying, as
	 * Object.notifyAll requires.
	 */
	private final Object lock = new Object();
	
	private final long pollIntervalMs;
	/**
	 * Zero at construction, so the first isLockEnabledCached call reads the preference straight
	 * away.
	 */
	private long lastCheckTime;
	private boolean lockEnabledCache;
	final LockService service;
    
    public MonitorThread(LockService service) {
    	super();
    	this.service = service;
        this.pollIntervalMs = 1000;
        this.lastCheckTime = 0;
        this.lockEnabledCache = false;

        this.setName("AppLockMonitor:MonitorThread");
    	running = true;
    }
    
    @Override
    public synchronized void start() {
        super.start();
    }
    
    public void wakeUp() {
        running = true;
        try{
            synchronized(this.lock){
                this.lock.notifyAll();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public void pause(){
        running = false;
    }
    
    // Re-reads the preference at most once per second
    private boolean isLockEnabledCached() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastCheckTime;
        
        // Worked example: with lastCheckTime 5000, a call at 5800 returns the cached value, while
        // a call at 6001 gives elapsed 1001 and re-reads. The value is false whenever defendHelper
        // is null.
        if (elapsed > 1000) {
            lockEnabledCache = service.defendHelper != null && GlobalPref.getInstance().isDefendMonitorEnabled();
            lastCheckTime = now;
        }
        
        return lockEnabledCache; 
    }
    
    @Override
    public void run() {
        // Runs once per thread start, before the loop. The three recommendation flags read here
        // stay fixed for the thread's life, while readiness and online state are re-checked on
        // each pass.
        AppLockUtil.setDialerPackage();
        AppLockUtil.initHomeLaunchers();
        final boolean isRecommendEnabled = CmbRecommendHelper.isRecommendEnabled();
        final boolean isRecommendShown = CmbRecommendHelper.isRecommendShown();
        final boolean isRecommendAllowed = CmbRecommendHelper.isRecommendAllowed();
        while(true) {
            boolean lockEnabled;
            boolean lockBusy;
            // Set by pause(). The thread blocks on lock until wakeUp() sets running, and the inner
            // while re-checks the flag after each wakeup. An interrupt here ends the thread.
            if(!this.running) {
                try {
                    synchronized (this.lock) {
                        while (!this.running) {
                            this.lock.wait();
                        }
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    break;
                }
            }
            
            lockBusy = this.service.appLocker.hasLockedApps();

            lockEnabled = isLockEnabledCached();
            
            this.service.refreshTopComponent();

            // Holding topComponents keeps its size and elements consistent between the size checks
            // and the get calls below.
            synchronized (LockService.topComponents) {
                if (LockService.topComponents != null && LockService.topComponents.size() > 0) {
            	    // Index 0 is the top component. Index 1, when present and non-null, supplies
            	    // the package name passed with it; otherwise that name is null.
            	    ComponentName topActiveComponentName0 = LockService.topComponents.get(0);
            	    String topActivePackageName0 = null;
        		    
        		    if (LockService.topComponents.size() > 1 && LockService.topComponents.get(1) != null) {
        		    	topActivePackageName0 = LockService.topComponents.get(1).getPackageName();
        		    }
                
                    this.service.appLocker.onAppChanged(topActiveComponentName0, topActivePackageName0, this.service.miuiMode);
                    if(this.service.mobileDataLocked) {
                        this.service.lockStateHolder.onEnterApp(topActiveComponentName0, topActivePackageName0);
                    }

                    
                    boolean defended = false;
                    if (this.service.defendHelper != null) {
                        // On SDK 19 and below (except when isSamsungN900U is true), the defend
                        // helper gets the second entry, or nothing if it is missing. On newer
                        // versions it gets the first entry.
                        if (Build.VERSION.SDK_INT <=19 && !AppLockUtil.isSamsungN900U()) {
                            if (LockService.topComponents.size() > 1 && LockService.topComponents.get(1) != null) {
                                defended = this.service.defendHelper.onComponentChanged(LockService.topComponents.get(1));
                            }
                        }
                        else {
                            defended = this.service.defendHelper.onComponentChanged(LockService.topComponents.get(0));
                        }
                    }

                    if(this.service.recommendHelper != null) {
                        // The recommendation is offered only when the defend helper did not handle
                        // this component.
                        if (!defended) {
                        	this.service.recommendHelper.onForeground(topActiveComponentName0);
                        }
                    }
                }
            }
            // Nothing left to monitor: park the thread until wakeUp() is called
            if(!lockBusy && (!isRecommendShown || !CmbRecommendHelper.isRecommendReady() || !isRecommendAllowed
                    || !CmbRecommendHelper.isRecommendOnline() || !isRecommendEnabled) && !lockEnabled) {
                // Example: with no locked apps, the defend monitor off and the recommendation not
                // yet shown, this branch runs. A single locked app keeps the loop polling.
                DebugLog.log("AppLock.LockService", "exit the monitor thread");
                try {
                    synchronized (this.lock) {
                        // Checked again under the lock, so the wakeUp() after a lockApps is not lost.
                        if (!this.service.appLocker.hasLockedApps()) {
                            this.lock.wait();
                        }
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    // An interrupt while parked stops the thread, like the one in the pause wait.
                    break;
                }
            }
        	// An interrupt during this sleep is only logged and the loop goes on, unlike
        	// interrupts during the two waits above, which end the thread.
        	try {
                if (lockBusy) {
                    Thread.sleep(100);
                } else {
                    Thread.sleep(pollIntervalMs);
                }
        	} catch (InterruptedException ex) {
        		DebugLog.log("AppLock.LockService", "run: exception: " + ex.toString());
        	}
        }
        // Reached only through one of the break statements after an interrupt during a wait.
        DebugLog.log("AppLock.LockService", "run: stopped");
    }

}
