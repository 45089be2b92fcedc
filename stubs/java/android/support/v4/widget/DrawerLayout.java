/* Stand-in for the support library's DrawerLayout (support-v4): a FrameLayout whose drawer child
 * (layout_gravity start) stays hidden until it is opened, and is then shown over the content. */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                // Hides each drawer child through its visibility, where the real DrawerLayout
                // keeps drawers laid out and slides them off-screen.
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    private boolean isDrawer(View child) {
        return ((LayoutParams) child.getLayoutParams()).gravity != LayoutParams.UNSPECIFIED_GRAVITY;
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            // Gravity must match exactly in this stub, while the real DrawerLayout resolves START
            // and END against layout direction.
            if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity == gravity) {
                return getChildAt(i);
            }
        }
        throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
    }

    public boolean isDrawerOpen(int gravity) {
        return findDrawer(gravity).getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        setDrawerOpen(gravity, true);
    }

    public void closeDrawer(int gravity) {
        setDrawerOpen(gravity, false);
    }

    private void setDrawerOpen(int gravity, boolean open) {
        View drawer = findDrawer(gravity);
        if ((drawer.getVisibility() == VISIBLE) == open) {
            return;
        }
        // Shows or hides the drawer at once, with no slide animation, and calls the listener
        // straight away.
        drawer.setVisibility(open ? VISIBLE : GONE);
        if (listener != null) {
            if (open) {
                listener.onDrawerOpened(drawer);
            } else {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }
}
