package torneza.paisapay_customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toolbar;

import org.altbeacon.beacon.service.BeaconService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** What the tests share: the app's screens as Android joins them, and a user's taps. */
final class AppHost {

    /** Binds the beacon library's real BeaconService as Android would, then shows Drawer_Activity. */
    static ActivityController<Drawer_Activity> startDrawer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class),
                Robolectric.setupService(BeaconService.class).onBind(new Intent(app, BeaconService.class)));
        return Robolectric.buildActivity(Drawer_Activity.class).setup();
    }

    /** Taps the one view under root that shows the text (or content description). */
    static void tap(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (views.size() != 1) {
            throw new AssertionError(views.size() + " views show " + text);
        }
        views.get(0).performClick();
    }

    /** Taps the toolbar's navigation button. */
    static void tapNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }
}
