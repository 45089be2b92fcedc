/*
 * Robolectric tests of both ends of a payment. merchantFrames builds a merchant's request as the
 * beacon library would parse it off the air. Each byte of the amount is signed on its own with an
 * RSA private exponent, the public e and N are added, and the 24 resulting bytes are scattered
 * over two Eddystone-URL frames. Those frames go to Drawer_Activity.didRangeBeaconsInRegion, which
 * should open Payment with the amount as the "decrypted" extra, or show the attendance fragment
 * for an amount of 0. The Payment tests check the two-frame confirmation broadcast, the paid
 * screen that follows and the options screen.
 */
package torneza.paisapay_customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toolbar;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.utils.UrlBeaconUrlCompressor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Advertiser.class)
public class PaymentTest {
    // where each of a frame's first 12 id bytes comes from: 0-15 the four signed chunks
    // (highest byte of the amount first), 16-19 e, 20-23 N; byte 15 marks the frame
    private static final int[] FRAME1 = {14, 6, 1, 17, 20, 11, 4, 16, 10, 23, 0, 8};
    /**
     * Together the two layouts use each source index from 0 to 23 exactly once, 12 per frame.
     */
    private static final int[] FRAME2 = {5, 9, 18, 13, 22, 2, 15, 21, 7, 12, 19, 3};

    /** The merchant's request: each byte of the amount signed with the key, sent in two frames. */
    private static List<Beacon> merchantFrames(RSA key, int amount, int rssi1, int rssi2) {
        byte[] source = new byte[24];
        for (int chunk = 0; chunk < 4; chunk++) {
            // Chunk k is byte k of the amount counted from the high end: 1234 = 0x000004D2 gives
            // 0, 0, 4 and 210, each signed alone, so each zero byte signs to 0. toByteArray gives
            // 210 as 00 D2, so RSA.encrypt reads it back as positive.
            put(source, 4 * chunk, key.encrypt(BigInteger.valueOf((amount >>> (24 - 8 * chunk)) & 0xff).toByteArray()));
        }
        put(source, 16, key.e.toByteArray());
        put(source, 20, key.N.toByteArray());
        return Arrays.asList(frame(source, FRAME1, 0xF5, rssi1), frame(source, FRAME2, 0xC2, rssi2));
    }

    private static void put(byte[] to, int at, byte[] number) {
        int length = Math.min(4, number.length); // a sign byte of 0 before 4 full bytes is not sent
        // Right-aligns the number in its 4-byte slot, leaving leading zeros: e = 65537 has bytes
        // 01 00 01, which are copied to at+1 through at+3.
        System.arraycopy(number, number.length - length, to, at + 4 - length, length);
    }

    /** A frame as the beacon library parses it from the air with the app's Eddystone-URL layout. */
    private static Beacon frame(byte[] source, int[] layout, int marker, int rssi) {
        // The record is 13 header bytes (flags 2,1,6, a UUID list holding FEAA, and a service-data
        // header) followed by 17 id bytes; the length 22 covers the type, the UUID, frame type
        // 0x10, a tx power byte and the 17 id bytes.
        byte[] record = new byte[13 + 17];
        System.arraycopy(new byte[]{2, 1, 6, 3, 3, (byte) 0xAA, (byte) 0xFE, 22, 0x16, (byte) 0xAA, (byte) 0xFE, 0x10, -59},
                0, record, 0, 13);
        for (int i = 0; i < layout.length; i++) {
            // Id byte i takes source byte layout[i], so FRAME1 puts source byte 14 first; id bytes
            // 12 to 16, apart from the marker, stay 0.
            record[13 + i] = source[layout[i]];
        }
        record[13 + 15] = (byte) marker;
        return new BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=10,p:3-3:-41,i:4-21v").fromScanData(record, rssi,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
    }

