package torneza.paisapay_customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.ComponentName;
import android.content.Intent;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toolbar;

import org.altbeacon.beacon.service.BeaconService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the tests share: the app's screens as Android joins them, and a user's taps. */
final class AppHost {

    /** Binds the beacon library's real BeaconService as Android would, then shows Drawer_Activity. */
    static ActivityController<Drawer_Activity> startDrawer() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric binds no service on its own; registering the real service's binder lets the
        // beacon library connect to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class),
                Robolectric.setupService(BeaconService.class).onBind(new Intent(app, BeaconService.class)));
        return Robolectric.buildActivity(Drawer_Activity.class).setup();
    }

    /** Taps the one view under root that shows the text (or content description). */
    static void tap(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Exactly one match is required, so a renamed or repeated label fails here rather than
        // tapping the wrong view.
        if (views.size() != 1) {
            throw new AssertionError(views.size() + " views show " + text);
        }
        views.get(0).performClick();
    }

    /** Taps the toolbar's navigation button. */
    static void tapNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child is taken as the navigation button.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** Robolectric's Bluetooth advertiser, keeping the frames that it is sending and, as a radio does, reporting each start. */
    @Implements(BluetoothLeAdvertiser.class)
    public static class Advertiser extends ShadowBluetoothLeAdvertiser {
        /**
         * Insertion order is kept, so advertisedIds lists frames in start order; removal on stop
         * lets tests see advertising end.
         */
        private final Map<AdvertiseCallback, AdvertiseData> advertising = new LinkedHashMap<>();

        @Implementation
        @Override
        protected void startAdvertising(AdvertiseSettings settings, AdvertiseData data, AdvertiseCallback callback) {
            advertising.put(callback, data);
            super.startAdvertising(settings, data, callback);
            // Success is reported after the frame is recorded, as a radio would, so the app's
            // callback runs.
            callback.onStartSuccess(settings);
        }

        @Implementation
        protected void stopAdvertising(AdvertiseCallback callback) {
            advertising.remove(callback);
        }
    }

    /** The 17-byte id1 of each Eddystone-URL frame being advertised, in the order they were started. */
    static List<byte[]> advertisedIds() {
        Advertiser advertiser = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser());
        List<byte[]> ids = new ArrayList<>();
        for (AdvertiseData data : advertiser.advertising.values()) {
            byte[] serviceData = data.getServiceData().get(ParcelUuid.fromString("0000feaa-0000-1000-8000-00805f9b34fb"));
            // Eddystone-URL service data starts with the frame type and transmit power; the bytes
            // after them are the id.
            ids.add(Arrays.copyOfRange(serviceData, 2, serviceData.length));
        }
        return ids;
    }
}
