package com.melribex.Activities.EditProfile.Model;

import com.melribex.Fragments.SignUp.Model.SignUpData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for the top-level "data" object of the profile-edit reply, which has the login reply's
 * shape (status, msg and the user's profile).
 */
public class EditProfileResponse {

    @SerializedName("data")
    @Expose
    private SignUpData data;

    public SignUpData getData() {
        return data;
    }

}
