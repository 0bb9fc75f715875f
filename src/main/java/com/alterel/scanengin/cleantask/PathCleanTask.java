/*
 * Runs a path-deletion pass as a scan task. scan reads all entries through an EntryGrouper,
 * submits one GroupDeleteTask per group to a fixed thread pool, waits for the pool to finish and
 * then sends callback message 1. Callers configure the task before scan: setDataSrc supplies the
 * paths, setFlags gives the default flags for entries carrying none, and setPathLists and the
 * recycle setting are read by each GroupDeleteTask when it builds its progress callback.
 */
package com.alterel.scanengin.cleantask;

import ks.cm.antivirus.conflit.check.ConflictConfig;
import com.alterel.common.AppInfoUtil;
import com.alterel.junkcleandata.ScanTimeRecorder;
import com.alterel.scanengin.BaseScanTask;
import com.alterel.scanengin.IScanTaskController;
import com.alterel.util.NamedThreadFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PathCleanTask extends BaseScanTask {
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int FLAG_PRIMARY = 1;
	public static final int FLAG_SECONDARY = 2;
	public static final int FLAG_TERTIARY = 4;
	public static final int FLAG_EXTRA = 8;
	public static final int FLAG_HIDDEN = 16;
	public static final String CLEAN_DIR = "alterel";
	public static final String CLEAN_DIR_CN = "alterel_cn";
	public static final String RECYCLE_DIR = "recycle";
	public static final String DELETE_ACTION = "delete";
	public static final int OPTION_FORCE = 1;
	public static final int OPTION_SAFE = 2;
	public static final int OPTION_DEEP = 4;
	
	/**
	 * Computed once when the class loads and used as the pool size for every scan.
	 */
	private static final int threadCount = AppInfoUtil.getThreadCount();
    public static String cleanDirName = ConflictConfig.isCnBuild() ? CLEAN_DIR_CN : CLEAN_DIR;

    private ScanTimeRecorder dataListener = null;
    /**
     * All bits except FLAG_HIDDEN, so entries that take this default keep type 0 and mask to 14
     * under 0xe.
     */
    int flags = -1 ^ FLAG_HIDDEN;
    ICleanDataSrc dataSrc = null;
    private final HashMap<String, String> pathCache = new HashMap<String, String>();
    private Map<String, Boolean> options = new HashMap<String, Boolean>();
    private String name = null;
    boolean recycleEnabled = false;
    /**
     * Handed by reference to every DeleteProgressCallback, so they must not be replaced or
     * modified while a scan runs.
     */
    List<String> protectedPaths = new ArrayList<String>();
    List<String> targetPaths = new ArrayList<String>();

    public PathCleanTask(String name) {
        this.name = name;
    }

    public PathCleanTask(String name, Map<String, Boolean> options, boolean recycle) {
        this.name = name;
        recycleEnabled = recycle;
        // A null map keeps the empty default.
        if (options != null)
            this.options = options;
    }

    public PathCleanTask(String name, boolean recycle) {
        this.name = name;
        this.recycleEnabled = recycle;
    }

    public void setPathLists(List<String> targets, List<String> protects) {
        targetPaths = targets;
        protectedPaths = protects;
    }

    public void setDataSrc(ICleanDataSrc src) {
        dataSrc = src;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public void setDataListener(ScanTimeRecorder datalistener) {
        dataListener = datalistener;
    }

    @Override
    public String getTaskName() {
    	// name must be non-null, since toLowerCase is called on it.
    	return "PathCleanTask" + "_" + name.toLowerCase();
    }

    @Override
    public boolean scan(IScanTaskController controller) {
        AppInfoUtil.markTaskStart(getTaskName());
        if (dataListener != null)
            dataListener.startTimer(name);
        ExecutorService threadPool = null;
        // The constructor reads and sorts the whole data source before any group is submitted;
        // without a data source there is nothing to read.
        EntryGrouper grouper = (dataSrc == null) ? null : new EntryGrouper(this, controller);
        try {
            // Returning here still runs the finally block, so message 1 is sent, but the timer
            // stop after the try is skipped.
            if (dataSrc == null)
                return true;
            threadPool = Executors.newFixedThreadPool(threadCount, new NamedThreadFactory(
                    "PathCleanTask"));
            assert (threadPool != null);
            while (true) {
                // Submission stops when the groups run out or a stop is requested; groups already
                // submitted keep running.
                GroupDeleteTask task = grouper.nextTask();
                if (task == null)
                    break;
                if (controller != null && controller.isStop())
                    break;
                threadPool.execute(task);
            }
        }
        finally {
            if (threadPool != null) {
                // shutdown accepts no new tasks, and the unbounded wait blocks until every
                // submitted group finishes; an interrupt only prints the stack trace and ends the
                // wait.
                threadPool.shutdown();
                try {
                    threadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Sent whether the loop completed, stopped early or threw.
            if (callback != null)
                callback.onMessage(1, 0, 0, null);
        }

        if (dataListener != null)
            dataListener.stopTimer(name);

        return true;
    }

	/**
	 * Supplies one path per call; a null return ends reading in EntryGrouper.
	 */
	public interface ICleanDataSrc {
	    public String getPath();
	}
}
