/*
 * Robolectric tests of the main drawer screen, started through AppHost.startDrawer with the beacon
 * library's service bound. The first test checks the start state: the toolbar title, the stored
 * user name, the payment fragment and the history link. It also checks the shared static
 * BeaconManager, which is set up to range Eddystone frames in one catch-all region, unbinds on
 * pause and rebinds on resume. The second test opens the drawer to switch fragments and to log
 * out, and @After signs out of Account Kit so no sign-in carries over between tests.
 */
package torneza.paisapay_customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.ui.AccountKitActivity;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Drawer_ActivityTest {

    @After
    public void signOut() {
        AccountKit.logOut();
    }

    @Test
    public void mainScreenShowsTheUserAndPaymentScreenAndRangesEveryBeacon() {
        // Saved before the activity starts, so the name is already stored when the drawer first
        // fills name_customer.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_name", "Ravi").commit();
        ActivityController<Drawer_Activity> controller = AppHost.startDrawer();
        Drawer_Activity drawer = controller.get();

        assertEquals("Make Payment", ((Toolbar) drawer.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Ravi", ((TextView) drawer.findViewById(R.id.name_customer)).getText().toString());
        assertTrue(drawer.getFragmentManager().findFragmentById(R.id.frag_space) instanceof Transaction_frag);

        BeaconManager beacons = Drawer_Activity.mBeaconManager;
        // The Eddystone parser is read from the end of the parser list, so the app must add it
        // last; 0xfeaa is the Eddystone service UUID.
        BeaconParser parser = beacons.getBeaconParsers().get(beacons.getBeaconParsers().size() - 1);
        assertEquals(0xfeaaL, (long) parser.getServiceUuid());
        assertTrue(beacons.isBound(drawer));
        // Null for all three identifiers makes the region match any beacon, which lets every
        // nearby frame reach the drawer.
        assertTrue(beacons.getRangedRegions().contains(new Region("all-beacons-region", null, null, null)));
        // The activity is its own ranging notifier, which is why PaymentTest can feed frames
        // straight into didRangeBeaconsInRegion.
        assertSame(drawer, beacons.getRangingNotifier());

        controller.pause();
        assertFalse(beacons.isBound(drawer));
        controller.resume();
        // The bind after resume completes on the main looper, so the looper is drained before
        // isBound is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(beacons.isBound(drawer));

        drawer.findViewById(R.id.imageView).performClick();
        assertEquals(R.anim.slide_up, shadowOf(drawer).getPendingTransitionEnterAnimationResourceId());
        assertEquals(Transaction_History.class.getName(),
                shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerMenuSwitchesScreensAndLogsOut() {
        // Running AccountKitActivity signs a user in, as Facebook_LoginTest also relies on, so Log
        // out has a token to clear.
        Robolectric.setupActivity(AccountKitActivity.class);
        Drawer_Activity drawer = AppHost.startDrawer().get();
        DrawerLayout layout = (DrawerLayout) drawer.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) drawer.findViewById(R.id.toolbar);

        AppHost.tap(toolbar, "Open navigation drawer");
        assertTrue(layout.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes the drawer, and the activity must not finish.
        drawer.onBackPressed();
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        assertFalse(drawer.isFinishing());

        AppHost.tap(toolbar, "Open navigation drawer");
        AppHost.tap(drawer.findViewById(R.id.nav_view), "Attendance and eKYC");
        // Fragment transactions commit asynchronously, so they are run before frag_space is read.
        drawer.getFragmentManager().executePendingTransactions();
        assertTrue(drawer.getFragmentManager().findFragmentById(R.id.frag_space) instanceof KYC);
        assertEquals("Attendance and eKYC", toolbar.getTitle());
        assertFalse(layout.isDrawerOpen(GravityCompat.START));

        AppHost.tap(toolbar, "Open navigation drawer");
        AppHost.tap(drawer.findViewById(R.id.nav_view), "Make Payment");
        drawer.getFragmentManager().executePendingTransactions();
        assertTrue(drawer.getFragmentManager().findFragmentById(R.id.frag_space) instanceof Transaction_frag);
        assertEquals("Make Payment", toolbar.getTitle());

        AppHost.tap(toolbar, "Open navigation drawer");
        AppHost.tap(drawer.findViewById(R.id.nav_view), "Log out");
        // Log out must clear the Account Kit token, start Facebook_Login and finish the drawer.
        assertNull(AccountKit.getCurrentAccessToken());
        assertEquals(Facebook_Login.class.getName(),
                shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(drawer.isFinishing());
    }
}