    @Test
    public void merchantRequestNearbyOpensPaymentWithTheAmount() {
        Drawer_Activity drawer = AppHost.startDrawer().get();
        RSA key = new RSA();
        List<Beacon> far = merchantFrames(key, 1234, -70, -70);
        for (int i = 0; i < 4; i++) {
            drawer.didRangeBeaconsInRegion(far, null);
        }
        assertNull(shadowOf(drawer).getNextStartedActivity());

        // Four rounds with both frames at -70 start nothing; one round with the second frame at
        // -50 then opens Payment.
        drawer.didRangeBeaconsInRegion(merchantFrames(key, 1234, -70, -50), null);
        Intent payment = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Payment.class.getName(), payment.getComponent().getClassName());
        // Each chunk raised to e mod N gives back 0, 0, 4 and 210, which reassemble to 1234.
        assertEquals("1234", payment.getStringExtra("decrypted"));
    }

    @Test
    public void requestUnderAModulusWithItsHighBitSetIsRead() {
        Drawer_Activity drawer = AppHost.startDrawer().get();
        RSA key = new RSA();
        key.N = BigInteger.valueOf(65521L * 65519); // 0xFFE000FF
        key.e = BigInteger.valueOf(65537);
        // d is the inverse of e modulo (65521−1)(65519−1); 65537 is prime and divides neither
        // factor, so the inverse exists.
        key.d = key.e.modInverse(BigInteger.valueOf(65520L * 65518));
        List<Beacon> frames = merchantFrames(key, 978, -50, -50); // 3 is signed as 0x9F7ACD93
        for (int i = 0; i < 4; i++) {
            // N = 0xFFE000FF and chunks such as 0x9F7ACD93 have their top bit set, so read as
            // signed 4-byte ints they would be negative; the test still expects 978 = 0x3D2.
            drawer.didRangeBeaconsInRegion(frames, null);
        }
        assertEquals("978", shadowOf(drawer).getNextStartedActivity().getStringExtra("decrypted"));
    }

    @Test
    public void shortUrlBeaconsNearbyAreLeftAlone() throws Exception {
        Drawer_Activity drawer = AppHost.startDrawer().get();
        byte[] url = UrlBeaconUrlCompressor.compress("https://a.co");
        Beacon shortUrl = new Beacon.Builder().setServiceUuid(0xfeaa).setBeaconTypeCode(0x10).setRssi(-50)
                .setIdentifiers(Arrays.asList(Identifier.fromBytes(url, 0, url.length, false))).build();
        List<Beacon> frames = new ArrayList<>(merchantFrames(new RSA(), 1234, -50, -50));
        frames.add(0, shortUrl);
        for (int i = 0; i < 4; i++) {
            drawer.didRangeBeaconsInRegion(frames, null);
        }
        assertEquals("1234", shadowOf(drawer).getNextStartedActivity().getStringExtra("decrypted"));
    }

    @Test
    public void requestOfNothingSeenFourTimesShowsAttendance() {
        Drawer_Activity drawer = AppHost.startDrawer().get();
        // Amount 0 signs to four all-zero chunks, since 0 raised to any power mod N is 0.
        List<Beacon> frames = merchantFrames(new RSA(), 0, -50, -50);
        for (int i = 0; i < 3; i++) {
            drawer.didRangeBeaconsInRegion(frames, null);
        }
        drawer.getFragmentManager().executePendingTransactions();
        assertTrue(drawer.getFragmentManager().findFragmentById(R.id.frag_space) instanceof Transaction_frag);

        // The fourth round switches the fragment to KYC instead of starting Payment.
        drawer.didRangeBeaconsInRegion(frames, null);
        drawer.getFragmentManager().executePendingTransactions();
        assertTrue(drawer.getFragmentManager().findFragmentById(R.id.frag_space) instanceof KYC);
        assertEquals("Attendance and eKYC", ((Toolbar) drawer.findViewById(R.id.toolbar)).getTitle());
        assertNull(shadowOf(drawer).getNextStartedActivity());
    }

    private static Payment startPayment() {
        // Starts Payment as the drawer does, with "1234" in the "decrypted" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Payment.class).putExtra("decrypted", "1234");
        return Robolectric.buildActivity(Payment.class, intent).setup().get();
    }

    @Test
    public void payAdvertisesTheConfirmationForFiveSecondsThenShowsItPaid() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Payment payment = startPayment();
        assertEquals("New Payment", ((TextView) payment.findViewById(R.id.textViewth)).getText().toString());
        assertEquals("₹ 1234", ((TextView) payment.findViewById(R.id.textView2)).getText().toString());

        payment.findViewById(R.id.button2).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        List<byte[]> frames = AppHost.advertisedIds();
        assertEquals(2, frames.size());
        // The confirmation markers 0xA1 and 0xE9 differ from the request's 0xF5 and 0xC2.
        assertEquals((byte) 0xA1, frames.get(0)[15]);
        assertEquals((byte) 0xE9, frames.get(1)[15]);
        // the merchant reads the confirmation as the app reads a request
        assertEquals(198 | 75 << 8 | 23 << 16 | 165 << 24, new Drawer_Activity().rearrange(frames.get(0), frames.get(1)));

        // After five seconds the dialog closes, advertising stops and Payment finishes, starting
        // Paid_Successfully.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(progress.isShowing());
        assertTrue(AppHost.advertisedIds().isEmpty());
        assertTrue(payment.isFinishing());
        Intent paid = shadowOf(payment).getNextStartedActivity();
        assertEquals(Paid_Successfully.class.getName(), paid.getComponent().getClassName());
        // The paid screen is built from the intent Payment started, so the amount shown is the one
        // Payment passed on.
        Paid_Successfully screen = Robolectric.buildActivity(Paid_Successfully.class, paid).setup().get();
        assertEquals("₹ 1234", ((TextView) screen.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void paymentOptionsOpenAndBackArrowsClose() {
        Payment payment = startPayment();
        payment.findViewById(R.id.imageView2).performClick();
        assertEquals(R.anim.slide_up, shadowOf(payment).getPendingTransitionEnterAnimationResourceId());
        Intent intent = shadowOf(payment).getNextStartedActivity();
        assertEquals(Payment_Options.class.getName(), intent.getComponent().getClassName());

        Payment_Options options = Robolectric.buildActivity(Payment_Options.class, intent).setup().get();
        assertEquals("Payment Options", ((TextView) options.findViewById(R.id.textViewth)).getText().toString());
        // tapNavigation clicks each toolbar's navigation button, which finishes only that screen.
        AppHost.tapNavigation((Toolbar) options.findViewById(R.id.tool_bar));
        assertTrue(options.isFinishing());
        AppHost.tapNavigation((Toolbar) payment.findViewById(R.id.tool_bar));
        assertTrue(payment.isFinishing());
    }
}
