/*
 * Collects the APK files found by the path scan and parses them on a small thread pool. accept
 * pushes each new path onto a stack and wakes run, which pops files last-in first-out and submits
 * an ApkParseTask for each. When the stack is empty, run waits until accept, requestStop or the
 * observer wakes it. The loop ends when the controller stops, or once requestStop was called and
 * the stack is drained. It then waits for every submitted parse before finishing the throttle.
 */
package com.alterel.scanengin;

import com.alterel.cleanhelper.ApkPathFilter;
import com.alterel.cleanhelper.CleanHelper;
import com.alterel.cleanhelper.Inotify.IApkFileAssemblage;
import com.alterel.cleanhelper.Inotify.IApkModelAssemblage;
import com.alterel.util.NamedThreadFactory;
import com.alterel.util.ProgressController;
import com.keniu.security.AppHolder;
import com.keniu.security.ContextHolder;
import ks.cm.antivirus.configmanager.StringConfigSet;

import java.io.File;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class ApkScanThread extends Thread implements IApkFileAssemblage {

    final PathScanTask owner;
    ExecutorService apkExecutor = null;
    final IApkModelAssemblage modelAssembler;
    final Stack<File> fileStack;
    /**
     * Holds the absolute paths already queued, so a file reported twice is parsed once.
     */
    private final StringConfigSet<String> seenPaths;
    final CleanHelper cleaner;
    private boolean stopped;
    final ProgressController throttle;

	public ApkScanThread(PathScanTask scanTask, IApkModelAssemblage iapkmodelassemblage) {
		owner = scanTask;
		modelAssembler = iapkmodelassemblage;
		fileStack = new Stack<File>();
		seenPaths = new StringConfigSet<String>();
		cleaner = new CleanHelper(AppHolder.getInstance().getContext());
		stopped = false;
		throttle = new ProgressController(scanTask.callback, 6);
	}

    /**
     * Returns false only when path filtering is on and the filter rejects the path; a duplicate
     * still returns true but is not queued again.
     */
    @Override
    public boolean accept(File file) {
        synchronized (fileStack) {
        	if (owner.filterApkPaths) {
        		if (file != null) {
        			if (ApkPathFilter.getInstance().isFiltered(file.getAbsolutePath()))
        				return false;
				}
			}
        	if (!seenPaths.contains(file.getAbsolutePath())) {
        		seenPaths.add(file.getAbsolutePath());
        		fileStack.push(file);
        		fileStack.notifyAll();
        	}
        	return true;
        }
    }

    @Override
    public File getFile() {
        synchronized (fileStack) {
        	if (fileStack.empty())
        		return null;
        	return fileStack.pop();
        }
    }

    @Override
    public void run() {
        cleaner.init();
        // The pool has two threads when ContextHolder.multiThread is set, and one otherwise.
        int flags = ContextHolder.multiThread ? 2 : 1;
        apkExecutor = Executors.newFixedThreadPool(flags, new NamedThreadFactory("ApkScanTask.ApkParseThread"));

        // flags now holds the observer id. It stays -1 when there is no controller, which later
        // skips removeObserver.
        flags = -1;
        if (owner.controller != null)
        	flags = owner.controller.addObserver(new ApkScanObserver(this));

        throttle.startControl(owner.apkProgress, 2000, false);
        while (true) {
            if ((owner.controller != null) && (owner.controller.isStop()))
            	break;

            File file = getFile();
			if (file == null)
            	if (stopped)
            		break;
            	else {
            		synchronized (fileStack) {
            			try {
            				// stopped is checked again under the lock, so a requestStop made
            				// before this point does not leave the thread waiting.
            				if (!stopped)
            					fileStack.wait();
            			} catch (InterruptedException e) {
            				break;
            			}
            		}

            		if ((owner.controller != null) && (owner.controller.isStop()))
            			break;

            		continue;
            	}

            synchronized (apkExecutor) {
	            // Once the observer has shut the pool down, no task is submitted and the popped
	            // file is dropped.
	            if (!apkExecutor.isShutdown() && !apkExecutor.isTerminated())
	            	apkExecutor.submit(new ApkParseTask(this,file));
	            continue;
            }
        }

		try {
			// shutdown lets queued parses finish; waiting with Long.MAX_VALUE blocks until they
			// are all done.
			apkExecutor.shutdown();
			apkExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {}

		throttle.finish();

		if ((owner.controller != null) && (flags >= 0))
			owner.controller.removeObserver(flags);
    }

    public void requestStop() {
    	stopped = true;
		synchronized (fileStack) {
            // The number of files still queued becomes the throttle divisor.
            throttle.setDivisor(fileStack.size());
			fileStack.notifyAll();
		}
	}
}
