/* Stand-in for the support library's FragmentManager (support-v4), over the framework's. */
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
