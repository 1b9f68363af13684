/*
 * Describes an event's creator as a Realm-storable object that Gson fills from JSON. Each String
 * field is bound to its key by @SerializedName and is reached only through its getter and setter.
 */
package com.melribex.Activities.EventDetails.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Creator extends RealmObject {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    /**
     * Gson matches this field only by the annotation's key, so the Java name can change but
     * creater_user_id must match the JSON.
     */
    @SerializedName("creater_user_id")
    @Expose
    private String createrUserId;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCreaterUserId() {
        return createrUserId;
    }

    public void setCreaterUserId(String createrUserId) {
        this.createrUserId = createrUserId;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
