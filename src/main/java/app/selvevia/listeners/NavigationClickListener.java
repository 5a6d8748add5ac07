/*
 * Click handler for a SalatTimeFragment that either moves up the navigation graph or restarts the
 * hosting activity, as chosen by the mode fixed at construction. Moving up needs a NavController.
 * It is found by walking from the fragment through its parent fragments, and otherwise from the
 * fragment's own view or its dialog's window.
 */
package app.selvevia.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.selvevia.SalatTimeFragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

/**
 * Click handler whose action depends on mode: 0 navigates up, and every other value calls
 * recreate() on the fragment's activity.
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
                NavController navController;
                while (true) {
                    // current becomes null only after the walk passes the topmost fragment without
                    // finding a NavHostFragment. The lookup then falls back to views, starting
                    // again from the original fragment rather than from any parent.
                    if (current == null) {
                        View fragmentView = start.getView();
                        if (fragmentView != null) {
                            navController = Navigation.findNavController(fragmentView);
                        } else {
                            // A fragment without a view can still be a dialog fragment, whose
                            // dialog window's decor view carries the controller. A plain fragment
                            // without a view, or a dialog not yet created, ends in the exception
                            // below.
                            DialogFragment dialogFragment = start instanceof DialogFragment ? (DialogFragment) start : null;
                            View decorView = null;
                            if (dialogFragment != null) {
                                Dialog dialog = dialogFragment.getDialog();
                                if (dialog != null) {
                                    Window window = dialog.getWindow();
                                    if (window != null)
                                        decorView = window.getDecorView();
                                }
                            }
                            if (decorView == null)
                                throw new IllegalStateException("Fragment " + start
                                        + " does not have a NavController set");
                            navController = Navigation.findNavController(decorView);
                        }
                        break;
                    }
                    if (current instanceof NavHostFragment) {
                        navController = ((NavHostFragment) current).getNavController();
                        break;
                    }
                    // At each level the fragment itself is tested first, then the primary
                    // navigation fragment of its parent manager; only then does the walk move on
                    // to the parent fragment.
                    Fragment primaryNavigationFragment = current.getParentFragmentManager().getPrimaryNavigationFragment();
                    if (primaryNavigationFragment instanceof NavHostFragment) {
                        navController = ((NavHostFragment) primaryNavigationFragment).getNavController();
                        break;
                    }
                    // For a top-level fragment getParentFragment returns null, which sends the
                    // next pass into the view fallback above.
                    current = current.getParentFragment();
                }
                // The boolean result of navigateUp is ignored, so a failed move up is not
                // reported.
                navController.navigateUp();
            }
            default -> fragment.requireActivity().recreate();
        }
    }
}
