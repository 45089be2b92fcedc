/*
 * Sets a screen title to "Paisa Pay" and makes one image open Transaction_History with the
 * slide_up enter animation and no_change as this screen's exit animation. No other state is kept,
 * and the history screen returns here when its back arrow finishes it.
 */
package torneza.paisapay_customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Transaction extends AppCompatActivity {
    TextView toolbartext;
    ImageView imageButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        toolbartext=(TextView)findViewById(R.id.textView5);
        toolbartext.setText("Paisa Pay");
        imageButton=(ImageView) findViewById(R.id.imageView);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Transaction_History.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.no_change);
            }
        });
    }
}
