package impl;

/**
 * Chosen below API level 34.
 */
public final class LegacyImplementation extends Implementation {
}
