/*
 * Holds the root view, the header and loader sub-bindings and the salat list as final fields set
 * once by the constructor, so the screen can pass its views around as one object.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import header.IncHeaderBinding;

import loader.LoaderBinding;

/**
 * The views of fragment_salat_time that SalatTimeFragment uses, looked up by the fragment itself.
 */
public final class FragmentSalatTimeBinding {
    /**
     * Typed as a plain View, though a NestedScrollView is passed in.
     */
    public final View root;
    public final IncHeaderBinding incHeader;
    public final LoaderBinding incLoader;
    public final RecyclerView rvSalatTime;

    public FragmentSalatTimeBinding(NestedScrollView root, Button buttonFirst, RelativeLayout headerContainer,
            LinearLayout headerContent, IncHeaderBinding incHeader, LoaderBinding incLoader, RecyclerView rvSalatTime) {
        this.root = root;
        this.incHeader = incHeader;
        this.incLoader = incLoader;
        this.rvSalatTime = rvSalatTime;
    }
}
