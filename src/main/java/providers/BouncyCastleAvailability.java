/*
 * Probes for BouncyCastle's JSSE provider class by name.
 */
package providers;

public final class BouncyCastleAvailability {
    /**
     * True when BouncyCastle's JSSE provider is on the class path.
     */
    public static boolean isSupported() {
        try {
            // Passing false looks the class up without initializing it, so the probe runs none of
            // its static code.
            Class.forName("org.bouncycastle.jsse.provider.BouncyCastleJsseProvider", false,
                    BouncyCastleAvailability.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
