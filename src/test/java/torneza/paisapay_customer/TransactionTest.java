/*
 * Robolectric tests of the transaction screens: the Transaction home screen opens the history with
 * a slide_up entrance, and Transaction_History lists four fixed payments and closes from its
 * toolbar arrow.
 */
package torneza.paisapay_customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionTest {

    @Test
    public void homeScreenOpensTheHistory() {
        Transaction home = Robolectric.setupActivity(Transaction.class);
        assertEquals("Paisa Pay", ((TextView) home.findViewById(R.id.textView5)).getText().toString());
        // The imageView on this screen opens the history, as the same id does in Transaction_frag.
        home.findViewById(R.id.imageView).performClick();
        assertEquals(R.anim.slide_up, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Transaction_History.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void historyListsTheFourPaymentsAndCloses() {
        Transaction_History history = Robolectric.setupActivity(Transaction_History.class);
        assertEquals("Transaction History", ((TextView) history.findViewById(R.id.textViewth)).getText().toString());
        ViewGroup list = (ViewGroup) history.findViewById(R.id.cardList);
        // All four rows must be laid out as children of cardList once setupActivity returns, in
        // list order.
        assertEquals(4, list.getChildCount());
        String[][] rows = {{"Paid to Amazon", "Rs 500", "January 10, 22:57"}, {"Paid to Amazon", "Rs 600", "January 20, 22:57"},
                {"Paid to Foodpanda", "Rs 600", "January 20, 22:57"}, {"Paid to PayTm", "Rs 1200", "January 10, 22:57"}};
        for (int i = 0; i < 4; i++) {
            // The rows reuse the txtName, txtSurname and txtEmail ids that ContactAdapter fills;
            // here they hold the payee, the amount and the date.
            assertEquals(rows[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
            assertEquals(rows[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.txtSurname)).getText().toString());
            assertEquals(rows[i][2], ((TextView) list.getChildAt(i).findViewById(R.id.txtEmail)).getText().toString());
        }
        // tapNavigation clicks the toolbar's first ImageButton child, which is its navigation
        // arrow, and that must finish the history.
        AppHost.tapNavigation((Toolbar) history.findViewById(R.id.tool_bar));
        assertTrue(history.isFinishing());
    }
}
