package ks.cm.antivirus.shadows;

import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketOptions;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

/**
 * The host's local sockets, which Robolectric lacks: a LocalSocket connects to the
 * LocalServerSocket bound under the same name in this JVM, and the two ends exchange bytes
 * through a pair of in-memory pipes. Registered for every test (robolectric.properties).
 */
@Implements(className = "android.net.LocalSocketImpl", isInAndroidSdk = false)
public class ShadowLocalSocketImpl {
    private static final Map<String, ShadowLocalSocketImpl> bound = new HashMap<String, ShadowLocalSocketImpl>();

    private final LinkedBlockingQueue<ShadowLocalSocketImpl> pending = new LinkedBlockingQueue<ShadowLocalSocketImpl>();
    private final Map<Integer, Object> options = new HashMap<Integer, Object>();
    private String name;
    private Pipe in;
    private Pipe out;

    @Implementation
    protected void create(int sockType) {
    }

    @Implementation
    protected void bind(LocalSocketAddress address) throws IOException {
        synchronized (bound) {
            if (bound.containsKey(address.getName())) {
                throw new IOException("Address already in use");
            }
            bound.put(address.getName(), this);
            name = address.getName();
        }
    }

    @Implementation
    protected void listen(int backlog) {
    }

    @Implementation
    protected void connect(LocalSocketAddress address, int timeout) throws IOException {
        ShadowLocalSocketImpl server;
        synchronized (bound) {
            server = bound.get(address.getName());
        }
        if (server == null) {
            throw new IOException("Connection refused");
        }
        in = new Pipe();
        out = new Pipe();
        server.pending.add(this);
    }

    @Implementation
    protected void accept(@ClassName("android.net.LocalSocketImpl") Object socket) throws IOException {
        ShadowLocalSocketImpl client;
        try {
            client = pending.take();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (client == this) {
            throw new IOException("Socket closed");
        }
        ShadowLocalSocketImpl accepted = Shadow.extract(socket);
        accepted.in = client.out;
        accepted.out = client.in;
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        if (in == null) {
            throw new IOException("Not connected");
        }
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return in.read(b, off, len, (Integer) getOption(SocketOptions.SO_TIMEOUT));
            }

            @Override
            public int available() {
                return in.available();
            }

            @Override
            public void close() {
                ShadowLocalSocketImpl.this.close();
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        if (out == null) {
            throw new IOException("Not connected");
        }
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            @Override
            public void close() {
                ShadowLocalSocketImpl.this.close();
            }
        };
    }

    @Implementation
    protected int available() {
        return in == null ? 0 : in.available();
    }

    @Implementation
    protected void shutdownInput() {
        if (in != null) {
            in.close();
        }
    }

    @Implementation
    protected void shutdownOutput() {
        if (out != null) {
            out.close();
        }
    }

    @Implementation
    public Object getOption(int option) {
        Object value = options.get(option);
        if (value == null) {
            value = option == SocketOptions.SO_TIMEOUT ? 0 : 64 * 1024;
        }
        return value;
    }

    @Implementation
    public void setOption(int option, Object value) {
        options.put(option, value);
    }

    @Implementation
    public void close() {
        synchronized (bound) {
            if (name != null && bound.get(name) == this) {
                bound.remove(name);
                pending.add(this);
            }
        }
        shutdownInput();
        shutdownOutput();
    }

    @Resetter
    public static void reset() {
        synchronized (bound) {
            for (ShadowLocalSocketImpl server : bound.values()) {
                server.pending.add(server);
            }
            bound.clear();
        }
    }

    /** One direction of a connection: what one end writes, the other reads, in order. */
    private static final class Pipe {
        private byte[] data = new byte[0];
        private int pos;
        private boolean closed;

        synchronized void write(byte[] b, int off, int len) throws IOException {
            if (closed) {
                throw new IOException("Broken pipe");
            }
            byte[] grown = new byte[data.length - pos + len];
            System.arraycopy(data, pos, grown, 0, data.length - pos);
            System.arraycopy(b, off, grown, data.length - pos, len);
            data = grown;
            pos = 0;
            notifyAll();
        }

        synchronized int read(byte[] b, int off, int len, int timeoutMs) throws IOException {
            long end = System.currentTimeMillis() + timeoutMs;
            while (pos == data.length && !closed) {
                long left = timeoutMs == 0 ? 0 : end - System.currentTimeMillis();
                if (timeoutMs != 0 && left <= 0) {
                    throw new SocketTimeoutException("Read timed out");
                }
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            if (pos == data.length) {
                return -1;
            }
            int n = Math.min(len, data.length - pos);
            System.arraycopy(data, pos, b, off, n);
            pos += n;
            return n;
        }

        synchronized int available() {
            return data.length - pos;
        }

        synchronized void close() {
            closed = true;
            notifyAll();
        }
    }
}
