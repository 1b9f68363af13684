// Stand-in for the AccountKit phone sign-in service (AccountKitError): the one failure the stand-in
// has, asking for the account while none is signed in.
package com.facebook.accountkit;

public final class AccountKitError {

    public enum Type {
        LOGIN_INVALIDATED("No account is signed in");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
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
