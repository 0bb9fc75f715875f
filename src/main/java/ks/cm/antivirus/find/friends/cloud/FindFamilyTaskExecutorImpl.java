/*
 * Sends JSON requests described by IFindFamilyTask objects on background threads and hands the
 * results to each task's callback. submit() starts HIGH-priority tasks on their own thread at once
 * and puts the rest in a static priority queue, which triggerExecutor() drains while the static
 * runningCount is below 12. Each worker thread calls executeTask(), which uses sendRequest() for
 * retries with back-off and then calls onSuccess or onError. After either callback, the queue is
 * drained again under the executor's lock, so queued tasks move forward as tasks with callbacks
 * finish.
 */
package ks.cm.antivirus.find.friends.cloud;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.Random;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.NetworkUtils;

import org.json.JSONObject;

public class FindFamilyTaskExecutorImpl implements IFindFamilyTaskExecutor {
    /**
     * Tag for the DebugLog messages written by sendRequest().
     */
    protected final String tag;
    /**
     * Number of queued tasks now inside TaskRunnable.run(), shared by all instances;
     * triggerExecutor() stops starting tasks once it reaches MAX_CONCURRENT_TASKS, and
     * HIGH-priority tasks never change it.
     */
    static int runningCount = 0;
    /** The service address; a test points it at a local server. */
    public static String BASE_URL = "https://findfamily.example";

    /**
     * Most attempts sendRequest() makes per request; using them all up ends in a "Retry fail"
     * exception.
     */
    protected static final int MAX_RETRY_COUNT = 3;
    protected static final Random random = new Random();
    protected static final int RETRY_BASE_DELAY_MS = 1000;
    /**
     * Applied to both the connect and the read timeout, in milliseconds.
     */
    protected static final int REQUEST_TIMEOUT_MS = 10000;

    /**
     * Static, so shared by all instances; in this class it is polled only through
     * triggerExecutor(), which runs while the executor's lock is held.
     */
    private static final PriorityQueue<IFindFamilyTask> taskQueue = new PriorityQueue<IFindFamilyTask>();
    /**
     * Cap on runningCount; once it is reached, queued tasks wait until a finishing task with a
     * callback re-triggers the executor.
     */
    private static final int MAX_CONCURRENT_TASKS = 12;

    public static IFindFamilyTaskExecutor getInstance() {
        return TaskExecutorHolder.INSTANCE;
    }

    FindFamilyTaskExecutorImpl() {
        tag = "TaskExecutorImpl";
    }

    @Override
    public synchronized void submit(IFindFamilyTask task) {
        log("putTask " + task);
        // A null task is dropped without any callback.
        if (task != null) {
            // HIGH tasks bypass both the queue and the running limit.
            if (task.getPriority() == LocationPriority.HIGH) {
                // If it's high priority, then execute it anyway
                log("putTask high priority task " + task);
                executeHighPriority(task);
            } else {
                // low priority, put it to queue and try to execute from the queue,
                // we execute the first task in the queue
                taskQueue.add(task);
                // triggerExecutor() follows each add, so the new task can start at once if the
                // limit allows.
                log("task added queue size = " + taskQueue.size());

                // try to execute
                triggerExecutor();
            }
        }
    }

    protected void executeHighPriority(IFindFamilyTask task) {
        log("excuteHighPriorityTask " + task);
        // HighPriorityTaskRunnable does not count the task in runningCount.
        Thread thread = new Thread(new HighPriorityTaskRunnable(this, task));
        thread.start();
    }

    /**
     * Try to execute the task in the queue, it won't execute if len(queue) <= 0 or runningCount >= limit
     */
    protected void executeNextTask() {
        log("executeTask ");
        if (taskQueue.size() <=0) {
            log("task added queue size < 0 ");
            return;
        }

        if (runningCount >= MAX_CONCURRENT_TASKS) {
            log("task added RUNNUNG_COUNT > NUM_OF_CORES");
            return;
        }

        // poll() takes the head by the queue's ordering; TaskRunnable counts the task in
        // runningCount once its thread runs.
        IFindFamilyTask task = taskQueue.poll();

        Thread thread = new Thread(new TaskRunnable(this, task));
        thread.start();
    }

