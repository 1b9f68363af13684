/*
 * Receives the outcome of a profile edit: the updated profile data or a message to show.
 */
package com.melribex.Activities.EditProfile;

import com.melribex.Fragments.SignUp.Model.SignUpData;
import com.melribex.Utils.Loading;

public interface EditProfileViews extends Loading {

    void onSuccess(SignUpData data);

    void onFail(String message);
}
