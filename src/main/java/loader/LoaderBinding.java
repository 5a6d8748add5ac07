/*
 * Holds the two panels that the salat screen shows while loading and when there is no data to
 * list.
 */
package loader;

import android.widget.RelativeLayout;

/**
 * The loading and no-data panels of the loader layout.
 */
public final class LoaderBinding {
    public final RelativeLayout rlLoading, rlNoData;

    public LoaderBinding(RelativeLayout rlLoading, RelativeLayout rlNoData) {
        this.rlLoading = rlLoading;
        this.rlNoData = rlNoData;
    }
}
