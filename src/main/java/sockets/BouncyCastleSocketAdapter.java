/*
 * A SocketAdapter for sockets of BouncyCastle's JSSE provider: it recognises them by type, reads
 * the negotiated ALPN protocol, and sets SNI and ALPN, which take effect only if set before the
 * handshake. getSelectedProtocol casts without checking, so callers must test isSupported first;
 * configureTlsExtensions does its own check.
 */
package sockets;

import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSNIHostName;
import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;

import providers.BouncyCastleAvailability;

/**
 * Configures BouncyCastle's sockets through their BCSSLParameters.
 */
public final class BouncyCastleSocketAdapter implements SocketAdapter {
    @Override
    public boolean isSupported(SSLSocket sslSocket) {
        return sslSocket instanceof BCSSLSocket;
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        String protocol = ((BCSSLSocket) sslSocket).getApplicationProtocol();
        // No protocol negotiated reads as the empty string.
        return protocol == null || protocol.isEmpty() ? null : protocol;
    }

    @Override
    public boolean supportsTlsExtensions() {
        return BouncyCastleAvailability.isSupported();
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostName, List protocols) {
        if (isSupported(sslSocket)) {
            BCSSLSocket socket = (BCSSLSocket) sslSocket;
            // The parameters are read, changed and written back as a whole, so the other
            // parameters keep their values.
            BCSSLParameters parameters = socket.getParameters();
            parameters.setServerNames(Collections.singletonList(new BCSNIHostName(hostName)));
            // The list must hold Strings for this array copy.
            parameters.setApplicationProtocols((String[]) protocols.toArray(new String[0]));
            socket.setParameters(parameters);
        }
    }
}
