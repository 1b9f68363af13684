/*
 * Callbacks the presenter uses to report results, plus the show and hide calls from Loading.
 */
package com.melribex.Fragments.SignUp;

import com.melribex.Fragments.SignUp.Model.SignUpData;
import com.melribex.Utils.Loading;

public interface SignUpViews extends Loading {

    void onSuccess(SignUpData signUpData);

    void onFail(String msg);

}
