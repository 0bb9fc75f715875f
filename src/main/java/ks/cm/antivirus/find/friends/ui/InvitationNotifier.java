/*
 * Finds friend invitations and shows them one dialog at a time. collectIids gathers invitation ids
 * from the last day's browser history and from the clipboard, and records where each id came from.
 * It then checks the ids with the cloud service, registering the device first when no device id is
 * stored. The threads, runnables and callbacks that carry the work receive this instance. They
 * share its package-visible fields: the pending list, the latch and lock used to wait for cloud
 * answers, and the notifyPending flag. resume and pause, called from the activity, toggle that
 * flag. showNextInvitation pops entries from pendingInvitations and binds each one to a single
 * reused dialog.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.View;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.SmsFilter;
import ks.cm.antivirus.find.friends.cloud.SignatureHelper;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyCheckInvitationCodeTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask;
import ks.cm.antivirus.find.friends.cloud.task.StatusResult;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDataType;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.report.ShareMethod;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.NetworkUtils;

/**
 * 1，从剪切板和浏览器历史记录中获取到invitation id；
 * 2，向云端服务器校验invitation id，并更新到本地数据库；
 * 3，从本地读取需要显示的invitation id的列表；
 * 4，逐个显示请求列表；
 * 5，根据activity的暂停，继续事件，通知用户新加入的请求。
 */
public class InvitationNotifier {
    /**
     * Used both for the once-a-day dialog limit and as the widest window of browser history that
     * is scanned.
     */
    private static final long ONE_DAY_MILLIS = 86400000L;
    final Activity activity;
    // 是否通知invitation到来，Activity resume的时候为true
    boolean notifyPending = false;
    /**
     * Set only by startChecking. While it is true, both initInBackground and startChecking return
     * at once.
     */
    boolean started = false;
    ArrayList<FriendEntry> invitationQueue;
    // 正常来说，pendingInvitations为空，才说明处理完毕数据
    ArrayList<FriendEntry> pendingInvitations;
    // 是否自动显示邀请对话框
    private boolean enabled = true;
    private InvitationDialog invitationDialog;
    /**
     * collectIids blocks on this monitor after starting device registration, until another thread
     * notifies it. The registration callback receives this instance.
     */
    final Object lock = new Object();
    
    // invitation click listener
    private final IMinvitationListener listener = new InvitationListenerImpl(this);
    /**
     * Replaced on each checkInvitationCodes call, with one count per id being checked.
     */
    CountDownLatch countDownLatch;
    String pendingIid;
    // 从浏览器历史记录和剪切板取到的iid及其来源
    HashMap<String, Integer> iidSources;

