package ks.cm.antivirus.remotedata;

/**
 * Client callbacks held by RemoteDataCaller and added through addNotify.
 */
public interface RemoteDataCaller$DefendServiceNotify {
   void onServiceBound();

   void onScanResult(String name, boolean result);

   void onScanResultWithCode(String name, boolean result, int code);
}
