/*
 * Gson fills each field from the JSON key named in its SerializedName; a key missing from the
 * reply leaves its field null, so any getter may return null.
 */
package com.melribex.Fragments.SignUp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of the login, sign-up and profile-edit replies: the status, the message and
 * the user's profile.
 */
public class SignUpData {

    /**
     * The presenter compares this with "true", ignoring case, to choose between success and
     * failure.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * The JSON keys are snake case while the fields are camel case, so a field can be renamed only
     * while its annotation keeps the key.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProfilePic() {
        return profilePic;
    }

}
