/*
 * Reports whether Conscrypt can be used by asking Conscrypt itself.
 */
package providers;

import org.conscrypt.Conscrypt;

public final class ConscryptAvailability {
    /**
     * True when Conscrypt's native library loads on this machine.
     */
    public static boolean isSupported() {
        return Conscrypt.isAvailable();
    }
}
