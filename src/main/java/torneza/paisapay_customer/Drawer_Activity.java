/*
 * Main screen after login: a navigation drawer swaps payment and KYC fragments while the activity
 * ranges nearby Eddystone URL beacons through AltBeacon. Each ranging callback sorts beacon frames
 * into two streams by a marker byte in the ID, and tracks for each stream its latest ID, how many
 * times in a row that ID repeated, its signal strength and whether it was seen. Once both streams
 * are seen, one signal is strong enough and both IDs have held steady, rearrange scatters the two
 * IDs into a 16-byte message and two 4-byte values, and decrypt applies modular exponentiation to
 * each 4-byte chunk. The results are packed into one int: a nonzero result unbinds ranging and
 * opens Payment with it, and zero shows the KYC fragment. The static e and n arrays are written by
 * rearrange and read by decrypt, so decrypt depends on rearrange having run first.
 */
package torneza.paisapay_customer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.accountkit.AccountKit;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.utils.UrlBeaconUrlCompressor;

public class Drawer_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,BeaconConsumer ,RangeNotifier{

    private static String TAG = "MyActivity";
    /**
     * Exponent bytes used by decrypt, filled from four scattered ID bytes by rearrange; static, so
     * shared across instances.
     */
    public static byte[] e;
    /**
     * Modulus bytes used by decrypt, filled by rearrange the same way as e.
     */
    public static byte[] n;
    /**
     * Static so the same application-wide manager is reached from every callback; bound in
     * onCreate and onResume, unbound in onPause and before opening Payment.
     */
    public static  BeaconManager mBeaconManager;
    /**
     * Latest and prior ID of the stream whose byte 15 is 0xF5; after a match both may hold the
     * same array, and Arrays.equals compares contents, not identity, to decide a repeat.
     */
    byte[] beaconId1;
    byte[] previousBeaconId1;
    byte[] beaconId2;
    byte[] previousBeaconId2;
    /**
     * Consecutive-repeat counters per stream: 1 on the first sighting, plus one per identical ID,
     * reset to 0 when the ID changes.
     */
    int count1;
    int count2;
    /**
     * Last RSSI per stream, compared against -56 before decoding.
     */
    double rssi1;
    double rssi2;
   /**
    * Set when a stream is sighted; cleared after each decode attempt and again by a 2-second timer
    * after a payment decode.
    */
   boolean seen1;
    boolean seen2;

