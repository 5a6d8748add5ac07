/*
 * Hosts the navigation graph in nav_host_fragment and binds its controller to the action bar, so
 * the title and up arrow follow the current destination. A menu item navigates when its id matches
 * a destination. Creating the activity also starts the Play in-app update check.
 */
package app.selvevia;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import core.InAppUpdateHandler;

/**
 * The launcher: the salat times under the action bar, the settings from its menu.
 */
public class MainActivity extends AppCompatActivity {
    public NavController navController;
    public InAppUpdateHandler inAppUpdateHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Requires activity_main to declare nav_host_fragment as a NavHostFragment, and the
        // controller must exist before the action bar is bound to it.
        NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHost.getNavController();
        NavigationUI.setupActionBarWithNavController(this, navController);
        inAppUpdateHandler = new InAppUpdateHandler(this, AppUpdateManagerFactory.create(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // An item whose id matches no destination falls through to the default handling.
        return NavigationUI.onNavDestinationSelected(item, navController) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return navController.navigateUp() || super.onSupportNavigateUp();
    }
}
