/* Stand-in for Account Kit's access token (sign-in service, not rebuilt here). */
package com.facebook.accountkit;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
