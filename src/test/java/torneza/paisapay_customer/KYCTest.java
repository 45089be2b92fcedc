/*
 * Robolectric tests of the Attendance and eKYC fragment, run with AppHost's advertiser shadow so
 * the Eddystone-URL frames the fragment starts can be read back. The attendance button shows a
 * progress dialog and advertises until eight seconds of main-looper time have passed, then
 * dismisses the dialog and stops. The first test also covers the adhaar field, which is filled
 * from preferences and saved back to them, and the drawer's ranging, which stays unbound while the
 * fragment shows. The second test uses a name that does not form a URL frame.
 */
package torneza.paisapay_customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Advertiser.class)
public class KYCTest {

    @Test
    public void attendanceSendsTheUserForEightSecondsWithRangingUnbound() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("user_name", "ravi").putString("adhaar", "1111").commit();
        // BluetoothAdapter gives no LE advertiser while it is off, so the adapter is switched on
        // first.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Drawer_Activity drawer = AppHost.startDrawer().get();
        AppHost.tap(drawer.findViewById(R.id.nav_view), "Attendance and eKYC");
        drawer.getFragmentManager().executePendingTransactions();
        EditText adhaar = (EditText) drawer.findViewById(R.id.adhaar);
        assertEquals("1111", adhaar.getText().toString());
        // Ranging stays unbound while this fragment is shown, and the final check expects it back
        // after leaving.
        assertFalse(Drawer_Activity.mBeaconManager.isBound(drawer));

        drawer.findViewById(R.id.button3).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        List<byte[]> frames = AppHost.advertisedIds();
        assertEquals(2, frames.size());
        byte[] attendance = frames.get(0);
        // 198, 75, 23 and 165 are the same values PaymentTest expects rearrange to assemble from
        // the payment confirmation frames.
        assertEquals((byte) 198, attendance[11]);
        assertEquals((byte) 75, attendance[5]);
        assertEquals((byte) 23, attendance[1]);
        assertEquals((byte) 165, attendance[7]);
        byte[] user = frames.get(1);
        assertEquals(0x03, user[0]); // https://
        assertEquals("ravi", new String(user, 1, 4));
        // The user frame fills all 17 id bytes, and its last byte is 0xff.
        assertEquals((byte) 0xff, user[16]);

        // idleFor advances the looper clock, which runs the delayed stop that falls due within
        // eight seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertFalse(progress.isShowing());
        assertTrue(AppHost.advertisedIds().isEmpty());

        adhaar.setText("2222");
        AppHost.tap(drawer.findViewById(R.id.nav_view), "Make Payment");
        drawer.getFragmentManager().executePendingTransactions();
        // The looper is drained so the rebinding of ranging has run before isBound is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2222", prefs.getString("adhaar", null));
        assertTrue(Drawer_Activity.mBeaconManager.isBound(drawer));
    }

    @Test
    public void attendanceWithANameThatIsNoUrlSendsTheAttendanceFrameAlone() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_name", "ravi kumar").commit();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Drawer_Activity drawer = AppHost.startDrawer().get();
        AppHost.tap(drawer.findViewById(R.id.nav_view), "Attendance and eKYC");
        drawer.getFragmentManager().executePendingTransactions();

        drawer.findViewById(R.id.button3).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(1, AppHost.advertisedIds().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertFalse(progress.isShowing());
        assertTrue(AppHost.advertisedIds().isEmpty());
    }
}
