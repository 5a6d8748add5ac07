package app.selvevia.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.selvevia.SalatTimeFragment;

import navigation.NavigationController;

import navruntime.NavigationFinder;

/**
 * Click handler whose action depends on mode: 0 navigates up, and every other value calls
 * recreate() on the result of fragment.L().
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final SalatTimeFragment fragment;

    public NavigationClickListener(SalatTimeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                // Uses the nearest NavHostFragment up the hierarchy, else the controller of the fragment's view
                Fragment start = fragment;
                Fragment current = start;
                NavigationController navController;
                while (true) {
                    // Reached only after the walk has passed the top of the chain. The fallback
                    // then looks at the starting fragment, not the last one visited.
                    if (current == null) {
                        View fragmentView = start.G;
                        if (fragmentView != null) {
                            navController = NavigationFinder.findNavController(fragmentView);
                        } else {
                            // A DialogFragment with no view can still be resolved through its
                            // dialog window's decor view. A null anywhere along that chain ends in
                            // the exception below.
                            DialogFragment dialogFragment = start instanceof DialogFragment ? (DialogFragment) start : null;
                            View decorView = null;
                            if (dialogFragment != null) {
                                Dialog dialog = dialogFragment.h0;
                                if (dialog != null) {
                                    Window window = dialog.getWindow();
                                    if (window != null)
                                        decorView = window.getDecorView();
                                }
                            }
                            if (decorView == null)
                                throw new IllegalStateException("Fragment " + start
                                        + " does not have a NavController set");
                            navController = NavigationFinder.findNavController(decorView);
                        }
                        break;
                    }
                    if (current instanceof NavHostFragment) {
                        navController = ((NavHostFragment) current).S();
                        break;
                    }
                    // At each level the fragment itself is tested first, then current.k().x; only
                    // then does the walk move on to current.w.
                    Fragment primaryNavigationFragment = current.k().x;
                    if (primaryNavigationFragment instanceof NavHostFragment) {
                        navController = ((NavHostFragment) primaryNavigationFragment).S();
                        break;
                    }
                    current = current.w;
                }
                navController.navigateUp();
            }
            // Arrow cases do not fall through, so mode 0 never reaches recreate().
            default -> fragment.L().recreate();
        }
    }
}
