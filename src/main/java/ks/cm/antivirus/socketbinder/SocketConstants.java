package ks.cm.antivirus.socketbinder;

/**
 * Constants of the socket binder protocol.
 */
public class SocketConstants {
    public static final String SOCKET_NAME = "_DRARIVIK_IPC_SERVER_SOCKET_INTL_SECURITY_X86_";
    public static final int PROTOCOL_VERSION = 3;
}
