package sockets;

import javax.net.ssl.SSLSocket;

/**
 * Factory to construct {@link SocketAdapter} instances
 */
public interface SocketAdapterFactory {
    /**
     * @param sslSocket the socket to proposed to be adapted later
     * @return true, if this factory can create a {@link SocketAdapter} for this socket type
     */
    boolean matchesSocket(SSLSocket sslSocket);

    /**
     * Creates a new {@link SocketAdapter} for the given <code>sslSocket</code>.
     * Callers should call {@link #matchesSocket(SSLSocket)} first, to ensure, that this
     * factory is appropriate for the given <code>sslSocket</code>.
     *
     * @param sslSocket the SSlSocket to be adapted
     */
    SocketAdapter createAdapter(SSLSocket sslSocket);
}
