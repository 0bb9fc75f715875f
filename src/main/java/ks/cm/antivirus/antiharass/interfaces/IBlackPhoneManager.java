/*
 * Blacklist operations keyed by CallRecord (list, add, remove, membership test), plus a lookup of
 * the stored name for a raw number string.
 */
package ks.cm.antivirus.antiharass.interfaces;

import java.util.List;

import ks.cm.antivirus.antiharass.data.CallRecord;

/**
 * blacklist database operation
 * 
 */
public interface IBlackPhoneManager {

    public List<CallRecord> getAllBlackNumbers();

    public boolean addBlackNumber(CallRecord number);

    public boolean removeBlackNumber(CallRecord number);

    public boolean containsBlackNumber(CallRecord number);
    
    public String getNameByNumber(String number);
}
