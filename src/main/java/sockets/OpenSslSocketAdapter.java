/*
 * Reaches the methods of an OpenSSL socket class by reflection, with the class given at run time.
 * The constructor looks up the four methods once and throws IllegalStateException if any is
 * missing, so an adapter exists only for a class that has them all. Every later call applies only
 * to instances of that class and goes through invoke.
 */
package sockets;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Configures sockets of an OpenSSLSocketImpl class, or a subclass of it, by reflection.
 */
public class OpenSslSocketAdapter implements SocketAdapter {
    public final Class socketClass;
    private final Method setUseSessionTickets, setHostname, getAlpnSelectedProtocol, setAlpnProtocols;

    public OpenSslSocketAdapter(Class socketClass) {
        this.socketClass = socketClass;
        try {
            // getMethod finds public methods only, inherited ones included, which is why passing a
            // subclass also works.
            setUseSessionTickets = socketClass.getMethod("setUseSessionTickets", boolean.class);
            setHostname = socketClass.getMethod("setHostname", String.class);
            getAlpnSelectedProtocol = socketClass.getMethod("getAlpnSelectedProtocol");
            setAlpnProtocols = socketClass.getMethod("setAlpnProtocols", byte[].class);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isSupported(SSLSocket sslSocket) {
        return socketClass.isInstance(sslSocket);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        if (!isSupported(sslSocket)) return null;
        byte[] protocol = (byte[]) invoke(getAlpnSelectedProtocol, sslSocket);
        return protocol == null ? null : new String(protocol, StandardCharsets.UTF_8);
    }

    @Override
    public boolean supportsTlsExtensions() {
        // The constructor has already found every method this adapter calls.
        return true;
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostName, List protocols) {
        if (!isSupported(sslSocket)) return;
        invoke(setUseSessionTickets, sslSocket, true);
        if (hostName != null) invoke(setHostname, sslSocket, hostName);
        // ALPN's wire form: each protocol name behind its length in one byte.
        ByteArrayOutputStream alpn = new ByteArrayOutputStream();
        for (Object protocol : protocols) {
            byte[] name = protocol.toString().getBytes(StandardCharsets.UTF_8);
            // Example: "h2" and "http/1.1" encode as 2, h, 2, 8, h, t, t, p, /, 1, ., 1, which is
            // twelve bytes in all.
            alpn.write(name.length);
            alpn.write(name, 0, name.length);
        }
        invoke(setAlpnProtocols, sslSocket, (Object) alpn.toByteArray());
    }

    /**
     * Reflection failures, and exceptions thrown by the socket method itself, become an unchecked
     * AssertionError, so callers need no throws clause.
     */
    private static Object invoke(Method method, SSLSocket sslSocket, Object... args) {
        try {
            return method.invoke(sslSocket, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError(e);
        }
    }
}