    /**
     * We trigger the executor when a task is added to the queue and after a task with a callback is done.
     * We sequentially try to exhaust the queue but stop once the running limit is reached.
     */
    protected void triggerExecutor() {
        log("triggerExecutor  " + runningCount);
        // Each pass starts at most one task: with 3 queued tasks and runningCount 0, three passes
        // start three threads and the empty-queue check ends the loop.
        while (true) {
            executeNextTask();
            if (runningCount >= MAX_CONCURRENT_TASKS) {
                log("triggerExecutor running count > limit ");
                break;
            }

            if (taskQueue.size() <= 0) {
                log("triggerExecutor nothing in queue");
                break;
            }
        }
    }

    /**
     * The body is empty, so every log call in this class discards its message unless a subclass
     * overrides this method.
     */
    protected void log(String text) {

    }

    /**
     * Runs on a worker thread started by executeNextTask() or executeHighPriority().
     */
    protected void executeTask(IFindFamilyTask task) {
        log("execute  " + task);

        if (task != null) {
            TaskResult taskResult = null;
            IFindFamilyTask.ITaskCallback callback = task.getCallback();
            try {
                // Only POST and PUT send a request; any other method leaves taskResult null, so
                // neither callback fires.
                switch (task.getMethod()) {
                    case POST:
                        log("execute post ");
                        taskResult = post(task.getPath(), task.getBody(), task.getHeaders());
                        break;
                    case PUT:
                        log("execute put ");
                        taskResult = put(task.getPath(), task.getBody(), task.getHeaders());
                    default:
                        break;
                }
            } catch (Exception e) {
                // A failed request leaves taskResult null, so the success branch below is skipped;
                // without a callback the queue is not drained again here.
                e.printStackTrace();
                if (callback != null) {
                    log("execute post callback fail ");
                    callback.onError(e);

                    synchronized (this) {
                        triggerExecutor();
                    }
                }
            }
            // taskResult is non-null whenever sendRequest returns, but its body is null for an
            // empty 2xx reply or a 304.
            if (callback != null && taskResult != null ) {
                log("execute post callback result ");
                // The task gets the reply body through setResult() before onSuccess runs; the body
                // may be null.
                task.setResult(taskResult.body);
                callback.onSuccess(taskResult.body, taskResult.headers);

                // This is the same lock submit() holds, so two threads do not drain the queue at
                // once.
                synchronized (this) {
                    triggerExecutor();
                }
            }
        }
    }

    public TaskResult put(String path, JSONObject body, HashMap<String, String> headers) throws Exception {
        return sendRequest(path, body, "PUT", headers);
    }

    public TaskResult post(String path, JSONObject body, HashMap<String, String> headers) throws Exception {
        return sendRequest(path, body, "POST", headers);
    }

