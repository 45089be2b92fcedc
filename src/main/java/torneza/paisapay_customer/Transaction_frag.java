/*
 * Main payment-screen fragment: it inflates fragment_transaction and makes the image in it open
 * Transaction_History from the host activity.
 */
package torneza.paisapay_customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Transaction_frag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction, container, false);
        ImageView imageButton = (ImageView) view.findViewById(R.id.imageView);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Transaction_History.class);
                startActivity(intent);
                // Called right after startActivity, since overridePendingTransition affects only
                // the transition just requested; this gives the history a slide_up entrance.
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.no_change);
            }
        });
        return view;
    }
}
