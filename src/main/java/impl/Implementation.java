package impl;

/**
 * Abstract base with no members, extended by the legacy and modern implementations.
 */
public abstract class Implementation {
}
