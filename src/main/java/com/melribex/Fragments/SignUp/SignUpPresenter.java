/*
 * Starts the sign-up request; results come back through SignUpViews.
 */
package com.melribex.Fragments.SignUp;

public interface SignUpPresenter {

    void callSignUpApi(String imagePath, String first_name, String last_name, String phone, String country_code, String device_id);

}
