// Stand-in for the AccountKit phone sign-in service (Account): the signed-in phone number; its id is
// the number's digits, so one number is always one account.
package com.facebook.accountkit;

public final class Account {

    private final PhoneNumber phoneNumber;

    Account(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return phoneNumber.toString().substring(1);
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
