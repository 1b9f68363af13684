// Stand-in for the AccountKit phone sign-in service (AccountKitConfiguration): carries the initial
// phone number to AccountKitActivity. The stand-in draws no UI, so the skin is not kept.
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.accountkit.PhoneNumber;

public final class AccountKitConfiguration implements Parcelable {

    private final PhoneNumber initialPhoneNumber;

    private AccountKitConfiguration(PhoneNumber initialPhoneNumber) {
        this.initialPhoneNumber = initialPhoneNumber;
    }

    public PhoneNumber getInitialPhoneNumber() {
        return initialPhoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(initialPhoneNumber == null ? null : initialPhoneNumber.getCountryCode());
        dest.writeString(initialPhoneNumber == null ? null : initialPhoneNumber.getPhoneNumber());
    }

    public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
        @Override
        public AccountKitConfiguration createFromParcel(Parcel source) {
            String countryCode = source.readString();
            String phoneNumber = source.readString();
            return new AccountKitConfiguration(countryCode == null ? null : new PhoneNumber(countryCode, phoneNumber));
        }

        @Override
        public AccountKitConfiguration[] newArray(int size) {
            return new AccountKitConfiguration[size];
        }
    };

    public static class AccountKitConfigurationBuilder {

        private PhoneNumber initialPhoneNumber;

        /**
         * Both arguments are dropped: sign-in here is always by phone and always yields a token,
         * whereas the SDK uses LoginType and ResponseType to choose the sign-in method and whether
         * a token or an authorization code comes back.
         */
        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        }

        /**
         * The UIManager is ignored, so skins and themes change nothing here, unlike the SDK, which
         * styles its sign-in screens with it.
         */
        public AccountKitConfigurationBuilder setUIManager(UIManager uiManager) {
            return this;
        }

        public AccountKitConfigurationBuilder setInitialPhoneNumber(PhoneNumber initialPhoneNumber) {
            this.initialPhoneNumber = initialPhoneNumber;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(initialPhoneNumber);
        }
    }
}
