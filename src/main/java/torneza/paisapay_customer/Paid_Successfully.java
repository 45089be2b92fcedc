/*
 * Shows the payment-done screen, putting the intent's "p" string extra after a rupee sign, so
 * "1234" appears as "₹ 1234".
 */
package torneza.paisapay_customer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Paid_Successfully extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid__successfully);
        TextView amountView = (TextView) findViewById(R.id.amount);
        amountView.setText("₹ " + getIntent().getStringExtra("p"));
    }
}
