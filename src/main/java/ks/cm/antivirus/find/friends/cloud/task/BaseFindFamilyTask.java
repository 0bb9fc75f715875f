package ks.cm.antivirus.find.friends.cloud.task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import ks.cm.antivirus.find.friends.cloud.FindFamilyTaskExecutorImpl;
import ks.cm.antivirus.find.friends.cloud.HttpMethod;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.LocationPriority;

import org.json.JSONObject;

/**
 * One request to the family-location service: method, path, JSON body, optional headers and the
 * callback that gets the reply. execute() hands the task to the shared executor. Queued tasks are
 * ordered HIGH priority first, then in the order they were made.
 */
public abstract class BaseFindFamilyTask implements IFindFamilyTask, Comparable<IFindFamilyTask> {
    private static final AtomicLong sSequence = new AtomicLong();

    private final long mSequence = sSequence.getAndIncrement();
    private HttpMethod mMethod;
    private final String mPath;
    private final LocationPriority mPriority;
    private final JSONObject mBody;
    private final IFindFamilyTask.ITaskCallback mCallback;
    private HashMap<String, String> mHeaders;
    private JSONObject mResult;
    private volatile boolean mCancelled = false;

    protected BaseFindFamilyTask(final HttpMethod method, final String path, final LocationPriority priority,
            final JSONObject body, final IFindFamilyTask.ITaskCallback callback) {
        mMethod = method;
        mPath = path;
        mPriority = priority;
        mBody = body;
        mCallback = callback;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public JSONObject getBody() {
        return mBody;
    }

    @Override
    public JSONObject getResult() {
        return mResult;
    }

    @Override
    public void setResult(JSONObject result) {
        mResult = result;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers == null ? null : new HashMap<String, String>(headers);
    }

    @Override
    public HttpMethod getMethod() {
        return mMethod;
    }

    public void setMethod(HttpMethod method) {
        mMethod = method;
    }

    @Override
    public LocationPriority getPriority() {
        return mPriority;
    }

    @Override
    public IFindFamilyTask.ITaskCallback getCallback() {
        return mCallback;
    }

    @Override
    public void cancel() {
        mCancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Submits the task to the executor, unless it was cancelled first.
     */
    @Override
    public void execute() {
        if (!mCancelled) {
            FindFamilyTaskExecutorImpl.getInstance().submit(this);
        }
    }

    @Override
    public int compareTo(IFindFamilyTask other) {
        if (other == this) {
            return 0;
        }
        LocationPriority otherPriority = other.getPriority();
        if (mPriority != otherPriority) {
            // HIGH before NORMAL
            return mPriority == LocationPriority.HIGH ? -1 : (otherPriority == LocationPriority.HIGH ? 1 : 0);
        }
        if (other instanceof BaseFindFamilyTask) {
            long otherSequence = ((BaseFindFamilyTask) other).mSequence;
            return mSequence < otherSequence ? -1 : (mSequence == otherSequence ? 0 : 1);
        }
        return 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + mMethod + " " + mPath + ", " + mPriority + "]";
    }
}
