/*
 * Callbacks a login view receives from its presenter: success with the returned user data, or
 * failure with a message, plus the loading methods from Loading.
 */
package com.melribex.Fragments.Login;

import com.melribex.Fragments.SignUp.Model.SignUpData;
import com.melribex.Utils.Loading;

public interface LoginViews extends Loading{

    void onSuccess(SignUpData signUpData);

    void onFail(String msg);

}
