/*
 * Gson fills the four exposed fields from the keys user_id, full_name, profile_pic and device_id;
 * none has a setter, so they change only through parsing.
 */
package com.melribex.Activities.Invite.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user the server lists for inviting; selected is screen state only and never comes from the
 * server.
 */
public class User {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("full_name")
    @Expose
    private String userFullName;
    @SerializedName("profile_pic")
    @Expose
    private String userProfilePic;
    @SerializedName("device_id")
    @Expose
    private String device_id;

    /**
     * Starts false for each parsed user; setSelected is the only way to change it.
     */
    private boolean selected;

    public String getUserId() {
        return userId;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public String getDevice_id() {
        return device_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
