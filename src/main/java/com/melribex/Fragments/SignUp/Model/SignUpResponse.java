package com.melribex.Fragments.SignUp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for the top-level "data" object of the login and sign-up replies.
 */
public class SignUpResponse {

    @SerializedName("data")
    @Expose
    private SignUpData data;

    public SignUpData getData() {
        return data;
    }

}
