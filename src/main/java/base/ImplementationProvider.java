/*
 * Abstract factory; each subclass decides which Implementation to create.
 */
package base;

import impl.Implementation;

public abstract class ImplementationProvider {
    public abstract Implementation createImplementation();
}
