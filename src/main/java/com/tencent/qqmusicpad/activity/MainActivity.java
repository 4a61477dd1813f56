package com.tencent.qqmusicpad.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

/**
 * The Compose pad's main screen: its pages stand in a navigation host that fills the screen, and
 * the views that open a page (the song row's more menu) navigate with the host's controller.
 */
public class MainActivity extends FragmentActivity {

    private static final int CONTAINER_ID = androidx.navigation.fragment.R.id.nav_host_fragment_container;

    private NavHostFragment navHostFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentContainerView container = new FragmentContainerView(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        if (navHostFragment == null) {
            navHostFragment = new NavHostFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(CONTAINER_ID, navHostFragment)
                    .setPrimaryNavigationFragment(navHostFragment)
                    .commitNow();
        }
    }

    public NavController getNavController() {
        return navHostFragment.getNavController();
    }
}
