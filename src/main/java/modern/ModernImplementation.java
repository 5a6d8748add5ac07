package modern;

import impl.Implementation;

/**
 * Chosen from API level 34 on, and when the level is unknown.
 */
public final class ModernImplementation extends Implementation {
}
