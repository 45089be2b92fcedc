/*
 * Robolectric tests of Facebook_Login, the launcher sign-in screen. With no one signed in, it asks
 * for location and Bluetooth permissions and turns down an empty name with a toast. Given a name,
 * it saves it under user_name and starts Account Kit for a result, and that result moves it on to
 * Drawer_Activity. With a user already signed in, it goes to the drawer at once. @After signs out
 * so one test's sign-in cannot reach the other.
 */
package torneza.paisapay_customer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.ui.AccountKitActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Facebook_LoginTest {

    @After
    public void signOut() {
        AccountKit.logOut();
    }

    @Test
    public void signInSavesTheNameAndOpensTheDrawerWithTheSignInResult() {
        Context app = RuntimeEnvironment.getApplication();
        // Built from the launcher intent, so the test also proves the manifest makes
        // Facebook_Login the entry screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Facebook_Login.class.getName(), launch.getComponent().getClassName());
        Facebook_Login login = Robolectric.buildActivity(Facebook_Login.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(login);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN}, shadow.getLastRequestedPermission().requestedPermissions);
        // Clears whatever setup started, so the null check below sees only what the button starts.
        shadow.clearNextStartedActivities();

        // The name field is still empty at this click.
        login.findViewById(R.id.button).performClick();
        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        ((EditText) login.findViewById(R.id.editText)).setText("Ravi");
        login.findViewById(R.id.button).performClick();
        assertEquals("Ravi", PreferenceManager.getDefaultSharedPreferences(login).getString("user_name", null));
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        assertEquals(AccountKitActivity.class.getName(), signIn.intent.getComponent().getClassName());

        ShadowActivity signInScreen = shadowOf(Robolectric.buildActivity(AccountKitActivity.class, signIn.intent).setup().get());
        // The Account Kit screen's result code and intent are handed back to the login screen as
        // onActivityResult would receive them.
        shadow.receiveResult(signIn.intent, signInScreen.getResultCode(), signInScreen.getResultIntent());
        Intent next = shadow.getNextStartedActivity();
        assertEquals(Drawer_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signedInUserGoesStraightToTheDrawer() {
        // Running AccountKitActivity first leaves a user signed in.
        Robolectric.setupActivity(AccountKitActivity.class);
        Facebook_Login login = Robolectric.setupActivity(Facebook_Login.class);
        assertEquals(Drawer_Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
