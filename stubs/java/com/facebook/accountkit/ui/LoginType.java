/* Stand-in for Account Kit's login type (sign-in service, not rebuilt here). */
package com.facebook.accountkit.ui;

public enum LoginType {
    /**
     * Only PHONE here; the library also has EMAIL.
     */
    PHONE
}
