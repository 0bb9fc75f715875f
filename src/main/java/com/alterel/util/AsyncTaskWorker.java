/*
 * Runs queued work for an AsyncTaskBase host until the user stops it, popping TaskData and passing
 * each item to runTask, and reports running states 2, 4 and 0 to the host.
 */
package com.alterel.util;

    class AsyncTaskWorker extends Thread {
        final AsyncTaskBase taskHost;
        
        public AsyncTaskWorker(AsyncTaskBase host) {
            super();
            this.taskHost = host;
            this.setName("AsynTaskBaseImpl");
        }

        @Override
        public void run() {
            
            while (!taskHost.isUserStopped()) {
                taskHost.setRunningState(2);
                TaskData data = taskHost.popupData();
                if (data != null) {
                    taskHost.runTask(data);
                    continue;
                } else {
                    // When the queue is empty the thread waits in the host's _wait. A false return
                    // sets state 4 and leaves the loop, and the thread then sets the final state
                    // 0.
                    if (!taskHost._wait()) {
                        taskHost.setRunningState(4);
                        break;
                    }
                }
            }
            
            taskHost.setRunningState(0);
        };
    }
