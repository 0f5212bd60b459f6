// Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity whose support action
// bar hands on to the window's own action bar.
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    /** The window's action bar, or null when the window has none. */
    public ActionBar getSupportActionBar() {
        final android.app.ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        return new ActionBar() {
            @Override public void setCustomView(View view) { bar.setCustomView(view); }
            @Override public void setIcon(Drawable icon) { bar.setIcon(icon); }
            @Override public void setDisplayShowHomeEnabled(boolean showHome) { bar.setDisplayShowHomeEnabled(showHome); }
            @Override public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) { bar.setDisplayHomeAsUpEnabled(showHomeAsUp); }
            @Override public void setDisplayShowTitleEnabled(boolean showTitle) { bar.setDisplayShowTitleEnabled(showTitle); }
            @Override public void setDisplayShowCustomEnabled(boolean showCustom) { bar.setDisplayShowCustomEnabled(showCustom); }
            @Override public void setBackgroundDrawable(Drawable d) { bar.setBackgroundDrawable(d); }
            @Override public void show() { bar.show(); }
            @Override public void hide() { bar.hide(); }
            @Override public boolean isShowing() { return bar.isShowing(); }
            @Override public void setHomeAsUpIndicator(Drawable indicator) { bar.setHomeAsUpIndicator(indicator); }
            @Override public void setHomeActionContentDescription(CharSequence description) { bar.setHomeActionContentDescription(description); }
        };
    }
}
