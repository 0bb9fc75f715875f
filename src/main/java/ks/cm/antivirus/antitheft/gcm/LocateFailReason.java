/*
 * Why a location run ended: deadline, accurate fix, or no service.
 */
package ks.cm.antivirus.antitheft.gcm;

public enum LocateFailReason {
    TimeOut ,
    MoreAccurcy,
    NoLocationService;
}
