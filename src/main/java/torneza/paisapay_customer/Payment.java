/*
 * Shows a payment amount passed in the "decrypted" extra and, when confirmed, broadcasts it as a
 * pair of BLE Eddystone-URL beacons. A click draws RSA keys until the exponent and modulus each
 * fit in 4 bytes, passes four fixed values through rsa.encrypt, and splits the 16 result bytes
 * together with the exponent and modulus across two 17-byte identifiers. Both beacons advertise
 * for 5 seconds, after which the activity finishes and opens Paid_Successfully with the amount.
 * decrypt performs modular exponentiation with the key bytes held in Drawer_Activity.
 */
package torneza.paisapay_customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.utils.UrlBeaconUrlCompressor;

public class Payment extends AppCompatActivity {
    Button button;
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 2;
    private static String TAG = "MyActivity";
    /**
     * Both are started in the click handler and stopped by the task posted 5 seconds later.
     */
    BeaconTransmitter beaconTransmitter, beaconTransmitter1;
    TextView titleView, amountView;
    ImageView imageButton;
    Toolbar toolbar;
    Beacon beacon,beacon2;
    /**
     * Decimal strings of the key parts from the latest click, replaced on every click.
     */
    String modulus, privateExponent, publicExponent, primeP, primeQ;
    String message1, message2;
    BeaconManager mBeaconManager;
    ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Bundle extras = getIntent().getExtras();
        String amount = null;
        if (extras != null) {
            // Without extras the amount stays null, and the label below then reads "₹ null".
            amount = extras.getString("decrypted");
        }
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.textViewth);
        titleView.setText("New Payment");
        amountView = (TextView) findViewById(R.id.textView2);
        amountView.setText("₹ " + amount);
        imageButton = (ImageView) findViewById(R.id.imageView2);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Payment_Options using slide_up as its enter animation and no_change as
                // this screen's exit animation.
                Intent intent = new Intent(getApplicationContext(), Payment_Options.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.no_change);
            }
        });

        button = (Button) findViewById(R.id.button2);
        // Copied to a final local so the listener and the delayed task can pass it on as extra
        // "p".
        final String paidAmount=amount;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(Payment.this, "Processing", "Sending Confirmation Message", true);
                RSA rsa = new RSA();
                byte[] et = rsa.e.toByteArray();
                byte[] nt = rsa.N.toByteArray();
                // regenerate keys until both the exponent and the modulus fit into 4 bytes
                if (et.length > 4 || nt.length > 4) {
                    // Each pass builds a new RSA object, and the loop only ends once both byte
                    // forms are 4 bytes or shorter.
                    while (et.length > 4 || nt.length > 4) {
                        rsa = new RSA();
                        et = rsa.e.toByteArray();
                        nt = rsa.N.toByteArray();
                        Log.i("confirm", et.length + "  " + nt.length + "   " + rsa.e.toString());
                    }
                    Log.i("confirm", et.length + "");
                }
                Log.i("confirm", rsa.N.toString() + " " + rsa.e.toString() + " ");
                primeP = rsa.p.toString();
                primeQ = rsa.q.toString();
                modulus = rsa.N.toString();
                privateExponent = rsa.d.toString();
                publicExponent = rsa.e.toString();
                byte[] et1 = new byte[4];
                byte[] nt1 = new byte[4];
                byte[] mes = new byte[16];
                Arrays.fill(et1, (byte) 0);
                Arrays.fill(nt1, (byte) 0);
                Arrays.fill(mes, (byte) 0);
                BigInteger plain4 = new BigInteger("165");
                BigInteger plain3 = new BigInteger("23");
                BigInteger plain2 = new BigInteger("75");
                BigInteger plain1 = new BigInteger("198");
                Log.i("confirm", plain1.toString() + "  " + plain2.toString() + "  " + plain3.toString() + "  " + plain4.toString() + "  ");
                // Each value's bytes go through rsa.encrypt and the result is read back as a
                // signed BigInteger; its byte form must be at most 4 bytes, or the right-aligning
                // copies below get a negative offset and throw.
                BigInteger cipher1 = new BigInteger(rsa.encrypt(plain1.toByteArray()));
                BigInteger cipher2 = new BigInteger(rsa.encrypt(plain2.toByteArray()));
                BigInteger cipher3 = new BigInteger(rsa.encrypt(plain3.toByteArray()));
                BigInteger cipher4 = new BigInteger(rsa.encrypt(plain4.toByteArray()));
                byte[] mes1 = new byte[4];
                byte[] mes2 = new byte[4];
                byte[] mes3 = new byte[4];
                byte[] mes4 = new byte[4];
                // Right-aligns each ciphertext into a zeroed 4-byte buffer; for example, a 3-byte
                // result fills slots 1 to 3 and leaves slot 0 zero.
                System.arraycopy(cipher1.toByteArray(), 0, mes1, 4 - cipher1.toByteArray().length, cipher1.toByteArray().length);
                System.arraycopy(cipher2.toByteArray(), 0, mes2, 4 - cipher2.toByteArray().length, cipher2.toByteArray().length);
                System.arraycopy(cipher3.toByteArray(), 0, mes3, 4 - cipher3.toByteArray().length, cipher3.toByteArray().length);
                System.arraycopy(cipher4.toByteArray(), 0, mes4, 4 - cipher4.toByteArray().length, cipher4.toByteArray().length);
                // mes holds the four ciphertexts big-endian in reverse order: bytes 0 to 3 come
                // from the fourth value, 4 to 7 from the third, 8 to 11 from the second and 12 to
                // 15 from the first.
                mes[0] = mes4[0];
                mes[1] = mes4[1];
                mes[2] = mes4[2];
                mes[3] = mes4[3];
                mes[4] = mes3[0];
                mes[5] = mes3[1];
                mes[6] = mes3[2];
                mes[7] = mes3[3];
                mes[8] = mes2[0];
                mes[9] = mes2[1];
                mes[10] = mes2[2];
                mes[11] = mes2[3];
                mes[12] = mes1[0];
                mes[13] = mes1[1];
                mes[14] = mes1[2];
                mes[15] = mes1[3];
                // The regeneration loop above ensures both fit in 4 bytes, so these offsets are
                // never negative.
                System.arraycopy(rsa.e.toByteArray(), 0, et1, 4 - rsa.e.toByteArray().length, rsa.e.toByteArray().length);
                System.arraycopy(rsa.N.toByteArray(), 0, nt1, 4 - rsa.N.toByteArray().length, rsa.N.toByteArray().length);
                Log.i("confirm", " " + Drawer_Activity.getHex(mes) + " " + Drawer_Activity.getHex(nt1) + " " + Drawer_Activity.getHex(et1));
                Log.i("confirm", " " + new BigInteger(mes));
                try {
                    byte[] urlBytes = UrlBeaconUrlCompressor.compress("https://a");
                    byte[] frame = new byte[18];
                    for (int i = 0; i < urlBytes.length && i < 1; i++)
                        frame[16 - i] = urlBytes[i];
                    // Byte 15 is 0xA1 here and 0xE9 in the second frame, and bytes 12 to 14 are
                    // zero in both.
                    frame[15] = (byte) 0xA1;
                    frame[14] = (byte) 0x00;
                    frame[13] = (byte) 0x00;
                    frame[12] = (byte) 0x00;
                    // This frame carries mes bytes 0, 1, 4, 6, 8, 10, 11 and 14, modulus bytes 0
                    // and 3, and exponent bytes 0 and 1. The second frame carries the rest, so
                    // together they hold all 16 message bytes and all 8 key bytes, and a receiver
                    // must apply the same placement to rebuild them.
                    frame[11] = mes[8];
                    frame[10] = mes[0];
                    frame[9] = nt1[3];
                    frame[8] = mes[10];
                    frame[7] = et1[0];
                    frame[6] = mes[4];
                    frame[5] = mes[11];
                    frame[4] = nt1[0];
                    frame[3] = et1[1];
                    frame[2] = mes[1];
                    frame[1] = mes[6];
                    frame[0] = mes[14];
                    Identifier encodedUrlIdentifier = Identifier.fromBytes(frame, 0, 17, false);
                Log.i("confirm", Drawer_Activity.getHex(frame) + "   " + frame.length);
                    List<Identifier> identifiers = new ArrayList<>();
                    identifiers.add(encodedUrlIdentifier);
                    final Beacon beacon = new Beacon.Builder()
                            .setIdentifiers(identifiers)
                            .setManufacturer(0x0118)
                            .setTxPower(-59)
                            .build();
                    BeaconParser beaconParser1 = new BeaconParser()
                            .setBeaconLayout(BeaconParser.EDDYSTONE_URL_LAYOUT);
                    beaconTransmitter = new BeaconTransmitter(getApplicationContext(), beaconParser1);
                    beaconTransmitter.startAdvertising(beacon);
                    Log.i("confirm", Drawer_Activity.getHex(frame) + "   " + frame.length);
                } catch (MalformedURLException t) {
                    Log.d("SD", "That URL cannot be parsed");
                }
                try {
                    byte[] urlBytes = UrlBeaconUrlCompressor.compress("https://a");
                    byte[] frame = new byte[18];
                    for (int i = 0; i < urlBytes.length && i < 1; i++)
                        frame[16 - i] = urlBytes[i];
                    frame[15] = (byte) 0xE9;
                    frame[14] = (byte) 0x00;
                    frame[13] = (byte) 0x00;
                    frame[12] = (byte) 0x00;
                    frame[11] = mes[3];
                    frame[10] = et1[3];
                    frame[9] = mes[12];
                    frame[8] = mes[7];
                    frame[7] = nt1[1];
                    frame[6] = mes[15];
                    frame[5] = mes[2];
                    frame[4] = nt1[2];
                    frame[3] = mes[13];
                    frame[2] = et1[2];
                    frame[1] = mes[9];
                    frame[0] = mes[5];
                    Identifier encodedUrlIdentifier = Identifier.fromBytes(frame, 0, 17, false);
                    Log.i("confirm", Drawer_Activity.getHex(frame) + "   " + frame.length);
                    List<Identifier> identifiers = new ArrayList<>();
                    identifiers.add(encodedUrlIdentifier);
                    // Built like the first beacon except for the measured power of -100.
                    final Beacon beacon = new Beacon.Builder()
                            .setIdentifiers(identifiers)
                            .setManufacturer(0x0118)
                            .setTxPower(-100)
                            .build();
                    BeaconParser beaconParser1 = new BeaconParser()
                            .setBeaconLayout(BeaconParser.EDDYSTONE_URL_LAYOUT);
                    beaconTransmitter1= new BeaconTransmitter(getApplicationContext(), beaconParser1);
                    beaconTransmitter1.startAdvertising(beacon);
                    Log.i("confirm", Drawer_Activity.getHex(frame) + "   " + frame.length);
                } catch (MalformedURLException t) {
                    Log.d("SD", "That URL cannot be parsed");
                }
                // After 5000 ms on the UI thread, both transmitters stop, the dialog closes, this
                // activity finishes and Paid_Successfully opens with the amount under "p".
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("SD", "That URL cannot be parsed");
                        beaconTransmitter.stopAdvertising();
                        beaconTransmitter1.stopAdvertising();
                        progressDialog.dismiss();
                        finish();
                        Intent intent2 = new Intent(getApplicationContext(), Paid_Successfully.class);
                        intent2.putExtra("p",paidAmount);
                        startActivity(intent2);
                    }
                }, 5000);
            }
        });
    }

    /**
     * Reads the message, exponent and modulus as unsigned big-endian numbers and returns (message
     * mod n) raised to e mod n; for example, message 4, e 3 and n 33 give 64 mod 33 = 31.
     */
    public BigInteger decrypt(byte[] mes) {
        BigInteger e1, n1;
        BigInteger message;
        e1 = new BigInteger(1, Drawer_Activity.e);
        Log.i("Bigbig", Drawer_Activity.getHex(e1.toByteArray()) + "   e1 " + e1);
        n1 = new BigInteger(1, Drawer_Activity.n);
        Log.i("Bigbig", n1 + " " + Drawer_Activity.getHex(n1.toByteArray()) + " n n1");
        message = new BigInteger(1, mes);
        return (message.mod(n1)).modPow(e1, n1);
    }

}
