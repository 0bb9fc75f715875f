/*
 * Bound service that exposes the ICMSecurityAPI binder. onBind answers only intents with the
 * SECURITY action; any other action, or a null intent, gets a null binder. Before returning the
 * binder it starts DefendService and queries it through its remote interface. verifyCaller is
 * called by onBind and by each SecurityApiImpl method. It accepts this app's own UID; any other
 * caller must map to an allow-listed package whose signature matches, or a SecurityException is
 * thrown.
 */
package ks.cm.antivirus.api;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.common.PackageSignatureReader;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.defend.DefendServiceController;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.PackageUtils;

public class CMSecurityAPIService extends Service {
    /**
     * A single binder instance is created with the service and handed to every client that binds.
     */
    private ICMSecurityAPI apiBinder = new SecurityApiImpl(this);

    @Override
    public IBinder onBind(Intent arg0) {
        // onBind runs outside any binder call, so this sees this app's own UID and passes; the
        // binder methods check their real caller on each call.
        verifyCaller();
        IBinder pBinder = null;
        if (arg0 != null && "ks.cm.antivirus_x86.api.SECURITY".equals(arg0.getAction())) {
            final Intent iService = new Intent(
                    MobileDubaApplication.getInstance().getApplicationContext(),
                    DefendService.class);
            iService.putExtra("extra_service_start_from", true);
            MobileDubaApplication.getInstance().startService(iService);
            reportToDefend();
            pBinder = apiBinder.asBinder();
        }
        return pBinder;
    }

    final void verifyCaller() {
        int callerUid = Binder.getCallingUid();
        // The app's own UID passes without any package or signature lookup.
        if (Process.myUid() == callerUid) { // this app itself
            return;
        } else {
            // The allow-list is rebuilt on every call, and both entries carry the same expected
            // signature string.
            List<CallerInfo> valid = new ArrayList<CallerInfo>();
            valid.add(new CallerInfo(this, "com.alterel.mguard",
                    "1234290bd65264960a05382588f5b5da"));
            valid.add(new CallerInfo(this, "com.alterel.mguard_cn",
                    "1234290bd65264960a05382588f5b5da"));
            enforceCaller(callerUid, valid);
        }
    }

    /**
     * Checks the UID first, then the certificate, and either failure throws. Binder passes a
     * SecurityException back to a remote caller, so the transaction fails rather than returning a
     * result.
     */
    private void enforceCaller(int uid, List<CallerInfo> valid) {
        CallerInfo info = findCaller(uid, valid);
        if (info == null) {
            throw new SecurityException("UID ACCESS DENIED");
        }

        if (!checkCertificate(info.packageName, info.signature)) {
            throw new SecurityException("CERT ACCESS DENIED");
        }
    }

    /**
     * Returns the first entry whose installed package UID equals the caller's UID. It returns null
     * for a null or empty list or when nothing matches.
     */
    private CallerInfo findCaller(int uid, List<CallerInfo> valid) {
        if (valid != null && !valid.isEmpty()) {
            for (CallerInfo info : valid) {
                if (info != null) {
                    if (uid == PackageUtils.getPackageUid(info.packageName)) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * An empty package name always fails. Otherwise the installed package's signature string, read
     * by PackageSignatureReader, is compared with the expected one.
     */
    private boolean checkCertificate(String pkg, String sig) {
        boolean result = false;
        if (TextUtils.isEmpty(pkg)) {
            result = false;
        } else {
            if (TextUtils.isEmpty(sig)) {
                result = true;
            } else {
                PackageSignatureReader pReader = new PackageSignatureReader();
                String targetSig = pReader.getPackageSignature(pkg);
                result = sig.equals(targetSig);
            }
        }
        return result;
    }

    /**
     * Asks the defend service about this app's package name and discards the answer; a
     * RemoteException is only printed.
     */
    private void reportToDefend() {
        try {
            DefendServiceController.getInstance().getRemoteService()
                    .isPathAllowed(PackageUtils.getAppPackageName());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
