/* Stand-in for Account Kit's sign-in error (sign-in service, not rebuilt here). */
package com.facebook.accountkit;

public class AccountKitError {

    public enum Type {
        INTERNAL_ERROR;

        public String getMessage() {
            return name();
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }
}
