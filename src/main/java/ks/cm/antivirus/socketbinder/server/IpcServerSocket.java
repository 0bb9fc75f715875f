package ks.cm.antivirus.socketbinder.server;

public class IpcServerSocket {
}
