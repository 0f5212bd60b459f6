// Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity (the support action bar
// is not part of this stand-in).
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
