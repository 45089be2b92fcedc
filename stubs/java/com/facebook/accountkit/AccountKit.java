/* Stand-in for Account Kit, the phone sign-in service, which is not rebuilt here: it keeps the
 * token that the sign-in screen stand-in (ui.AccountKitActivity) hands out, until logOut(). */
package com.facebook.accountkit;

import android.content.Context;

public class AccountKit {
    private static AccessToken currentAccessToken;

    public static void initialize(Context applicationContext) {
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public static void logOut() {
        currentAccessToken = null;
    }
}
