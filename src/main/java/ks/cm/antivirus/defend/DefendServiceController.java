/*
 * Process-wide singleton that starts DefendService and talks to it through an IDefendService proxy
 * built over a socket-binder client. getRemoteService keeps the cached proxy while its getToken
 * call returns a non-empty token and otherwise rebuilds both client and proxy. isServiceConnected
 * adds an isPathAllowed call as a liveness probe. startService and startServiceIfNotStarted both
 * go through startServiceInternal, which sets serviceStarted. startSelfRepair hands recovery to a
 * SelfRepairThread, and the repairing flag blocks a second repair until that thread clears it.
 */
package ks.cm.antivirus.defend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.socketbinder.SocketBinderClient;
import ks.cm.antivirus.utils.PackageUtils;

public class DefendServiceController {

    private static DefendServiceController instance = null;
    /**
     * Package-visible so SelfRepairThread can read and replace it directly.
     */
    IDefendService remoteService = null;

    private SocketBinderClient socketClient = null;
    private boolean serviceStarted = false;
    /**
     * Set by startSelfRepair and cleared by SelfRepairThread when its run finishes.
     */
    boolean repairing = false;

    public static synchronized DefendServiceController getInstance() {
        if (instance == null) {
            instance = new DefendServiceController();
        }
        return instance;
    }

    public synchronized IDefendService getRemoteService() {
        try {
            // An empty token, whether because no proxy exists yet or because the service answered
            // with none, forces a new connection.
            String ver = "";
            if (remoteService != null) {
                ver = remoteService.getToken();
            }
            if (TextUtils.isEmpty(ver)) {
                socketClient = new SocketBinderClient("_DRARIVIK_IPC_SERVER_SOCKET_INTL_SECURITY_X86_");
                if (socketClient != null) {
                    remoteService = new IDefendService.Stub.Proxy(socketClient);
                }
            } else {
                if (socketClient == null || remoteService == null) {
                    socketClient = new SocketBinderClient("_DRARIVIK_IPC_SERVER_SOCKET_INTL_SECURITY_X86_");
                    if (socketClient != null) {
                        remoteService = new IDefendService.Stub.Proxy(socketClient);
                    }
                }

            }
        } catch (Exception e) {
            // Any exception from the token call, such as a broken connection, also rebuilds client
            // and proxy on the same fixed socket name.
            socketClient = new SocketBinderClient("_DRARIVIK_IPC_SERVER_SOCKET_INTL_SECURITY_X86_");
            if (socketClient != null) {
                remoteService = new IDefendService.Stub.Proxy(socketClient);
            }
        }
        return remoteService;
    }

    /**
     * Connected only when the token is non-empty and an isPathAllowed call for this app's package
     * returns without throwing; the boolean it returns is ignored.
     */
    final boolean isServiceConnected() {
        try {
            IDefendService service = getRemoteService();
            if (service != null && !TextUtils.isEmpty(service.getToken())) {
                service.isPathAllowed(PackageUtils.getAppPackageName());
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Start the service unless it is already started and connected.
     * 
     * @return true, if the service is started by calling this method. false,
     *         otherwise.
     */
    private synchronized boolean startServiceInternal(Context context, boolean checkInstance){
        // Skips only when both hold, so a service that is connected but was never started by this
        // instance still gets a start intent.
        if (isServiceConnected() && serviceStarted){
            return false;
        }
        Intent i = new Intent(context, DefendService.class);
        if (checkInstance){
            // This extra marks starts made through startServiceIfNotStarted.
            i.putExtra("extra_service_start_from", true);
        }
        try{
        	context.startService(i);
        } catch (SecurityException e){
            return false;
        }
        remoteService = getRemoteService();
        serviceStarted = true;
        return true;
    }

    public synchronized void startService(Context context) {
        startServiceInternal(context, false);
    }

    public synchronized void startServiceIfNotStarted() {
        if (!serviceStarted){
            startServiceInternal(MobileDubaApplication.getInstance(), true);
        }
    }

    public synchronized void startSelfRepair() {
        // Because the method is synchronized, two callers cannot both see repairing as false and
        // each start a thread.
        if (repairing)
            return;
        repairing = true;
        new SelfRepairThread( this ).start();
    }
}
