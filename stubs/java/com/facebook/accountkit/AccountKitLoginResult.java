/* Stand-in for Account Kit's sign-in result (sign-in service, not rebuilt here): the stand-in's
 * sign-in screen always succeeds, so a result carries its token and no error. */
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitLoginResult implements Parcelable {
    private final AccessToken accessToken;

    public AccountKitLoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccountKitError getError() {
        return null;
    }

    public boolean wasCancelled() {
        return false;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken.getToken());
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel source) {
            return new AccountKitLoginResult(new AccessToken(source.readString()));
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
