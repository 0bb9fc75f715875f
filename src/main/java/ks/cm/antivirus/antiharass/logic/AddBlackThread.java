package ks.cm.antivirus.antiharass.logic;

import android.content.Context;

import java.util.List;

import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antiharass.interfaces.IScanCallback;
import ks.cm.antivirus.antiharass.phone.BlockHelper;

/**
 * This thread is to add call logs to black list
 * 
 */
public class AddBlackThread extends Thread {
    private final Context context;
    private final IScanCallback callback;
    private final List<CallRecord> numbers;

    public AddBlackThread(Context context, IScanCallback callback,
            List<CallRecord> numbers) {
        this.context = context;
        this.callback = callback;
        this.numbers = numbers;
        setName("AddBlackThread");
    }

    @Override
    public void run() {
        super.run();
        // A null list sends neither progress nor finish.
        if (null != numbers) {
        	boolean isCanceled = true;
        	try {
        		// Progress is reported after each add, with i running from 0 to count - 1.
        		int count = numbers.size();
                for (int i = 0; i < count; i++) {
                    CallRecord number = numbers.get(i);
                    addToBlacklist(number);
                    callback.onProgress(count, i);
                }
                isCanceled = false;
			} catch (Exception e) {
				// failures are ignored; finish is reported either way
			} finally{
				// Finish is sent even when an add throws, then as cancelled; the remaining numbers
				// are then skipped.
				callback.onFinish(isCanceled);
			}
        }
    }

    /**
	 * It adds a call record to black list
	 * 
	 */
    private void addToBlacklist(CallRecord number) {
        // A new manager per record, so the synchronized methods lock only that instance.
        BlackPhoneManager mBlackListMgr = new BlackPhoneManager(context);
        BlockHelper.blockNumber(mBlackListMgr, number);
    }
}
