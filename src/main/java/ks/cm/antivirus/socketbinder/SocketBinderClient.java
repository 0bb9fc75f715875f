/*
 * Carries binder transactions over a local socket. transact packs the code and the marshalled data
 * Parcel into one byte array. sendAndReceive sends it as a framed message to the socket named at
 * construction and reads back a framed answer, which transact unmarshalls into reply. Each call
 * opens, uses and closes its own connection, so calls share no socket state. The other IBinder
 * methods do nothing or return null or false, so pings, interface lookup and death notification
 * have no effect.
 */
package ks.cm.antivirus.socketbinder;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.alterel.util.CursorCloser;
import com.drarivik.common.log.ErrorLog;

import java.io.DataInputStream;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;

/**
 * Binder that forwards transactions to a local socket with the given name.
 */
public class SocketBinderClient implements IBinder {
    /**
     * Read timeout for the reply; a read that waits longer throws, and sendAndReceive turns that
     * into a RemoteException.
     */
    private static final int SOCKET_TIMEOUT_MS = 5000;
    private String socketName = null;

    public SocketBinderClient(String socketName) {
        this.socketName = socketName;
    }

    @Override
    public String getInterfaceDescriptor() {
        return null;
    }

    @Override
    public boolean pingBinder() {
        return false;
    }

    @Override
    public boolean isBinderAlive() {
        return false;
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    public void dump(FileDescriptor fd, String[] args) throws RemoteException {
    }

    @Override
    public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
    }

    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Parcel parcelSend = Parcel.obtain();
        byte[] bb;

        data.setDataPosition(0);
        // The request holds the code as an int, then data's marshalled bytes as a byte array, the
        // order SocketBinderServer.processRequest reads them back in.
        parcelSend.writeInt(code);
        bb = data.marshall();
        parcelSend.writeByteArray(bb);
        parcelSend.setDataPosition(0);
        bb = parcelSend.marshall();
        byte[] request = new byte[bb.length];
        System.arraycopy(bb, 0, request, 0, bb.length);
        byte[] response = sendAndReceive(request);
        // A null response leaves reply untouched; it comes, for example, from a failed connect, a
        // header mismatch, an older peer version, or a zero, negative or oversized length.
        if (null != response) {
            reply.setDataPosition(0);
            reply.unmarshall(response, 0, response.length);
            reply.setDataPosition(0);
        }
        parcelSend.recycle();
        return false;
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) {
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return false;
    }

    /**
     * Returns null when the connect fails, since that exception is printed and swallowed. Any
     * failure after connecting, such as a read timeout or an early end of stream, is rethrown as a
     * RemoteException.
     */
    private byte[] sendAndReceive(byte[] data) throws RemoteException {
        byte[] rr = null;

        /* send request to server, and receive response from server */
        LocalSocket socket = new LocalSocket();
        InputStream in = null;
        OutputStream out = null;
        // Fixed eight-byte frame marker; it must equal SocketBinderServer.PROTOCOL_HEADER and the
        // byte checks on the reply below.
        final byte[] PROTOCOL_HEADER = {75, 73, 78, 71, 83, 79, 70, 84};
        try {
            LocalSocketAddress sockaddr = new LocalSocketAddress(this.socketName);
            socket.connect(sockaddr);
            if (!socket.isConnected()) {
                socket.close();
                return rr;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CursorCloser.closeQuietly(socket);
            return rr;
        }
        try {
            try {
                // A failure here is only logged; settings after the failing call are skipped, and
                // the exchange still goes ahead.
                socket.setReceiveBufferSize(32 * 1024);
                socket.setSendBufferSize(32 * 1024);
                socket.setSoTimeout(SOCKET_TIMEOUT_MS);
            } catch (Exception e) {
                ErrorLog.getInstance().log(
                        "[EXCEPTION] TransferBufferClient setReceiveBufferSize "
                                + e.getMessage());
            }
            out = socket.getOutputStream();
            if (null != out) {
                // frame: header, protocol version, payload length, payload
                byte[] byteSendPackageLength = ByteConverter.intToBytes(data.length,
                        ByteOrder.BIG_ENDIAN);
                byte[] byteSendProtocolVer = ByteConverter.intToBytes(SocketConstants.PROTOCOL_VERSION,
                        ByteOrder.BIG_ENDIAN);
                // Version and length each go out as four big-endian bytes, so a 100-byte request
                // makes a frame of 8 + 4 + 4 + 100 = 116 bytes.
                out.write(PROTOCOL_HEADER);
                out.write(byteSendProtocolVer);
                out.write(byteSendPackageLength);
                out.write(data);
                out.flush();
            }
            in = socket.getInputStream();
            if (null != in) {
                DataInputStream din = new DataInputStream(in);
                byte[] headerBuffer = new byte[8];
                // readFully blocks until all eight bytes arrive and throws at end of stream or on
                // timeout.
                din.readFully(headerBuffer);

                boolean isHeaderFound = headerBuffer[0] == 75
                        &&
                        headerBuffer[1] == 73
                        &&
                        headerBuffer[2] == 78
                        &&
                        headerBuffer[3] == 71
                        &&
                        headerBuffer[4] == 83
                        &&
                        headerBuffer[5] == 79
                        &&
                        headerBuffer[6] == 70
                        &&
                        headerBuffer[7] == 84
                        ? true
                        : false;
                // On a mismatch nothing more is read and null is returned.
                if (isHeaderFound) {
                    byte[] bufRcvProtocolVer = new byte[4];
                    din.readFully(bufRcvProtocolVer);
                    int protocolVer = ByteConverter.bytesToInt(bufRcvProtocolVer, ByteOrder.BIG_ENDIAN);
                    byte[] bufRcv = new byte[4];
                    din.readFully(bufRcv);
                    int readIn = ByteConverter.bytesToInt(bufRcv, ByteOrder.BIG_ENDIAN);
                    // The announced length is capped by the send buffer size, which is 32768 if
                    // the setting above took effect. A length of 40000 then returns null without
                    // the payload being read, while a zero or negative length passes here but is
                    // dropped below.
                    if (readIn <= socket.getSendBufferSize()) {
                        // A peer reporting a version below PROTOCOL_VERSION is logged and ignored;
                        // an equal or higher version is accepted.
                        if (protocolVer < SocketConstants.PROTOCOL_VERSION) {
                            Log.d("SocketBinder", "PROTOCAL_VER ERROR");
                        } else {
                            if (readIn > 0) {
                                byte[] payload = new byte[readIn];
                                din.readFully(payload);
                                rr = payload;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The message carries only the exception's text; the finally block still closes the
            // streams and the socket.
            throw new RemoteException(String.valueOf(e));
        } finally {
            // Stream close errors are ignored, so the socket still gets closed afterwards.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            if (null != socket) {
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return rr;
    }


    /** Newer platforms ask every binder for shell commands; a socket binder takes none. */
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
            android.os.ShellCallback shellCallback, android.os.ResultReceiver resultReceiver) {
    }
}
