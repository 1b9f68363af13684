// Stand-in for the AccountKit phone sign-in service (AccessToken): the token of a signed-in account.
package com.facebook.accountkit;

public final class AccessToken {

    private final String accountId;

    AccessToken(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
