/*
 * Displays a vertical list of sample payment rows in a RecyclerView, under a toolbar whose back
 * arrow finishes the activity. The rows come from createList, which builds four hard-coded
 * ContactInfo entries that ContactAdapter then displays.
 */
package torneza.paisapay_customer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Transaction_History extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction__history);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView titleView=(TextView)findViewById(R.id.textViewth);
        titleView.setText("Transaction History");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setHasFixedSize tells RecyclerView that adapter changes never alter its own size, so it
        // can skip a full relayout when items change.
        RecyclerView recList = (RecyclerView) findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        ContactAdapter ca = new ContactAdapter(createList(30));
        recList.setAdapter(ca);
    }

    /**
     * Builds the rows in display order; each ContactInfo holds the payee text in name, the amount
     * text in surname and the time text in email.
     */
    private List<ContactInfo> createList(int size) {

        List<ContactInfo> result = new ArrayList<ContactInfo>();


            ContactInfo ci = new ContactInfo();
            ci.name = "Paid to Amazon";
            ci.surname = "Rs 500";
            ci.email = "January 10, 22:57";
            result.add(ci);

        ContactInfo ci1 = new ContactInfo();
        ci1.name = "Paid to Amazon";
        ci1.surname = "Rs 600";
        ci1.email = "January 20, 22:57";
        result.add(ci1);

        ContactInfo ci2 = new ContactInfo();
        ci2.name = "Paid to Foodpanda";
        ci2.surname = "Rs 600";
        ci2.email = "January 20, 22:57";
        result.add(ci2);

        ContactInfo ci3 = new ContactInfo();
        ci3.name = "Paid to PayTm";
        ci3.surname = "Rs 1200";
        ci3.email = "January 10, 22:57";
        result.add(ci3);


        return result;
    }
}
