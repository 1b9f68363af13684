package com.melribex.Fragments.SignUp.Model;

/**
 * A user as stored under Circles/users in the realtime database; the field names are the stored
 * keys.
 */
public class SignUpFB {

    private String user_id;
    private String user_name;
    private String user_profile;
    private String device_id;

    public SignUpFB() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_profile() {
        return user_profile;
    }

    public void setUser_profile(String user_profile) {
        this.user_profile = user_profile;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

}
