/*
 * Shows the payment options screen with its toolbar set as the action bar and an up arrow. The
 * title goes into the layout's textViewth view rather than into the action bar title.
 */
package torneza.paisapay_customer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class Payment_Options extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment__options);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView titleView = (TextView) findViewById(R.id.textViewth);
        titleView.setText("Payment Options");
        // Set after setSupportActionBar, whose toolbar wrapper installs its own navigation
        // listener, so this one replaces it and the arrow simply finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
