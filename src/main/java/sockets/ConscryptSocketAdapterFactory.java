/*
 * Factory that matches sockets Conscrypt itself recognises, checked only when Conscrypt is
 * available. It returns a new argument-free adapter for each match.
 */
package sockets;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

import providers.ConscryptAvailability;

public final class ConscryptSocketAdapterFactory implements SocketAdapterFactory {
    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        return ConscryptAvailability.isSupported() && Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public final SocketAdapter createAdapter(SSLSocket conscryptSocket) {
        return new ConscryptSocketAdapter();
    }
}
