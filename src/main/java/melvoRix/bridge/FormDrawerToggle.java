package melvoRix.bridge;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The toolbar's drawer toggle of a form: besides moving the toggle, it tells the form about the
 * drawer's state, so that the form's drawer listener hears of it.
 */
class FormDrawerToggle extends ActionBarDrawerToggle {
    final FormLayout form;

    FormDrawerToggle(FormLayout form, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
            int indicatorResId, int openDescResId, int closeDescResId) {
        super(activity, drawerLayout, toolbar, openDescResId, closeDescResId);
        this.form = form;
        if (indicatorResId != 0) {
            setHomeAsUpIndicator(indicatorResId);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        this.form.notifyDrawerSlide(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        this.form.notifyDrawerOpened();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        this.form.notifyDrawerClosed();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        this.form.notifyDrawerStateChanged(newState);
    }
}
