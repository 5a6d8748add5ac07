/*
 * Stand-in for the socket class of Play services' Conscrypt provider, which only a device has. It
 * keeps what the OpenSSL socket adapter sets by reflection; alpnSelectedProtocol is what a server
 * would have chosen. Every other member is an SSLSocket member that nothing here uses.
 */
package com.google.android.gms.org.conscrypt;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public class OpenSSLSocketImpl extends SSLSocket {
    public boolean useSessionTickets;
    public String hostname;
    public byte[] alpnProtocols, alpnSelectedProtocol;

    public void setUseSessionTickets(boolean useSessionTickets) {
        this.useSessionTickets = useSessionTickets;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setAlpnProtocols(byte[] alpnProtocols) {
        this.alpnProtocols = alpnProtocols;
    }

    public byte[] getAlpnSelectedProtocol() {
        return alpnSelectedProtocol;
    }

    @Override public String[] getSupportedCipherSuites() { return new String[0]; }
    @Override public String[] getEnabledCipherSuites() { return new String[0]; }
    @Override public void setEnabledCipherSuites(String[] suites) { }
    @Override public String[] getSupportedProtocols() { return new String[0]; }
    @Override public String[] getEnabledProtocols() { return new String[0]; }
    @Override public void setEnabledProtocols(String[] protocols) { }
    /**
     * Gives null in this stub, whereas a real SSLSocket returns a session, an invalid one if no
     * handshake succeeded.
     */
    @Override public SSLSession getSession() { return null; }
    @Override public void addHandshakeCompletedListener(HandshakeCompletedListener listener) { }
    @Override public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) { }
    /**
     * Does nothing in this stub, whereas the real socket performs the TLS handshake with the
     * server.
     */
    @Override public void startHandshake() { }
    @Override public void setUseClientMode(boolean mode) { }
    @Override public boolean getUseClientMode() { return true; }
    @Override public void setNeedClientAuth(boolean need) { }
    @Override public boolean getNeedClientAuth() { return false; }
    @Override public void setWantClientAuth(boolean want) { }
    @Override public boolean getWantClientAuth() { return false; }
    @Override public void setEnableSessionCreation(boolean flag) { }
    @Override public boolean getEnableSessionCreation() { return false; }
}