    /**
     * Sends the JSON body to BASE_URL + path in up to MAX_RETRY_COUNT attempts and returns the
     * last status, a last-modified entry and any 2xx JSON body. A 4xx reply or a lost network ends
     * the call at once with CloudException; 5xx, I/O and JSON parse errors sleep and retry.
     */
    public TaskResult sendRequest(String path, JSONObject body, String method, HashMap<String, String> headers) throws Exception {
        boolean verified = false;
        int retryCount = 0;
        // Doubles after each failed attempt: a first delay of 1500 ms gives waits of 1500, 3000
        // and 6000 ms over three failures.
        long delay = RETRY_BASE_DELAY_MS + random.nextInt(RETRY_BASE_DELAY_MS);

        TaskResult taskResult = null;
        URL url;
        HttpURLConnection connection = null;
        byte[] binaryBody;
        long start = System.currentTimeMillis();

        // One result object is reused across attempts, so its status and headers come from the
        // last reply received.
        taskResult = new TaskResult();
        while (!verified && retryCount < MAX_RETRY_COUNT) {
            try {
                // Checked before each attempt, so an offline device fails at once with a
                // CloudException carrying 0 and no retry.
                if (!NetworkUtils.isNetworkConnected(MobileDubaApplication.getInstance())) {
                    throw new CloudException("Network unavailable", 0);
                }

                url = new URL(BASE_URL + path);
                binaryBody = body.toString().getBytes();
                connection = (HttpURLConnection)url.openConnection();
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setFixedLengthStreamingMode(binaryBody.length);

                connection.setReadTimeout(REQUEST_TIMEOUT_MS);
                connection.setConnectTimeout(REQUEST_TIMEOUT_MS);
                connection.setRequestMethod(method);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("X-API-VERSION", "v2");

                if (headers != null) {
                    try {
                        // A missing or non-numeric "last-modified" value throws here, its stack
                        // trace is printed, and the request goes on without If-Modified-Since.
                        connection.setIfModifiedSince(Long.parseLong(headers.get("last-modified")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                OutputStream os = connection.getOutputStream();
                os.write(binaryBody);
                os.flush();
                os.close();

                int status = connection.getResponseCode();
                if (taskResult != null) {
                    taskResult.statusCode = status;
                    taskResult.headers = new HashMap<String, String>();
                    // getLastModified() gives 0 when the reply has no Last-Modified header, so the
                    // entry is then "0"; the key matches the one read above, so this map can be
                    // passed back as headers for a later request.
                    taskResult.headers.put("last-modified", "" + connection.getLastModified());
                }
                if (HttpURLConnection.HTTP_OK <= status && status <= 299) {
                    DebugLog.info(tag, "[FindPeerService.request] success, status: " + status + " , spend: " + (System.currentTimeMillis() - start) + "ms");
                    // We only parse the response body for 2xx statuses
                    StringBuilder inStrBuilder = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String inLine;
                    // Lines are joined without separators; a body that isn't valid JSON throws
                    // JSONException, which the generic catch retries.
                    while ((inLine = reader.readLine()) != null) {
                        inStrBuilder.append(inLine);
                    }
                    if (inStrBuilder.length() != 0) {
                        taskResult.body = new JSONObject(inStrBuilder.toString());
                    }
                    verified = true;
                } else if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // Nothing changed since If-Modified-Since: done, with no body
                    verified = true;
                } else if (HttpURLConnection.HTTP_BAD_REQUEST <= status && status <= 499) {
                    // A 4xx status is final: the CloudException carries the status, and the first
                    // catch rethrows it.
                    DebugLog.d(tag, "[FindPeerService.request] server error, status: " + status + " , spend: " + (System.currentTimeMillis() - start) + "ms ");
                    throw new CloudException("Client error", status);
                } else if (HttpURLConnection.HTTP_INTERNAL_ERROR <= status && status <= 599) {
                    // A 5xx status throws a plain Exception, so the generic catch sleeps and
                    // retries.
                    DebugLog.d(tag, "[FindPeerService.request] server error, status: " + status + " , spend: " + (System.currentTimeMillis() - start) + "ms ");
                    throw new Exception("Server error: " + status);
                } else {
                    // any other status counts as an attempt and is tried again without delay
                    retryCount++;
                }
            } catch (CloudException e) {
                DebugLog.d(tag, "[FindPeerService.request] service exception: " + e);
                throw e;
            } catch (Exception e) {
                DebugLog.d(tag, "[FindPeerService.request] retry count:" + retryCount + ", exception: " + e);
                // If the network has gone, the failure becomes a CloudException and no further
                // attempt is made.
                if (!NetworkUtils.isNetworkConnected(MobileDubaApplication.getInstance())) {
                    throw new CloudException("Network unavailable", 0);
                }
                SystemClock.sleep(delay);
                delay = 2 * delay;
                retryCount++;
            } finally {
                // Runs after every attempt, so each connection is closed whether the attempt
                // succeeded, retried or threw.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        // A verified reply always leaves retryCount below the limit, so reaching the limit means
        // every attempt failed.
        if (retryCount == MAX_RETRY_COUNT) {
            throw new Exception("Retry fail");
        }

        return taskResult;
    }
}