    /**
     * Scratch buffers written by rearrange: the reassembled 16-byte message and its four 4-byte
     * slices.
     */
    byte[] combinedBytes;
    byte[] chunkLowest;
    byte[] chunkLow;
    byte[] chunkHigh;
    byte[] chunkHighest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawer_);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Make Payment");


        // Counters start at zero so the first sighting of each stream counts as 1.
        count1 = 0;
        count2= 0;
        //--------------------------DRAWER LAYOUT--------------------------------------------------------------
      DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Shows the name saved by Facebook_Login in the drawer header; an empty or missing value
        // leaves the layout's default text.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Drawer_Activity.this);
        View header = navigationView.getHeaderView(0);
        String user_name = preferences.getString("user_name", "");
        if (!user_name.isEmpty()) {
            TextView txt = (TextView)header.findViewById(R.id.name_customer);
            txt.setText(user_name);
        }


        setTitle("Make Payment");
        // The payment fragment is the initial content of frag_space.
        Transaction_frag frag = new Transaction_frag();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frag_space, frag, frag.getTag()).commit();


             // Registers the Eddystone URL layout so URL frames are parsed, then binds; ranging
             // starts only in onBeaconServiceConnect, once binding completes.
             mBeaconManager = BeaconManager.getInstanceForApplication(this.getApplicationContext());
       mBeaconManager.getBeaconParsers().add(new BeaconParser().
                setBeaconLayout(BeaconParser.EDDYSTONE_URL_LAYOUT));
               mBeaconManager.bind(this);


          }



    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is shut.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each id matches at most one of these ifs; the drawer closes afterwards, and returning
        // true marks the item as selected.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            setTitle("Make Payment");
            Transaction_frag frag = new Transaction_frag();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frag_space, frag, frag.getTag()).commit();

        }

         if (id == R.id.nav_share) {
             // Logging out of Account Kit means Facebook_Login finds no token and shows its form;
             // finishing keeps this screen off the back stack.
             AccountKit.logOut();
            Intent i = new Intent(Drawer_Activity.this,Facebook_Login.class);
             finish();
            startActivity(i);
               }

        if (id == R.id.kyc) {

            setTitle("Attendance and eKYC");
            KYC frag = new KYC();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frag_space, frag, frag.getTag()).commit();

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBeaconServiceConnect() {
        // Null identifiers make the region match every beacon.
        Region region = new Region("all-beacons-region", null, null, null);
        try {
           mBeaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A RemoteException from starting ranging is only printed, and the notifier is still set.
        mBeaconManager.setRangeNotifier(this);
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        Log.d("confirm", "I see a beacon transmitting a url: " + "");

        for (Beacon beacon: beacons) {

               // Only frames with this service UUID and type code are processed; all others are
               // skipped entirely, including the URL log at the end.
               if(   (beacon.getServiceUuid() == 0xfeaa) && (beacon.getBeaconTypeCode() == 0x10)) {

                 byte[] beaconrec = beacon.getId1().toByteArray();

                 // Byte 15 of the ID tells the two streams apart: 0xF5 feeds stream 1 and 0xC2
                 // feeds stream 2, and the length check guards shorter IDs. An ID with neither
                 // marker updates neither stream.
                 if (beaconrec.length > 15 && beaconrec[15] == (byte) 0xF5) {

                   if(beaconId1 != null && previousBeaconId1 !=null){
                       Log.i("confirm2 b1",getHex(beaconId1));
                       Log.i("confirm2 b1p",getHex(previousBeaconId1));
               }
                   beaconId1 = beacon.getId1().toByteArray();
                      seen1=true;
                   rssi1 = beacon.getRssi();

                   // Example: IDs A, A, A, A give count1 values 1, 2, 3, 4; a following B is
                   // stored as previous and sets count1 to 0, so B needs four more repeats after
                   // it to pass the greater-than-3 test.
                   if(previousBeaconId1 == null){
                       previousBeaconId1 = beaconId1;
                       count1++;
                   }
                   else if ((Arrays.equals(beaconId1, previousBeaconId1))) {
                       count1++;

                       Log.i("confirm2","same detected count1" + count1);
                   } else {   previousBeaconId1 = beaconId1;
                       count1 = 0;
                   }

                   Log.i("confirm2 b1",getHex(beaconId1));
                   Log.i("confirm2 b1p",getHex(previousBeaconId1));
               }
                   if (beaconrec.length > 15 && beaconrec[15] == (byte) 0xC2) {

                    if(beaconId2 != null && previousBeaconId2 !=null ){ Log.i("confirm2 b2",getHex(beaconId2));
                       Log.i("confirm2 b2p",getHex(previousBeaconId2));}

                   beaconId2 = beacon.getId1().toByteArray();
                       seen2=true;
                   rssi2 = beacon.getRssi();

                   // Same repeat tracking as stream 1, kept independently.
                   if(previousBeaconId2 == null){
                       previousBeaconId2 = beaconId2;
                       count2++;
                   }
                   else if ((Arrays.equals(beaconId2, previousBeaconId2))) {
                       Log.i("confirm2","same detected count2" + count2);
                       count2++;
                   } else {
                       previousBeaconId2 = beaconId2;
                       count2 = 0;
                   }

                       Log.i("confirm2 b2",getHex(beaconId2));
                       Log.i("confirm2 b2p",getHex(previousBeaconId2));
               }


                       // Checked after every accepted frame, so the decision uses the latest state
                       // of both streams even when only one appeared in this frame.
                       if ((seen1) && (seen2)) {
                                   // Either stream's last RSSI at or above -56 is enough, but both
                                   // counters must exceed 3; they are reset before decoding, so
                                   // the next attempt starts over.
                                   if (rssi1 >= -56 || rssi2 >= -56) {

                          if (count1 > 3 && count2 > 3) {
                              count1 = 0;
                              count2 = 0;

                              Log.i("confirm2", getHex(beaconId1));
                              Log.i("confirm2", getHex(beaconId2));

                              int decryptedValue = rearrange(beaconId1, beaconId2);
                             // Seen flags are cleared whatever the outcome, so each stream must be
                             // sighted again before another attempt.
                             seen2 =false;
                                  seen1 =false;
                            if(decryptedValue!=0) {

                                      // Stops ranging before leaving for Payment; onResume binds
                                      // again on return.
                                      unbindBeaconManager();

                                      // Clears both flags again 2000 ms later on the Timer's
                                      // thread, undoing any sightings recorded after this decode.
                                      new Timer().schedule(new TimerTask() {
                                          @Override
                                          public void run() {
                                              seen1 = false;
                                              seen2 = false;
                                              Log.d("confirm2", "thread " + seen1 + seen2);
                                          }
                                      }, 2000);


                                      // The result travels as a decimal string under "decrypted";
                                      // returning skips the remaining beacons in this batch.
                                      Intent i = new Intent(Drawer_Activity.this, Payment.class);
                                      i.putExtra("decrypted", "" + decryptedValue);
                                      startActivity(i);
                                      return;
                                  }
                                  // A zero result shows the KYC fragment; the swap is posted with
                                  // runOnUiThread so the fragment transaction runs on the main
                                  // thread.
                                  if(decryptedValue==0){
                                      runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              setTitle("Attendance and eKYC");
                                              KYC frag = new KYC();
                                              FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                              fragmentTransaction.replace(R.id.frag_space, frag, frag.getTag()).commit();
                                          }
                                      });

                                  }
                          }

                          }
                   }

                   // Logs the URL decoded from the ID along with its hex, for every accepted
                   // frame, whether or not a decode ran.
                   String url = UrlBeaconUrlCompressor.uncompress(beacon.getId1().toByteArray());
                   Log.d("confirm2", "I see a beacon transmitting a url: " + url +
                           " approximately " + getHex(beacon.getId1().toByteArray()) + " meters away.");
                   Log.d("confirm2", "end " + seen1 + seen2);
               }


        }
    }
    /**
     * Detaches this consumer from the shared manager, which stops its ranging callbacks.
     */
    private void unbindBeaconManager(){

        mBeaconManager.unbind(this);

    }
    /**
     * Two uppercase hex digits per byte, high nibble first; masking with 0xF0 and 0x0F avoids sign
     * extension, so byte -1 gives "FF" and 0x3A gives "3A". Null input returns null, and an empty
     * array returns an empty string.
     */
    public static String getHex(byte [] raw) {
        if (raw == null) {
            return null;
        }
        final StringBuilder hex = new StringBuilder(2 * raw.length);
        for (final byte b : raw) {
            hex.append("0123456789ABCDEF".charAt((b & 0xF0) >> 4)).append("0123456789ABCDEF".charAt((b & 0x0F)));
        }
        return hex.toString();
    }

    /**
     * Ranging is tied to the foreground: unbind on pause, bind on resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mBeaconManager.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBeaconManager.bind(this);
    }

       /**
        * Needs b1 and b2 of at least 12 bytes, and only bytes 0-11 of each are read. Those 24
        * bytes fill the 16 slots of combinedBytes plus the 4 of e and the 4 of n, each slot
        * written exactly once in a fixed permutation.
        */
       public int rearrange(byte[]b1,byte[]b2){


        combinedBytes = new byte[16];
        n = new byte[4];
        e = new byte[4];
        combinedBytes[14] = b1[0];
        combinedBytes[6] = b1[1];
        combinedBytes[1] = b1[2];
        e[1] = b1[3];

        n[0] = b1[4];
        combinedBytes[11] = b1[5];
        combinedBytes[4] = b1[6];
        e[0] = b1[7];

        combinedBytes[10] = b1[8];
        n[3] = b1[9];
        combinedBytes[0] = b1[10];
        combinedBytes[8] = b1[11];

        combinedBytes[5] = b2[0];
        combinedBytes[9] = b2[1];
        e[2] = b2[2];
        combinedBytes[13] = b2[3];

        n[2] = b2[4];
        combinedBytes[2] = b2[5];
        combinedBytes[15] = b2[6];
        n[1] = b2[7];

        combinedBytes[7] = b2[8];
        combinedBytes[12] = b2[9];
        e[3] = b2[10];
        combinedBytes[3] = b2[11];

        // These hex strings are used only for the log below.
        String mHex = getHex(combinedBytes );
        String eHex = getHex(e );
        String nHex = getHex(n );

        chunkLowest = new byte[4];
        chunkLow = new byte[4];
        chunkHigh = new byte[4];
        chunkHighest = new byte[4];

        // Splits the message into four big-endian 4-byte chunks: bytes 0-3 are chunkHighest, 4-7
        // chunkHigh, 8-11 chunkLow and 12-15 chunkLowest.
        chunkLowest[3]= combinedBytes[15];
        chunkLowest[2]= combinedBytes[14];
        chunkLowest[1]= combinedBytes[13];
        chunkLowest[0]= combinedBytes[12];

        chunkLow[3]= combinedBytes[11];
        chunkLow[2]= combinedBytes[10];
        chunkLow[1]= combinedBytes[9];
        chunkLow[0]= combinedBytes[8];

        chunkHigh[3]= combinedBytes[7];
        chunkHigh[2]= combinedBytes[6];
        chunkHigh[1]= combinedBytes[5];
        chunkHigh[0]= combinedBytes[4];

        chunkHighest[3]= combinedBytes[3];
        chunkHighest[2]= combinedBytes[2];
        chunkHighest[1]= combinedBytes[1];
        chunkHighest[0]= combinedBytes[0];

        Log.i("devryption k liy", mHex + " =m  " + eHex + " =e" + nHex + " =n");


        // Each chunk is decoded on its own with the e and n set above, so decrypt must not run
        // before this method fills them.
        BigInteger decryptedLowest = decrypt(chunkLowest);
        BigInteger decryptedLow = decrypt(chunkLow);
        BigInteger decryptedHigh = decrypt(chunkHigh);
        BigInteger decryptedHighest = decrypt(chunkHighest);

        // Packs the four results in base 256 with the lowest chunk least significant. Example:
        // Highest 0, High 0, Low 1 and Lowest 2 give 2 + 256*1 = 258. Values are not masked to
        // 0-255, so a larger chunk result spills into the next place, and the int sum wraps on
        // overflow.
        int byte4 = (decryptedHighest.intValue());
        int byte3 = (decryptedHigh.intValue());
        int byte2 = (decryptedLow.intValue());
        int byte1 = (decryptedLowest.intValue());
        int  byte_total = byte1+256*byte2+256*256*byte3+256*256*256*byte4;
        return byte_total;

    }
    /**
     * Reads m, e and n as unsigned big-endian numbers and returns (m mod n)^e mod n, which always
     * lies in 0 to n-1. Example: m 10, e 3, n 7 gives 10 mod 7 = 3, then 27 mod 7 = 6. A zero n
     * makes BigInteger.mod throw ArithmeticException.
     */
    public BigInteger decrypt(byte[] m)
    {
        BigInteger e1= new BigInteger(1, e);
        Log.i("Bigbig",e1 + "e1 " + e1.intValue() );
        BigInteger n1= new BigInteger(1, n);
        Log.i("Bigbig",n1 + "n1");
        BigInteger m1= new BigInteger(1, m);
        Log.i("Bigbig",m1.mod(n1).modPow(e1, n1) + "m1");
        return m1.mod(n1).modPow(e1, n1);
    }



}
