/*
 * Callback that receives a changed setting's new value as a Serializable.
 */
package observers;

import java.io.Serializable;

public interface ValueListener {
    void onValueChanged(Serializable value);
}
