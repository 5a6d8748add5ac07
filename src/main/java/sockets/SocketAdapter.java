package sockets;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Used to abstract away API differences between different OpenSSL provider implementations.
 */
public interface SocketAdapter {

    /**
     * Is this socket supported?
     */
    boolean isSupported(SSLSocket sslSocket);

    /**
     * Returns the negotiated protocol, or null if no protocol was negotiated.
     */
    String getSelectedProtocol(SSLSocket sslSocket);

    /**
     * Indicates whether the underlying implementation supports TLS extension (only relevant for
     * sockets which return true for {@link #isSupported(SSLSocket)})
     */
    boolean supportsTlsExtensions();

    /**
     * Configures the socket with the given hostname and supported protocols.
     *
     * @param sslSocket        the socket
     * @param hostName         the hostname for server name indication
     * @param protocolStrings the protocols as transmitted by ALPN
     */
    void configureTlsExtensions(
            SSLSocket sslSocket, String hostName, List protocolStrings
    );
}
