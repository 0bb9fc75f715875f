package ks.cm.antivirus.socketbinder.server;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;

import ks.cm.antivirus.socketbinder.ByteConverter;
import ks.cm.antivirus.socketbinder.SocketBinderServer;
import ks.cm.antivirus.socketbinder.SocketConstants;

/**
 * The server end of the socket binder: listens on a local socket and answers each request frame
 * (header, protocol version, length, marshalled call) that SocketBinderClient sends with a frame
 * holding the marshalled reply of the transactor. Without a transactor the reply is empty.
 */
public class IpcServerSocket {
    private static final byte[] PROTOCOL_HEADER = { 75, 73, 78, 71, 83, 79, 70, 84 };
    private static final int MAX_REQUEST = 32 * 1024;

    private final String socketName;
    private final SocketBinderServer server = new SocketBinderServer();
    private volatile boolean hasTransactor = false;
    private LocalServerSocket serverSocket;
    private Thread thread;
    private volatile boolean running = false;

    public IpcServerSocket(String socketName) {
        this.socketName = socketName;
    }

    public void setTransactor(SocketBinderServer.BinderTransfact transactor) {
        server.setTransactor(transactor);
        hasTransactor = transactor != null;
    }

    /** Opens the socket; false when the name is taken or the socket cannot be made. */
    public synchronized boolean init() {
        if (serverSocket != null) {
            return true;
        }
        try {
            serverSocket = new LocalServerSocket(socketName);
            return true;
        } catch (IOException e) {
            serverSocket = null;
            return false;
        }
    }

    public synchronized void startListening() {
        if (serverSocket == null || running) {
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "IpcServerSocket");
        thread.start();
    }

    public synchronized void close() {
        running = false;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
            }
            serverSocket = null;
        }
    }

    private void acceptLoop() {
        while (running) {
            LocalServerSocket ss = serverSocket;
            if (ss == null) {
                return;
            }
            LocalSocket socket;
            try {
                socket = ss.accept();
            } catch (IOException e) {
                return;
            }
            try {
                serve(socket);
            } catch (IOException e) {
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void serve(LocalSocket socket) throws IOException {
        InputStream in = socket.getInputStream();
        DataInputStream din = new DataInputStream(in);
        byte[] header = new byte[PROTOCOL_HEADER.length];
        din.readFully(header);
        for (int i = 0; i < header.length; i++) {
            if (header[i] != PROTOCOL_HEADER[i]) {
                return;
            }
        }
        byte[] buf = new byte[4];
        din.readFully(buf);
        int version = ByteConverter.bytesToInt(buf, ByteOrder.BIG_ENDIAN);
        din.readFully(buf);
        int length = ByteConverter.bytesToInt(buf, ByteOrder.BIG_ENDIAN);
        if (version < SocketConstants.PROTOCOL_VERSION || length < 0 || length > MAX_REQUEST) {
            return;
        }
        byte[] request = new byte[length];
        din.readFully(request);
        byte[] response = hasTransactor ? server.processRequest(request) : null;
        if (response == null) {
            response = new byte[0];
        }
        OutputStream out = socket.getOutputStream();
        out.write(PROTOCOL_HEADER);
        out.write(ByteConverter.intToBytes(SocketConstants.PROTOCOL_VERSION, ByteOrder.BIG_ENDIAN));
        out.write(ByteConverter.intToBytes(response.length, ByteOrder.BIG_ENDIAN));
        out.write(response);
        out.flush();
    }
}