    public InvitationNotifier(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing without a network connection or after startChecking has succeeded. It does not
     * set started itself, so each call that passes these checks starts another loader thread.
     */
    public void initInBackground() {
        if(!NetworkUtils.isNetworkConnected(activity)) {
            return;
        }
        if (started)
            return;
        Thread thread = new InvitationLoaderThread(this);
        thread.setName("InvitationNotifier:init");
        thread.start();
    }

    /** check invitations on background thread */
    public void startChecking() {
        if(!NetworkUtils.isNetworkConnected(activity)) {
            return;
        }
        if (started)
            return;
        // started and notifyPending are set only when Google Play services are available.
        // Otherwise a later call tries again.
        if (FindFriendsUtils.checkGooglePlayServices(activity)) {
            started = true;
            notifyPending = true;
            new InvitationReloadThread(this).start();
        }
    }

    /** 从队列中弹出要显示的Invitation，如果返回为null，则所有的Invitation都处理完了 */
    private FriendEntry pollPendingInvitation() {
        if (pendingInvitations == null || pendingInvitations.size() == 0)
            return null;
        // 将最后一个元素pop出来
        return pendingInvitations.remove(pendingInvitations.size()-1);
    }

    /** 判断邀请接受开关是否开启 */
    public boolean getEnabled() {
        return enabled;
    }

    /** 设置邀请接受开关的状态 */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** 创建一个InvitationDialog，并传入邀请的监听器 */
    private InvitationDialog createInvitationDialog() {
        View layout = activity.getLayoutInflater().inflate(R.layout.intl_dialog_invitation_notifier_layout, null);
        return new InvitationDialog(this, activity, layout, listener);
    }

    /**
     * 弹出下一个需要显示的邀请
     */
    final boolean showNextInvitation() {
        // Returns false only when nothing is left. The dialog is created once and reused for every
        // entry. When disabled, the entry is still removed and bound but no dialog is shown, so it
        // is consumed without being displayed.
        FriendEntry entry = pollPendingInvitation();
        boolean showDialog = entry != null;
        if (!showDialog)
            return showDialog;
        // 对话框还没有创建时先创建
        if (invitationDialog == null) {
            invitationDialog = createInvitationDialog();
        }
        // 绑定邀请信息
        invitationDialog.bind(entry);
        if (getEnabled()) {
            invitationDialog.show();
        }
        return showDialog;
    }

    /** Activity的onResume：允许接收Invitation */
    public void resume() {
        // Sets the flag first, so a loader started by initInBackground sees notifications as
        // allowed.
        notifyPending = true;
        initInBackground();
    }

    /** Activity的onPause：停止通知Invitation */
    public void pause() {
        notifyPending = false;
    }

    /**
     * 在UI线程中通知有新的数据到来
     */
    final void notifyOnUiThread() {
        activity.runOnUiThread(new InvitationRefreshRunnable(this));
    }

    /**
     * 记录上一次邀请对话框被显示的时间
     */
    final void recordShownTime() {
        long now = System.currentTimeMillis();
        GlobalPref.getInstance().setFindFriendNotifierTime(now);
    }

    /**
     * @return 是否在一天内对话框展示过
     */
    final boolean isRecentlyShown() {
        long lastShownTime = GlobalPref.getInstance().getFindFriendNotifierTime();
        long now = System.currentTimeMillis();
        // A negative stored time, or one later than now, counts as not shown. For example, a
        // dialog shown 23 hours ago gives true, and one shown 25 hours ago gives false.
        return (lastShownTime >= 0 && now - lastShownTime < ONE_DAY_MILLIS && now - lastShownTime >= 0);
    }

    /**
     * 将addition中新的数据都放到main中
     */
    void mergeInvitations(ArrayList<FriendEntry> main, ArrayList<FriendEntry> addition) {
        // Entries of addition that are not already in main, as decided by FriendEntry equality,
        // are appended in their original order. For example, main [A,B] and addition [B,C] leave
        // main as [A,B,C]. Duplicates within addition itself are not removed.
        if (main == null || addition == null)
            // 至少有一个是null就不需要归并了
            return;
        List<FriendEntry> subList = new ArrayList<FriendEntry>(addition);
        subList.removeAll(main);
        main.addAll(subList);
        subList.clear();
    }

    /**
     * 加载未处理的邀请
     * @param iids iids是从剪切板和浏览器的历史记录中获取到的
     * @return 未处理的邀请
     */
    ArrayList<FriendEntry> loadPendingUsers(Set<String> iids) {
        // A null set gives null, and an empty set gives an empty list. Only entries stored with
        // direction TARGET and status PENDING are returned. They come in the iteration order of
        // the given set.
        if (iids == null)
            return null;
        // 未处理的邀请
        ArrayList<FriendEntry> invitationQueue = new ArrayList<FriendEntry>();
        FriendEntry user = null;
        for(String iid : iids) {
            user =  FindMyFamilyDataHolder.getData().queryFriendByInvitationId(iid, FriendDirection.TARGET);
            // 数据库中找到了iid，且邀请请求还没有被处理
            if (user != null && user.getStatus() == FriendStatus.PENDING) { // 这里的状态为PENDING
                invitationQueue.add(user);
            }
        }
        return invitationQueue;
    }
    
    /**
     *  1. 从浏览器历史记录和剪切板读取iid，并在iidSources中记录每个iid的来源
     *  2. 将所有的iid提交到云端校验，保存至codeSet
     * @return iid Set，没有iid或出错时为null
     */
    final Set<String> collectIids() {
        // 收集到的所有iid
        final Set<String> collectedIidSet = new HashSet<String>();
        // 记录每个iid的来源
        iidSources = new HashMap<String, Integer>();
        // 1. 从浏览器历史记录中解析出邀请码
        try {
        	// An exception anywhere in this block abandons the remaining browser ids, but the
        	// clipboard is still read afterwards.
        	ArrayList<String> lstUrl = readBrowserUrls(activity);
        	for(String url : lstUrl)
        	{
        		String iid = SmsFilter.parseInvitationId2(url);
        		if (!TextUtils.isEmpty(iid)) {
              		iidSources.put(iid, ShareMethod.URL.getValue());
                    collectedIidSet.add(iid);
                }
        	}
        } catch (Exception e) {
            FamilyLogger.getInstance().logError("can't get iids from browser history ", e);
        }
        
        // 2. 从剪切板内容中解析出邀请码
        String clipboardIid = FindFriendsUtils.getClipboardText(activity);
        String parsedIid = SmsFilter.parseInvitationId2(clipboardIid);
        try {
            // The clipboard id is used only when it differs, ignoring case, from the id stored
            // last time, so the same clipboard text is not resubmitted on every check. The stored
            // value is updated before any cloud check runs.
            if ((!TextUtils.isEmpty(parsedIid))
                    && (!parsedIid.equalsIgnoreCase(GlobalPref.getInstance().getFindFriendNotifyLastTimeIidFromClipboard()))) {
            	//将剪切板得到的信息放入列表中
            	collectedIidSet.add(parsedIid);
            	//保存上一次剪切板的信息
                GlobalPref.getInstance().setFindFriendNotifyLastTimeIidFromClipboard(parsedIid);
                //如果其他途径得到的同一个id，表示两种途径同时存在该信息
                if (iidSources.containsKey(parsedIid)) {
                	//标志iid来源于url和clipboard
                    iidSources.put(parsedIid, ShareMethod.BOTH.getValue());
                } else {
                	//标志iid来源于clipboard
                    iidSources.put(parsedIid, ShareMethod.CLIPBOARD.getValue());
                }
            }
        } catch (Exception e) {
            FamilyLogger.getInstance().logError("can't get iids from clipboard ", e);
        }
        
        // 没有从剪切板和浏览器中读取到对应的iid
        if (collectedIidSet.size() == 0) {
            return null;
        }
        // set for invitation code        
        Set<String> codeSet = new HashSet<String>();            
        try {
            final MobileDubaApplication app = MobileDubaApplication.getInstance();        
            String userId = GlobalPref.getInstance().getFindFriendDeviceId();
            // 如果已经有userId了，则可以进行checkin invitationCode
            if (!TextUtils.isEmpty(userId)) {
                // With a stored device id, the ids are checked synchronously and the result is
                // returned directly.
                codeSet.addAll(checkInvitationCodes(collectedIidSet, userId));
                return codeSet;
            }
            // 如果没有userId，需要先注册，然后再checkin invitationCode
            FindFamilyRegisterTask.createRegisterDeviceTask(SignatureHelper.getDeviceSignature(app),
                SignatureHelper.getUserSignature(app),
                GlobalPref.getInstance().getFindFriendGcmRegId(),
                new InvitationRegisterDeviceCallback(this, codeSet, collectedIidSet)).execute();
            // 等待注册进程完成
            synchronized (lock) {
                try {
                    // An interrupt ends the wait, and codeSet is returned with whatever it holds
                    // at that point.
                    lock.wait();
                } catch (InterruptedException e) {                
                    e.printStackTrace();
                }
            }
            
        } catch (Exception e) {
            // Any failure during checking or registration makes the whole result null.
            FamilyLogger.getInstance().logError("getIidsFromBrowserHistoryAndClipBoard() for checking code ", e);
            codeSet = null;
        }

        return codeSet;
    }

    /**
     * 通过云端校验每个iid是否为有效的邀请码
     * @param collectedIidSet 要校验的iid
     * @param userId 当前用户的id
     * @return 校验的结果
     */
    synchronized Set<String> checkInvitationCodes(final Set<String> collectedIidSet, final String userId) {
    	// Synchronized so that only one batch at a time uses the shared countDownLatch field. Each
    	// id gets its own task, whose callback receives rc and the id. A task that fails to start
    	// counts down here, so await does not wait for it. An empty set gives a latch of 0, and an
    	// empty result returns at once.
    	HashSet<String> rc = new HashSet<String>();
        countDownLatch = new CountDownLatch(collectedIidSet.size());
        for (final String iid : collectedIidSet) {
            try {
                FindFamilyCheckInvitationCodeTask.createTask(userId, iid, new CheckInvitationCallback(this, rc, iid)).execute();
            } catch (Exception e) {
                e.printStackTrace();
                countDownLatch.countDown();
            }
        }
        
        try {
            // Waits with no timeout until every started task has counted down.
            countDownLatch.await(); 
        } catch (InterruptedException e) {            
            e.printStackTrace();
        }
        
        return rc;
    }

    /**
     * 读浏览器历史记录中的邀请链接
     * @param mContext
     */
    private ArrayList<String> readBrowserUrls(Context mContext) {
        Cursor cursor = null;
        Uri mUriNative = Uri.parse("content://com.android.chrome.browser/bookmarks");
        ArrayList<String> urlList = new ArrayList<String>();
        long now = System.currentTimeMillis();
        long checkTime = GlobalPref.getInstance().getFindFriendNotifyByBrowserHistoryTime();
        // The scan starts at the last saved check time, but never more than a day back. For
        // example, a check 3 hours ago scans the last 3 hours, and a check 2 days ago scans only
        // the last 24 hours.
        if (now - checkTime > ONE_DAY_MILLIS) {
            checkTime = now - ONE_DAY_MILLIS;
        }
        
        // 只检查一天以内的
        String preWhere = "bookmark = 0 AND (date > " + checkTime + " AND date < " + now +")";
        String whereClause = preWhere + " AND url LIKE 'http://www.vendor.example/fmf%' ";
        try {
            cursor = mContext.getContentResolver().query(Browser.BOOKMARKS_URI, 
                    new String[] { Browser.BookmarkColumns.URL },
                    whereClause, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String url = cursor.getString(cursor.getColumnIndex(Browser.BookmarkColumns.URL));
                    urlList.add(url);
                } while (cursor.moveToNext());
            }
            // The first cursor is closed before the variable is reused, because finally only
            // closes the last cursor.
            cursor.close();
            // The same filter is run against a second provider, and its URLs are appended to the
            // same list. If the first query throws, this one is skipped.
            cursor = mContext.getContentResolver().query(mUriNative,
                    new String[] { Browser.BookmarkColumns.URL },
                    whereClause, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String url = cursor.getString(cursor.getColumnIndex(Browser.BookmarkColumns.URL));
                    urlList.add(url);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The check time is saved even when the queries failed, so the next scan starts from now.
        GlobalPref.getInstance().setFindFriendNotifyByBrowserHistoryTime(now);
        return urlList;
    }

    /**  
     * 将云端返回的invitation保存至数据库中
     * @param result
     * @return FriendEntry
     */
    FriendEntry saveInvitation(StatusResult result) {
        FriendEntry entryResult = null;
        //得到邀请中的iid
        String invitationId = result.message;
        //从数据库中查询相关的邀请信息
        if (!TextUtils.isEmpty(invitationId)) {
            // An existing TARGET entry for this id is overwritten and reset to PENDING. Otherwise
            // a new entry is built.
            FriendEntry user = FindMyFamilyDataHolder.getData().queryFriendByInvitationId(invitationId, FriendDirection.TARGET);
            if (user == null) {
            	FamilyLogger.getInstance().logInvite("received a new invitation");
                user = new FriendEntry();
            } else {
				FamilyLogger.getInstance().logInvite("received an invitation that Friend is existed");
            }
            user.setContactId(-1);
            //以"INVITATION_CODE_"标记区分其他数据
            user.setContactNumber("INVITATION_CODE_" + invitationId);
            user.setDirection(FriendDirection.TARGET);
            user.setStatus(FriendStatus.PENDING);
            user.setInvitationId(invitationId);
            user.setLocationRequestFlag(-1);
            user.refresh();
            entryResult = user;
            // invitation data
            FriendData invitationData = new FriendData();
            // The friend id is read only after user.refresh(), so the data row gets the id the
            // entry has after that call.
            invitationData.setFriendId(user.getId());
            invitationData.setType(FriendDataType.INVITATION_INFO);
            invitationData.setTimestamp(System.currentTimeMillis());
            invitationData.setData1("IDidIt");
            invitationData.setData2(result.detail);
            invitationData.refresh();
        }
        return entryResult;
    }

    /**
     * The notifier's single listener instance is passed to every dialog it creates.
     */
    public interface IMinvitationListener {
            /**
             * 邀请请求的处理结果
             * @param iid 处理的iid
             * @param result 处理的结果
             */
            public void onInvitationChanged(String iid, int result);
        }
}
