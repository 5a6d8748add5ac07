/*
 * Chooses the implementation by API level: level 34 or higher, or an unknown (null) level, gets
 * the modern one, and anything lower gets the legacy one.
 */
package app.selvevia.platform;

import base.ImplementationProvider;

import impl.Implementation;
import impl.LegacyImplementation;

import modern.ModernImplementation;

public class ApiLevelSocketAdapterProvider extends ImplementationProvider {
    @Override
    public final Implementation createImplementation() {
        Integer num = SdkLevel.apiLevel;
        return num == null || num >= 34 ? new ModernImplementation() : new LegacyImplementation();
    }
}
