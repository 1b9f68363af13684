// Stand-in for the AccountKit phone sign-in service (AccountKit): no service is reached; the account
// is the phone number the last AccountKitActivity was configured with, until logOut().
package com.facebook.accountkit;

import android.os.Handler;
import android.os.Looper;

public final class AccountKit {

    private static Account currentAccount;

    private AccountKit() {
    }

    /** Used by the stand-in AccountKitActivity: signs in the configured number. */
    public static synchronized AccessToken logIn(PhoneNumber phoneNumber) {
        currentAccount = new Account(phoneNumber);
        return new AccessToken(currentAccount.getId());
    }

    public static synchronized void logOut() {
        currentAccount = null;
    }

    public static synchronized void getCurrentAccount(final AccountKitCallback<Account> callback) {
        final Account account = currentAccount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
                } else {
                    callback.onSuccess(account);
                }
            }
        });
    }
}
