/*
 * Routes events to monitors in priority order. Callers register an IMonitor under one event type,
 * and dispatchEvent calls that type's monitors from highest to lowest priority. A single lazily
 * created instance holds one list per type, and each list is kept sorted by descending priority at
 * insertion. Each list serves as its own lock, so registration, removal and dispatch on the same
 * type run one at a time, while different types run independently. A monitor can end the walk
 * early by returning 2, and dispatch returns whatever the last called monitor returned.
 */
package ks.cm.antivirus.monitor;

import java.util.ArrayList;

import com.alterel.util.DebugLog;

public class MonitorManager {

    public static final int MAX_PRIORITY = 0x4FFFFFFF;

    //通知类型
    private static int typeCount = 0;

    public static final int RESULT_HANDLED = 1;

    private static final int RESULT_NONE = 0;
   	/**
   	 * Because this is private, monitors must return the literal 2 to stop dispatch; any other
   	 * value, including RESULT_HANDLED, lets the walk continue.
   	 */
   	private static final int RESULT_STOP = 2;
   	private static final int TYPE_INVALID = -1;
    
    /**
     * Static initializers run in source order, so each TYPE_ constant takes the current count and
     * then bumps it. TYPE_FIRST is 0, TYPE_DEX_LOADED is 4, and typeCount ends at 5, which bounds
     * every valid type index.
     */
    public static final int TYPE_FIRST =  typeCount++;    
    public static final int TYPE_SECOND =  typeCount++;
    public static final int TYPE_PACKAGE_ADD = typeCount++;
    public static final int TYPE_PACKAGE_REMOVE = typeCount++;
    public static final int TYPE_DEX_LOADED = typeCount++;
      

    /**
     * This instance field is built after the static fields, so typeCount is already 5 here. The
     * constructor adds one empty list per type, so index i holds the monitors for type i.
     */
    private ArrayList<ArrayList<MonitorEntry>> monitorWrapMap = new ArrayList<ArrayList<MonitorEntry>>(typeCount);

    private static MonitorManager instance;

    public synchronized static MonitorManager getInstance() {

        if (instance == null) {

            instance = new MonitorManager();
        }

        return instance;
    }

    //注册监控者， 注意不要在加入或移除监控者的回调
    public boolean addMonitor2(int iType, IMonitor iMonitor, int iPriority) {

        boolean ret = false;

        // Types outside 0..typeCount-1 return false instead of reaching the list lookup, which
        // would throw.
        if (iType > TYPE_INVALID && iType < typeCount) {

            ArrayList<MonitorEntry> entries = monitorWrapMap.get(iType);

            synchronized (entries) {

                ret = addMonitorToList(entries, iMonitor, iPriority);
            }
        }

        return ret;
    }
    
    //移除监控者,注意不要在加入或移除监控者的回调
   	public boolean removeMonitor2(int iType, IMonitor iMonitor)
   	{
        boolean ret = false;

        if (iType > TYPE_INVALID && iType < typeCount) {

            ArrayList<MonitorEntry> entries = monitorWrapMap.get(iType);
            
            synchronized (entries) {
                ret = removeMonitorFromList(entries, iMonitor);
            }
        }

        return ret;
   	}
      

    //通知监控者状态变更,该函数执行的时间尽量短，避免一直拿着锁
    public int dispatchEvent(int iType, Object param0, Object param1) {

        // Stays RESULT_NONE when the type is out of range or the type has no monitors.
        int ret = RESULT_NONE;

        if (iType > TYPE_INVALID && iType < typeCount) {

            ArrayList<MonitorEntry> entries = monitorWrapMap.get(iType);

            synchronized (entries) {

                if (!entries.isEmpty()) {
                    // The walk starts at index 0, which holds the highest priority, and moves
                    // toward the end, which holds the lowest.
                    int iIndex = 0;

                    // Each monitor's result overwrites ret, so only a return of 2 stops the loop,
                    // and the caller sees the last value returned. The list lock is held across
                    // every onEvent call.
                    while (ret != RESULT_STOP && iIndex < entries.size()) {

                        IMonitor monitor = entries.get(iIndex).monitor;

                        ret = monitor.onEvent(iType, param0, param1);

                        ++iIndex;
                    }
                }
            }
        }
        return ret;
    }

    //添加数据到监控者列表
    private static boolean addMonitorToList(ArrayList<MonitorEntry> list, IMonitor iMonitor, int iPriority) {

        // The insertion index starts past the end and moves one step left for each existing entry
        // whose priority is not above the new one. With priorities [9,5,1] and a new 5, both the 1
        // and the old 5 move it left, giving index 1 and the list [9,5(new),5,1]. So a newcomer
        // goes ahead of entries with equal priority.
        int iIndex = list.size();
        DebugLog.log("MonitorManager", "addMonitor()--location:" + iIndex);

        // The loop walks the whole list without breaking, so the identity check sees every entry.
        // A monitor already present under any priority makes the add fail.
        for (int i = iIndex - 1; i >= 0; --i) {

            MonitorEntry entry = list.get(i);

            if (entry.monitor == iMonitor) {

                DebugLog.log("MonitorManager", "addMonitor()--已经存在监控器，返回false");
                return false;
            }

            if (iPriority >= entry.priority) {

                --iIndex;
                 DebugLog.log("MonitorManager", "addMonitor()--加入更高优先级的监控器，--location："+iIndex);
            } 
        }

        DebugLog.log("MonitorManager", "addMonitor()--加入更高优先级的监控器，--location："+iIndex+"--priority:"+iPriority);

        MonitorEntry curEntry = new MonitorEntry(iMonitor, iPriority);

        list.add(iIndex, curEntry);

        return true;
    }

    //从列表中移除数据
    private static boolean removeMonitorFromList(ArrayList<MonitorEntry> list, IMonitor iMonitor) {

        int size = list.size();

        DebugLog.log("MonitorManager", "removeMonitor()--加入更高优先级的监控器，--size："+size);
        
        // Matches by identity and removes only the first match. Returning right after the removal
        // keeps the cached size from being used on the shrunk list.
        for (int i = 0; i < size; ++i) {

            MonitorEntry entry = list.get(i);

            if (entry.monitor == iMonitor) {

                list.remove(i);

                DebugLog.log("MonitorManager", "removeMonitor()--存在监控器，移除");
                return true;
            }
        }
        
        DebugLog.log("MonitorManager", "removeMonitor()--未发现监控器，返回");

        return false;
    }
    private MonitorManager() {
        for (int i = 0; i < typeCount; ++i) {

            monitorWrapMap.add(new ArrayList<MonitorEntry>());
        }
        DebugLog.log("MonitorManager", "MonitorManager()--初始化：TYPE_SENTRY:"+typeCount);
        
        DebugLog.log("MonitorManager", "MonitorManager()--初始化：iMonitorWrapMap的size："+monitorWrapMap.size());
    }

    public interface IMonitor {

        /**
         * The type argument lets one implementation serve several event types, and the returned
         * value decides whether dispatchEvent goes on.
         */
        int onEvent(int type, Object param0, Object param1);
    }
}
