/*
 * Holds one final reference, always set to Instance.DEFAULT at construction.
 */
package app.holder;

import core.Instance;

public final class InstanceHolder {

    public final Instance instance;

    public InstanceHolder() {
        this.instance = Instance.DEFAULT;
    }
}
