/*
 * Carries binder transactions in both directions over the same framed local-socket protocol.
 * processRequest decodes a request in the layout transact builds (an int code, then a byte array
 * of marshalled data), hands it to the BinderTransfact set through setTransactor, and returns the
 * marshalled reply. transact builds such a request, and forwardRequest sends it to
 * SocketConstants.SOCKET_NAME and reads the framed reply, which transact unmarshalls into reply.
 * If no transactor is set, processRequest catches the resulting exception and returns null.
 */
package ks.cm.antivirus.socketbinder;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.DataInputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;

public class SocketBinderServer implements IBinder {
    /**
     * Must match the frame marker the client writes and checks.
     */
    private static final byte[] PROTOCOL_HEADER = {75, 73, 78, 71, 83, 79, 70, 84};
    private BinderTransfact transactor = null;

    public void setTransactor(BinderTransfact transactor) {
        this.transactor = transactor;
    }

    /**
     * Decodes a marshalled request, hands it to the transactor and returns the marshalled reply.
     */
    public byte[] processRequest(byte[] request) {
        byte[] response = null;
        Parcel req = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        byte[] bb = request;
        req.unmarshall(bb, 0, bb.length);
        req.setDataPosition(0);
        // Fields are read in the order transact wrote them: the code, then the byte array holding
        // the caller's marshalled data Parcel.
        int code = req.readInt();
        byte[] data = req.createByteArray();

        Parcel rr2 = Parcel.obtain();
        rr2.unmarshall(data, 0, data.length);
        try {
            rr2.setDataPosition(0);
            // Flags are always passed as 0; an exception from the transactor is printed and leaves
            // response null.
            boolean resOk = transactor.onTransact2(code, rr2, reply, 0);
            if (resOk) {
                reply.setDataPosition(0);
                bb = reply.marshall();
                // An empty reply yields null rather than a zero-length array, as does a false
                // result from the transactor.
                if (0 != bb.length) {
                    response = new byte[bb.length];
                    System.arraycopy(bb, 0, response, 0, bb.length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three Parcels are recycled whether or not onTransact2 succeeded.
        rr2.recycle();
        req.recycle();
        reply.recycle();
        return response;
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
    public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
    }

    @Override
    public void dump(FileDescriptor fd, String[] args) {
    }

    /**
     * Returns null if the socket reports not connected; an IOException is wrapped in
     * IllegalStateException so that transact can unwrap its cause.
     */
    private byte[] forwardRequest(byte[] request) {
        byte[] rr = null;
        LocalSocket socket = new LocalSocket();
        InputStream in = null;
        OutputStream out = null;
        try {
            LocalSocketAddress sockaddr = new LocalSocketAddress(SocketConstants.SOCKET_NAME);
            socket.connect(sockaddr);
            if (socket.isConnected()) {
                out = socket.getOutputStream();
                // frame: header, protocol version, payload length, payload
                out.write(PROTOCOL_HEADER);
                out.write(ByteConverter.intToBytes(SocketConstants.PROTOCOL_VERSION, ByteOrder.BIG_ENDIAN));
                out.write(ByteConverter.intToBytes(request.length, ByteOrder.BIG_ENDIAN));
                out.write(request);
                out.flush();

                in = socket.getInputStream();
                DataInputStream din = new DataInputStream(in);
                // Skips the reply's eight-byte header and four-byte version without comparing
                // them.
                din.readFully(new byte[PROTOCOL_HEADER.length + 4]);
                // readInt reads big-endian, the order the peer uses for the length, so 0x00000074
                // allocates 116 bytes before readFully fills them.
                rr = new byte[din.readInt()];
                din.readFully(rr);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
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
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rr;
    }

    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Parcel parcelSend = Parcel.obtain();
        byte[] bb;

        data.setDataPosition(0);
        // Same request layout as SocketBinderClient.transact, which processRequest decodes.
        parcelSend.writeInt(code);
        bb = data.marshall();
        parcelSend.writeByteArray(bb);
        parcelSend.setDataPosition(0);
        bb = parcelSend.marshall();
        byte[] request = new byte[bb.length];
        System.arraycopy(bb, 0, request, 0, bb.length);
        byte[] response;
        try {
            response = forwardRequest(request);
        } catch (IllegalStateException e) {
            // Recycled here because the throw skips the recycle further down.
            parcelSend.recycle();
            throw new RemoteException(String.valueOf(e.getCause()));
        }
        if (null != response) {
            reply.setDataPosition(0);
            reply.unmarshall(response, 0, response.length);
            reply.setDataPosition(0);
        }
        parcelSend.recycle();
        // Returns true whenever forwardRequest did not throw, even if the response was null and
        // reply was left as it was.
        return true;
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) {
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return false;
    }

    /** Newer platforms ask every binder for shell commands; a socket binder takes none. */
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
            android.os.ShellCallback shellCallback, android.os.ResultReceiver resultReceiver) {
    }

    /**
     * Implemented by whatever handles decoded requests; processRequest sends back the reply only
     * when onTransact2 returns true and the reply is not empty.
     */
    public interface BinderTransfact {
        boolean onTransact2(int code, Parcel data, Parcel reply, int flags) throws RemoteException;
    }
}
