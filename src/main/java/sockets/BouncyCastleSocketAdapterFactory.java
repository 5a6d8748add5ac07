/*
 * Factory that matches only BCSSLSocket instances, and only when Bouncy Castle reports support.
 * The adapter it creates is not given the socket.
 */
package sockets;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLSocket;

import providers.BouncyCastleAvailability;

public final class BouncyCastleSocketAdapterFactory implements SocketAdapterFactory {
    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        return BouncyCastleAvailability.isSupported() && sslSocket instanceof BCSSLSocket;
    }

    @Override
    public final SocketAdapter createAdapter(SSLSocket bCSslSocket) {
        return new BouncyCastleSocketAdapter();
    }
}
