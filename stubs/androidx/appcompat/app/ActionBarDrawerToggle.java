// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: a DrawerLayout listener made for an
// activity's toolbar. The library turns the toolbar's navigation icon into a drawer button and moves
// its drawer/arrow indicator as the drawer slides; the Toolbar stand-in has no navigation icon, so
// this one has nothing to update when the drawer moves.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private boolean drawerIndicatorEnabled = true;
    private int homeAsUpIndicator;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
    }

    /** Whether the toolbar shows the drawer indicator (else the up indicator) in the library. */
    public void setDrawerIndicatorEnabled(boolean enable) {
        drawerIndicatorEnabled = enable;
    }

    public boolean isDrawerIndicatorEnabled() {
        return drawerIndicatorEnabled;
    }

    /** The drawable the library shows as the up indicator while the drawer indicator is off. */
    public void setHomeAsUpIndicator(int resId) {
        homeAsUpIndicator = resId;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
