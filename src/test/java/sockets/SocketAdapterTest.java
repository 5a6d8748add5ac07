package sockets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.org.conscrypt.OpenSSLSocketImpl;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.bouncycastle.jsse.BCSNIHostName;
import org.bouncycastle.jsse.BCSSLSocket;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;
import org.conscrypt.Conscrypt;
import org.junit.Test;

public class SocketAdapterTest {
    private static final List<String> PROTOCOLS = List.of("h2", "http/1.1");
    private static final HeldCertificate CERTIFICATE = new HeldCertificate.Builder().build();

    /** A client socket of the provider, connected to a loopback TLS server that prefers h2. */
    private static SSLSocket connect(java.security.Provider provider) throws Exception {
        HandshakeCertificates server = new HandshakeCertificates.Builder().heldCertificate(CERTIFICATE).build();
        SSLServerSocket serverSocket = (SSLServerSocket) server.sslContext().getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (serverSocket) {
                SSLSocket accepted = (SSLSocket) serverSocket.accept();
                SSLParameters parameters = accepted.getSSLParameters();
                parameters.setApplicationProtocols(new String[]{"h2"});
                accepted.setSSLParameters(parameters);
                accepted.startHandshake();
            } catch (Exception ignored) {
            }
        }).start();
        SSLContext context = SSLContext.getInstance("TLS", provider);
        HandshakeCertificates client = new HandshakeCertificates.Builder()
                .addTrustedCertificate(CERTIFICATE.certificate()).build();
        context.init(null, new TrustManager[]{client.trustManager()}, null);
        return (SSLSocket) context.getSocketFactory().createSocket("127.0.0.1", serverSocket.getLocalPort());
    }

    @Test
    public void conscryptSocketsCarryHostAndAlpnAndReadTheChosenProtocol() throws Exception {
        SSLSocket socket = connect(Conscrypt.newProvider());
        SocketAdapter adapter = new DelegatingSocketAdapter(new ConscryptSocketAdapterFactory());

        adapter.configureTlsExtensions(socket, "salat.test", PROTOCOLS);
        assertEquals("salat.test", Conscrypt.getHostname(socket));
        assertArrayEquals(PROTOCOLS.toArray(), Conscrypt.getApplicationProtocols(socket));
        socket.startHandshake();

        assertEquals("h2", adapter.getSelectedProtocol(socket));
        socket.close();
    }

    @Test
    public void bouncyCastleSocketsCarryHostAndAlpnAndReadTheChosenProtocol() throws Exception {
        SSLSocket socket = connect(new BouncyCastleJsseProvider(new BouncyCastleProvider()));
        SocketAdapter adapter = new DelegatingSocketAdapter(new BouncyCastleSocketAdapterFactory());

        adapter.configureTlsExtensions(socket, "salat.test", PROTOCOLS);
        BCSSLSocket bcSocket = (BCSSLSocket) socket;
        assertEquals("salat.test", ((BCSNIHostName) bcSocket.getParameters().getServerNames().get(0)).getAsciiName());
        assertArrayEquals(PROTOCOLS.toArray(), bcSocket.getParameters().getApplicationProtocols());
        socket.startHandshake();

        assertEquals("h2", adapter.getSelectedProtocol(socket));
        socket.close();
    }

    @Test
    public void gmsFactoryMatchesItsPackageAndAdaptsThroughOpenSslSocketImpl() throws Exception {
        GmsConscryptSocketAdapterFactory factory = new GmsConscryptSocketAdapterFactory();
        SSLSocket jdkSocket = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket();
        OpenSSLSocketImpl subclass = new OpenSSLSocketImpl() {
        };
        assertTrue(factory.matchesSocket(new OpenSSLSocketImpl()));
        assertFalse(factory.matchesSocket(jdkSocket));
        assertFalse(factory.matchesSocket(subclass));
        assertThrows(AssertionError.class, () -> factory.createAdapter(jdkSocket));

        SocketAdapter adapter = factory.createAdapter(subclass);
        adapter.configureTlsExtensions(subclass, "salat.test", PROTOCOLS);
        assertTrue(subclass.useSessionTickets);
        assertEquals("salat.test", subclass.hostname);
        assertArrayEquals("\u0002h2\u0008http/1.1".getBytes(StandardCharsets.UTF_8), subclass.alpnProtocols);
        subclass.alpnSelectedProtocol = "h2".getBytes(StandardCharsets.UTF_8);
        assertEquals("h2", adapter.getSelectedProtocol(subclass));
    }
}
