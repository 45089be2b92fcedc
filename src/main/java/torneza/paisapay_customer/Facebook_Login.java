/*
 * Entry screen that initializes the Facebook and Account Kit SDKs, asks for location and Bluetooth
 * permissions on Android 6.0 and later, and sends a user who already holds an Account Kit token
 * straight to Drawer_Activity. Otherwise a button saves the typed name to default shared
 * preferences and launches Account Kit phone login. onActivityResult then shows an error, ignores
 * a cancel, or writes the "adhaar" preference and opens Drawer_Activity. Drawer_Activity later
 * reads the saved name for its header and can log out back to this screen.
 */
package torneza.paisapay_customer;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;

import java.util.ArrayList;
import java.util.List;

public class Facebook_Login extends AppCompatActivity  {

    /**
     * Links the Account Kit launch to the check in onActivityResult.
     */
    public static int APP_REQUEST_CODE = 99;
    EditText phone_number1;
    Button button;
        /**
         * Request code for the runtime permission prompt.
         */
        private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 2;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both SDKs are initialized before getCurrentAccessToken is called below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AccountKit.initialize(getApplicationContext());

        setContentView(R.layout.activity_facebook__login);


        // Runtime checks apply only from API 23; older versions grant these permissions at
        // install.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int hasBluetoothPermission = checkSelfPermission(Manifest.permission.BLUETOOTH);
            int hasBluetoothAdminPermission = checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN);

            List<String> permissions = new ArrayList<String>();
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (hasBluetoothPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH);
            }
            if (hasBluetoothAdminPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH_ADMIN);
            }
            // Only missing permissions are requested, and no prompt appears when all are granted.
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
            }
        }



        // A stored token skips the form; finish does not return, so the rest of onCreate still
        // runs before the activity closes.
        final AccessToken accessToken = AccountKit.getCurrentAccessToken();
        if (accessToken != null) {
            Intent i = new Intent(Facebook_Login.this,Drawer_Activity.class);
            finish();
            startActivity(i);
        }
        button = (Button)findViewById(R.id.button);
               button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText name = (EditText) findViewById(R.id.editText);
                // An empty name shows a toast, and nothing is saved or launched.
                if (name.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter the name", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    // Saved synchronously with commit under "user_name", the key Drawer_Activity
                    // reads for its header.
                    editor.putString("user_name", "" + name.getText().toString());
                    editor.commit();

                    final Intent intent = new Intent(getApplicationContext(), AccountKitActivity.class);

                    // Phone-number login that returns an access token rather than an authorization
                    // code.
                    AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
                            AccountKitActivity.ResponseType.TOKEN);
                    // Prefills country code +91 and region IN with a blank number for the user to
                    // type.
                    PhoneNumber p = new PhoneNumber("+91", " ", "IN");
                    configurationBuilder.setInitialPhoneNumber(p);

                    configurationBuilder.setReadPhoneStateEnabled(true);
                    configurationBuilder.setReceiveSMS(true);


                    intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
                    startActivityForResult(intent, APP_REQUEST_CODE);
                }

            }
              });






    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes are ignored.
        if (requestCode == APP_REQUEST_CODE)
        { // confirm that this response matches your request


            final AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");

            // An error shows the SDK's message and keeps the user here; a cancel does nothing.
            if (loginResult.getError() != null)
            {
                final AccountKitError error = loginResult.getError();
                final String toastMessage = error.getErrorType().getMessage();
                Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG).show();
            }
            else if (loginResult.wasCancelled())
            {

            }
            else
            {
                // Both branches store the same single-space "adhaar" value, so it is written
                // whether or not a token came back.
                if (loginResult.getAccessToken() != null)
            {
                SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putString("adhaar", " ");
                editor.commit();
            }
                else {
                    SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putString("adhaar", " ");
                    editor.commit();

                }

                // Finishing first keeps the login screen off the back stack; the preference write
                // after it still runs.
                Intent i = new Intent(Facebook_Login.this,Drawer_Activity.class);
                finish();
                startActivity(i);

                SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putString("adhaar", " ");
                editor.commit();
            }
        }

    }
    }
