package sockets;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * The {@link DelegatingSocketAdapter} will delegate calls for the supplied {@link SSLSocket} to
 * the given {@link SocketAdapterFactory} if the factory matches the socket type.
 * The first matching delegate is cached and remains the only delegate of this {@link SocketAdapter}.
 */
public final class DelegatingSocketAdapter implements SocketAdapter {
    public final SocketAdapterFactory factory;
    public SocketAdapter delegate;

    /**
     * Create a new delegating {@link SocketAdapter} from the given factory.
     *
     * @param factory The factory for which the created {@link SocketAdapter}s
     *                will delegate calls to.
     */
    public DelegatingSocketAdapter(SocketAdapterFactory factory) {
        this.factory = factory;
    }

    @Override
    public final boolean isSupported(SSLSocket sslSocket) {
        // Only tests for a match; no delegate is created or cached here.
        return factory.matchesSocket(sslSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        SocketAdapter delegate = getDelegate(sslSocket);
        // Null when the factory has not matched any socket yet.
        return delegate == null ? null : delegate.getSelectedProtocol(sslSocket);
    }

    @Override
    public final boolean supportsTlsExtensions() {
        // Always true, even before a delegate exists or if none ever matches.
        return true;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sslSocket, String hostName,
                                             List protocols) {
        SocketAdapter delegate = getDelegate(sslSocket);
        if (delegate != null)
            delegate.configureTlsExtensions(sslSocket, hostName, protocols);
    }

    /**
     * Synchronized, so concurrent first calls create at most one delegate. Once set, that delegate
     * serves every later socket, even ones the factory would not match.
     */
    public final synchronized SocketAdapter getDelegate(SSLSocket sslSocket) {
        if (delegate == null && factory.matchesSocket(sslSocket))
            delegate = factory.createAdapter(sslSocket);
        return delegate;
    }
}
