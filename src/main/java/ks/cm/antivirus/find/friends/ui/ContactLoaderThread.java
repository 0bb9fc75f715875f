/*
 * Runs on a background thread and builds the contact list for the friend-picking screen, then
 * posts it to the activity's handler. It first rebuilds the activity's shared mBlackList ranking.
 * Names from a resource array come first, in array order, then names from recent non-missed calls,
 * by call count. It then queries phone contacts, filtered by the search text when one is given.
 * Contacts already linked as family and very short numbers are dropped, the rest are sorted, and
 * the leading run whose names are RELATIONSHIPS keys is pre-checked. cancel() can stop the work
 * before it starts or keep the result from being posted.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.adapter.ContactInfo;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;

class ContactLoaderThread extends Thread {
    final ChooseFriendGuideActivity activity;
    private Context context;
    private String searchText;

    public ContactLoaderThread(ChooseFriendGuideActivity activity, Context c, String text) {
        this.activity = activity;
        context = c;
        searchText = text;
    }

    /**
     * Volatile so that a cancel() from another thread is seen here. The flag is only checked at
     * the start and before posting, so a cancel during the queries lets them finish but suppresses
     * the message.
     */
    private volatile boolean cancelled = false;
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if(cancelled) {
            return;
        }
        loadHighPriorityNames();
        ArrayList<ContactInfo> contactList = getContactList(searchText);
        if(cancelled) {
            return;
        }
        // The list travels as the message's object, so the activity's handler receives the result
        // rather than this thread touching any views.
        activity.mHandler.sendMessage(activity.mHandler.obtainMessage(UiHandler.MSG_CONTACTS_LOADED, contactList));
    }

    private void loadHighPriorityNames() {
        Map<String, Integer> callCountMap = new HashMap<String,Integer>();
        Cursor cursor = null;
        try {
        // Calls.DEFAULT_SORT_ORDER is newest first, so appending LIMIT 20 keeps at most the 20
        // latest calls that have a cached name and are not of the missed type.
        cursor = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    new String[] {
                        Calls.CACHED_NAME
                    },
                    Calls.CACHED_NAME + " NOT NULL AND " + Calls.TYPE + " <> ?",
                    new String[] {
                            String.valueOf(Calls.MISSED_TYPE)
                    }, Calls.DEFAULT_SORT_ORDER + " LIMIT 20");

            if(cursor != null) {
                while(cursor.moveToNext()) {
                    String cacheName = cursor.getString(0);
                    // Counts the rows per cached name: three recent calls with A give A=3.
                    if(callCountMap.containsKey(cacheName)) {
                        callCountMap.put(cacheName, callCountMap.get(cacheName) + 1);
                    } else {
                        callCountMap.put(cacheName, 1);
                    }
                }

            }

        } catch (Exception e) {
            // Any query failure is only logged. Whatever was counted before it, possibly nothing,
            // still feeds the ranking below.
            FamilyLogger.getInstance().logError("genHighPriorityNames()", e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        // A fresh map replaces the activity's field on each run, written from this background
        // thread.
        activity.mBlackList = new HashMap<String, Integer>();
        String[] highPriorityNames = activity.getResources().getStringArray(R.array.high_priority_contact_name);
        // Array names get ranks 1, 2, 3 and so on in array order. With 3 names, i ends at 4, where
        // call-log ranking continues.
        int i = 1;
        for(String name : highPriorityNames) {
            activity.mBlackList.put(name, i++);
        }

        // With no counted calls, the ranking holds only the array names.
        if(callCountMap.size() > 0) {
            assignNamePriorities(callCountMap, i);
        }
    }


    /**
     * Continues numbering from nextPriority in descending call count, skipping names already ranked. Example:
     * 3 array names take 1..3, then call counts {A:4, B:2} give A=4, B=5.
     */
    private int assignNamePriorities(Map<String, Integer> callCountMap, int nextPriority) {
        List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(callCountMap.entrySet());
        // Collections.sort is stable, so names with equal counts keep the HashMap's iteration
        // order.
        Collections.sort(list, new CallCountComparator(this));
        for(Map.Entry<String, Integer> entry : list) {
            if(!activity.mBlackList.containsKey(entry.getKey())) {
                activity.mBlackList.put(entry.getKey(), nextPriority++);
            }
        }
        return nextPriority;
    }


    private ArrayList<ContactInfo> getContactList(String selected) {
        Cursor cursor = null;

        // Contact ids of existing SOURCE-direction friends, used to keep them out of the list.
        HashSet<Long> inFamilySet = new HashSet<Long>();
        List<FriendEntry> friendEntryList = FindMyFamilyDataHolder.getData().queryFriendByDirection(FriendDirection.SOURCE, null);
        for (FriendEntry entry : friendEntryList) {
            inFamilySet.add(entry.getContactId());
        }

        ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();
        try {
            // Empty or null search text lists every phone row with a number. Otherwise the text
            // must appear anywhere in the number or the display name. Both queries put starred
            // contacts first, then order by sort_key.
            if(TextUtils.isEmpty(selected)){
                cursor = context.getContentResolver().query(
                        Phone.CONTENT_URI,
                        ContactInfo.PROJECTION,
                        Phone.NUMBER + " NOT NULL",
                        null, "starred DESC,sort_key");
            } else {
                cursor = context.getContentResolver().query(
                        Phone.CONTENT_URI,
                        ContactInfo.PROJECTION,
                        Phone.NUMBER + " LIKE ?" + " OR " + Phone.DISPLAY_NAME + " LIKE ?" ,
                        new String[]{"%" + selected + "%", "%" +  selected + "%"}, "starred DESC,sort_key");
            }

            if(cursor != null) {
                while(cursor.moveToNext()) {
                    ContactInfo info = ContactInfo.fromCursor(cursor);
                    // Skips contacts already in the family and numbers of 5 characters or fewer:
                    // "12345" is dropped, "123456" is kept.
                    if(inFamilySet.contains(info.contactId) || info.number.length() <=5) {
                        continue;
                    } else {
                        list.add(info);
                    }
                }
            }

        } catch(Exception e) {
            // A failure mid-loop keeps the rows already added, and they are still sorted and
            // returned.
            FamilyLogger.getInstance().logError("getContactList()", e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        //sort contact list
        Collections.sort(list, new ContactSortComparator(this));
        // Only the leading run is checked: the loop stops at the first contact whose display name
        // is not a RELATIONSHIPS key, so later matches stay unchecked.
        for(ContactInfo contactInfo : list) {
            if(ChooseFriendGuideActivity.RELATIONSHIPS.containsKey(contactInfo.displayName)) {
                contactInfo.checked = true;
            } else {
                break;
            }
        }

        return list;
    }
}
