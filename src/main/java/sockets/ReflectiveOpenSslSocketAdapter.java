/*
 * Adds nothing to OpenSslSocketAdapter and only passes the socket class through.
 */
package sockets;

public final class ReflectiveOpenSslSocketAdapter extends OpenSslSocketAdapter {
    public ReflectiveOpenSslSocketAdapter(Class socketClass) {
        super(socketClass);
    }
}
