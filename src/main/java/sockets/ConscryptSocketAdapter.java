/*
 * The SocketAdapter for Conscrypt sockets, working through Conscrypt's static helpers: it
 * recognises them, reads the negotiated ALPN protocol, turns on session tickets, and sets SNI and
 * ALPN. Sockets of other kinds give null or are left untouched.
 */
package sockets;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

import providers.ConscryptAvailability;

/**
 * Configures Conscrypt's sockets through org.conscrypt.Conscrypt.
 */
public final class ConscryptSocketAdapter implements SocketAdapter {
    @Override
    public boolean isSupported(SSLSocket sslSocket) {
        return Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        return isSupported(sslSocket) ? Conscrypt.getApplicationProtocol(sslSocket) : null;
    }

    @Override
    public boolean supportsTlsExtensions() {
        return ConscryptAvailability.isSupported();
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostName, List protocols) {
        if (isSupported(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true);
            Conscrypt.setHostname(sslSocket, hostName);
            // The list must hold Strings for this array copy.
            Conscrypt.setApplicationProtocols(sslSocket, (String[]) protocols.toArray(new String[0]));
        }
    }
}
