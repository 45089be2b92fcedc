/* Stand-in for the design library's NavigationView: its header layout above a row for each item
 * of its menu (app:headerLayout and app:menu); a tap on a row hands that item to the listener. */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int headerLayout = 0;
        int menuRes = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("headerLayout".equals(attrs.getAttributeName(i))) {
                headerLayout = attrs.getAttributeResourceValue(i, 0);
            } else if ("menu".equals(attrs.getAttributeName(i))) {
                menuRes = attrs.getAttributeResourceValue(i, 0);
            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        addView(inflater.inflate(headerLayout, this, false));
        PopupMenu popupMenu = new PopupMenu(context, this);
        popupMenu.inflate(menuRes);
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, this, false);
            row.setText(item.getTitle());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Ignores the result, so nothing is marked checked; the design library
                        // checks a checkable item when this returns true.
                        listener.onNavigationItemSelected(item);
                    }
                }
            });
            addView(row);
        }
    }

    public View getHeaderView(int index) {
        // Counts every child, menu rows included; the library's getHeaderView indexes header views
        // only.
        return getChildAt(index);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }
}
