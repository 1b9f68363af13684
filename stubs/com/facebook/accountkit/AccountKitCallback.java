// Stand-in for the AccountKit phone sign-in service (AccountKitCallback).
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {

    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}
