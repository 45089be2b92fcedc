/* Stand-in for Account Kit's phone sign-in screen (sign-in service, not rebuilt here): started
 * with a configuration, it signs in at once and returns RESULT_OK with the result under
 * "account_kit_log_in_result", carrying a new token that AccountKit keeps until logOut(). */
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;

import java.util.UUID;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitActivity.configuration";

    public enum ResponseType {
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The configuration extra is never read, and no phone or SMS screen is shown.
        AccessToken accessToken = new AccessToken(UUID.randomUUID().toString());
        AccountKit.setCurrentAccessToken(accessToken);
        Intent data = new Intent();
        data.putExtra("account_kit_log_in_result", new AccountKitLoginResult(accessToken));
        setResult(RESULT_OK, data);
        finish();
    }
}
