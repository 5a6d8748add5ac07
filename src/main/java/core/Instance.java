/*
 * Offers one shared DEFAULT instance of a class that holds no state.
 */
package core;

public final class Instance {
    public static final Instance DEFAULT = new Instance();
}
