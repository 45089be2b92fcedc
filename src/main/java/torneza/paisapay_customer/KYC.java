/*
 * Lets the user keep an adhaar value and, with one button, advertise two short-lived BLE beacons
 * in Eddystone-URL layout: one carries 16 bytes built from four small integers, the other a
 * compressed URL made from the stored user name. While the fragment is resumed, a timer keeps
 * Bluetooth on and sends the user to the location settings while GPS is off. The shared beacon
 * manager in Drawer_Activity is unbound when the view is created and bound again when it is
 * destroyed. The adhaar text is saved to default shared preferences on detach and restored on the
 * next view creation.
 */
package torneza.paisapay_customer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.utils.UrlBeaconUrlCompressor;

public class KYC extends Fragment{
    ProgressDialog progressDialog;
    View view;
    Timer timer;
    /**
     * Stays null until a URL beacon has been built, which is why the delayed stop task checks it
     * before stopping.
     */
    BeaconTransmitter beaconTransmitter1;

    public KYC() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Binds the host, which must implement BeaconConsumer or the cast throws, back to the
        // shared beacon manager that onCreateView unbound, so it is bound again once this view is
        // gone.
        Drawer_Activity.mBeaconManager.bind((BeaconConsumer) getHostContext());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh Timer is needed on every resume because the one cancelled in onPause throws
        // IllegalStateException if scheduled again.
        timer=new Timer();
        // Runs on the timer's background thread at once and then every 5000 ms, so while GPS stays
        // off the location settings screen is opened again every 5 seconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                mBluetoothAdapter.enable();
                LocationManager service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                boolean enabled = service
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);

// check if enabled and if not send user to the GPS settings
                if (!enabled) {
                    getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }
        },0L,5000L);
    }

    @Override
    public void onDetach() {
        // Stores the field under key "adhaar" before the fragment leaves; commit writes
        // synchronously, so onCreateView can read it back next time.
        EditText e=(EditText)view.findViewById(R.id.adhaar);
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor edit=prefs.edit();
        edit.putString("adhaar",""+e.getText().toString());
        edit.commit();
        super.onDetach();
    }

    public Object getHostContext() {
        return getContext();
    }

    public void unbindBeaconManager(){
        Drawer_Activity.mBeaconManager.unbind((BeaconConsumer) getHostContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_kyc, container, false);
        Button button=(Button)view.findViewById(R.id.button3);
        EditText e=(EditText)view.findViewById(R.id.adhaar);
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getContext());
        String adhaar=prefs.getString("adhaar","");
        if(!adhaar.isEmpty())
        e.setText(adhaar);
        // The shared beacon manager stays unbound for as long as this view exists; onDestroyView
        // binds it again.
        unbindBeaconManager();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(v.getContext(), "Processing", "Sending Confirmation Message", true);
                progressDialog.show();
                // Only indices 0 to 15 are written, so the 17-byte identifier built from this
                // array ends with one zero byte.
                byte[] mes=new byte[18];
                SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getContext());
                BigInteger plain1=new BigInteger("198");
                BigInteger plain2=new BigInteger("75");
                BigInteger plain3=new BigInteger("23");
                BigInteger plain4=new BigInteger("165");
                byte[] mes1=new byte[4];
                byte[] mes2=new byte[4];
                byte[] mes3=new byte[4];
                byte[] mes4=new byte[4];
                // Each value is right-aligned into a 4-byte big-endian buffer: 198 encodes as 00
                // C6 because its top bit is set, so those bytes land in mes1[2] and mes1[3] and
                // the first two stay zero. A value needing more than 4 bytes would give a negative
                // offset and throw.
                System.arraycopy(plain1.toByteArray(), 0, mes1, 4 - plain1.toByteArray().length,plain1.toByteArray().length );
                System.arraycopy(plain2.toByteArray(), 0, mes2, 4 - plain2.toByteArray().length,plain2.toByteArray().length );
                System.arraycopy(plain3.toByteArray(), 0, mes3, 4 - plain3.toByteArray().length,plain3.toByteArray().length );
                System.arraycopy(plain4.toByteArray(), 0, mes4, 4 - plain4.toByteArray().length,plain4.toByteArray().length );
                // The four buffers' bytes are scattered into mes in a fixed order, each used once,
                // so any reader must undo exactly this order.
                mes[15]=mes1[2];
                mes[14]=mes3[0];
                mes[13]=mes2[2];
                mes[12]=mes1[0];
                mes[11]=mes1[3];
                mes[10]=mes4[1];
                mes[9]=mes2[1];
                mes[8]=mes1[1];
                mes[7]=mes4[3];
                mes[6]=mes3[1];
                mes[5]=mes2[3];
                mes[4]=mes3[2];
                mes[3]=mes2[0];
                mes[2]=mes4[0];
                mes[1]=mes3[3];
                mes[0]=mes4[2];
                Identifier encodedUrlIdentifier = Identifier.fromBytes(mes, 0, 17, false);

                List<Identifier> identifiers = new ArrayList<>();
                identifiers.add(encodedUrlIdentifier);
                final Beacon beacon = new Beacon.Builder()
                        .setIdentifiers(identifiers)
                        .setManufacturer(0x0118)
                        .setTxPower(-59)
                        .build();
                BeaconParser beaconParser1 = new BeaconParser()
                        .setBeaconLayout(BeaconParser.EDDYSTONE_URL_LAYOUT);
                final BeaconTransmitter beaconTransmitter = new BeaconTransmitter(getContext(), beaconParser1);
                beaconTransmitter.startAdvertising(beacon);
                String name=prefs.getString("user_name","");
                try {
                    // If compression throws MalformedURLException, only this second beacon is
                    // skipped; the first one keeps advertising until the delayed stop.
                    byte[] urlBytes=UrlBeaconUrlCompressor.compress("https://"+name);
                    mes=new byte[100];
                    Arrays.fill(mes, 0, 20, (byte) 0);
                    // At most 17 compressed bytes are copied and index 16 is then overwritten with
                    // 0xff, so at most 16 URL bytes reach the identifier; a 20-byte compressed URL
                    // keeps only bytes 0 to 15.
                    for(int i=0;i<urlBytes.length&&i<17;i++)
                        mes[i]=urlBytes[i];
                    mes[16]=(byte)0xff;
                    Identifier encodedUrlIdentifiers = Identifier.fromBytes(mes, 0, 17, false);
                    List<Identifier> identifiersa = new ArrayList<>();
                    identifiersa.add(encodedUrlIdentifiers);
                    final Beacon beaconb = new Beacon.Builder()
                            .setIdentifiers(identifiersa)
                            .setManufacturer(0x0118)
                            .setTxPower(-59)
                            .build();
                    BeaconParser beaconParser1a = new BeaconParser()
                            .setBeaconLayout(BeaconParser.EDDYSTONE_URL_LAYOUT);
                    beaconTransmitter1 = new BeaconTransmitter(getContext(), beaconParser1a);
                    beaconTransmitter1.startAdvertising(beaconb);
                } catch (MalformedURLException t){t.printStackTrace();}
                // The Handler is created on the UI thread inside onClick, so after 8000 ms the
                // dialog is dismissed and both advertisements stop on that thread.
                Handler handler3 = new Handler();
                handler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("SD", "That URL cannot be parsed");
                        progressDialog.dismiss();
                        beaconTransmitter.stopAdvertising();
                        if (beaconTransmitter1 != null)
                            beaconTransmitter1.stopAdvertising();
                    }
                }, 8000);
            }
        });
        return view;
    }
}
