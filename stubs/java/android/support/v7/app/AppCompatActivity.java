/* Stand-in for the Android support library's AppCompatActivity (appcompat-v7, served by no
 * registry reached here): the members the app calls, handed on to android.app.Activity. */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call, unlike the support library's single manager.
        return new FragmentManager(getFragmentManager());
    }
}
