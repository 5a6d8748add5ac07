/*
 * Serves two unrelated interfaces from one string field. As a socket adapter factory it recognises
 * sockets whose class lives in the package named by providerPackage, and as a SQLite query it
 * returns that same string as its SQL with no bound arguments. The no-argument constructor sets
 * the package prefix, while the string constructor stores whatever text is passed.
 */
package sockets;

import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class GmsConscryptSocketAdapterFactory implements SocketAdapterFactory, SupportSQLiteQuery {
    public final String providerPackage;

    public GmsConscryptSocketAdapterFactory() {
        providerPackage = "com.google.android.gms.org.conscrypt";
    }

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        // The trailing dot keeps a package whose name only begins with the same prefix from
        // matching.
        return StringsKt.startsWith(sslSocket.getClass().getName(), providerPackage + ".", false);
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
    }

    @Override
    public int getArgCount() {
        // bindTo binds no arguments.
        return 0;
    }

    @Override
    public SocketAdapter createAdapter(SSLSocket sslSocket) {
        Class socketClass = sslSocket.getClass();
        Class superclass = socketClass;
        // Walks up the socket's class hierarchy to the OpenSSLSocketImpl class
        do {
            if (Intrinsics.areEqual(superclass.getSimpleName(), "OpenSSLSocketImpl"))
                return new OpenSslSocketAdapter(superclass);
            superclass = superclass.getSuperclass();
        } while (superclass != null);
        throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
    }

    @Override
    public String getSql() {
        return providerPackage;
    }

    public GmsConscryptSocketAdapterFactory(String query) {
        this.providerPackage = query;
    }
}
