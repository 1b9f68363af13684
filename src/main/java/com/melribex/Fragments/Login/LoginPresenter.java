/*
 * Contract for sending a device id, country code and national number to the login service.
 */
package com.melribex.Fragments.Login;

public interface LoginPresenter {

    void callLoginApi(String device_id, String country_code, String phone);

}
